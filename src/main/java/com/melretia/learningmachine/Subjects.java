/*
 * Shows one subject's entries as a list backed by a text file, lets the user add lines to that
 * file, and schedules or cancels a repeating reminder for the subject. onCreate reads the subject
 * from the launching intent and records it in TempFile.txt for ListAdapter2 to pick up. It then
 * loads "<subject>Subject.txt" into tomb2, the same ArrayList the adapter displays. Adding goes
 * through openDialog, saveToFile and ReadFile in that order; the reminder switch goes through
 * openDialog2 and createNotification, or deleteNotification when turned off. Per-subject reminder
 * state lives in default SharedPreferences under "<subject>.notify" and "<subject>.notifyint".
 */
package com.melretia.learningmachine;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Subjects extends AppCompatActivity {

    ListAdapter2 adapter2;
    ArrayList<Tananyag> tomb2;
    RecyclerView TananyagokR;
    /**
     * Root folder on external storage shared with ListAdapter2; every file this class touches sits
     * here as <name>.txt.
     */
    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearningMachine";

    /**
     * These preference helpers all use the app's default SharedPreferences, and apply() writes to
     * disk asynchronously.
     */
    public static void putPrefint(String key,int value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getPrefint(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 100.
        return preferences.getInt(key, 100);
    }

    public static void putPrefBoolean(String key,Boolean value, Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static Boolean getPrefBoolean(String key, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as true, so the "notifications_all" setting starts enabled.
        return preferences.getBoolean(key, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects);

        // The launching intent must carry a "subject" extra. Without any extras, getExtras()
        // returns null and this line throws.
        final String subject = getIntent().getExtras().getString("subject");
        setTitle(subject);
        // Base name of this subject's entry file, e.g. subject "Math" gives MathSubject.txt.
        final String datafile2 = subject + "Subject";

        // saveToFile appends to the existing content, so TempFile goes first and then holds just
        // this subject.
        new File(filepath, "TempFile.txt").delete();
        saveToFile("TempFile", subject);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.subjects_toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Switch notifyswitch = (Switch) findViewById(R.id.notifyswitch);

        // A subject that never had a reminder scheduled starts with its switch off.
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(subject + ".notify", false) == true){
            notifyswitch.setChecked(true);
        } else{
            notifyswitch.setChecked(false);
        }

        // With the global notifications setting off, the switch stays visible but cannot be
        // toggled.
        if(getPrefBoolean("notifications_all", getApplicationContext()) == true){
            notifyswitch.setEnabled(true);
        } else{
            notifyswitch.setEnabled(false);
        }

        // Registered only after the initial setChecked calls, so restoring the saved state above
        // does not open the reminder dialog.
        notifyswitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked == true) openDialog2(subject);
                        else if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean(subject + ".notify", false) == true){
                            deleteNotification(getPrefint(subject + ".notifyint", getApplicationContext()));
                            putPrefBoolean(subject + ".notify", false, getApplicationContext());
                        }
                    }
                }
        );

        FloatingActionButton plusbtn = (FloatingActionButton) findViewById(R.id.plusbtn2);

        // The adapter gets this same list object, so ReadFile's refills are what the RecyclerView
        // shows.
        tomb2 = new ArrayList<>();
        adapter2 = new ListAdapter2(tomb2);

        TananyagokR = (RecyclerView) findViewById(R.id.tananyag_recycler);
        TananyagokR.setLayoutManager(new LinearLayoutManager(this));
        TananyagokR.setAdapter(adapter2);

        plusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog(datafile2);
            }
        });

        ReadFile(datafile2);
        adapter2.notifyDataSetChanged();

    }

    /**
     * Blank input is ignored. Otherwise the text is appended as a new line of the subject file and
     * the whole list is reloaded from disk.
     */
    private void openDialog(final String datafile2) {

        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_layout2, null);
        final EditText subEditText2 = (EditText) subView.findViewById(R.id.addtitle2);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!subEditText2.getText().toString().matches("")){

                    saveToFile(datafile2, subEditText2.getText().toString());
                    ReadFile(datafile2);
                    adapter2.notifyDataSetChanged();

                }

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        builder.show();
    }

    /**
     * Asks for the reminder interval in minutes, and an empty field falls back to 5. Cancel
     * unchecks the switch, which re-enters the switch listener with isChecked false.
     */
    private void openDialog2(final String subject){

        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_layout3, null);
        final EditText subEditText3 = (EditText) subView.findViewById(R.id.addminutes4);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (subEditText3.getText().toString().matches("")){

                    createNotification(subject, "5");

                }
                else {
                    createNotification(subject, subEditText3.getText().toString());
                }

            }


        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Switch notifyswitch = (Switch) findViewById(R.id.notifyswitch);
                notifyswitch.setChecked(false);
                dialog.cancel();
            }
        });

        builder.show();

    }

    /**
     * Marks the subject as notifying and picks a random request code from 1 to 9999 (nextInt(9999)
     * + 1). The code is stored so deleteNotification can rebuild a matching PendingIntent later.
     */
    protected void createNotification(String Subject, String Minutes) {

        putPrefBoolean(Subject + ".notify", true, getApplicationContext());

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        Random r = new Random();
        int low = 1;
        int high = 10000;
        int id = r.nextInt(high - low) + low;

        putPrefint( Subject + ".notifyint", id, getApplicationContext());

        // These extras reach AlarmReceiver with each broadcast, and the request code id keeps each
        // subject's PendingIntent distinct.
        Intent notificationIntent = new Intent(this, AlarmReceiver.class);
        notificationIntent.putExtra("Subject", Subject);
        notificationIntent.putExtra("filepath", filepath);
        notificationIntent.putExtra("minutes", Minutes);
        notificationIntent.putExtra("id", id);
        PendingIntent broadcast = PendingIntent.getBroadcast(this, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Calendar cal = Calendar.getInstance();
        // Adding zero seconds leaves the first trigger at the current time, so the first broadcast
        // is due immediately.
        cal.add(Calendar.SECOND, 0);
        // The interval is Minutes in milliseconds, e.g. "5" gives 5 * 60 * 1000 = 300000. Minutes
        // must parse as an int, or parseInt throws NumberFormatException.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), Integer.parseInt(Minutes) * 60 * 1000 ,broadcast);

    }

    /**
     * PendingIntent matching ignores extras. An intent with only the same receiver class and
     * request code therefore finds the one built in createNotification, and cancel stops its
     * repeats.
     */
    protected void deleteNotification(int id) {

        Intent intentstop = new Intent(this, AlarmReceiver.class);
        PendingIntent senderstop = PendingIntent.getBroadcast(this, id, intentstop, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManagerstop = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManagerstop.cancel(senderstop);

    }

    /**
     * Rewrites the whole file as its current text followed by content, since FileOutputStream
     * opens without append. ReadFileSeged ends every line with a newline, so content lands on a
     * line of its own: a file with lines a and b becomes "a\nb\nc" after saving c.
     */
    public void saveToFile(String filename, String content) {

        String fileName = filename + ".txt";
        File file = new File(filepath,fileName);
        String s;

        if(ReadFileSeged(filename) != null) {
            String Seged = ReadFileSeged(filename);
            s = Seged + content;
        }
        else s = content;

        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(s.getBytes());
            fos.close();
            // The save toast is skipped for the TempFile write made in onCreate.
            if(filename != "TempFile") Toast.makeText(this, R.string.save1, Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save2, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save2, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears tomb2 and refills it with one Tananyag per line, and a missing file is caught and
     * leaves the list empty. The opening_text2 placeholder is shown only when no lines were
     * loaded.
     */
    public void ReadFile(String filename){

        String fileName = filename + ".txt";
        File file = new File(filepath,fileName);

        tomb2.clear();
        adapter2.notifyDataSetChanged();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                tomb2.add(new Tananyag(line));
                adapter2.notifyDataSetChanged();
            }

            br.close();
        }catch (FileNotFoundException e) {

            e.printStackTrace();

        }catch (IOException e) {

            e.printStackTrace();
        }

        if(tomb2.size() != 0) findViewById(R.id.opening_text2).setVisibility(View.INVISIBLE);
        else findViewById(R.id.opening_text2).setVisibility(View.VISIBLE);

    }

    /**
     * Returns the file's text with a newline after every line, or an empty string when the file
     * cannot be opened.
     */
    public String ReadFileSeged(String filename){

        String fileName = filename + ".txt";
        File file = new File(filepath,fileName);
        StringBuilder text = new StringBuilder();

        try {

            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {

                text.append(line);
                text.append('\n');

            }

            br.close();
        }catch (IOException e) {

            e.printStackTrace();
        }

        return text.toString();

    }

}

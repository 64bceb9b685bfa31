/*
 * The start screen shows the subject names stored one per line in SubjectList.txt, inside the
 * LearningMachine folder on external storage. onCreate creates the folder, attaches the adapter to
 * the list tomb, and then fills that list with ReadFile. The plus button opens a dialog; a
 * confirmed non-empty name is appended by saveToFile, and then the whole file is read again, so
 * the list always mirrors the file. The opening hint is visible only while the list is empty. The
 * menu opens AboutActivity.
 */
package com.melretia.learningmachine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The start screen: lists the subjects, kept one a line in SubjectList.txt, and adds new ones.
 */
public class MainActivity extends AppCompatActivity {

    ListAdapter adapter;
    /**
     * The adapter shares this list, so ReadFile refills it in place rather than replacing it.
     */
    ArrayList<Tantargy> tomb;
    RecyclerView TantargyakR;
    /**
     * This path is built when the activity object is created, before onCreate runs.
     */
    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearningMachine";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Every file of the app lives in this folder, so it is made before the first save.
        new File(filepath).mkdirs();

        FloatingActionButton plusbtn = (FloatingActionButton) findViewById(R.id.plusbtn);

        tomb = new ArrayList<>();
        adapter = new ListAdapter(tomb);

        TantargyakR = (RecyclerView) findViewById(R.id.tantargy_recycler);
        TantargyakR.setLayoutManager(new LinearLayoutManager(this));
        TantargyakR.setAdapter(adapter);

        plusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialog();
            }
        });

        // ReadFile must run after the adapter is attached, because it notifies that adapter and
        // changes opening_text, which exists only after setContentView.
        ReadFile();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        // Menu items other than About are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void openDialog() {

        // The parent is null because the dialog supplies the container for this view.
        View subView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        final EditText subEditText = (EditText) subView.findViewById(R.id.addtitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(subView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Empty input is ignored; any other name becomes a new line of the subject list.
                if (!subEditText.getText().toString().matches("")){

                    saveToFile(subEditText.getText().toString());
                    // The list is reloaded from the file, so it shows the new name only if the
                    // write succeeded.
                    ReadFile();

                }
            }
        });
        // A null listener means Cancel just closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }

    public void saveToFile(String content) {

        try {
            // The second argument, true, opens the file for appending and creates it if absent.
            // Saving "Math" and then "History" gives "Math\nHistory\n".
            FileWriter writer = new FileWriter(new File(filepath, "SubjectList.txt"), true);
            writer.write(content + "\n");
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Besides logging, the user sees the save2 message when writing fails.
            Toast.makeText(this, R.string.save2, Toast.LENGTH_SHORT).show();
        }

    }

    public void ReadFile() {

        // The list is cleared first, so reading again does not duplicate entries.
        tomb.clear();

        // On first start the file does not exist. The exception is only logged, the list stays
        // empty, and the opening hint is shown.
        try {
            BufferedReader br = new BufferedReader(new FileReader(new File(filepath, "SubjectList.txt")));
            String line;

            while ((line = br.readLine()) != null) {
                tomb.add(new Tantargy(line));
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

        // The hint is INVISIBLE, so it keeps its space in the layout.
        if(tomb.size() != 0) findViewById(R.id.opening_text).setVisibility(View.INVISIBLE);
        else findViewById(R.id.opening_text).setVisibility(View.VISIBLE);

    }

}

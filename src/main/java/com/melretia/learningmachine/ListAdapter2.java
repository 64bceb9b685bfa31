/*
 * Displays a list of Tananyag titles in a RecyclerView and lets the user delete an entry from the
 * subject's text file. The list is the ArrayList handed to the constructor, which Subjects also
 * holds; ReadFileAdapter2 clears and refills it from disk and notifies the RecyclerView. Each new
 * view holder reads the current subject from TempFile.txt through ReadFileAdapter3, so Subjects
 * must write that file before the list creates views. Deleting runs deleteDialog2, whose OK button
 * calls DeleteItem2 to rewrite the file and then reloads it.
 */
package com.melretia.learningmachine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class ListAdapter2 extends RecyclerView.Adapter<ListAdapter2.ViewHolder2>{

    ArrayList<Tananyag> tomb2;
    /**
     * Same folder Subjects reads and writes; both classes must build the same path to see the same
     * files.
     */
    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearningMachine";

    public ListAdapter2(ArrayList<Tananyag> tomb2){

        this.tomb2 = tomb2;

    }

    @NonNull
    @Override
    public ViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // The subject comes from TempFile.txt, not from the list. For example, "Math" makes
        // datafile2 "MathSubject", which points at MathSubject.txt.
        final String subject = ReadFileAdapter3();
        final String datafile2 = subject + "Subject";

        View view2 = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.tananyag_item, viewGroup, false
        );

        // Title2 is the same view ViewHolder2 caches. At click time it holds whatever row
        // onBindViewHolder last bound into this recycled holder, so the delete targets the row
        // currently shown.
        final TextView Title2 = (TextView) view2.findViewById(R.id.title2);
        final Button deletebutton2 = (Button) view2.findViewById(R.id.delete_button2);

        Title2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press toggles the delete button while keeping its space in the layout.
                if(deletebutton2.getVisibility() == View.VISIBLE){
                    deletebutton2.setVisibility(View.INVISIBLE);

                }
                else{
                    deletebutton2.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        deletebutton2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // show() inside deleteDialog2 returns at once, so the reload and notify below run
                // before the user answers. The OK handler reloads again after deleting.
                deleteDialog2(deletebutton2, datafile2, Title2.getText().toString(), subject);
                ReadFileAdapter2(datafile2);
                notifyDataSetChanged();

            }
        });

        return new ViewHolder2(view2);
    }

    void deleteDialog2(final Button deletebutton, final String FileName, final String Remove, String subject){

        AlertDialog.Builder dialog = new AlertDialog.Builder(deletebutton.getContext());
        dialog.setTitle(R.string.dialog2_2);
        dialog.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {

                    // A missing file or failed write jumps to the catch. It shows the save2 toast
                    // and skips the reload, so the list is unchanged.
                    DeleteItem2(FileName, Remove);
                    ReadFileAdapter2(FileName);

                } catch (IOException e) {

                    e.printStackTrace();
                    Toast.makeText(deletebutton.getContext(), R.string.save2, Toast.LENGTH_SHORT).show();
                }

            }
        });
        dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * Copies the file to a .tmp file without matching lines, then renames the copy over the
     * original. All lines equal to Remove are dropped, not just the first.
     */
    public void DeleteItem2(String filename, String Remove) throws IOException {

        String fileName = filename + ".txt";
        File inputFile = new File(filepath, fileName);
        // Not TempFile.txt: that holds the subject name read by ReadFileAdapter3.
        File tempFile = new File(filepath, fileName + ".tmp");


        // FileReader throws FileNotFoundException, an IOException, when the file is missing; the
        // dialog's catch handles it.
        BufferedReader reader = new BufferedReader(new FileReader(inputFile));
        BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile));

        String currentLine;
        while((currentLine = reader.readLine()) != null) {
            // trim surrounding whitespace when comparing with Remove
            String trimmedLine = currentLine.trim();
            if(trimmedLine.equals(Remove.trim())){
                continue;
            }
            // Kept lines are written unchanged, each ended with the platform line separator.
            writer.write(currentLine + System.getProperty("line.separator"));
        }
        writer.close();
        reader.close();
        // renameTo moves the filtered copy onto the original name, replacing the old content.
        tempFile.renameTo(inputFile);

    }

    /**
     * Same reload as Subjects.ReadFile but without the placeholder toggle. On a read error, the
     * lines added before the failure stay in the list.
     */
    public void ReadFileAdapter2(String filename){

        String fileName = filename + ".txt";
        File file = new File(filepath, fileName);

        tomb2.clear();
        notifyDataSetChanged();

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                tomb2.add(new Tananyag(line));
                notifyDataSetChanged();

            }

            br.close();
        }catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Returns the first line of TempFile.txt, the subject Subjects recorded, or an empty string
     * when the file is missing or empty.
     */
    public String ReadFileAdapter3(){

        File file = new File(filepath, "TempFile.txt");

        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            if ((line = br.readLine()) != null) {

                br.close();
                return line;

            }

            br.close();
        }catch (IOException e) {
            e.printStackTrace();
        }

        return "";

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder2 viewHolder, int position) {

        Tananyag elem2 = tomb2.get(position);
        viewHolder.title2.setText(elem2.title2);
    }

    @Override
    public int getItemCount() {
        return tomb2.size();
    }

    /**
     * Caches the title view so onBindViewHolder can set text without a findViewById on every bind.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder{

        public TextView title2;

        public ViewHolder2(@NonNull View itemView) {
            super(itemView);
            title2 = (TextView) itemView.findViewById(R.id.title2);
        }
    }

}

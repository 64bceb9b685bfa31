/*
 * These Robolectric tests run MainActivity against real files on the emulated external storage.
 * Some seed SubjectList.txt in the LearningMachine folder before launch. They then check the
 * number of list rows, whether the opening hint is visible, the add dialog's effect on the file,
 * and the intents that start AboutActivity and Subjects.
 */
package com.melretia.learningmachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * This is the same folder MainActivity builds from getExternalStorageDirectory, so files
     * written here are the ones it reads.
     */
    File folder = new File(Environment.getExternalStorageDirectory(), "LearningMachine");

    @Test
    public void listsSubjectsAndMenuOpensAbout() throws Exception {
        folder.mkdirs();
        // Two lines give two list rows, which hides the opening hint.
        Files.write(new File(folder, "SubjectList.txt").toPath(), "Math\nHistory\n".getBytes());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.tantargy_recycler)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.opening_text).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.about);
        // The component of the started intent shows that the About item launched AboutActivity.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addsSubjectAndIgnoresEmptyName() throws Exception {
        // This test relies on SubjectList.txt not existing at launch, so the list starts empty and
        // the hint is visible.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tantargy_recycler);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opening_text).getVisibility());

        // The empty name goes first and must be ignored; "Math" is then appended.
        for (String name : new String[] {"", "Math"}) {
            activity.findViewById(R.id.plusbtn).performClick();
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.addtitle)).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling the main looper runs the work the click posted, such as dismissing the dialog
            // and laying out the list, before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.opening_text).getVisibility());
        // The file holds only "Math\n": the empty name wrote nothing, and saveToFile adds the
        // newline.
        assertEquals("Math\n", new String(Files.readAllBytes(new File(folder, "SubjectList.txt").toPath())));
    }

    @Test
    public void tappingSubjectOpensIt() throws Exception {
        folder.mkdirs();
        Files.write(new File(folder, "SubjectList.txt").toPath(), "Math\n".getBytes());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.tantargy_recycler);
        // Idling lets the RecyclerView lay out its rows, so getChildAt(0) returns the first row.
        shadowOf(Looper.getMainLooper()).idle();

        list.getChildAt(0).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Subjects.class.getName(), started.getComponent().getClassName());
        // The started intent must carry the row's text under the "subject" key.
        assertEquals("Math", started.getStringExtra("subject"));
    }
}

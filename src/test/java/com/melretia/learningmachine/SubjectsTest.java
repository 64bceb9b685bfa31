/*
 * These Robolectric tests cover Subjects for the subject "Math", whose entries are stored in
 * MathSubject.txt. The helper open seeds that file and launches the activity with the "subject"
 * extra. clickDialogButton fills in and presses the latest dialog, and itemCount reads the list
 * size. The tests check listing and Up navigation, adding and deleting entries, the reminder
 * switch that schedules or cancels a repeating alarm, and the notification AlarmReceiver posts
 * when that alarm fires.
 */
package com.melretia.learningmachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubjectsTest {

    File folder = new File(Environment.getExternalStorageDirectory(), "LearningMachine");
    /**
     * The name is the subject plus "Subject.txt", which is the file AlarmReceiver reads.
     */
    File datafile = new File(folder, "MathSubject.txt");

    Subjects open(String content) throws Exception {
        folder.mkdirs();
        // With null content, no file is written, so tests that expect an empty start pass null.
        if (content != null) Files.write(datafile.toPath(), content.getBytes());
        Subjects activity = Robolectric.buildActivity(Subjects.class,
                new Intent().putExtra("subject", "Math")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    AlertDialog clickDialogButton(int button, int field, String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A field id of 0 means there is no text to enter, as for the Cancel and neutral buttons.
        if (field != 0) ((EditText) dialog.findViewById(field)).setText(text);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    int itemCount(Subjects activity) {
        return ((RecyclerView) activity.findViewById(R.id.tananyag_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void showsEntriesOfTheSubjectAndUpGoesBack() throws Exception {
        Subjects activity = open("first\nsecond\n");

        // The activity's title comes from the "subject" extra.
        assertEquals("Math", activity.getTitle().toString());
        assertEquals(2, itemCount(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.opening_text2).getVisibility());

        // clickMenuItem returns true when the item was handled. The parent intent must point to
        // MainActivity.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void addsEntryAndIgnoresEmptyLine() throws Exception {
        Subjects activity = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.opening_text2).getVisibility());

        for (String line : new String[] {"", "new line"}) {
            activity.findViewById(R.id.plusbtn2).performClick();
            clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.id.addtitle2, line);
        }

        // The file holds only "new line", with no trailing newline, so the empty entry wrote
        // nothing.
        assertEquals("new line", new String(Files.readAllBytes(datafile.toPath())));
        assertEquals(1, itemCount(activity));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.opening_text2).getVisibility());
        // Only one toast appears, from saving the non-empty line; the empty entry showed none.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Mentve", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesEveryEqualLineAfterConfirmation() throws Exception {
        // A subject opened earlier is left in TempFile.txt; this subject's file is still the one used.
        folder.mkdirs();
        // The file is seeded with a different subject, so Subjects must overwrite it rather than
        // rely on it.
        Files.write(new File(folder, "TempFile.txt").toPath(), "History\n".getBytes());
        Subjects activity = open("dup\nkeep\ndup\n");
        View item = ((RecyclerView) activity.findViewById(R.id.tananyag_recycler)).getChildAt(0);
        View delete = item.findViewById(R.id.delete_button2);
        // The row's delete button stays hidden until the title is long-pressed.
        assertEquals(View.INVISIBLE, delete.getVisibility());

        item.findViewById(R.id.title2).performLongClick();
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // The neutral button confirms the delete, and no text is entered.
        clickDialogButton(DialogInterface.BUTTON_NEUTRAL, 0, null);

        // Both "dup" lines are removed, and "keep" stays with its newline.
        assertEquals("keep\n", new String(Files.readAllBytes(datafile.toPath())));
        // The list is reloaded from the file after the delete.
        assertEquals(1, itemCount(activity));
        // TempFile.txt still names the subject for the list's next delete buttons.
        assertEquals("Math", new String(Files.readAllBytes(new File(folder, "TempFile.txt").toPath())));
    }

    @Test
    public void reminderSwitchSchedulesAndCancelsAlarm() throws Exception {
        Subjects activity = open("first\n");
        Switch notifyswitch = (Switch) activity.findViewById(R.id.notifyswitch);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        notifyswitch.setChecked(true);
        // An input of "10" minutes gives an interval of 10 × 60 × 1000 = 600000 ms.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.id.addminutes4, "10");
        assertEquals(10 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);

        notifyswitch.setChecked(false);
        // Unchecking the switch cancels the alarm, leaving none scheduled.
        assertNull(alarms.peekNextScheduledAlarm());

        notifyswitch.setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.id.addminutes4, "");
        // Empty input falls back to 5 minutes, an interval of 300000 ms.
        assertEquals(5 * 60 * 1000, alarms.peekNextScheduledAlarm().interval);
        // The switch is unchecked so the next case starts from the off state.
        notifyswitch.setChecked(false);

        notifyswitch.setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE, 0, null);
        // Cancel turns the switch back off and schedules no alarm.
        assertFalse(notifyswitch.isChecked());
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void alarmShowsAnEntryOfTheSubject() throws Exception {
        Subjects activity = open("first\nsecond\n");
        Switch notifyswitch = (Switch) activity.findViewById(R.id.notifyswitch);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        notifyswitch.setChecked(true);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE, R.id.addminutes4, "");
        // fireAlarm sends the alarm's broadcast to AlarmReceiver, and idling runs its onReceive.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        // The notification id is the one stored under "Math.notifyint", read through
        // Subjects.getPrefint.
        Notification notification = shadowOf(manager).getNotification(Subjects.getPrefint("Math.notifyint", activity));
        assertEquals("Math", notification.extras.getString(Notification.EXTRA_TITLE));
        // Adding "\n" means the text is checked against the file content with a newline after it,
        // so "first" or "second" passes.
        assertTrue("first\nsecond\n".contains(notification.extras.getString(Notification.EXTRA_TEXT) + "\n"));

        // With no entries left the next alarm shows nothing.
        datafile.delete();
        // Notifications are cleared first, so the count below includes only what the second alarm
        // posts.
        manager.cancelAll();
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // No notification is posted because the receiver found no file and returned early.
        assertEquals(0, shadowOf(manager).size());
    }
}

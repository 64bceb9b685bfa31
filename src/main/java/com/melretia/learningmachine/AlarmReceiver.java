/*
 * When an alarm broadcast arrives, this receiver posts a notification showing one random line of a
 * subject's text file. The intent carries three extras: the subject name (key "Subject"), the
 * folder path ("filepath") and the notification id ("id"). Every line of the file can be chosen,
 * with equal chance, and the subject becomes the title. If nothing could be read, no notification
 * is posted.
 */
package com.melretia.learningmachine;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Fired by the repeating alarm that Subjects.createNotification sets: shows one random line of
 * the subject's data file in a notification titled with the subject.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String subject = intent.getStringExtra("Subject");
        // For example, subject "Math" and a path ending in "/LearningMachine" give
        // ".../LearningMachine/MathSubject.txt".
        File file = new File(intent.getStringExtra("filepath"), subject + "Subject.txt");
        ArrayList<String> lines = new ArrayList<>();

        // Any IOException, including a missing file, is only logged. Lines read before a failure
        // are kept, so an empty list is the only case handled below.
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                lines.add(line);
            }

            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A missing or empty file shows nothing.
        if (lines.size() == 0) return;

        // setAutoCancel removes the notification once the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(subject)
                .setContentText(lines.get(new Random().nextInt(lines.size())))
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with the same id replaces the earlier notification with that id rather than
        // adding another. If the extra is absent, the id is 0.
        manager.notify(intent.getIntExtra("id", 0), builder.build());

    }

}

package com.melretia.learningmachine;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app under Robolectric, its host here. Launches MainActivity with the
 * project's manifest and resources, saves the screen as target/screen.png and prints its texts.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Idling finishes pending layout and queued work before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // Drawing real pixels needs the NATIVE graphics mode set on the class. The size comes from
        // the decor view after layout.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // This is a relative path, so target/ must already exist in the working directory, as it
        // does under Maven.
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        printTexts(screen);
    }

    void printTexts(View view) {
        // isShown also checks ancestors, so hidden texts such as an INVISIBLE opening text are not
        // printed.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            // The traversal is depth-first, so texts print in view tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}

/*
 * These Robolectric tests drive AboutActivity through its views. A click on aboutLinear must start
 * a chooser that wraps an ACTION_SENDTO email intent to a fixed address. Repeated long presses
 * must show exactly six different images and leave fixed texts in two text views.
 */
package com.melretia.learningmachine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void tapOpensEmailChooser() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);

        activity.findViewById(R.id.aboutLinear).performClick();

        // This returns the intent most recently passed to startActivity, which here is the
        // chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto URI, the scheme-specific part is the address without the "mailto:" prefix.
        assertEquals("contact@mail.example", email.getData().getSchemeSpecificPart());
    }

    @Test
    public void longPressSwapsInEveryEasterEggImageAndText() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        ImageView image = (ImageView) activity.findViewById(R.id.aboutimageView1);
        Set<Integer> shown = new HashSet<>();

        // The loop makes 200 long presses and records the drawable resource id shown after each
        // one. The set keeps only distinct ids.
        for (int i = 0; i < 200; i++) {
            activity.findViewById(R.id.aboutLinear).performLongClick();
            shown.add(shadowOf(image.getDrawable()).getCreatedFromResId());
        }

        // Exactly six distinct images must have appeared, no fewer and no more.
        assertEquals(6, shown.size());
        // After the presses, these two text views must hold these values.
        assertEquals("Chuck Norris", ((TextView) activity.findViewById(R.id.abouttextView1)).getText().toString());
        assertEquals(activity.getString(R.string.eastereggupcoming),
                ((TextView) activity.findViewById(R.id.abouttextView4)).getText().toString());
    }
}

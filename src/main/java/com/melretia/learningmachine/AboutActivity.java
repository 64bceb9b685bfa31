/*
 * Shows the about screen. Tapping its main layout opens a chooser of mail apps with a prefilled
 * recipient and subject. A long press swaps the picture for one of six drawables picked at random
 * and rewrites three text fields.
 */
package com.melretia.learningmachine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        final LinearLayout linear = (LinearLayout) findViewById(R.id.aboutLinear);

        linear.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle email
                // rather than every app that can share text.
                Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@mail.example", null));
                email.putExtra(Intent.EXTRA_SUBJECT, "Learning Machine");
                startActivity(Intent.createChooser(email, "Válasszon egy klienst :"));

            }
        });

        linear.setOnLongClickListener( new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                ImageView aboutimage = (ImageView) findViewById(R.id.aboutimageView1 );
                Random r = new Random();
                int low = 1;
                int high = 6;
                // nextInt(6) yields 0 to 5, so adding low gives 1 to 6, one value per drawable
                // below; e.g. nextInt returning 2 gives chuck 3 and shows chucknorries3.
                int chuck = r.nextInt(high - low + 1) + low;
                if(chuck == 1) aboutimage.setImageResource(R.drawable.chucknorries1);
                else if(chuck == 2) aboutimage.setImageResource(R.drawable.chucknorries2);
                else if(chuck == 3) aboutimage.setImageResource(R.drawable.chucknorries3);
                else if(chuck == 4) aboutimage.setImageResource(R.drawable.chucknorries4);
                else if(chuck == 5) aboutimage.setImageResource(R.drawable.chucknorries5);
                else if(chuck == 6) aboutimage.setImageResource(R.drawable.chucknorries6);
                // The text views are looked up on each long press, and the new texts stay until
                // the activity is recreated from its layout.
                TextView about1 = (TextView) findViewById(R.id.abouttextView1);
                about1.setText("Chuck Norris");
                TextView about3 = (TextView) findViewById(R.id.abouttextView3);
                about3.setText("gmail@chucknorris.com");
                TextView about4 = (TextView) findViewById(R.id.abouttextView4);
                about4.setText(R.string.eastereggupcoming);

                // Returning true consumes the long press, so the click listener's mail chooser
                // does not also open when the finger lifts.
                return true;

            }
        });

    }

}

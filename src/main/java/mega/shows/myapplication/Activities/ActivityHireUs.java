/*
 * Builds no intent of its own: the button goes through ActivityContact.mailIntent, so a change to
 * the address there changes this screen too.
 */
package mega.shows.myapplication.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mega.shows.myapplication.R;

/**
 * Says that the team builds apps on request, with a button that opens a mail to the support
 * address with the subject "Hire us".
 */
public class ActivityHireUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_us);
        findViewById(R.id.buttonMail).setOnClickListener(v -> startActivity(ActivityContact.mailIntent("Hire us")));
    }
}

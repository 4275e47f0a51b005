/*
 * Shows the contact layout and wires its mail button to an ACTION_SENDTO mailto intent for the
 * fixed support address. mailIntent is shared so that other screens mail the same address with
 * their own subject.
 */
package mega.shows.myapplication.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mega.shows.myapplication.R;

/**
 * Shows the support address from the app's terms, with a button that opens a mail to it.
 */
public class ActivityContact extends AppCompatActivity {
    static final String SUPPORT_ADDRESS = "support@streamly.example";

    /** A mail to the support address, with subject when it is not null. */
    static Intent mailIntent(String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_ADDRESS));
        // A null subject leaves EXTRA_SUBJECT unset rather than storing a null extra; the contact
        // button takes this path.
        if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        findViewById(R.id.buttonMail).setOnClickListener(v -> startActivity(mailIntent(null)));
    }
}

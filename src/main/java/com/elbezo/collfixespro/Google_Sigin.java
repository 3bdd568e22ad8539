/*
 * Sign-in screen that, when the sign-in button is tapped, writes the two typed fields and a
 * logged-in flag into the preferences behind UserSession, then starts MainActivity and finishes
 * itself.
 */
package com.elbezo.collfixespro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.core.helpers.UserSession;

/** The sign-in screen: keeps the email and password in UserSession and opens MainActivity. */
public class Google_Sigin extends AppCompatActivity {
    public EditText emailText, passwordText;
    public UserSession session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sigin);
        session = new UserSession(this);
        emailText = findViewById(R.id.email);
        passwordText = findViewById(R.id.password);
        findViewById(R.id.signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the three values are stored before the next
                // activity starts.
                session.getEditor().putString("email", emailText.getText().toString())
                        .putString("password", passwordText.getText().toString())
                        .putBoolean("logged_in", true).commit();
                startActivity(new Intent(Google_Sigin.this, MainActivity.class));
                // finish() takes this screen off the back stack, so Back from MainActivity does
                // not return here.
                finish();
            }
        });
    }
}

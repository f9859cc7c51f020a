/*
 * Signs the user in on this device: a non-empty login id from the form is saved with a freshly
 * generated random session key, and the app then restarts at SplashActivity as a new task.
 */
package com.velsavex.downloader;

// Sign-in stand-in: the sign-in service behind a real login is not rebuilt here. The entered
// login id is kept as it is, with a new session key made on this device.

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velsavex.downloader.utils.AppPref;

import java.util.UUID;

public class Login_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        EditText etLoginId = findViewById(R.id.etLoginId);
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            String loginId = etLoginId.getText().toString().trim();
            // The id is trimmed first, so input of only spaces is refused too; the activity stays
            // open for another try.
            if (loginId.isEmpty()) {
                Toast.makeText(this, R.string.enter_login_id, Toast.LENGTH_LONG).show();
                return;
            }
            AppPref appPref = new AppPref(this);
            appPref.setLoginId(loginId);
            // Every sign-in replaces the stored session with a new random UUID, even for the same
            // login id.
            appPref.setSession(UUID.randomUUID().toString());

            Intent intent = new Intent(this, SplashActivity.class);
            // Clearing the task removes this screen from the back stack, so Back from the splash
            // does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}

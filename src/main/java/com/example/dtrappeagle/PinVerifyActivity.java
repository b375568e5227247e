/*
 * Checks the typed PIN against the one kept by SQLiteCreateDatabase and opens the dashboard on a
 * match. An empty field or a mismatch only shows a toast and leaves the screen open for another
 * try. A match finishes this screen, so Back from the dashboard does not come back to it.
 */
package com.example.dtrappeagle;

import SQLite.SQLiteCreateDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by LoginActivity when someone is logged in and a PIN is stored: the right PIN opens the
 * dashboard.
 */
public class PinVerifyActivity extends AppCompatActivity {

    EditText etPin;
    Button btnVerifyPin;
    /**
     * Built together with the activity object, with the activity as its context. The stored PIN is
     * read from it on each press rather than once at start.
     */
    SQLiteCreateDatabase offlineDB = new SQLiteCreateDatabase(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_verify);
        getSupportActionBar().setTitle("Enter PIN");

        etPin = findViewById(R.id.et_pinVerify);
        btnVerifyPin = findViewById(R.id.btn_verifyPin);

        btnVerifyPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = etPin.getText().toString();
                if (pin.isEmpty()) {
                    Toast.makeText(PinVerifyActivity.this, "Please fill up the missing fields.", Toast.LENGTH_SHORT).show();
                } else if (pin.equals(offlineDB.getPinCode())) {
                    startActivity(new Intent(PinVerifyActivity.this, MainActivity.class));
                    // Finishing removes the verification screen from the back stack once the
                    // dashboard is started.
                    finish();
                } else {
                    Toast.makeText(PinVerifyActivity.this, "Wrong PIN.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

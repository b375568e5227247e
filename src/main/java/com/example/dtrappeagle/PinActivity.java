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
 * Sets or changes the PIN that unlocks the app on later starts, then shows the dashboard.
 */
public class PinActivity extends AppCompatActivity {

    EditText etPin;
    Button btnSavePin;
    SQLiteCreateDatabase offlineDB = new SQLiteCreateDatabase(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        getSupportActionBar().setTitle("Set PIN");

        etPin = findViewById(R.id.et_pin);
        btnSavePin = findViewById(R.id.btn_savePin);

        btnSavePin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = etPin.getText().toString();
                if (pin.isEmpty()) {
                    Toast.makeText(PinActivity.this, "Please fill up the missing fields.", Toast.LENGTH_SHORT).show();
                } else {
                    offlineDB.InsertPin(pin);
                    // CLEAR_TOP returns to the dashboard that opened this screen, if there is one.
                    startActivity(new Intent(PinActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }
        });
    }
}

/*
 * Fills two spinners with the store names and store areas held in the local StoreGPSTagging
 * database and shows the device's last known coordinates. A press reads the location again and
 * sends it through WebService.StoreGPSTaggingActivity, together with the employee ID and the codes
 * for the chosen store and area. The spinners show names, and the local database turns them back
 * into codes only at send time. The spinner text must therefore be exactly what getStoreCode and
 * getStoreAreaCode look up.
 */
package com.example.dtrappeagle;

import SQLite.StoreGPSTagging;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Sends a store's location, the device's last known one, to the server.
 */
public class StoreGPSTaggingActivity extends AppCompatActivity {

    Spinner spStore, spStoreArea;
    TextView tvLatitude, tvLongitude;
    Button btnSaveStoreLocation;
    StoreGPSTagging offlineDB = new StoreGPSTagging(this);
    /**
     * offlineDB only supplies local lookups (names, codes, employee ID), while onlineDB does the
     * sending. Nothing is written locally by this screen.
     */
    WebService.StoreGPSTaggingActivity onlineDB = new WebService.StoreGPSTaggingActivity(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_gps_tagging);
        getSupportActionBar().setTitle("Store GPS Tagging");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spStore = findViewById(R.id.sp_store);
        spStoreArea = findViewById(R.id.sp_storeArea);
        tvLatitude = findViewById(R.id.tv_latitude);
        tvLongitude = findViewById(R.id.tv_longitude);
        btnSaveStoreLocation = findViewById(R.id.btn_saveStoreLocation);

        spStore.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, offlineDB.RetrieveStoreNames()));
        spStoreArea.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, offlineDB.RetrieveStoreAreas()));
        // The labels are filled only when a location is known; with none they keep their layout
        // text. The press handler does its own check, so a missing location here does not block
        // sending later.
        Location location = AttendanceActivity.GetLastLocation(this);
        if (location != null) {
            tvLatitude.setText("Latitude : " + location.getLatitude());
            tvLongitude.setText("Longitude : " + location.getLongitude());
        }

        btnSaveStoreLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The location is read again at press time instead of reusing the one from
                // onCreate, so the latest known fix is sent. With none, a toast is shown and
                // nothing goes to the server.
                Location location = AttendanceActivity.GetLastLocation(StoreGPSTaggingActivity.this);
                if (location == null) {
                    Toast.makeText(StoreGPSTaggingActivity.this, "No location found.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Coordinates go out as String.valueOf of the doubles, so a latitude of 14.5547 is
                // sent as "14.5547". The two names are looked up while the button is handled, so
                // the current spinner selections are used.
                onlineDB.AddStoreLocation(offlineDB.getEmpID(), offlineDB.getStoreCode(String.valueOf(spStore.getSelectedItem())),
                        offlineDB.getStoreAreaCode(String.valueOf(spStoreArea.getSelectedItem())),
                        String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            }
        });
    }
}

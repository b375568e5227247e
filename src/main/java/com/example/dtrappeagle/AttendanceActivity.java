/*
 * Drives the attendance screen: the button starts the camera, and when a photo comes back
 * onActivityResult encodes it, adds the last known location and its address, and writes either a
 * time-out into the open record or a new time-in into the offline store. RefreshAttendance then
 * redraws the button label, the last-time line and the list from that store, so it runs after each
 * write. EncodePhoto and GetLastLocation are static, and the expense screen encodes its receipts
 * with EncodePhoto.
 */
package com.example.dtrappeagle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Time in and time out: each press takes a photo and records it with the time, the device's last
 * known location and its address.
 */
public class AttendanceActivity extends AppCompatActivity {

    Button btnTimeInOut;
    TextView tvLastTimeIn;
    RecyclerView rvAttendance;
    Geocoder geocoder;
    /**
     * Built with this activity as its context when the activity object is created, before onCreate
     * runs.
     */
    SQLite.AttendanceActivity offlineDB = new SQLite.AttendanceActivity(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);
        getSupportActionBar().setTitle("Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnTimeInOut = findViewById(R.id.btn_timeInOut);
        tvLastTimeIn = findViewById(R.id.tv_lastTimeIn);
        rvAttendance = findViewById(R.id.rv_attendance);
        geocoder = new Geocoder(this);
        rvAttendance.setLayoutManager(new LinearLayoutManager(this));
        RefreshAttendance();

        btnTimeInOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No output file is passed, so the camera returns only a small thumbnail bitmap in
                // the result's data extra, which EncodePhoto reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; a cancelled capture or missing data writes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String image = EncodePhoto(data);
        // Without a known location all three stay empty strings and the record is still saved.
        String latitude = "", longitude = "", address = "";
        Location location = GetLastLocation(this);
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            address = GetAddress(location);
        }
        // Device local time on a 24-hour clock, the same pattern the expense screen uses.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // An open time-in decides the kind of record: with one, the press closes it; without one,
        // it opens a new record and sets the counter to "1".
        if (offlineDB.CheckDTRTimeIn()) {
            offlineDB.InsertDTROut(now, latitude, longitude, address, image);
        } else {
            offlineDB.InsertDTRIn(offlineDB.getEmpID(), now, latitude, longitude, address, image);
            offlineDB.InsertDTRCounter("1");
        }
        RefreshAttendance();
    }

    private void RefreshAttendance() {
        btnTimeInOut.setText(offlineDB.CheckDTRTimeIn() ? "Time Out" : "Time In");
        // "false" marks that no time-in exists; otherwise an answer such as 08:01=17:05 is shown
        // as Last : 08:01 - 17:05.
        String last = offlineDB.RetrieveLastTimeInAttendance();
        // The answer is "in" while a record is open, "in=out" once it is closed.
        tvLastTimeIn.setText(last.equals("false") ? "No time in yet." : "Last : " + last.replace("=", " - "));
        rvAttendance.setAdapter(offlineDB.RetrieveAttendance());
    }

    private String GetAddress(Location location) {
        try {
            // Asks for at most one match; when the geocoder finds none or throws, as it may
            // without a network or a geocoding service, the address is saved as an empty string.
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            Log.d("ContentValues", "GetAddress: " + e.toString());
        }
        return "";
    }

    /**
     * The camera's thumbnail as a Base64 JPEG string.
     */
    static String EncodePhoto(Intent data) {
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The device's last known location from GPS, else from the network; null when none is known
     * or location is not permitted.
     */
    static Location GetLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}

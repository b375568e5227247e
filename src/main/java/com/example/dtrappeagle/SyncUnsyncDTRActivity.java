/*
 * Lists completed daily time records filtered by sync status, backed by the local
 * SQLite.AttendanceActivity database. Each spinner selection asks that database for the matching
 * records and places the adapter it returns on the RecyclerView. The spinner entries come from the
 * sync_spinner array resource, and an entry's position is passed on as the status value for the
 * query.
 */
package com.example.dtrappeagle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lists the completed time records that are synced or not yet synced, as the spinner picks.
 */
public class SyncUnsyncDTRActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    Spinner spSyncStatus;
    RecyclerView rvSyncDTR;
    SQLite.AttendanceActivity offlineDB = new SQLite.AttendanceActivity(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync_unsync_dtr);
        getSupportActionBar().setTitle("Synced / Unsynced DTR");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spSyncStatus = findViewById(R.id.sp_syncStatus);
        rvSyncDTR = findViewById(R.id.rv_syncDTR);
        // A RecyclerView lays out no rows without a layout manager, so it is set before any
        // adapter arrives.
        rvSyncDTR.setLayoutManager(new LinearLayoutManager(this));

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sync_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSyncStatus.setAdapter(adapter);
        // The adapter is set before the listener. The spinner then reports its initial selection,
        // position 0, on its own once laid out, which fills the list with unsynced records without
        // an explicit query here.
        spSyncStatus.setOnItemSelectedListener(this);
    }

    /**
     * Each selection builds a fresh adapter and replaces the old one, so the list never mixes rows
     * of two statuses.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first entry is Unsynced (StatusSync 0), the second Synced (1).
        rvSyncDTR.setAdapter(offlineDB.RetrieveSyncDTR(String.valueOf(position)));
    }

    /**
     * Leaving nothing selected keeps whatever list is currently shown.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Builds an overtime request and posts it straight to the server, with no offline copy. The store
 * spinner lists names from the StoreGPSTagging store, and the submit button requires a chosen
 * store and every text field to be filled. SendOTRequest then posts the employee id, the store
 * code found by name and the six field values. On the reply "0" it confirms and reopens the
 * request list; any other reply or a network error keeps the form open with a failure toast, so
 * the user can submit again.
 */
package com.example.dtrappeagle;

import SQLite.StoreGPSTagging;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Files an overtime request with the server, then goes back to the list of requests.
 */
public class OvertimeRequest extends AppCompatActivity {

    Spinner spStore;
    EditText etDateFrom, etDateTo, etStartTime, etEndTime, etMinutes, etReason;
    Button btnSubmit;
    /**
     * Used only for the employee id.
     */
    SQLite.OvertimeRequestActivity offlinedb = new SQLite.OvertimeRequestActivity(this);
    /**
     * Supplies the spinner's store names and maps the chosen name back to its code.
     */
    StoreGPSTagging storeDB = new StoreGPSTagging(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime_request);
        getSupportActionBar().setTitle("Overtime Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        VariableCasting();
        spStore.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, storeDB.RetrieveStoreNames()));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean missing = spStore.getSelectedItem() == null;
                // Every field is checked, not just up to the first empty one; |= keeps missing
                // true once any field is blank.
                for (EditText field : new EditText[]{etDateFrom, etDateTo, etStartTime, etEndTime, etMinutes, etReason}) {
                    missing |= field.getText().toString().isEmpty();
                }
                if (missing) {
                    Toast.makeText(OvertimeRequest.this, "Please fill up the missing fields.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The two ids are looked up at click time; the field values are read later, when
                // Volley builds the request body.
                SendOTRequest(offlinedb.getEmpID(), storeDB.getStoreCode(spStore.getSelectedItem().toString()));
            }
        });
    }

    private void VariableCasting() {
        spStore = findViewById(R.id.sp_otStore);
        etDateFrom = findViewById(R.id.et_otDateFrom);
        etDateTo = findViewById(R.id.et_otDateTo);
        etStartTime = findViewById(R.id.et_otStartTime);
        etEndTime = findViewById(R.id.et_otEndTime);
        etMinutes = findViewById(R.id.et_otMinutes);
        etReason = findViewById(R.id.et_otReason);
        btnSubmit = findViewById(R.id.btn_submitOvertime);
    }

    private void SendOTRequest(final String EmpCode, final String StoreCode) {
        // Unlike the web-service classes, this request keeps Volley's default retry policy, so a
        // post that times out may be sent again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.ADDOVERTIMEREQUEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact reply "0" counts as success; any other text is treated as a
                // failure.
                if (response.equals("0")) {
                    Toast.makeText(OvertimeRequest.this, "Overtime request sent.", Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP replaces the list below with a fresh one that shows the new request.
                    finish();
                    startActivity(new Intent(getApplicationContext(), OvertimeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    Toast.makeText(OvertimeRequest.this, "Failed to send the overtime request.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ContentValues", "onErrorResponse: " + error.toString());
                Toast.makeText(OvertimeRequest.this, "Failed to send the overtime request.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // minutes is sent as typed; nothing here derives it from the start and end times
                // or checks the order of the dates.
                params.put("employee_no", EmpCode);
                params.put("store_code", StoreCode);
                params.put("dt_from", etDateFrom.getText().toString());
                params.put("dt_to", etDateTo.getText().toString());
                params.put("start_time", etStartTime.getText().toString());
                params.put("end_time", etEndTime.getText().toString());
                params.put("minutes", etMinutes.getText().toString());
                params.put("reason", etReason.getText().toString());
                return params;
            }
        };
        GlobalVariables.requestQueue(this).add(stringRequest);
    }
}

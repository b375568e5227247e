/*
 * Shows the signed-in employee's overtime requests and links to the form for filing a new one.
 * onCreate finds the views, gives the list a layout manager, then POSTs the locally stored
 * employee ID to the server through Volley. When the reply comes back, each element of the JSON
 * array becomes a Model.OvertimeActivity in listOT, and an adapter over that list is attached. A
 * reply of "1", a request error or a parse error shows a toast instead.
 */
package com.example.dtrappeagle;

import Adapter.OvertimeActivityAdapter;

import SQLite.SQLiteCreateDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OvertimeActivity extends AppCompatActivity {

    Button btnRequestOvertime;
    RecyclerView rvOvertime;
    OvertimeActivityAdapter adapter;
    /**
     * Supplies the employee ID that is sent as employee_no.
     */
    SQLiteCreateDatabase offlinedb =  new SQLiteCreateDatabase(this);
    /**
     * The adapter gets this same list; a response only appends to it, and a fresh, empty list is
     * made in each onCreate.
     */
    private List<Model.OvertimeActivity> listOT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overtime);
        getSupportActionBar().setTitle("Overtime");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listOT = new ArrayList<>();

        // The views must be found before the layout manager is set on rvOvertime, and the request
        // is sent last.
        VariableCasting();
        SetUpRecyclerView();

        // The request is asynchronous, so the list stays empty until onResponse runs.
        LoadOTRequest(offlinedb.getEmpID());

        btnRequestOvertime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(OvertimeActivity.this, OvertimeRequest.class);
                startActivity(intent);
            }
        });
    }

    private void VariableCasting() {
        btnRequestOvertime = (Button) findViewById(R.id.btn_requestOvertime);
        rvOvertime = (RecyclerView) findViewById(R.id.rv_overtime);
    }

    private void LoadOTRequest(String EmpCode) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.GETOTREQUEST, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // "1" is the reply that leads to "Nothing to show". Any other text is parsed
                    // as a JSON array, and text that is not an array throws into the catch below.
                    if(!response.equals("1")) {
                        JSONArray datas = new JSONArray(response);
                        for(int i = 0; i < datas.length(); i++) {
                            JSONObject dataObject = datas.getJSONObject(i);
                            // getString throws when a key is missing, which ends the loop; rows
                            // added before that stay in listOT, but no adapter is attached.
                            String id = dataObject.getString("id").trim();
                            String otReason = dataObject.getString("reason").trim();
                            String storeCode = dataObject.getString("store_code").trim();
                            String otDateFrom = dataObject.getString("dt_from").trim();
                            String otDateTo = dataObject.getString("dt_to").trim();
                            String otStartTime = dataObject.getString("start_time").trim();
                            String otEndTime = dataObject.getString("end_time").trim();
                            String otMin = dataObject.getString("minutes").trim();
                            String statusName = dataObject.getString("status_name").trim();
                            String dtFiled = dataObject.getString("dt_added").trim();

                            // Turns the "yyyy-MM-dd HH:mm:ss" timestamp into a full weekday, full
                            // month name, two-digit day and four-digit year, and drops the time;
                            // both formats follow the default locale.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date fDate = simpleDateFormat.parse(dtFiled);
                            SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                            String filledDate  = sdf.format(fDate);
                            Model.OvertimeActivity requestModel = new Model.OvertimeActivity(id, otDateFrom, otDateTo,otStartTime, otEndTime, otMin, otReason, filledDate , statusName, storeCode);
                            listOT.add(requestModel);
                        }

                        // One adapter is built after the loop. An empty array still attaches an
                        // empty adapter and shows no toast.
                        adapter = new OvertimeActivityAdapter(getApplicationContext(), listOT);
                        rvOvertime.setAdapter(adapter);
                    }
                    else {
                        Toast.makeText(OvertimeActivity.this, "Nothing to show", Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    // Any JSON or date error is logged and shown.
                    Log.d("ContentValues", "LEAVE ADAPTER: " + e.toString());
                    Toast.makeText(OvertimeActivity.this, ""+e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error statuses end here; the list stays empty.
                        Toast.makeText(OvertimeActivity.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("employee_no", EmpCode);
                return params;
            }
        };

        // Sent through the app's one request queue.
        RequestQueue requestQueue = GlobalVariables.requestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void SetUpRecyclerView() {
        // A LinearLayoutManager with no arguments lays the requests out in a vertical list.
        RecyclerView.LayoutManager layoutManagerDelivery = new LinearLayoutManager(this);
        rvOvertime.setLayoutManager(layoutManagerDelivery);
    }
}

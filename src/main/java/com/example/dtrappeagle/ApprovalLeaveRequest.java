/*
 * Lists leave requests for an approver, filtered by a status spinner, and lets the approver
 * approve or disapprove each one by tapping or swiping its row. A spinner selection clears the
 * shared list and posts the local employee ID with the chosen status; the JSON reply is turned
 * into row models with reformatted dates and leave names, and a fresh adapter is set on the list.
 * Taps and swipes read the row's model from that same list by adapter position, so the list and
 * the adapter must stay in step. After a decision, the status update is sent and the activity
 * restarts itself to reload.
 */
package com.example.dtrappeagle;

import Adapter.ApprovalLeaveRequestAdapter;

import Model.GetApprovalLeaveRequest;

import SQLite.SQLiteCreateDatabase;

import WebService.ApprovalModule;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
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

import static android.content.ContentValues.TAG;

/**
 * Implements the spinner's selection listener, so every status choice, including the first one the
 * spinner reports, starts a load.
 */
public class ApprovalLeaveRequest extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    RecyclerView rvApprovalLRPending;
    ApprovalLeaveRequestAdapter adapter;
    AlertDialog.Builder builder;
    /**
     * Built once in setOnClickListener and handed to every adapter that the load responses create,
     * so it must exist before the first response arrives.
     */
    private ApprovalLeaveRequestAdapter.RecyclerViewClickListener listener;

    /**
     * These helpers are created with the activity as their context when the activity object is
     * constructed, before onCreate runs.
     */
    SQLite.RequestLeaveActivity requestLeaveDB = new SQLite.RequestLeaveActivity(this);
    SQLiteCreateDatabase offlinedb = new SQLiteCreateDatabase(this);
    ApprovalModule onlinedb = new ApprovalModule(this);

    /**
     * Backs every adapter this screen creates; click and swipe handlers index it by adapter
     * position, so its order must match what is shown.
     */
    private List<GetApprovalLeaveRequest> applistLeaveRequest;

    Spinner spLeaveApproval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_leave_request);
        getSupportActionBar().setTitle("Approval Leave Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must exist before the spinner is wired up, because onItemSelected clears it and the
        // response handler appends to it.
        applistLeaveRequest = new ArrayList<>();

        // Binds the views and creates the dialog builder; the spinner and RecyclerView setup below
        // use those fields, so it has to run first.
        VariableCasting();
        setUpSpinner();

        SetUpRecyclerViewLRPending();

        // Attaches the swipe handling below to the list so rows can be swiped left or right.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rvApprovalLRPending);
    }

    /**
     * Posts the employee code as "coor" and the status filter as "status_name"; the reply is
     * either the literal "1" or a JSON array of requests.
     */
    private void LoadApprovalLRPending(String EmpCode, String ApprovalValue) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.GETAPPROVALLEAVEREQUEST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // A bare "1" reply is treated as "no rows"; anything else is parsed as
                            // a JSON array, and a malformed one ends in the catch block.
                            if (!response.equals("1"))
                            {

                                JSONArray datas= new JSONArray(response);

                                for (int i = 0; i < datas.length(); i++ ) {
                                    JSONObject dataObject = datas.getJSONObject(i);

                                    String id = dataObject.getString("id").trim();
                                    String leaveCode = dataObject.getString("leave_code").trim();
                                    String leaveDateFrom = dataObject.getString("dt_from").trim();
                                    String leaveDateTo = dataObject.getString("dt_to").trim();
                                    String statusName = dataObject.getString("status_name").trim();
                                    String dtFiled = dataObject.getString("dt_added").trim();
                                    String requestedBy = dataObject.getString("requested_by").trim();

                                    // Both input formats use the same server pattern; the filed
                                    // date is rewritten with full weekday and month names, while
                                    // the leave range uses an abbreviated month.
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                    // An unparseable date throws into the catch below, so the loop
                                    // stops there: later rows are not added and no new adapter is
                                    // set on that pass.
                                    Date fDate = format.parse(dtFiled);
                                    Date sDate = format1.parse(leaveDateFrom);
                                    Date eDate = format1.parse(leaveDateTo);

                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format2 = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                                    @SuppressLint("SimpleDateFormat") SimpleDateFormat format11 = new SimpleDateFormat("MMM dd, yyyy");

                                    String filledDate = format2.format(fDate);
                                    String startDate = format11.format(sDate);
                                    String endDate = format11.format(eDate);

                                    // The leave code is swapped for its name from the local table,
                                    // and that name is what the model's leave_code field holds and
                                    // the dialogs show as "Type of Leave".
                                    String leaveName = requestLeaveDB.getLeaveType(leaveCode);

                                    // Argument order is id, leave name, start, end, status, filed
                                    // date, requester.
                                    GetApprovalLeaveRequest appRequestModel = new GetApprovalLeaveRequest(id, leaveName, startDate, endDate, statusName, filledDate, requestedBy);
                                    applistLeaveRequest.add(appRequestModel);

                                }

                                // casting model in adapter
                                adapter = new ApprovalLeaveRequestAdapter(getApplicationContext(), applistLeaveRequest, listener);

                                //set adapter to recyclerview
                                rvApprovalLRPending.setAdapter(adapter);
                                // The adapter is rebuilt over the same list on each load, so the
                                // attached listener and list stay shared with the handlers.
                                adapter.notifyDataSetChanged();

                            }

                            else

                            {
                                // An empty adapter is installed so rows from the previous filter
                                // disappear before the toast.
                                applistLeaveRequest.clear();
                                adapter = new ApprovalLeaveRequestAdapter(getApplicationContext(), applistLeaveRequest, listener);
                                rvApprovalLRPending.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                Toast.makeText(ApprovalLeaveRequest.this, "Nothing to show", Toast.LENGTH_SHORT).show();
                            }

                        }

                        catch (Exception e)

                        {
                            // Parse and JSON errors are only logged; whatever the list held at
                            // that point stays as it is.
                            Log.d(TAG, "APPROVAL LEAVE ADAPTER: " + e.toString());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures show the Volley error text as a toast and leave the current
                // rows on screen.
                Log.d(TAG,"onErrorResponse: " + error.toString());
                Toast.makeText(ApprovalLeaveRequest.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        })
        {

            //PARAMETERS
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as form fields of the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("coor", EmpCode);
                params.put("status_name", ApprovalValue);
                return params;
            }
        };
        // A load still on its way for an earlier filter is cancelled, so only the last one fills
        // the list.
        stringRequest.setTag(this);
        GlobalVariables.requestQueue(ApprovalLeaveRequest.this).cancelAll(this);
        GlobalVariables.requestQueue(ApprovalLeaveRequest.this).add(stringRequest);
    }

    private void SetUpRecyclerViewLRPending() {
        // The listener is created here so it is ready before any adapter is built in a load
        // response.
        setOnClickListener();
        LinearLayoutManager layoutManagerDelivery =
                new LinearLayoutManager(this);
        rvApprovalLRPending.setLayoutManager(layoutManagerDelivery);
    }

    private void setOnClickListener() {
        // Each row tap opens a cancelable dialog with the row's details, read from the shared list
        // at the tapped position.
        listener = new ApprovalLeaveRequestAdapter.RecyclerViewClickListener() {
            @Override
            public void onClick(View v, final int position) {
                builder.setTitle("Approval")
                        .setMessage("Requested by : " + applistLeaveRequest.get(position).getRequested_by() + "\nType of Leave : " + applistLeaveRequest.get(position).getLeave_code() + "\nDate From : " + applistLeaveRequest.get(position).getLeave_date_from() + "\nDate To : " + applistLeaveRequest.get(position).getLeave_date_to())
                        .setCancelable(true)
                        .setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The status update is handed to ApprovalModule, and the activity
                                // restarts right after to show the new state.
                                onlinedb.UpdateLeaveRequest(applistLeaveRequest.get(position).getId(), "Approved");
                                Toast.makeText(ApprovalLeaveRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();
                                RefreshIntent();

                            }
                        })
                        .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onlinedb.UpdateLeaveRequest(applistLeaveRequest.get(position).getId(), "Disapproved");
                                Toast.makeText(ApprovalLeaveRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();

                                RefreshIntent();
                            }
                        })
                        .show();
            }
        };
    }

    @SuppressLint("SetTextI18n")
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT |ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false means rows are never reordered.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The position indexes the shared list, which holds the same models the adapter shows.
            final int position = viewHolder.getAdapterPosition();

            switch (direction){

                // A right swipe offers only Cancel or Disapprove; the dialog cannot be dismissed,
                // so the user must pick one, and both restart the activity, which brings the
                // swiped-off row back.
                case ItemTouchHelper.RIGHT:

                    builder.setTitle("Approval")
                            .setMessage("Requested by : " + applistLeaveRequest.get(position).getRequested_by() + "\nType of Leave : " + applistLeaveRequest.get(position).getLeave_code() + "\nDate From : " + applistLeaveRequest.get(position).getLeave_date_from() + "\nDate To : " + applistLeaveRequest.get(position).getLeave_date_to())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    RefreshIntent();

                                }
                            })
                            .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    onlinedb.UpdateLeaveRequest(applistLeaveRequest.get(position).getId(), "Disapproved");
                                    Toast.makeText(ApprovalLeaveRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();

                                    RefreshIntent();

                                }
                            }).show();
                    break;

                // A left swipe offers Cancel or Approve, with Approve placed on the negative
                // button.
                case ItemTouchHelper.LEFT:
                    builder.setTitle("Approval")
                            .setMessage("Requested by : " + applistLeaveRequest.get(position).getRequested_by() + "\nType of Leave : " + applistLeaveRequest.get(position).getLeave_code() + "\nDate From : " + applistLeaveRequest.get(position).getLeave_date_from() + "\nDate To : " + applistLeaveRequest.get(position).getLeave_date_to())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    RefreshIntent();

                                }
                            })
                            .setNegativeButton("Approve", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    onlinedb.UpdateLeaveRequest(applistLeaveRequest.get(position).getId(), "Approved");
                                    Toast.makeText(ApprovalLeaveRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();

                                    RefreshIntent();

                                }
                            }).show();

                    break;
            }

        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Color is painted only while the finger is still moving the row; settle-back frames
            // draw just the item.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && isCurrentlyActive) {
                // For example, dX = 40 means the row moved right, so swipeBack is true and red is
                // drawn; dX = -40 gives green.
                Boolean swipeBack = dX > 0;

                View itemView = viewHolder.itemView;
                ColorDrawable cd = new ColorDrawable();

                // 0 = swiping left (approve), 1 = swiping right (disapprove)
                switch (swipeBack ? 1 : 0)
                {
                    case 0:
                        cd.setColor(Color.GREEN);
                        // The color fills the item's whole bounds, not just the strip uncovered by
                        // the swipe.
                        cd.setBounds(itemView.getLeft(),itemView.getTop(),itemView.getRight(),itemView.getBottom());
                        cd.draw(c);
                        break;

                    case 1:
                        cd.setColor(Color.RED);
                        cd.setBounds(itemView.getLeft(),itemView.getTop(),itemView.getRight(),itemView.getBottom());
                        cd.draw(c);
                        break;

                }

            }

            // The superclass draws the shifted item on top of the color just painted.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    private void setUpSpinner() {
        // Spinner entries come from the approval_spinner string array; their text is matched in
        // onItemSelected.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.approval_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spLeaveApproval.setAdapter(adapter);

        // Once the listener is set, the spinner's selection of an entry calls onItemSelected,
        // which starts the first load.
        spLeaveApproval.setOnItemSelectedListener(this);
    }

    /**
     * A single AlertDialog.Builder is shared by the tap and swipe dialogs; each chain overwrites
     * the title, message and buttons before show().
     */
    private void VariableCasting() {
        rvApprovalLRPending = (RecyclerView) findViewById(R.id.rv_appLRPending);
        builder = new AlertDialog.Builder(this);

        spLeaveApproval = findViewById(R.id.sp_LeaveApproval);

    }

    /**
     * Finishes this instance and starts a new one, so the screen reloads from scratch and the
     * spinner returns to its default entry.
     */
    private void RefreshIntent(){
        finish();

        Intent intent = new Intent(getApplicationContext(), ApprovalLeaveRequest.class);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any spinner text other than "Approved" or "Disapproved" is sent as "Pending".
        String txt = parent.getItemAtPosition(position).toString();

        String result;

        if(txt.equals("Approved"))
        {
            result = "Approved";
        }

        else if(txt.equals("Disapproved"))
        {
            result = "Disapproved";
        }

        else
        {
            result = "Pending";
        }

        // Cleared before loading, on the screen too, because the response handler appends to
        // this list.
        applistLeaveRequest.clear();
        // The adapter is still null before the first response, so the refresh is skipped then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The employee ID comes from the local SQLite store and is sent as the "coor" field.
        LoadApprovalLRPending(offlinedb.getEmpID(), result);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}

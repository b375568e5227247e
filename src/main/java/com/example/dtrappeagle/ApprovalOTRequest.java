/*
 * Lists a coordinator's overtime requests, filtered by approval status, and lets them approve or
 * disapprove each request by tapping or swiping a row. Choosing a spinner entry empties the shared
 * list and posts a Volley request that refills it from a JSON reply, building a new adapter over
 * the same list. A tap or a swipe opens a confirmation dialog that reads the row's request from
 * that list by position, sends the chosen status through ApprovalModule, and then restarts the
 * activity. The restart reloads the list for the spinner's first entry.
 */
package com.example.dtrappeagle;

import static android.content.ContentValues.TAG;

import Adapter.ApprovalOTRequestAdapter;

import Model.GetApprovalOvertimeRequest;

import SQLite.SQLiteCreateDatabase;

import WebService.ApprovalModule;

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

public class ApprovalOTRequest extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    RecyclerView rvApprovalOTRequest;
    /**
     * Rows come from the server; this one list instance is shared by every adapter built here, so
     * a position from the adapter indexes it directly.
     */
    private List<GetApprovalOvertimeRequest> applistOTRequest;
    /**
     * Created in SetUpRecyclerView before any adapter exists, then passed to each new adapter so
     * taps on rows reach the approval dialog.
     */
    private ApprovalOTRequestAdapter.RecyclerViewClickListener listener;
    /**
     * A single builder is reused by every dialog; each use sets title, message and buttons again
     * before show().
     */
    AlertDialog.Builder builder;
    Spinner spOTApproval;
    /**
     * Stays null until the first server reply and is replaced on every later reply.
     */
    ApprovalOTRequestAdapter adapter;
    /**
     * Local database helper; its getEmpID supplies the code posted as "coor" when loading
     * requests.
     */
    SQLiteCreateDatabase offlinedb = new SQLiteCreateDatabase(this);
    /**
     * Sends the new status of a request through UpdateOTRequest.
     */
    ApprovalModule onlinedb = new ApprovalModule(this);

    /**
     * Swipe-only callback: drag directions are 0, so rows cannot be moved, and LEFT or RIGHT
     * swipes start the approve or disapprove dialogs.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            // Returning false keeps rows from being reordered.
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, final int direction) {
            // Captured as final for the dialog listeners; it indexes applistOTRequest, which is in
            // the same order as the adapter.
            final int position = viewHolder.getAdapterPosition();

            switch (direction) {
                //APPROVE
                case ItemTouchHelper.LEFT:
                    // The dialog cannot be dismissed by tapping outside it, so one of its two
                    // buttons always runs RefreshIntent. That restart brings the swiped-away row
                    // back into view when the user cancels.
                    builder.setTitle("Approval")
                            .setMessage("Requested by : " + applistOTRequest.get(position).getRequested_by() + "\nReason : " + applistOTRequest.get(position).getReason()
                                    + "\nDate From : " + applistOTRequest.get(position).getDt_from() + " " + applistOTRequest.get(position).getStart_time()
                                    + "\nDate To : " + applistOTRequest.get(position).getDt_to() + " " + applistOTRequest.get(position).getEnd_time()
                                    + "\nOvertime hour(s) : " + applistOTRequest.get(position).getMinutes())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //CANCEL
                                    RefreshIntent();
                                }
                            })
                            .setNegativeButton("Approve", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Only the request id and the status text "Approved" are sent;
                                    // the list is then rebuilt by restarting the activity.
                                    onlinedb.UpdateOTRequest(applistOTRequest.get(position).getId(), "Approved");
                                    Toast.makeText(ApprovalOTRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();
                                    RefreshIntent();
                                }
                            }).show();
                    break;

                //DISAPPROVE
                case ItemTouchHelper.RIGHT:
                    // Same dialog as the left swipe, but its negative button sends "Disapproved"
                    // instead.
                    builder.setTitle("Approval")
                            .setMessage("Requested by : " + applistOTRequest.get(position).getRequested_by() + "\nReason : " + applistOTRequest.get(position).getReason()
                                    + "\nDate From : " + applistOTRequest.get(position).getDt_from() + " " + applistOTRequest.get(position).getStart_time()
                                    + "\nDate To : " + applistOTRequest.get(position).getDt_to() + " " + applistOTRequest.get(position).getEnd_time()
                                    + "\nOvertime hour(s) : " +  applistOTRequest.get(position).getMinutes())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    //CANCEL
                                    RefreshIntent();
                                }
                            })
                            .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onlinedb.UpdateOTRequest(applistOTRequest.get(position).getId(), "Disapproved");
                                    Toast.makeText(ApprovalOTRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();
                                    RefreshIntent();
                                }
                            }).show();
                    break;
            }
        }

        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The background is drawn only while the finger is still swiping; once the row is
            // released nothing extra is painted.
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && isCurrentlyActive){
                // dX is the horizontal offset. It is positive for a rightward swipe, so right
                // shows red (disapprove). Zero or negative, a leftward swipe, shows green
                // (approve).
                boolean isSwipe = dX > 0;
                View itemView = viewHolder.itemView;
                ColorDrawable background = new ColorDrawable();
                switch (isSwipe ? 1 : 0){

                    case 0:
                        background.setColor(Color.GREEN);
                        // The colour fills the whole row bounds and not just the area it has
                        // uncovered.
                        background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        background.draw(c);

                        break;

                    case 1:
                        background.setColor(Color.RED);
                        background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        background.draw(c);
                        break;
                }
            }
            // Called after the background so the row itself is drawn on top of the colour, shifted
            // by dX.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_o_t_request);
        getSupportActionBar().setTitle("Approval OT Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before the spinner is set up, because onItemSelected clears this list.
        applistOTRequest = new ArrayList<>();
        VariableCasting();
        SetUpRecyclerView();
        // Setting the spinner's adapter leads the framework to report its initial selection
        // through onItemSelected. That call is the only path that starts a load, so the first load
        // happens here.
        setUpSpinner();


        // Attached after the layout manager is set so swipes work on the configured RecyclerView.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rvApprovalOTRequest);
    }

    private void VariableCasting() {
        rvApprovalOTRequest = findViewById(R.id.rv_appOTRequest);
        builder = new AlertDialog.Builder(this);
        spOTApproval = findViewById(R.id.sp_OTApproval);
    }

    private void SetUpRecyclerView(){
        setOnClickListener();
        LinearLayoutManager layoutManagerDelivery = new LinearLayoutManager(this);
        rvApprovalOTRequest.setLayoutManager(layoutManagerDelivery);
    }

    private void setUpSpinner() {
        // The spinner entries come from the approval_spinner array resource; onItemSelected maps
        // their text to a status.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.approval_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spOTApproval.setAdapter(adapter);
        spOTApproval.setOnItemSelectedListener(this);
    }

    private void setOnClickListener(){
        // Unlike the swipe dialogs, this one is cancelable. Dismissing it leaves the list as it
        // is, since a tap does not move the row away.
        listener = new ApprovalOTRequestAdapter.RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The message shows requester, reason, start and end date-times, and the minutes
                // field under the label "Overtime hour(s)".
                builder.setTitle("Approval")
                        .setMessage("Requested by : " + applistOTRequest.get(position).getRequested_by() + "\nReason : " + applistOTRequest.get(position).getReason()
                                + "\nDate From : " + applistOTRequest.get(position).getDt_from() + " " + applistOTRequest.get(position).getStart_time()
                                + "\nDate To : " + applistOTRequest.get(position).getDt_to() + " " + applistOTRequest.get(position).getEnd_time()
                                + "\nOvertime hour(s) : " +  applistOTRequest.get(position).getMinutes())
                        .setCancelable(true)
                        .setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onlinedb.UpdateOTRequest(applistOTRequest.get(position).getId(), "Approved");
                                Toast.makeText(ApprovalOTRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();
                                RefreshIntent();
                            }
                        })
                        .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onlinedb.UpdateOTRequest(applistOTRequest.get(position).getId(), "Disapproved");
                                Toast.makeText(ApprovalOTRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();
                                RefreshIntent();
                            }
                        }).show();
            }
        };
    }

    private void LoadApprovalOTRequest(final String EmpCode, final String ApprovalValue){
        // POSTs the form fields built in getParams. The reply is either the text "1", treated as
        // no results, or a JSON array of request objects.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.GETAPPROVALOTREQUEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the exact reply "1" takes the empty branch; any other text is parsed as
                    // a JSON array.
                    if(!response.equals("1")){
                        JSONArray datas = new JSONArray(response);
                        for (int i = 0; i < datas.length(); i++){
                            JSONObject dataObject = datas.getJSONObject(i);
                            // Each field is read as a string and trimmed. getString throws if a
                            // key is absent, and that throw is handled by the catch below.
                            String id = dataObject.getString("id").trim();
                            String otReason = dataObject.getString("reason").trim();
                            String otDateFrom = dataObject.getString("dt_from").trim();
                            String otDateTo = dataObject.getString("dt_to").trim();
                            String otStartTime = dataObject.getString("start_time").trim();
                            String otEndTime = dataObject.getString("end_time").trim();
                            String otMin = dataObject.getString("minutes").trim();
                            String statusName = dataObject.getString("status_name").trim();
                            String dtFiled = dataObject.getString("dt_added").trim();
                            String requestedBy = dataObject.getString("requested_by").trim();
                            String storecode = dataObject.getString("store_code").trim();

                            // dt_added must match "yyyy-MM-dd HH:mm:ss". It is re-rendered as
                            // weekday, month name, day and year, and the time is dropped; all
                            // other date and time fields are shown as received.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date fDate = dateFormat.parse(dtFiled);

                            SimpleDateFormat formatterDate = new SimpleDateFormat("EEEE, MMMM dd, yyyy");

                            String filledDate = formatterDate.format(fDate);

                            GetApprovalOvertimeRequest appOTRequestModel = new GetApprovalOvertimeRequest(
                                    id, otDateFrom, otDateTo, otStartTime, otEndTime, otMin, otReason, filledDate, statusName, requestedBy, storecode);
                            // Rows are appended, so the list must already be empty; onItemSelected
                            // clears it before each load.
                            applistOTRequest.add(appOTRequestModel);
                        }
                        // A new adapter is built over the same list after the loop, so rows become
                        // visible only when the whole array has parsed.
                        adapter = new ApprovalOTRequestAdapter(getApplicationContext(), applistOTRequest, listener);
                        rvApprovalOTRequest.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else{
                        // An empty result clears any rows and still installs an adapter, so the
                        // screen shows an empty list with a notice.
                        applistOTRequest.clear();
                        adapter = new ApprovalOTRequestAdapter(getApplicationContext(), applistOTRequest, listener);
                        rvApprovalOTRequest.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        Toast.makeText(ApprovalOTRequest.this, "Nothing to show", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A JSON or date parse failure ends the loop. Rows parsed before it stay in
                    // the list, but no adapter is installed by this reply.
                    Log.d(TAG, "APPROVAL OT ADAPTER: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the list stays as onItemSelected left it, which is
                // empty.
                Log.d(TAG, "onErrorResponse: " + error.toString());
                Toast.makeText(ApprovalOTRequest.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The employee code is sent under the key "coor" together with the chosen status
                // filter.
                params.put("coor", EmpCode);
                params.put("status_name", ApprovalValue);
                return params;
            }
        };
        // A load still on its way for an earlier filter is cancelled, so only the last one fills
        // the list.
        stringRequest.setTag(this);
        GlobalVariables.requestQueue(this).cancelAll(this);
        GlobalVariables.requestQueue(this).add(stringRequest);
    }

    /**
     * Finishes this screen and starts a fresh instance. The new one begins with an empty list and
     * the spinner on its first entry, and reloads from the server.
     */
    private void RefreshIntent(){
        finish();
        Intent intent = new Intent(getApplicationContext(), ApprovalOTRequest.class);
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        String status;
        // Only the exact texts "Approved" and "Disapproved" pass through; any other entry, for
        // example "Pending", is sent as "Pending".
        String txt = parent.getItemAtPosition(position).toString();
        if (txt.equals("Approved")) { status="Approved"; }
        else if(txt.equals("Disapproved")) { status="Disapproved"; }
        else { status = "Pending"; }
        // onResponse appends to the list, so it is emptied first, on the screen too. Without
        // this, rows from the previous filter would remain mixed in.
        applistOTRequest.clear();
        // The adapter is null before the first reply arrives, so the refresh is skipped on the
        // first selection.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        LoadApprovalOTRequest(offlinedb.getEmpID(), status);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

/*
 * Lists the current employee's expense requests, filtered by a status chosen in a spinner, and
 * lets the user approve or disapprove each one. A spinner selection clears the shared list and
 * posts a Volley request carrying the employee id from the local database and the chosen status.
 * The JSON reply becomes one model per row, with each expense code replaced by its name from the
 * local expense table, and is bound to the RecyclerView. A tap or a left or right swipe opens a
 * dialog built by the one shared builder. Confirming it sends the new status through
 * ApprovalModule and restarts the activity, so the list is loaded again.
 */
package com.example.dtrappeagle;

import static android.content.ContentValues.TAG;

import Adapter.ApprovalExpenseRequestAdapter;

import Model.GetApprovalExpenseRequest;

import SQLite.ExpenseRequest;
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

public class ApprovalExpenseRequest extends AppCompatActivity implements AdapterView.OnItemSelectedListener  {
    RecyclerView rvApprovalExpenseRequest;
    ApprovalExpenseRequestAdapter adapter;
    /**
     * Shared by the loader, the adapter and every dialog. Dialogs and swipes read rows by adapter
     * position, so that position must match the index in this list.
     */
    private List<GetApprovalExpenseRequest> applistExpenseRequest;
    private ApprovalExpenseRequestAdapter.RecyclerViewClickListener listener;

    /**
     * These three helpers are built at field initialization with the activity as their context.
     * The first resolves expense names, the second supplies the employee id and the third sends
     * status updates.
     */
    ExpenseRequest requestDB = new ExpenseRequest(this);
    SQLiteCreateDatabase offlinedb = new SQLiteCreateDatabase(this);
    ApprovalModule onlinedb = new ApprovalModule(this);
    Spinner spExpenseApproval;

    /**
     * Reused by both the tap dialog and the swipe dialogs. Each use overwrites the title, message
     * and buttons before showing.
     */
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_expense_request);
        getSupportActionBar().setTitle("Approval Expense Request");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        applistExpenseRequest = new ArrayList<>();

        // Must come before setUpSpinner and the swipe setup, because both use the views it looks
        // up.
        VariableCasting();

        // Attaching the listener here is the only route to loading data. Nothing in onCreate calls
        // LoadApprovalExpenseRequest directly; a spinner selection does.
        setUpSpinner();

        // Creates the click listener before any adapter exists, because each adapter built in the
        // loader receives it.
        SetUpRecyclerView();

        //swipe function
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(rvApprovalExpenseRequest);
    }

    private void setUpSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.approval_spinner,  android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spExpenseApproval.setAdapter(adapter);
        spExpenseApproval.setOnItemSelectedListener(this);
    }

    /**
     * Posts EmpCode and ExpenseValue and fills applistExpenseRequest from the reply, appending to
     * whatever the list already holds. A reply of exactly "1" is handled as "no rows". Any other
     * reply is parsed as a JSON array of request objects.
     */
    private void LoadApprovalExpenseRequest(final String EmpCode, final String ExpenseValue) {
        final StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, URL.GETAPPROVALEXPENSEREQUEST, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // With this check, the "no rows" reply never reaches the JSONArray
                    // constructor.
                    if(!response.equals("1")){
                        JSONArray datas = new JSONArray(response);

                        for(int i=0; i<datas.length(); i++){
                            JSONObject dataObject = datas.getJSONObject(i);

                            String id = dataObject.getString("id").trim();
                            String expCode = dataObject.getString("expense_code").trim();
                            String amount = dataObject.getString("amount").trim();
                            String remarks = dataObject.getString("remarks").trim();
                            String date = dataObject.getString("date").trim();
                            String dt_sync = dataObject.getString("dt_sync").trim();
                            String statusName = dataObject.getString("status_name").trim();
                            String reqBy = dataObject.getString("added_by").trim();

                            // dt_sync is read as "yyyy-MM-dd HH:mm:ss" and shown as a long form
                            // with weekday, month name, day and year. The date field is passed on
                            // unchanged.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date fDate = format.parse(dt_sync);

                            format = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                            String filledDate= format.format(fDate);

                            // The model stores this name in the slot the dialogs read through
                            // getExpense_code, so the dialogs show the name rather than the raw
                            // code.
                            String expName = requestDB.getExpenseName(expCode);

                            final GetApprovalExpenseRequest requestModel = new GetApprovalExpenseRequest(
                                    id,expName,amount,remarks,date,filledDate,statusName,reqBy
                            );

                            applistExpenseRequest.add(requestModel);

                        }

                        // A new adapter over the same list and listener replaces the old one after
                        // each successful load.
                        adapter = new ApprovalExpenseRequestAdapter(getApplicationContext(), applistExpenseRequest, listener);
                        rvApprovalExpenseRequest.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }else{
                        // Clearing the list and binding an empty adapter removes rows left from an
                        // earlier filter before the toast appears.
                        applistExpenseRequest.clear();

                        adapter = new ApprovalExpenseRequestAdapter(getApplicationContext(), applistExpenseRequest, listener);
                        rvApprovalExpenseRequest.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        Toast.makeText(ApprovalExpenseRequest.this, "Nothing to show", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    // A parse failure on any row, such as a missing key or a dt_sync in another
                    // format, ends the loop and is only logged.
                    Log.d(TAG, "APPROVAL EXPENSE ADAPTER: "+e.toString());
                }
            }},new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged and shown; the list stays empty.
                Log.d(TAG,"onErrorResponse: " +error.toString());
                Toast.makeText(ApprovalExpenseRequest.this, ""+error.toString(), Toast.LENGTH_SHORT).show();
            }
        }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // These form-encoded POST fields carry the employee id and the status filter text.
                Map<String, String> params = new HashMap<>();
                params.put("coor", EmpCode);
                params.put("status_name", ExpenseValue);

                return params;
            }};

        // A load still on its way for an earlier filter is cancelled, so only the last one fills
        // the list.
        stringRequest.setTag(this);
        RequestQueue requestQueue = GlobalVariables.requestQueue(ApprovalExpenseRequest.this);
        requestQueue.cancelAll(this);
        requestQueue.add(stringRequest);
    }

    private void VariableCasting() {
        rvApprovalExpenseRequest = findViewById(R.id.rv_appExpenseRequest);
        builder = new AlertDialog.Builder(this);
        spExpenseApproval = findViewById(R.id.sp_ExpenseApproval);
    }

    private void SetUpRecyclerView() {
        // Has to come first, since the listener it builds is handed to every adapter created
        // later.
        setOnClickListener();

        LinearLayoutManager layoutManagerDelivery = new LinearLayoutManager(this);
        rvApprovalExpenseRequest .setLayoutManager(layoutManagerDelivery);

    }

    private void setOnClickListener() {
        // Builds a dialog from the tapped row's requester, date, expense name, remarks and amount.
        // Approve sends "Approved" and Disapprove sends "Disapproved" for that row's id; both then
        // restart the screen.
        listener = new ApprovalExpenseRequestAdapter.RecyclerViewClickListener() {
            @Override
            public void onClick(View v, final int position) {
                // on click
                builder.setTitle("Approval")
                        .setMessage("Requested by : "+applistExpenseRequest.get(position).getAdded_by()+ "\n"+"Expense date : "+applistExpenseRequest.get(position).getDate()+ "\n"+"Expense Category : "+applistExpenseRequest.get(position).getExpense_code()+"\n"+"Remarks : "+applistExpenseRequest.get(position).getRemarks()+"\n"+"Amount : "+applistExpenseRequest.get(position).getAmount())
                        .setCancelable(true)
                        .setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onlinedb.UpdateExpenseRequest(applistExpenseRequest.get(position).getId(), "Approved");

                                Toast.makeText(ApprovalExpenseRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();
                                RefreshIntent();
                            }
                        })
                        
                        .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                onlinedb.UpdateExpenseRequest(applistExpenseRequest.get(position).getId(), "Disapproved");

                                Toast.makeText(ApprovalExpenseRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();
                                RefreshIntent();
                            }
                        })
                        
                        .show();
            }
        };
    }

    /**
     * Finishing this instance and starting a fresh one rebuilds the list from scratch. The
     * spinner's selection listener then triggers a new load.
     */
    private void RefreshIntent() {
        finish();
        Intent intent = new Intent(getApplicationContext(), ApprovalExpenseRequest.class);
        startActivity(intent);
    }

    /**
     * No drag is allowed (0 drag flags); only horizontal swipes are enabled. A left swipe offers
     * Approve and a right swipe offers Disapprove.
     */
    ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Read before any dialog opens, so each button handler below acts on the row that was
            // swiped.
            int position = viewHolder.getAdapterPosition();
            switch (direction) {
                //when swipe left - Approve
                case ItemTouchHelper.LEFT:
                    builder.setTitle("Approval")
                            .setMessage("Requested by : "+applistExpenseRequest.get(position).getAdded_by()+ "\n"+"Expense date : "+applistExpenseRequest.get(position).getDate()+ "\n"+"Expense Category : "+applistExpenseRequest.get(position).getExpense_code()+"\n"+"Remarks : "+applistExpenseRequest.get(position).getRemarks()+"\n"+"Amount : "+applistExpenseRequest.get(position).getAmount())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RefreshIntent();
                                }
                            })
                            .setNegativeButton("Approve", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onlinedb.UpdateExpenseRequest(applistExpenseRequest.get(position).getId(), "Approved");

                                    Toast.makeText(ApprovalExpenseRequest.this, "Request Approved", Toast.LENGTH_SHORT).show();
                                    RefreshIntent();
                                }
                            })
                            .show();
                    break;
                //when swipe right - Disapprove
                case ItemTouchHelper.RIGHT:
                    builder.setTitle("Approval")
                            .setMessage("Requested by : "+applistExpenseRequest.get(position).getAdded_by()+ "\n"+"Expense date : "+applistExpenseRequest.get(position).getDate()+ "\n"+"Expense Category : "+applistExpenseRequest.get(position).getExpense_code()+"\n"+"Remarks : "+applistExpenseRequest.get(position).getRemarks()+"\n"+"Amount : "+applistExpenseRequest.get(position).getAmount())
                            .setCancelable(false)
                            .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RefreshIntent();
                                }
                            })
                            .setNegativeButton("Disapprove", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    onlinedb.UpdateExpenseRequest(applistExpenseRequest.get(position).getId(), "Disapproved");

                                    Toast.makeText(ApprovalExpenseRequest.this, "Request Disapproved", Toast.LENGTH_SHORT).show();
                                    RefreshIntent();
                                }
                            })
                            .show();
                    break;


            }
        }
        //render of the background of the item
        @Override
        public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE && isCurrentlyActive){
                // A positive dX means the row is moving right. So case 1 paints red, matching
                // Disapprove, and case 0 paints green, matching Approve. A dX of exactly 0 also
                // falls into case 0.
                boolean swipeDirection = dX > 0;
                View itemView = viewHolder.itemView;
                ColorDrawable colorDrawable = new ColorDrawable();

                switch(swipeDirection ? 1 : 0){

                    case 0:
                        colorDrawable.setColor(Color.GREEN);//left swipe
                        // The color fills the row's whole bounds, not only the uncovered strip.
                        // The row view is drawn over it by the super call that follows.
                        colorDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        colorDrawable.draw(c);
                        break;
                    case 1:
                        colorDrawable.setColor(Color.RED);//right swipe
                        colorDrawable.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        colorDrawable.draw(c);
                        break;
                }
            }
            // Called in every state, swiping or not, so the framework still moves the row by dX
            // and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The spinner text is mapped to a status value. "Approved" and "Disapproved" pass through;
        // any other entry sends "Pending".
        String txt = adapterView.getItemAtPosition(i).toString();
        String Approved = "Approved";
        String Disapproved = "Disapproved";
        String status = "Pending";


        if(txt.equals(Approved)){
            status = "Approved";
        }
        else if(txt.equals(Disapproved)){
            status = "Disapproved";
        }

        // The load appends, so the old rows are removed first, from the screen too.
        applistExpenseRequest.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The employee id comes from the local database. Each selection starts a fresh load for
        // the chosen status.
        LoadApprovalExpenseRequest(offlinedb.getEmpID(), status);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}

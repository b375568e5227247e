/*
 * Moves expense data between the offline ExpenseRequest store and the server.
 * GetExpenseTypeFromLive copies the server's expense types into the store, and both sync entry
 * points send one stored expense through PostExpense. A success marks it synced, records
 * GlobalVariables.DATE_NOW as the last sync and asks the store to continue its sync chain; a
 * failure sets GlobalVariables.thread so the screen polling it sees the chain has ended. The
 * manual entry also resets processListSync and the progress message first; the auto entry leaves
 * that shared state alone.
 */
package WebService;

import SQLite.ExpenseRequest;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.dtrappeagle.GlobalVariables;
import com.example.dtrappeagle.URL;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseActivity {

    Activity activity;

    public ExpenseActivity(Activity activity) {
        this.activity = activity;
    }

    public void GetExpenseTypeFromLive() {
        final ExpenseRequest offlineDB = new ExpenseRequest(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.GETEXPENSETYPE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element must be an object with expense_code and expense_name; a parse
                    // error or a missing key stops the loop, keeping the types inserted before it,
                    // and an empty array inserts none.
                    JSONArray datas = new JSONArray(response);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject dataObject = datas.getJSONObject(i);
                        offlineDB.InsertExpenseType(dataObject.getString("expense_code").trim(), dataObject.getString("expense_name").trim());
                    }
                } catch (Exception e) {
                    Log.d("ContentValues", "Get Expense Type: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ContentValues", "Get Expense Type: " + error.toString());
            }
        });
        retryPolicy(stringRequest);
        GlobalVariables.requestQueue(activity).add(stringRequest);
    }

    /**
     * processListSync goes back to 0 and the dialog text is set before the post, for the screen
     * that polls them.
     */
    public void SyncExpensesToLive(final String id, final String employeeNumber, final String expenseCode, final String amount, final String image, final String remarks, final String addedBy, final String date, final String dateAdded, final String coor) {
        GlobalVariables.processListSync = 0;
        GlobalVariables.progressDialogMessage = "Syncing Expenses...";
        PostExpense(false, id, employeeNumber, expenseCode, amount, image, remarks, addedBy, date, dateAdded, coor);
    }

    /**
     * Takes the same ten arguments as the manual sync but sets no polling state.
     */
    public void AutoSyncExpensesToLive(final String id, final String employeeNumber, final String expenseCode, final String amount, final String image, final String remarks, final String addedBy, final String date, final String dateAdded, final String coor) {
        PostExpense(true, id, employeeNumber, expenseCode, amount, image, remarks, addedBy, date, dateAdded, coor);
    }

    // Sends one expense; once the server has it, marks it synced and sends the next.
    private void PostExpense(final boolean auto, final String id, final String employeeNumber, final String expenseCode, final String amount, final String image, final String remarks, final String addedBy, final String date, final String dateAdded, final String coor) {
        final ExpenseRequest offlineDB = new ExpenseRequest(activity);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact reply "0" counts as stored; any other text, even a 0 with
                // whitespace around it, leaves the expense unsynced and ends the chain.
                if (response.equals("0")) {
                    offlineDB.UpdateExpenseStatus(id);
                    offlineDB.InsertLastSync(GlobalVariables.DATE_NOW);
                    if (auto) {
                        // The chain goes on through the same mode it started in, auto or manual.
                        offlineDB.AutoSyncExpenseToLive();
                    } else {
                        offlineDB.SyncExpenseToLive();
                    }
                } else {
                    GlobalVariables.thread = true;
                    Log.d("ContentValues", "onResponse: " + response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalVariables.thread = true;
                Log.d("ContentValues", "onErrorResponse: " + error.toString());
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.ADDEXPENSEONLINE, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The local id is not posted; it is used only to mark this row synced once the
                // server accepts it.
                params.put("employee_no", employeeNumber);
                params.put("expense_code", expenseCode);
                params.put("amount", amount);
                params.put("image", image);
                params.put("remarks", remarks);
                params.put("added_by", addedBy);
                params.put("date", date);
                params.put("expense_dt_added", dateAdded);
                params.put("coor", coor);
                return params;
            }
        };
        // A single attempt, so Volley never resends a post the server may already have stored.
        retryPolicy(stringRequest);
        GlobalVariables.requestQueue(activity.getApplicationContext()).add(stringRequest);
    }

    /**
     * Zero timeout and -1 retries: Volley makes a single attempt per request.
     */
    public void retryPolicy(StringRequest stringRequest) {
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}

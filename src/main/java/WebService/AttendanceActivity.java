/*
 * Uploads one locally stored time record to the server by POSTing its fields as form parameters
 * through the shared Volley queue from GlobalVariables. A reply of exactly "0" counts as accepted.
 * The record is then marked in the local SQLite.AttendanceActivity store, the last-sync time is
 * written, and the store's matching sync method is called. Any other reply, or a network error,
 * only sets GlobalVariables.thread and logs. The two public methods differ only in which store
 * method they call afterwards and which processListSync value they leave.
 */
package WebService;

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

public class AttendanceActivity {

    Activity activity;

    StringRequest stringRequest;

    public AttendanceActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Manual sync entry: it resets processListSync and the progress text before sending, so a
     * watcher sees 0 until the server accepts this record. The id is never sent to the server; it
     * only selects the local row to mark.
     */
    public void SyncDTRToLive(final String id, final String employeeNumber, final String dateIn, final String dateOut, final String timeIn, final String timeOut,  final String locIn, final String locOut, final String addressin, final String addressout, final String imageIn, final String imageOut){
        GlobalVariables.processListSync = 0;
        GlobalVariables.progressDialogMessage = "Syncing DTR...";
        final SQLite.AttendanceActivity offlineDB = new SQLite.AttendanceActivity(activity);

        String url = URL.ADDDTRONLINE;

        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "0" is success; surrounding whitespace or any other text
                // falls to the else branch and the row stays unmarked.
                if(response.equals("0")) {
                    offlineDB.UpdateDTRStatus(id);
                    offlineDB.InsertLastSync(GlobalVariables.DATE_NOW);
                    // Runs after the row is marked and the sync time saved; processListSync
                    // becomes 1 only after this call returns.
                    offlineDB.SyncDTRToLive();
                    GlobalVariables.processListSync = 1;
                }else {
                    // A rejected record leaves processListSync at 0 and only raises the shared
                    // thread flag.
                    GlobalVariables.thread = true;
                    Log.d("ContentValues", "onResponse: "+response);
                }
            }
        };

        // Transport failures such as timeouts, no connection or an error status land here; like a
        // non-"0" reply, they leave the local row untouched.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalVariables.thread = true;
                Log.d("ContentValues", "onErrorResponse: "+error.toString());
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url, responseListener, errorListener)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Keys are the server's form field names; both sync methods send the same eleven
                // fields.
                params.put("employee_no", employeeNumber);
                params.put("date_in", dateIn);
                params.put("date_out", dateOut);
                params.put("time_in", timeIn);
                params.put("time_out", timeOut);
                params.put("loc_in", locIn);
                params.put("loc_out", locOut);
                params.put("address_in", addressin);
                params.put("address_out", addressout);
                params.put("image_in", imageIn);
                params.put("image_out", imageOut);


                return params;
            }
        };
        // The policy is applied before enqueueing, so it is in place when the queue runs the
        // request.
        retryPolicy(stringRequest);

        // The queue runs the request asynchronously and Volley calls the listeners on the main
        // thread, so this method returns before any result is known.
        GlobalVariables.requestQueue(activity.getApplicationContext()).add(stringRequest);
    }

    /**
     * Same upload as SyncDTRToLive but for automatic runs: it does not reset processListSync or
     * the progress message. On success it calls the store's AutoSyncDTRToLive and leaves
     * processListSync at 11.
     */
    public void AutoSyncDTRToLive(final String id, final String employeeNumber, final String dateIn, final String dateOut, final String timeIn, final String timeOut,  final String locIn, final String locOut, final String addressin, final String addressout, final String imageIn, final String imageOut) {
        final SQLite.AttendanceActivity offlineDB = new SQLite.AttendanceActivity(activity);
        String url = URL.ADDDTRONLINE;
        Response.Listener responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(response.equals("0")) {
                    offlineDB.UpdateDTRStatus(id);
                    offlineDB.InsertLastSync(GlobalVariables.DATE_NOW);
                    offlineDB.AutoSyncDTRToLive();
                    GlobalVariables.processListSync = 11;
                }else {
                    GlobalVariables.thread = true;
                    Log.d("ContentValues", "onResponse: "+response);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GlobalVariables.thread = true;
                Log.d("ContentValues", "onErrorResponse: "+error.toString());
            }
        };

        StringRequest stringRequest = new StringRequest(Request.Method.POST,url, responseListener, errorListener)
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                params.put("employee_no", employeeNumber);
                params.put("date_in", dateIn);
                params.put("date_out", dateOut);
                params.put("time_in", timeIn);
                params.put("time_out", timeOut);
                params.put("loc_in", locIn);
                params.put("loc_out", locOut);
                params.put("address_in", addressin);
                params.put("address_out", addressout);
                params.put("image_in", imageIn);
                params.put("image_out", imageOut);


                return params;
            }
        };
        retryPolicy(stringRequest);
        GlobalVariables.requestQueue(activity.getApplicationContext()).add(stringRequest);
    }

    /**
     * Uses a zero initial timeout and a negative retry count. Volley's retry check already fails
     * on the first retry, so each request is attempted once and any failure goes straight to the
     * error listener.
     */
    public void retryPolicy(StringRequest stringRequest) {
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}

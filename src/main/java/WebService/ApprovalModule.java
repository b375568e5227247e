/*
 * Posts one decision per call: each of the three public methods picks an endpoint from URL and
 * passes the id and status to UpdateRequest, which sends them as the form fields id and
 * status_name on the app-wide Volley queue. The answer or error is only logged under the request
 * id; no caller gets a result, and nothing here updates local data or the screen.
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

/**
 * Sends a coordinator's decision on a leave, overtime or expense request.
 */
public class ApprovalModule {

    /**
     * Used only as the context for reaching the shared request queue.
     */
    Activity activity;

    public ApprovalModule(Activity activity) {
        this.activity = activity;
    }

    public void UpdateLeaveRequest(String id, String status) {
        UpdateRequest(URL.UPDATELEAVEREQUEST, id, status);
    }

    public void UpdateOTRequest(String id, String status) {
        UpdateRequest(URL.UPDATEOTREQUEST, id, status);
    }

    public void UpdateExpenseRequest(String id, String status) {
        UpdateRequest(URL.UPDATEEXPENSEREQUEST, id, status);
    }

    private void UpdateRequest(String url, final String id, final String status) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("ContentValues", "Update Request " + id + ": " + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ContentValues", "Update Request " + id + ": " + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", id);
                params.put("status_name", status);
                return params;
            }
        };
        // A zero initial timeout and a retry count of -1 mean Volley makes one attempt and never
        // retries it, so a decision is not posted twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalVariables.requestQueue(activity).add(stringRequest);
    }
}

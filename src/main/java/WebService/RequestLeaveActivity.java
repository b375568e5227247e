/*
 * Copies the server's leave types into the offline leave store: the answer is read as a JSON array
 * whose objects each give a leave_code and a leave_name, trimmed and inserted one by one; errors
 * are only logged.
 */
package WebService;

import android.app.Activity;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.dtrappeagle.GlobalVariables;
import com.example.dtrappeagle.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestLeaveActivity {

    Activity activity;

    public RequestLeaveActivity(Activity activity) {
        this.activity = activity;
    }

    public void GetLeaveTypeFromLive() {
        // The store class is named in full because it shares this class's simple name,
        // RequestLeaveActivity.
        final SQLite.RequestLeaveActivity offlineDB = new SQLite.RequestLeaveActivity(activity);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL.GETLEAVETYPE, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A malformed reply or a missing key ends the loop early; types inserted
                    // before it stay, and an empty array inserts nothing.
                    JSONArray datas = new JSONArray(response);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject dataObject = datas.getJSONObject(i);
                        offlineDB.InsertLeaveType(dataObject.getString("leave_code").trim(), dataObject.getString("leave_name").trim());
                    }
                } catch (Exception e) {
                    Log.d("ContentValues", "Get Leave Type: " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ContentValues", "Get Leave Type: " + error.toString());
            }
        });
        // A single attempt with no retries, like the other web-service calls.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalVariables.requestQueue(activity).add(stringRequest);
    }
}

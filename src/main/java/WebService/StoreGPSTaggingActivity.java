/*
 * Talks to the server for store GPS tagging. Two fetches copy store names with their codes and
 * addresses, and store areas with their ids, into the offline StoreGPSTagging store, which the
 * overtime screen reads its store list from; AddStoreLocation posts one store's coordinates and
 * area and tells the user the outcome in a toast. Every request goes through send, which applies
 * the single-attempt retry policy and queues it on the shared Volley queue; fetch failures are
 * only logged through logError.
 */
package WebService;

import SQLite.StoreGPSTagging;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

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

public class StoreGPSTaggingActivity {

    Activity activity;

    public StoreGPSTaggingActivity(Activity activity) {
        this.activity = activity;
    }

    public void GetStoreNamesFromLive() {
        final StoreGPSTagging offlineDB = new StoreGPSTagging(activity);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each object needs store_loc_code, store_name and address, all trimmed; one
                    // bad entry ends the loop with the earlier stores already inserted.
                    JSONArray datas = new JSONArray(response);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject dataObject = datas.getJSONObject(i);
                        offlineDB.InsertStoreNames(dataObject.getString("store_loc_code").trim(), dataObject.getString("store_name").trim(), dataObject.getString("address").trim());
                    }
                } catch (Exception e) {
                    Log.d("ContentValues", "Get Store Names: " + e.toString());
                }
            }
        };
        send(new StringRequest(Request.Method.POST, URL.GETSTORENAMES, responseListener, logError("Get Store Names: ")));
    }

    public void GetStoreAreasFromLive() {
        final StoreGPSTagging offlineDB = new StoreGPSTagging(activity);
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each object needs id and area; the id is kept as text, and a bad entry stops
                    // the loop after the earlier areas are stored.
                    JSONArray datas = new JSONArray(response);
                    for (int i = 0; i < datas.length(); i++) {
                        JSONObject dataObject = datas.getJSONObject(i);
                        offlineDB.InsertStoreAreas(dataObject.getString("id").trim(), dataObject.getString("area").trim());
                    }
                } catch (Exception e) {
                    Log.d("ContentValues", "Get Store Areas: " + e.toString());
                }
            }
        };
        send(new StringRequest(Request.Method.POST, URL.GETSTOREAREAS, responseListener, logError("Get Store Areas: ")));
    }

    /**
     * All five values are sent as the caller gives them; latitude and longitude are strings, so no
     * range or format check is made here.
     */
    public void AddStoreLocation(final String employeeNo, final String storeCode, final String areaID, final String latitude, final String longitude) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact reply "0" counts as saved; any other text gets the same failure
                // toast as a network error.
                if (response.equals("0")) {
                    Toast.makeText(activity, "Store location saved.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "Failed to save the store location.", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley delivers this on the main thread, so the toast can be shown directly.
                Toast.makeText(activity, "Failed to save the store location.", Toast.LENGTH_SHORT).show();
            }
        };
        send(new StringRequest(Request.Method.POST, URL.ADDSTORELOCATION, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("employee_no", employeeNo);
                params.put("store_loc_code", storeCode);
                params.put("area_id", areaID);
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                return params;
            }
        });
    }

    /**
     * Builds a listener that logs the error after the given prefix, so each fetch's log line names
     * its call.
     */
    private Response.ErrorListener logError(final String what) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("ContentValues", what + error.toString());
            }
        };
    }

    /**
     * Every request here is tried once with no retry, then added to the queue shared by the whole
     * app.
     */
    private void send(StringRequest stringRequest) {
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        GlobalVariables.requestQueue(activity).add(stringRequest);
    }
}

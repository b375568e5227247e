/*
 * Talks to the server during login and stores what comes back, either in the local SQLite store or
 * in GlobalVariables flags that the calling screen watches. Each call builds a Volley POST, gives
 * it the same single-attempt retry policy and adds it to the shared request queue, so results only
 * arrive later through the listeners. Fetching accounts chains into a device check, which may in
 * turn register the device; login, schedule fetch and the name lookup are separate calls. Progress
 * is reported through processList, progressDialogMessage and the success flags, and most failures
 * set GlobalVariables.thread.
 */
package WebService;

import SQLite.SQLiteCreateDatabase;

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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity {

    Activity activity;

    /**
     * Shared by every method, and each call replaces it with its newest request. After
     * CheckDeviceID calls AddDeviceID, it refers to the add request.
     */
    StringRequest stringRequest;

    String imei = "";

    public LoginActivity(Activity activity){

        this.activity = activity;
    }

    /**
     * Resets processList and the progress text, then asks the server for the account data of
     * employeeNo.
     */
    public void GetAccountsFromLive(final String employeeNo){
        GlobalVariables.processList = 0;
        GlobalVariables.progressDialogMessage = "Retrieving Accounts From Server...";
        final SQLite.LoginActivity offlineDB = new SQLite.LoginActivity(activity);

        stringRequest = new StringRequest(Request.Method.POST, URL.GETEMPLOYEEDETAILS, new Response.Listener<String>() {
            public void onResponse(String response) {
                try{
                    // The body "1" means nothing came back. It is only logged and no flag changes,
                    // so successGetAccount keeps its earlier value.
                    if (!response.equals("1")){

                        JSONArray datas = new JSONArray(response);

                        // The local employee table is cleared only after the body parses as a JSON
                        // array, so a non-array body leaves the old rows in place. A missing key
                        // in a later object throws after the clear, and only the rows inserted
                        // before it remain.
                        offlineDB.DeleteEmployee();

                        for (int i = 0; i < datas.length(); i++) {

                            JSONObject dataObject = datas.getJSONObject(i);

                            // This loop variable shadows the method parameter. Once the loop ends,
                            // the parameter is back in scope, and it is the parameter that
                            // CheckDeviceID receives.
                            String employeeNo =  dataObject.getString("employeeNo").trim();
                            String lastName =  dataObject.getString("lastName").trim();
                            String firstName = dataObject.getString("firstName").trim();
                            String middleName =  dataObject.getString("middleName").trim();
                            String mobileNumber =  dataObject.getString("mobileNo").trim();
                            String email =  dataObject.getString("emailAddress").trim();
                            String suffix = dataObject.getString("suffix").trim();
                            String password =  dataObject.getString("password").trim();
                            String employmentStatus =  dataObject.getString("employmentStatus").trim();

                            offlineDB.InsertEmployee(employeeNo,lastName,firstName,middleName,mobileNumber,email,suffix,password,employmentStatus);
                            Log.e("GetEmployee:",employeeNo);
                        }
                        // The device check is only queued here. successGetAccount and processList
                        // are set right after, before the check has answered, and the check's
                        // listener later moves processList to 4 or leaves it at 0.
                        CheckDeviceID(employeeNo, GlobalVariables.IMEIID);
                        GlobalVariables.successGetAccount = true;
                        GlobalVariables.processList = 0;
                    }else {
                        Log.d("ContentValues", "Get Account : "+response);
                    }
                }catch (Exception e){
                    GlobalVariables.thread = true;
                    GlobalVariables.successGetAccount = false;
                    Log.d("ContentValues","Get Employee: "+e.toString());
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalVariables.thread = true;
                        GlobalVariables.successGetAccount = false;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // Adding All values to Params.
                params.put("employee_no", employeeNo);

                return params;
            }

        };
        retryPolicy(stringRequest);

        GlobalVariables.requestQueue(activity).add(stringRequest);


    }

    /**
     * Sends the credentials. The server's reply is read as the employee number unless it is
     * exactly "1".
     */
    public void LoginAccount(final String email,final String password) {
        stringRequest = new StringRequest(Request.Method.POST, URL.LOGINACCOUNT, new Response.Listener<String>() {

            public void onResponse(String response) {

                try {
                    if (!response.equals("1")) {
                        GlobalVariables.successLogin = true;
                        GlobalVariables.processList = 2;
                        // Trimmed so that a trailing newline from the server does not end up in
                        // the employee number, which CheckDeviceID later passes to AddDeviceID.
                        GlobalVariables.EMPNUMBER = response.trim();
                        Log.i("ContentValues","Success Login");
                    }else{
                        GlobalVariables.successLogin = false;
                        GlobalVariables.thread = true;
                        Log.d("ContentValues","login: "+response);
                    }
                }catch (Exception e) {
                    GlobalVariables.thread = true;
                    Log.e("ContentValues","login : "+e.toString());
                }
            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalVariables.thread = true;
                        Log.e("ContentValues","login : "+error.toString());
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();

                params.put("email", email);
                params.put("password", password);
                return params;
            }
        };
        retryPolicy(stringRequest);

        GlobalVariables.requestQueue(activity.getApplicationContext()).add(stringRequest);
    }

    private void retryPolicy(StringRequest stringRequest) {
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Reads the logged-in employee's details from the local database as one string with fields
     * separated by "=", and spreads them into the header fields in GlobalVariables.
     */
    public void GetEmployeeName(){
        SQLiteCreateDatabase offdb = new SQLiteCreateDatabase(activity);

        List<String>detailsList = Arrays.asList(offdb.RetrieveEmpNumber(offdb.getEmpID()).split("="));
        // A stored value "A=B=C=D=E" gives the header name "A, B C", the email D and the employee
        // number E. Fewer than five parts throws IndexOutOfBoundsException.
        GlobalVariables.tv_hName = detailsList.get(0) +", "+detailsList.get(1)+" "+ detailsList.get(2);
        GlobalVariables.tv_hEmail = detailsList.get(3);
        GlobalVariables.tv_hEmpNum = detailsList.get(4);
    }

    /**
     * Fetches the schedule rows for employeeNo and inserts each one locally. Every listener
     * outcome except a network error ends with processList at 6.
     */
    public void GetEmployeeSchedule(final String employeeNo){
        GlobalVariables.processList = 0;
        GlobalVariables.progressDialogMessage = "Retrieving Schedule From Server...";
        final SQLite.LoginActivity offlineDB = new SQLite.LoginActivity(activity);
        stringRequest = new StringRequest(Request.Method.POST, URL.GETEMPLOYEESCHEDULE, new Response.Listener<String>() {
            public void onResponse(String response) {
                try{
                    if (!response.equals("1")) {
                        JSONArray datas = new JSONArray(response);

                        for (int i = 0; i < datas.length(); i++) {

                            JSONObject dataObject = datas.getJSONObject(i);

                            String id =  dataObject.getString("id").trim();
                            String startTime =  dataObject.getString("start_time").trim();
                            String endTime =  dataObject.getString("end_time").trim();
                            String weekdayName =  dataObject.getString("weekdayName").trim();
                            // Every fetched row is stored as active.
                            String isActive = "1";

                            // Both formatters use the same full timestamp pattern, so sDate and
                            // sTime, and likewise eDate and eTime, parse to the same instant. The
                            // date and time are split apart only when formatting below.
                            SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat timeF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            Date sDate = dateF.parse(startTime);
                            Date sTime = timeF.parse(startTime);
                            Date eDate = dateF.parse(endTime);
                            Date eTime = timeF.parse(endTime);

                            SimpleDateFormat date = new SimpleDateFormat ("yyyy-MM-dd");
                            SimpleDateFormat time = new SimpleDateFormat ("HH:mm:ss");

                            // A start_time whose clock part is 08:30:00 yields its yyyy-MM-dd part
                            // for strdateF and "08:30:00" for strTimeF. A value not matching the
                            // full pattern throws ParseException and ends the loop in the catch.
                            String strdateF = date.format(sDate);
                            String strTimeF = time.format(sTime);
                            String enddateF = date.format(eDate);
                            String endTimeF = time.format(eTime);

                            offlineDB.InsertEmployeeSchedule(id,strdateF,enddateF,strTimeF,endTimeF,weekdayName,isActive);
                            Log.i("ContentValues","Success Get Sched");
                        }
                        // The "1" and exception branches set the same value. Only the exception
                        // and network-error paths set successGetSchedule, and they set it to
                        // false.
                        GlobalVariables.processList = 6;
                    }else {
                        GlobalVariables.processList = 6;
                        Log.d("ContentValues", "Get Emp Schedule: "+response);
                    }
                }catch (Exception e){
                    GlobalVariables.successGetSchedule = false;
                    GlobalVariables.thread = true;
                    Log.e("ContentValues","onResponse: "+e.toString());
                    GlobalVariables.processList = 6;
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalVariables.successGetSchedule = false;
                        GlobalVariables.thread = true;
                        Log.e("ContentValues","onResponseErrorsched: "+error.toString());
                        // Unlike the other branches, a network error leaves processList unchanged
                        // and shows the error text in a Toast.
                        Toast.makeText(activity, ""+error.toString(), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // Adding All values to Params.
                params.put("employee_no", employeeNo);
                return params;
            }

        };
        retryPolicy(stringRequest);

        GlobalVariables.requestQueue(activity).add(stringRequest);
    }

    /**
     * Registers deviceID for employeeNo. It resets processList and the progress text as soon as it
     * is called, before the request is sent.
     */
    public void AddDeviceID(final String employeeNo, final String deviceID) {
        GlobalVariables.processList = 0;
        GlobalVariables.progressDialogMessage = "Checking Device ID...";
        stringRequest = new StringRequest(Request.Method.POST, URL.ADDIMEI, new Response.Listener<String>() {

            public void onResponse(String response) {

                try {
                    // Only "0" counts as registered; any other body sets successAddDeviceID to
                    // false.
                    if(response.equals("0")){
                        Log.i("ContentValues","Device ID Success"+response);
                        GlobalVariables.successAddDeviceID = true;
                    }else {
                        GlobalVariables.successAddDeviceID = false;
                        Log.i("ContentValues","Device ID Failed"+response);
                    }
                }catch(Exception e){
                    GlobalVariables.successAddDeviceID = false;
                    Log.e("ContentValues","Error Add Device : "+e.toString());
                }
            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network error only logs and shows a Toast, so successAddDeviceID keeps
                        // its previous value.
                        Log.e("ContentValues","Error Add Device : "+error.toString());
                        Toast.makeText(activity, ""+error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();

                params.put("employee_no", employeeNo);
                params.put("device_id", deviceID);

                return params;
            }
        };
        retryPolicy(stringRequest);

        GlobalVariables.requestQueue(activity).add(stringRequest);
    }

    /**
     * Asks the server whether deviceID may be used with employeeNo, and maps the three kinds of
     * reply onto successCheckDeviceID and processList.
     */
    public void CheckDeviceID(final String employeeNo, final String deviceID){
        stringRequest = new StringRequest(Request.Method.POST, URL.CHECKIMEI, new Response.Listener<String>() {

            public void onResponse(String response) {

                try {
                    // The exact body "Success" means the device is accepted.
                    if(response.equals("Success")){
                        GlobalVariables.successCheckDeviceID = true;
                        GlobalVariables.processList = 4;
                        Log.i("ContentValues","Success Checking Device "+response);
                    }
                    else if(response.equals("1")){
                        GlobalVariables.successCheckDeviceID = false;
                        GlobalVariables.thread = true;
                        GlobalVariables.processList = 0;
                        Log.i("ContentValues","Check Device Exist"+response);
                    }
                    else{
                        // Any other body registers the device, using the global EMPNUMBER and
                        // IMEIID rather than this method's arguments. AddDeviceID sets processList
                        // to 0 synchronously, so the assignment of 4 below must stay after this
                        // call or the 0 would win.
                        AddDeviceID(GlobalVariables.EMPNUMBER,GlobalVariables.IMEIID);
                        // The check is marked successful at once, before the add request has
                        // answered; the add request's own result goes only to successAddDeviceID.
                        GlobalVariables.successCheckDeviceID = true;
                        GlobalVariables.processList = 4;
                        Log.e("ContentValues","Adding Device: "+response);
                    }
                }catch (Exception e) {
                    GlobalVariables.successCheckDeviceID = false;
                    GlobalVariables.thread = true;
                    Log.e("ContentValues","Check Device error: "+e.toString());
                }
            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        GlobalVariables.successCheckDeviceID = false;
                        GlobalVariables.thread = true;
                        Toast.makeText(activity, ""+error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {

                Map<String, String> params = new HashMap<String, String>();

                params.put("employee_no", employeeNo);
                params.put("device_id", deviceID);

                return params;
            }
        };
        retryPolicy(stringRequest);

        // Passes the Activity itself to requestQueue, as the account and schedule fetches do,
        // while LoginAccount passes the application context.
        GlobalVariables.requestQueue(activity).add(stringRequest);
    }

}

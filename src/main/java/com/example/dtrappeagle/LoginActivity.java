/*
 * Runs the login screen. On creation it records the device's Android ID, requests runtime
 * permissions, resets a test value and seeds IP entries in the local database. It then either
 * jumps to PIN verification when a saved login and PIN exist, or pre-fills the last stored email.
 * Pressing login sets the server position, builds every web service URL from the stored IP for
 * that position, validates the fields and starts a one-second polling loop. That loop steps on the
 * shared GlobalVariables fields processList, thread and the success flags, then opens MainActivity
 * or shows the first failure.
 */
package com.example.dtrappeagle;

import SQLite.SQLiteCreateDatabase;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;

public class LoginActivity extends AppCompatActivity {

    EditText etEmailAddress,etPassword;
    Button btnLogin;
    CheckBox cbTAndC;
    AlertDialog.Builder builder;
    StringValidation stringValidation = new StringValidation();
    Handler handler;
    ProgressDialog progressDialog;
    Runnable runnable;
    /**
     * Value written by DBTester into the local test table on each start.
     */
    String dbTest = "1";
    /**
     * offlineDB holds the local IPs, employee number, PIN and login flags that several methods
     * here read or change.
     */
    SQLiteCreateDatabase offlineDB = new SQLiteCreateDatabase(LoginActivity.this);
    SQLite.LoginActivity offLoginDB = new SQLite.LoginActivity(LoginActivity.this);
    WebService.LoginActivity onlineDB = new WebService.LoginActivity(LoginActivity.this);
    WebService.StoreGPSTaggingActivity olStoreDB = new WebService.StoreGPSTaggingActivity(LoginActivity.this);
    WebService.RequestLeaveActivity olRequestDB = new WebService.RequestLeaveActivity(LoginActivity.this);
    WebService.ExpenseActivity olExpenseDB = new WebService.ExpenseActivity(LoginActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        //getting the Android ID of the device
        GlobalVariables.IMEIID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
        getAndroidVersion();
        DBTester();
        VariableCasting();
        // IP entries must exist before CheckIfUserLogin, because SettingUpURL looks up
        // getIP(URL.position) to build every endpoint.
        offlineDB.insertIPAddresses();
        // This may call finish and start PinVerifyActivity, but finish does not end onCreate, so
        // CheckEmail and the click listener setup still run.
        CheckIfUserLogin();
        CheckEmail();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseConnection();
            }
        });

    }
    private void ChooseConnection() {
        // Position "1" is set before SetupDefaultIP so that both the IP choice and the getIP
        // lookup in SettingUpURL use it.
        URL.position = "1";
        SetupDefaultIP();
    }

    private void SetupDefaultIP(){
        if(URL.position==""){
            URL.IP = "203.0.113.10:8081";
        }else if(URL.position=="1"){
            URL.IP = "203.0.113.10:8081";
        }else if(URL.position=="2"){
            URL.IP = "203.0.113.10:8081";
        }else{
            URL.IP = "203.0.113.10:8081";
        }
        // URLs are rebuilt before validation so the web service calls made during LoginAccount use
        // the current endpoints.
        SettingUpURL();
        ValidationLogin();
    }

    private void CheckEmail(){
        // The string "false" marks that no email is stored; any other value is placed in the email
        // field.
        if (!offLoginDB.getExistingEmail().equals("false")){
            etEmailAddress.setText(offLoginDB.getExistingEmail());
        }
    }

    private void CheckTandCVerify(){
        if (offLoginDB.CheckIfTandCVerify()){
            cbTAndC.setVisibility(View.GONE);
        }
    }

    //Setting up first the Database URL and WebService
    private void SettingUpURL() {
        String ROOT_URL = "http://"+offlineDB.getIP(URL.position)+"/fasclad-webtool/mobile/";
        URL.GETEMPLOYEEDETAILS = ROOT_URL+"get_employee.php";
        URL.GETEMPLOYEESCHEDULE = ROOT_URL+"get_employeeSchedule.php";
        URL.LOGINACCOUNT = ROOT_URL+"login_searchacc.php";
        URL.ADDSTORELOCATION = ROOT_URL+"add_storegpstag.php";
        URL.ADDLEAVEREQUEST = ROOT_URL+"add_leaverequest.php";
        URL.ADDOVERTIMEREQUEST = ROOT_URL+"add_overtimerequest.php";
        URL.GETSTORENAMES = ROOT_URL+"get_storenames.php";
        URL.GETSTOREAREAS = ROOT_URL+"get_storeareas.php";
        URL.ADDDTRONLINE = ROOT_URL+"add_timeinout.php";
        URL.ADDEXPENSEONLINE = ROOT_URL+"add_expenses.php";
        URL.GETLEAVETYPE = ROOT_URL+"get_leavetype.php";
        URL.GETLEAVEREQUEST = ROOT_URL+"get_leaverequest.php";
        URL.GETOTREQUEST = ROOT_URL+"get_otrequest.php";
        URL.GETEXPENSEREQUEST = ROOT_URL+"get_expenserequest.php";
        URL.GETAPPROVALLEAVEREQUEST = ROOT_URL+"get_approvalleaverequest.php";
        URL.GETAPPROVALEXPENSEREQUEST = ROOT_URL+"get_approvalexpenserequest.php";
        URL.GETAPPROVALOTREQUEST = ROOT_URL+"get_approvalotrequest.php";
        URL.GETEXPENSETYPE = ROOT_URL+"get_expensetype.php";
        URL.UPDATELEAVEREQUEST = ROOT_URL+"update_leaverequest.php";
        URL.UPDATEOTREQUEST = ROOT_URL+"update_otrequest.php";
        URL.UPDATEEXPENSEREQUEST = ROOT_URL+"update_expenserequest.php";
        URL.ADDIMEI = ROOT_URL+"add_device_id.php";
        URL.CHECKIMEI = ROOT_URL+"check_device_id.php";
    }

    private void VariableCasting() {
        btnLogin = (Button) findViewById(R.id.btn_login);
        etEmailAddress = (EditText) findViewById(R.id.et_emailAddress);
        etPassword = (EditText) findViewById(R.id.et_password);
        cbTAndC = (CheckBox) findViewById(R.id.cb_tAndC);
        builder = new AlertDialog.Builder(this);
    }//Done getting other variables

    //Requesting the runtime permissions
    private void CheckPermissions(){
        String[] permissions = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        // No rationale or options are passed. Granting does nothing, and denial only shows a
        // toast, so login still proceeds.
        Permissions.check(this, permissions, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {}
            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                Toast.makeText(getApplicationContext(), "Please enable permissions at the setting.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void ValidationLogin() {
        String email = etEmailAddress.getText().toString();
        String password = etPassword.getText().toString();
        // The empty check comes first, so a blank password gets the missing-fields message, not
        // the special-character one.
        if (stringValidation.HasNull(email) || stringValidation.HasNull(password)) {
            Toast.makeText(LoginActivity.this, "Please fill up the missing fields.", Toast.LENGTH_SHORT).show();
        } else if (stringValidation.HasSpecialCharacters(password)) {
            Toast.makeText(LoginActivity.this, "Please remove special characters.", Toast.LENGTH_SHORT).show();
        } else {
            LoginAccount(email, password);//username,password
        }
    }

    //Logging in and polling every second until the web service steps are done
    public void LoginAccount(String username, String password) {
        progressDialog = new ProgressDialog(LoginActivity.this);
        progressDialog.setTitle("Connecting to the Server.");
        progressDialog.setMessage("Preparing data.");
        // The dialog cannot be dismissed by the user; only the completion branch of the runnable
        // closes it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Stage 1 makes the first tick send the login request.
        GlobalVariables.processList = 1;
        // Bound to the calling thread's looper, which is the main thread for the click path, so
        // ticks can show toasts and update the dialog.
        handler = new Handler(Looper.myLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick schedules the next one before running the current stage, so polling
                // continues until thread becomes true.
                if (!GlobalVariables.thread) {
                    handler.postDelayed(runnable, 1000);
                    CheckSystemProcess();
                } else {
                    // The first false flag in this order picks the message. If login succeeds but
                    // the device check fails, the user sees the linked-device message and the
                    // local employee number is deleted.
                    if (!GlobalVariables.successLogin) {
                        Toast.makeText(LoginActivity.this, "Invalid Credentials.", Toast.LENGTH_SHORT).show();
                    }
                    else if(!GlobalVariables.successGetAccount){
                        Toast.makeText(LoginActivity.this, "Failed to get Data.", Toast.LENGTH_SHORT).show();
                    }
                    else if(!GlobalVariables.successCheckDeviceID){
                        Toast.makeText(LoginActivity.this, "Your account is linked to another device. Please contact the admin. Thank you.", Toast.LENGTH_SHORT).show();
                        offlineDB.DeleteEmpNumber();
                    }
                    else if(!GlobalVariables.successAddDeviceID){
                        Toast.makeText(LoginActivity.this, "Device ID not recorded.", Toast.LENGTH_SHORT).show();
                        offlineDB.DeleteEmpNumber();
                    }
                    else {
                        Toast.makeText(LoginActivity.this, "Welcome!", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        finish();
                        startActivity(intent);
                    }
                    // Pending ticks are cleared, and thread and processList are reset, so a later
                    // login attempt starts again from stage 1.
                    handler.removeCallbacks(runnable);
                    progressDialog.dismiss();
                    GlobalVariables.thread = false;
                    GlobalVariables.processList = 0;
                }
            }
            private void CheckSystemProcess(){
                // Stages are read from processList: 1 sends the login, 2 saves the employee number
                // and fetches reference data, 4 ends the loop and 0 refreshes the dialog text.
                if(GlobalVariables.processList==1){
                    onlineDB.LoginAccount(username,password);
                }
                if(GlobalVariables.processList==2){
                    // The fetches and the login-verify flag only run when saving the employee
                    // number succeeds.
                    if(offlineDB.InsertEmpNumber(GlobalVariables.EMPNUMBER)) {
                        olExpenseDB.GetExpenseTypeFromLive();
                        olRequestDB.GetLeaveTypeFromLive();
                        olStoreDB.GetStoreNamesFromLive();
                        olStoreDB.GetStoreAreasFromLive();
                        onlineDB.GetAccountsFromLive(GlobalVariables.EMPNUMBER);
                        offlineDB.InsertLoginVerify("1");
                    }
                }
                if(GlobalVariables.processList==4){
                    GlobalVariables.thread = true;
                }
                if(GlobalVariables.processList==0){
                    progressDialog.setMessage(GlobalVariables.progressDialogMessage);
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public void DBTester(){
        // Deleting first leaves dbTest as the freshly written test value.
        offlineDB.DeleteDbTest();
        offlineDB.InsertDbTest(dbTest);
    }

    private void CheckIfUserLogin(){
        if (offLoginDB.CheckIfSomeoneLogin()){
            // "empty" means no PIN is saved. With a login and a PIN, the URLs are built first so
            // PinVerifyActivity has endpoints, and the screen switches without animation.
            if (!offlineDB.getPinCode().equals("empty")){
                URL.position = "1";
                SettingUpURL();
                finish();
                Intent intent = new Intent(getApplicationContext(), PinVerifyActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                overridePendingTransition(0,0);
                startActivity(intent);
            }
        }
    }

    public void getAndroidVersion() {
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion <= 29) {
            CheckPermissions();
        } else {
            CheckPermissions();
        }
    }
}

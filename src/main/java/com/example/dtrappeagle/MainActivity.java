/*
 * Runs the dashboard screen that opens after login. On creation it reads the employee record from
 * the local database into shared GlobalVariables fields, shows them in the drawer header, sends
 * the user to the PIN screen when no PIN is stored, and shows the last sync time. The drawer and
 * the options menu open other screens, or log out by clearing the stored login data and returning
 * to LoginActivity. A manual sync runs on a Handler that re-posts itself every second. Each tick
 * runs the step that matches GlobalVariables.processListSync, until GlobalVariables.thread turns
 * true.
 */
package com.example.dtrappeagle;

import SQLite.ExpenseRequest;
import SQLite.SQLiteCreateDatabase;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawer;
    TextView tv_hName, tv_hEmail, tv_hEmpNum, tv_LastSync, tvUnsyncData;
    /**
     * These helpers are built at construction, before onCreate runs, with this activity as their
     * context; every database read and write below goes through one of them.
     */
    SQLiteCreateDatabase offdb = new SQLiteCreateDatabase(this);
    SQLite.AttendanceActivity offAttendanceDB = new SQLite.AttendanceActivity(this);
    ExpenseRequest offExpenseDB = new ExpenseRequest(this);
    View view, hView;
    RelativeLayout rlApproval;
    NavigationView navigationView;
    AlertDialog.Builder builder;
    ProgressDialog progressDialog;
    Handler handler;
    Runnable runnable;
    ImageView ivAttendance, ivExpense;


    @SuppressLint({"ResourceType", "ClickableViewAccessibility"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Dashboard");

        drawer =  findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        ivAttendance = findViewById(R.id.iv_attendance);
        ivExpense = findViewById(R.id.iv_expense);

        // The name, email, number and last-sync views sit in the drawer's first header view, so
        // they are looked up there and not in the activity layout.
        hView =  navigationView.getHeaderView(0);
        tv_hName = (TextView) hView.findViewById(R.id.tv_hName);
        tv_hEmail = (TextView) hView.findViewById(R.id.tv_hEmail);
        tv_hEmpNum = (TextView) hView.findViewById(R.id.tv_hEmpNum);
        tv_LastSync = (TextView) hView.findViewById(R.id.tv_lastSync);
        builder = new AlertDialog.Builder(MainActivity.this);

        // GetEmployeeName must run before setNameAndEmail, because it fills the GlobalVariables
        // fields that the header views read; CheckIfPinExist may call finish(), but the rest of
        // onCreate still runs.
        GetEmployeeName();
        setNameAndEmail();
        CheckIfPinExist();

        getDateNow();
        // A stored value of "false" means there is no time to show, so the label ends at the
        // colon; any other value is appended unchanged.
        if(offdb.getLastSync().equals("false")) {
            tv_LastSync.setText("Last Synced : ");
        }else {
            tv_LastSync.setText("Last Synced : " + offdb.getLastSync());
        }

        //NAVIGATION DRAWER TOGGLE BUTTON
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState() makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,toolbar, R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Runs only on first creation, so a checked item restored after recreation is not
        // overwritten.
        if (savedInstanceState == null){
            navigationView.setCheckedItem(R.id.nav_dashboard);
        }

        ivAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAttendance = new Intent(getApplicationContext(), AttendanceActivity.class);
                startActivity(intentAttendance);
            }
        });

        ivExpense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentAttendance = new Intent(getApplicationContext(), ExpenseActivity.class);
                startActivity(intentAttendance);
            }
        });
    }

    /**
     * Stores the current time in GlobalVariables.DATE_NOW, on the 12-hour clock with its AM/PM
     * marker. Month names follow the device locale.
     */
    public void getDateNow(){
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa", Locale.getDefault());
        String formattedDate = df.format(c);
        GlobalVariables.DATE_NOW = formattedDate;
    }

    public void getUnsyncedDataCount() {
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Every case, and any unmatched ID, goes on to close the drawer and return true, which
        // marks the item as handled.
        switch (item.getItemId()){
              case R.id.nav_attendance:
                  Intent intentAttendance = new Intent(this, AttendanceActivity.class);
                startActivity(intentAttendance);
                 break;
              case R.id.nav_logout:
                  builder.setTitle("Are you sure you want to Logout?")
                          .setMessage("")
                          .setCancelable(true)
                          .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialogInterface, int i) {
                                  // The login check and the employee number are cleared before
                                  // LoginActivity opens; finish() takes the dashboard off the back
                                  // stack, so Back can't return to it.
                                  offAttendanceDB.DeleteLoginVerify();
                                  offdb.DeleteEmpNumber();
                                  Intent intent = new Intent(MainActivity.this, LoginActivity.class);// New activity
                                  startActivity(intent);
                                  finish();
                              }
                          })
                          .setNegativeButton("No", new DialogInterface.OnClickListener() {
                              public void onClick(DialogInterface dialogInterface, int i) {
                                  // Cancel the dialog
                                  dialogInterface.cancel();
                              }
                          })
                          .show();
            break;

            case R.id.nav_exemptionReport:
                Toast.makeText(this, "Exemption report not yet available", Toast.LENGTH_SHORT).show();
                break;

            case R.id.nav_utilities:
                Toast.makeText(this, "Utilities not yet available", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_payslip:
                Toast.makeText(this, "Payslip not yet available", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_request:
                Intent intentLeave = new Intent(this, ExpenseActivity.class);

                // The no-animation flag and the zero transition resources together ask for the
                // next screen to appear with no transition; the same pattern repeats for the
                // entries below.
                intentLeave.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                overridePendingTransition(0, 0);
                startActivity(intentLeave);
                break;
              case R.id.nav_approval:
                  Intent intentApproval = new Intent(this, ApprovalActivity.class);
                  intentApproval.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  overridePendingTransition(0, 0);
                  startActivity(intentApproval);
                  break;
              case R.id.nav_storeGpsTagging:
                  Intent intentStoreGpsTagging = new Intent(this, StoreGPSTaggingActivity.class);
                  intentStoreGpsTagging.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  overridePendingTransition(0, 0);
                  startActivity(intentStoreGpsTagging);
                  break;
              case R.id.nav_syncUnsync:
                  Intent intentSyncUnsync = new Intent(this, SyncUnsyncDTRActivity.class);
                  intentSyncUnsync.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                  overridePendingTransition(0, 0);
                  startActivity(intentSyncUnsync);
                  break;
          }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onDestroy() {
        // A sync still running goes on to its end, but its dialog goes with this screen.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the screen when the drawer is already
        // shut.
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }
        else {
            super.onBackPressed();
        }
    }

    public void setNameAndEmail() {
        tv_hName.setText(GlobalVariables.tv_hName);
        tv_hEmail.setText(GlobalVariables.tv_hEmail);
        tv_hEmpNum.setText(GlobalVariables.tv_hEmpNum);
    }

    public void GetEmployeeName() {
        String responseValue =  offdb.RetrieveEmpNumber(offdb.getEmpID());
        // The record is expected to hold at least five "="-separated parts; for "A=B=C=D=E" the
        // name becomes "A, B C", the email "D" and the number "E". With fewer than five parts,
        // get() throws IndexOutOfBoundsException.
        List<String> detailsList = Arrays.asList(responseValue.split("="));
        GlobalVariables.tv_hName = detailsList.get(0) + ", " + detailsList.get(1) +" "+ detailsList.get(2);
        GlobalVariables.tv_hEmail = detailsList.get(3);
        GlobalVariables.tv_hEmpNum = detailsList.get(4);
    }


    private void CheckIfPinExist() {
        // call PIN ACTIVITY ONLY IF PIN IS NOT SET PREVIOUSLY
        if (!offdb.CheckIfPinExist()) { startActivity(new Intent(this, PinActivity.class)); finish(); }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies item1, item2 and itemSync, which onOptionsItemSelected
        // handles.
        inflater.inflate(R.menu.menu_options, menu);

        // Return true to display menu
        return true;
    }

    private void hideItem() {
        navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        // only FMS staff see store GPS tagging and approval
        String  empPosition = offdb.getEmpPosition(offdb.getEmpID());
        // The check uses equals, so it is case-sensitive and a position that differs in any way
        // from "FMS" hides both entries.
        if(!empPosition.equals("FMS")) {
            nav_Menu.findItem(R.id.nav_storeGpsTagging).setVisible(false);
            nav_Menu.findItem(R.id.nav_approval).setVisible(false);
        }
    }

    public void ManualSync(){
        // The dialog can't be cancelled by touch or Back, so it stays up until the handler's final
        // tick dismisses it.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setTitle("Connecting to the Server.");
        progressDialog.setMessage("Syncing Data");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Value 1 selects the attendance step on the first tick.
        GlobalVariables.processListSync = 1;
        // The steps store this time as the last sync.
        getDateNow();

        // handler
        handler = new Handler(Looper.myLooper());
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!GlobalVariables.thread) {
                    // The next tick is posted before the step runs, so polling continues one
                    // second later whatever the step does. A step runs on this thread and holds it
                    // until the step returns.
                    handler.postDelayed(runnable, 1000);
                    CheckSystemProcessSync();
                } else {
                    // removeCallbacks drops the tick already posted. Resetting thread to false and
                    // processListSync to 0 lets the next manual sync start again from the first
                    // step.
                    handler.removeCallbacks(runnable);
                    progressDialog.dismiss();
                    // The label is read once the last step has run.
                    if(offdb.getLastSync().equals("false")) {
                        tv_LastSync.setText("Last Synced : ");
                    }else {
                        tv_LastSync.setText("Last Synced : " + offdb.getLastSync());
                    }
                    GlobalVariables.thread = false;
                    GlobalVariables.processListSync = 0;
                }
            }

            private void CheckSystemProcessSync() {
                // Trace: at value 1 a tick runs the attendance sync. At value 2 a tick runs the
                // expense sync and sets thread to true, so the next tick takes the finishing
                // branch. At value 0 a tick only copies the shared progress message into the
                // dialog. Any other value makes the tick do nothing but wait.
                if (GlobalVariables.processListSync == 1) {
                    offAttendanceDB.SyncDTRToLive();
                }
                if (GlobalVariables.processListSync == 2)  {
                    offExpenseDB.SyncExpenseToLive();

                    GlobalVariables.thread = true;
                }
                if (GlobalVariables.processListSync == 0)  { progressDialog.setMessage(GlobalVariables.progressDialogMessage); }
            }
        };

        // start the process
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Runs without a dialog or handler. The value 12 is checked in the same call right after the
     * attendance auto sync, so the expense auto sync runs only if that call left processListSync
     * at 12. The label is then refreshed at once.
     */
    public void AutoSync() {
        GlobalVariables.processListSync = 11;
        if (GlobalVariables.processListSync == 11) {
            offAttendanceDB.AutoSyncDTRToLive();
        }
        if (GlobalVariables.processListSync == 12)  {
            offExpenseDB.AutoSyncExpenseToLive();

        }

        if(offdb.getLastSync().equals("false")) {
            tv_LastSync.setText("Last Synced : ");
        }else {
            tv_LastSync.setText("Last Synced : " + offdb.getLastSync());
        }

    }
    /**
     * Chooses URL.IP according to URL.position, then starts the manual sync with that address in
     * place.
     */
    private void SetupDefaultIP() {
        if(URL.position == "") {
            URL.IP = "203.0.113.10:8081";
        } else if(URL.position == "1") { URL.IP = "203.0.113.10:8081";

        } else if(URL.position == "2")  {
            URL.IP = "203.0.113.10:8081";
        } else {
            URL.IP = "203.0.113.10:8081";
        }
        ManualSync();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.item1:

                // Same logout flow as the drawer's logout entry: confirm, clear the stored login
                // data, open LoginActivity and finish.
                builder.setTitle("Are you sure you want to Logout?")
                        .setMessage("")
                        .setCancelable(true)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                offAttendanceDB.DeleteLoginVerify();
                                offdb.DeleteEmpNumber();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);// New activity
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel the dialog
                                dialogInterface.cancel();
                            }
                        })
                        .show();
                return true;
            case R.id.item2:
                // The PIN screen opens without finish(), so Back from it returns to the dashboard.
                startActivity(new Intent(MainActivity.this, PinActivity.class));

                return true;
            case R.id.itemSync:
                // The sync entry fixes the position to "1" before choosing the address and
                // starting the sync.
                URL.position = "1";
                SetupDefaultIP();

                return true;

            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }
}

/*
 * Keeps a local SQLite log of clock-in and clock-out entries in the DailyTimeRecord table and
 * serves it to the UI and to a web sync step. A time-in row is inserted with StatusSync 0 only
 * while no row is open (dtrOut null), and InsertDTROut later fills the clock-out columns of every
 * open row and empties DTRCounter, whose non-empty state CheckDTRTimeIn reports as an active
 * time-in. The two sync methods take one closed, unsynced row, split its timestamps into date and
 * time text, and pass it to WebService.AttendanceActivity, while UpdateDTRStatus sets StatusSync
 * to 1 for a given ID. The retrieval methods build list adapters or return "="-joined strings,
 * with "false" as the not-found value. Several methods reuse the instance fields cursor and query
 * rather than locals, so calls on one instance share that state.
 */
package SQLite;

import Adapter.SyncedDTRAdapter;

import Model.SyncedUnsync;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.dtrappeagle.GlobalVariables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both schema callbacks below are empty, so this helper creates and upgrades nothing itself, and
 * every table it queries (DailyTimeRecord, DTRCounter, EmployeeSchedule, Employee, Store) must
 * already exist or the query throws and is caught.
 */
public class AttendanceActivity extends SQLiteCreateDatabase {

    Context context;
    /**
     * Reassigned and closed inside each method that uses it, so it carries no open result set from
     * one call to the next.
     */
    Cursor cursor, cursor1;
    String query;
    /**
     * Holds the last adapter built by RetrieveAttendance; a later call that finds no closed rows
     * leaves it unchanged, so it is null until some call finds at least one.
     */
    Adapter.AttendanceActivity attendanceAdapter;
    List<Model.AttendanceActivity> attendanceList;
    SyncedDTRAdapter syncedDTRAdapter;
    List<SyncedUnsync> syncedUnsyncList;
    Cursor cursor_rv_att;
    Cursor cursor_rv_sync;
    Cursor cursor_store_rov;

    /**
     * The context is passed to the adapters and cast to Activity by both sync methods, so syncing
     * needs an Activity here; any other Context makes the cast throw, and the exception is caught
     * and logged.
     */
    public AttendanceActivity(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The open-row check is not filtered by EmployeeNumber, so an open row for any employee blocks
     * the insert, and the method then returns without notice. New rows get isActive "1" and
     * StatusSync "0", so they count as unsynced from the start.
     */
    public void InsertDTRIn(String EmployeeNumber, String DTRIn, String LatitudeIn, String LongtitudeIn, String AddressIn, String ImageIn) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Insert employee's dtr into the db
            String query_searchEmployee = "Select ID from DailyTimeRecord where dtrOut is Null";
            cursor = db.rawQuery(query_searchEmployee, new String[]{});
            // Zero open rows means the previous time-in has been closed; skipping this check would
            // leave two rows with null dtrOut, and InsertDTROut would then close both with the
            // same clock-out values.
            if (cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("EmployeeNumber", EmployeeNumber);
                cv.put("DTRIn", DTRIn);
                cv.put("LatitudeIn", LatitudeIn);
                cv.put("LongtitudeIn", LongtitudeIn);
                cv.put("AddressIn", AddressIn);
                cv.put("ImageIn", ImageIn);
                cv.put("isActive", "1");
                cv.put("StatusSync", "0");
                db.insert("DailyTimeRecord", null, cv);
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "ErrorTempEmployee: " + e.toString());
        }
    }

    /**
     * Updates every row whose dtrOut is null, not one chosen row. execSQL reports no row count, so
     * true is returned even when no open row existed; false comes only from an exception.
     */
    public boolean InsertDTROut(String DTROut, String LatitudeOut, String LongtitudeOut, String AddressOut, String ImageOut) {

        try {
            // Update DTROut of the employee
            String query = "Update DailyTimeRecord set dtrOut = ?, LatitudeOut = ?, LongtitudeOut = ?, AddressOut = ?, ImageOut = ?"
                    + " where dtrOut IS NULL";
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query, new Object[]{DTROut, LatitudeOut, LongtitudeOut, AddressOut, ImageOut});
            // Emptying DTRCounter here makes CheckDTRTimeIn return false after a clock-out.
            this.DeleteDTRCounter();
            return true;
        } catch (Exception e) {
            Log.d("ContentValues", "ErrorTempEmployeeDTROut: " + e.toString());
            return false;
        }
    }

    /**
     * Returns true when DTRCounter holds at least one row, whatever its Counter value; an empty
     * table or a query exception gives false.
     */
    public boolean CheckDTRTimeIn() {

        Boolean ifDTRTimeIn = false;

        String query = "SELECT * from DTRCounter";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                ifDTRTimeIn = true;
                cursor.close();
                return ifDTRTimeIn;
            }

            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "CheckDTRTimeIn: " + e.toString());
        }

        return ifDTRTimeIn;
    }

    /**
     * SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so true means
     * only that no exception was raised, not that a row was stored.
     */
    public boolean InsertDTRCounter(String Counter) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues cv = new ContentValues();

            cv.put("Counter", Counter);

            db.insert("DTRCounter", null, cv);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * Removes every DTRCounter row; any exception is swallowed, so callers cannot tell whether the
     * delete ran.
     */
    public void DeleteDTRCounter() {

        try {
            SQLiteDatabase db = this.getReadableDatabase();

            query = "Delete from DTRCounter";

            db.execSQL(query);
        } catch (Exception e) {

        }
    }

    /**
     * Sends at most one record per call; a caller that wants every record synced must call again,
     * and once no qualifying row remains the method sets GlobalVariables.processListSync to 2.
     */
    public void SyncDTRToLive() {

        try {

            // A comparison with NULL is never true in SQL, so dtrOut != '' also drops open rows
            // whose dtrOut is null, leaving only completed records with StatusSync 0.
            String query_getUnsyncDTR = "SELECT * FROM DailyTimeRecord where dtrOut != '' and StatusSync = 0 limit 1";

            SQLiteDatabase db = this.getWritableDatabase();

            Activity activity = (Activity) context;
            WebService.AttendanceActivity onlineDB = new WebService.AttendanceActivity(activity);

            cursor = db.rawQuery(query_getUnsyncDTR, null);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    // Columns are read by position, which assumes DailyTimeRecord is laid out as
                    // ID, EmployeeNumber, dtrIn, dtrOut, then LatitudeIn/Out, LongtitudeIn/Out,
                    // AddressIn/Out and ImageIn/Out pairs; reordering the table would shift every
                    // value.
                    final String id = String.valueOf(cursor.getInt(0));
                    String EmployeeNumber = cursor.getString(1);
                    String dtrIn = cursor.getString(2);
                    String dtrOut = cursor.getString(3);
                    String LatitudeIn = cursor.getString(4), LatitudeOut = cursor.getString(5);
                    String LongtitudeIn = cursor.getString(6), LongtitudeOut = cursor.getString(7);
                    String AddressIn = cursor.getString(8), AddressOut = cursor.getString(9);
                    String ImageIn = cursor.getString(10), ImageOut = cursor.getString(11);

                    // Both parsers use the same full pattern, so DateIn and TimeIn are the same
                    // instant; a timestamp not in yyyy-MM-dd HH:mm:ss form throws a
                    // ParseException, which is logged, and the row stays unsynced.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date DateIn = simpleDateFormat.parse(dtrIn), TimeIn = simpleTimeFormat.parse(dtrIn);
                    Date DateOut = simpleDateFormat.parse(dtrOut), TimeOut = simpleTimeFormat.parse(dtrOut);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    // The same instant is printed twice with different patterns, so a stored time
                    // of 08:30:00 gives a date string of only the day part and a time string
                    // "08:30:00".
                    String sDateIn = dateFormat.format(DateIn), sTimeIn = timeFormat.format(TimeIn);
                    String sDateOut = dateFormat.format(DateOut), sTimeOut = timeFormat.format(TimeOut);
                    // Coordinates are joined as "latitude, longitude" text; a null coordinate is
                    // appended as the word "null".
                    String locationin = LatitudeIn + ", " + LongtitudeIn;
                    String locationout = LatitudeOut + ", " + LongtitudeOut;

                    // StatusSync is not changed here; UpdateDTRStatus is the method in this class
                    // that marks the row with this id as synced.
                    onlineDB.SyncDTRToLive(id, EmployeeNumber, sDateIn, sDateOut, sTimeIn, sTimeOut, locationin, locationout,
                            AddressIn, AddressOut, ImageIn, ImageOut);
                }

            } else {
                // The flag is written only when no row qualifies; when a row is sent,
                // processListSync keeps its current value.
                GlobalVariables.processListSync = 2;
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "SyncDTRToLive: " + e.toString());
        }
    }

    /**
     * Same selection, column reading and formatting as SyncDTRToLive; it differs only in calling
     * the web layer's AutoSyncDTRToLive and in setting processListSync to 12 instead of 2 when
     * nothing is left.
     */
    public void AutoSyncDTRToLive() {

        try {

            String query_getUnsyncDTR = "SELECT * FROM DailyTimeRecord where dtrOut != '' and StatusSync = 0 limit 1";

            SQLiteDatabase db = this.getWritableDatabase();

            Activity activity = (Activity) context;
            WebService.AttendanceActivity onlineDB = new WebService.AttendanceActivity(activity);

            cursor = db.rawQuery(query_getUnsyncDTR, null);

            if (cursor.getCount() > 0) {

                if (cursor.moveToFirst()) {

                    final String id = String.valueOf(cursor.getInt(0));
                    String EmployeeNumber = cursor.getString(1);
                    String dtrIn = cursor.getString(2);
                    String dtrOut = cursor.getString(3);
                    String LatitudeIn = cursor.getString(4), LatitudeOut = cursor.getString(5);
                    String LongtitudeIn = cursor.getString(6), LongtitudeOut = cursor.getString(7);
                    String AddressIn = cursor.getString(8), AddressOut = cursor.getString(9);
                    String ImageIn = cursor.getString(10), ImageOut = cursor.getString(11);

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date DateIn = simpleDateFormat.parse(dtrIn), TimeIn = simpleTimeFormat.parse(dtrIn);
                    Date DateOut = simpleDateFormat.parse(dtrOut), TimeOut = simpleTimeFormat.parse(dtrOut);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    String sDateIn = dateFormat.format(DateIn), sTimeIn = timeFormat.format(TimeIn);
                    String sDateOut = dateFormat.format(DateOut), sTimeOut = timeFormat.format(TimeOut);
                    String locationin = LatitudeIn + ", " + LongtitudeIn;
                    String locationout = LatitudeOut + ", " + LongtitudeOut;

                    onlineDB.AutoSyncDTRToLive(id, EmployeeNumber, sDateIn, sDateOut, sTimeIn, sTimeOut, locationin, locationout,
                            AddressIn, AddressOut, ImageIn, ImageOut);
                }

            } else {
                GlobalVariables.processListSync = 12;
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "AutoSyncDTRToLive: " + e.toString());
        }
    }

    /**
     * The ID string is bound as a parameter, so an ID that matches no row updates nothing and
     * raises no error.
     */
    public void UpdateDTRStatus(String ID) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Mark the record as synced
            query = "Update DailyTimeRecord set StatusSync = 1 where ID = ?";

            db.execSQL(query, new Object[]{ID});
        } catch (Exception e) {
            Log.d("ContentValues", "UpdateDTRStatus: " + e.toString());
        }

    }

    /**
     * InsertDTRIn stores new rows with StatusSync 0, so an open time-in also makes this return
     * true, not only a completed record awaiting sync.
     */
    public boolean CheckTimeInOut() {
        Boolean ifDTRTimeIn = false;

        String query = "SELECT * from DailyTimeRecord where StatusSync = 0 limit 1";

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                ifDTRTimeIn = true;
                cursor.close();
                return ifDTRTimeIn;
            }

            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "CheckTimeIn: " + e.toString());
        }

        return ifDTRTimeIn;
    }

    /**
     * Builds one display row per completed record, newest ID first, with a long date, 12-hour in
     * and out times and a worked-time label.
     */
    public Adapter.AttendanceActivity RetrieveAttendance() {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            attendanceList = new ArrayList<>();

            query = "Select dtrIn, dtrOut from DailyTimeRecord where dtrOut is not null Order by ID DESC";

            cursor_rv_att = db.rawQuery(query, null);

            if (cursor_rv_att.getCount() != 0) {

                if (cursor_rv_att.moveToFirst()) {

                    do {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date fDate = simpleDateFormat.parse(cursor_rv_att.getString(0));
                        // fDate and fTimeIn come from the same dtrIn column; only the printed
                        // pattern differs.
                        Date fTimeIn = simpleDateFormat.parse(cursor_rv_att.getString(0));
                        Date fTimeOut = simpleDateFormat.parse(cursor_rv_att.getString(1));
                        SimpleDateFormat date = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                        SimpleDateFormat timeInFormat = new SimpleDateFormat("hh:mm a");
                        SimpleDateFormat timeOutFormat = new SimpleDateFormat("hh:mm a");
                        String strdate = date.format(fDate);
                        String strTimeIn = timeInFormat.format(fTimeIn);
                        String strTimeOut = timeOutFormat.format(fTimeOut);

                        // Seconds are dropped by integer division: in at 08:15:00 and out at
                        // 17:45:20 is 34,220,000 ms, giving 9 hours, a remainder of 1,820,000 ms
                        // and 30 minutes, so "9 hr(s) 30 min(s)".
                        long different = fTimeOut.getTime() - fTimeIn.getTime();

                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;

                        long elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;

                        long elapsedMinutes = different / minutesInMilli;
                        String hrsmins;
                        // Under an hour prints minutes only with no space, such as "45min(s)";
                        // whole hours print "8hr(s)"; a zero-length span prints "0min(s)".
                        if (elapsedHours == 0) {
                            hrsmins = elapsedMinutes + "min(s)";

                        } else if (elapsedMinutes == 0) {
                            hrsmins = elapsedHours + "hr(s)";

                        } else {
                            hrsmins = elapsedHours + " hr(s) " + elapsedMinutes + " min(s)";

                        }

                        Model.AttendanceActivity attendanceModel = new Model.AttendanceActivity(strdate, strTimeIn, strTimeOut, hrsmins);

                        attendanceList.add(attendanceModel);

                    }
                    while (cursor_rv_att.moveToNext());

                    // The adapter is built only when at least one row was read; otherwise the
                    // field keeps its earlier value.
                    attendanceAdapter = new Adapter.AttendanceActivity(context, attendanceList);
                }
            }
        } catch (Exception e) {
            Log.d("ContentValues", "RetrieveUnsyncDTR: " + e.toString());
        }

        // A ParseException on any row ends the loop early, and the rows already read are not
        // wrapped in a new adapter.
        cursor_rv_att.close();

        return attendanceAdapter;
    }

    /**
     * status is matched against StatusSync as text, so "0" lists unsynced and "1" lists synced
     * completed records, newest ID first.
     */
    public SyncedDTRAdapter RetrieveSyncDTR(String status) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();

            syncedUnsyncList = new ArrayList<>();

            query = "Select dtrIn, dtrOut, StatusSync from DailyTimeRecord where dtrOut is not null and StatusSync = ?"
                    + " Order by ID DESC";

            cursor_rv_sync = db.rawQuery(query, new String[]{String.valueOf(status)});

            if (cursor_rv_sync.getCount() != 0) {

                if (cursor_rv_sync.moveToFirst()) {

                    do {

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date fDate = simpleDateFormat.parse(cursor_rv_sync.getString(0));
                        Date fTimeIn = simpleDateFormat.parse(cursor_rv_sync.getString(0));
                        Date fTimeOut = simpleDateFormat.parse(cursor_rv_sync.getString(1));
                        SimpleDateFormat date = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                        SimpleDateFormat timeInFormat = new SimpleDateFormat("hh:mm a");
                        SimpleDateFormat timeOutFormat = new SimpleDateFormat("hh:mm a");
                        String strdate = date.format(fDate);
                        String strTimeIn = timeInFormat.format(fTimeIn);
                        String strTimeOut = timeOutFormat.format(fTimeOut);
                        String rawStatus = cursor_rv_sync.getString(2);
                        // Only "0" and "1" are relabelled; any other stored value is shown as the
                        // raw text.
                        if (rawStatus.equals("0")) {
                            rawStatus = "Unsynced";
                        }
                        if (rawStatus.equals("1")) {
                            rawStatus = "Synced";
                        }

                        // Same worked-time calculation and labels as RetrieveAttendance.
                        long different = fTimeOut.getTime() - fTimeIn.getTime();

                        long secondsInMilli = 1000;
                        long minutesInMilli = secondsInMilli * 60;
                        long hoursInMilli = minutesInMilli * 60;

                        long elapsedHours = different / hoursInMilli;
                        different = different % hoursInMilli;

                        long elapsedMinutes = different / minutesInMilli;
                        String hrsmins;
                        if (elapsedHours == 0) {
                            hrsmins = elapsedMinutes + "min(s)";

                        } else if (elapsedMinutes == 0) {
                            hrsmins = elapsedHours + "hr(s)";

                        } else {
                            hrsmins = elapsedHours + " hr(s) " + elapsedMinutes + " min(s)";

                        }

                        SyncedUnsync syncedUnsyncModel = new SyncedUnsync(strdate, strTimeIn, strTimeOut, hrsmins, rawStatus);

                        syncedUnsyncList.add(syncedUnsyncModel);

                    }
                    while (cursor_rv_sync.moveToNext());

                    syncedDTRAdapter = new SyncedDTRAdapter(context, syncedUnsyncList);
                }
            } else {

                // An empty result gives a fresh adapter over an empty list, so the caller never
                // receives the adapter from a previous status.
                syncedUnsyncList.clear();

                syncedDTRAdapter = new SyncedDTRAdapter(context, syncedUnsyncList);

            }
        } catch (Exception e) {
            Log.d("ContentValues", "RetrieveSyncDTR: " + e.toString());
        }

        cursor_rv_sync.close();

        return syncedDTRAdapter;

    }

    /**
     * Lists store names for today's schedule rows whose ROVStats is 0, mapping each StoreLocCode
     * through StoreGPSTagging.getStoreName; duplicate codes yield duplicate names. The database is
     * opened before the try, so a failure there reaches the caller.
     */
    public ArrayList<String> RetrieveScheduleRov() {
        StoreGPSTagging offdbStore = new StoreGPSTagging(context);
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> listofStore = new ArrayList<>();
        try {
            // SQLite's DATE('now') is the current UTC date, so near midnight local time it can
            // differ from the device's calendar day.
            String query1 = "Select StoreLocCode from EmployeeSchedule where SchedDate IS DATE('now') and ROVStats = 0";
            cursor_store_rov = db.rawQuery(query1, null);
            if (cursor_store_rov.moveToFirst()) {
                do {
                    String store_area = cursor_store_rov.getString(0);
                    listofStore.add(offdbStore.getStoreName(store_area));
                } while (cursor_store_rov.moveToNext());
                cursor_store_rov.close();
            } else {

                cursor_store_rov.close();

            }
        } catch (Exception e) {
            Log.e("ContentValues", "RetrieveScheduleRov: " + e.toString());
        }
        return listofStore;
    }

    /**
     * If a record is open, returns its time-in as "hh:mm a". Otherwise returns the newest record
     * as "in=out", such as "08:15 AM=05:45 PM". The result is "false" when the table is empty,
     * when the first query throws, or when the newest record cannot be parsed.
     */
    public String RetrieveLastTimeInAttendance() {

        SQLiteDatabase db = this.getWritableDatabase();

        String strTimeIn = "";

        try {
            String query_getDrDetails = "Select dtrIn, dtrOut from DailyTimeRecord where dtrOut is null";

            cursor = db.rawQuery(query_getDrDetails, new String[]{});
            // With more than one open row, whichever row SQLite returns first is used, since the
            // query has no ORDER BY.
            if (cursor.moveToFirst()) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date fTimeIn = simpleDateFormat.parse(cursor.getString(0));
                SimpleDateFormat sdfTimein = new SimpleDateFormat("hh:mm a");
                strTimeIn = sdfTimein.format(fTimeIn);

                cursor.close();
                return strTimeIn;

            } else {
                cursor.close();
            }

        } catch (Exception e) {

            Log.d("ContentValues", "RetrieveLastAttendance: " + e.toString());

            return "false";
        }

        try {
            // Reached only when no row is open, so the newest row by ID is expected to have a
            // dtrOut to parse.
            String query_getDrDetails = "Select dtrIn, dtrOut from DailyTimeRecord order by ID DESC limit 1";

            cursor1 = db.rawQuery(query_getDrDetails, new String[]{});
            if (cursor1.moveToFirst()) {

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date fTimein = simpleDateFormat.parse(cursor1.getString(0));
                Date fTimeout = simpleDateFormat.parse(cursor1.getString(1));
                SimpleDateFormat sdfTimein = new SimpleDateFormat("hh:mm a");
                SimpleDateFormat sdfTimeout = new SimpleDateFormat("hh:mm a");
                String strTimein = sdfTimein.format(fTimein);
                String strTimeout = sdfTimeout.format(fTimeout);
                cursor1.close();
                return strTimein + "=" + strTimeout;

            } else {
                cursor1.close();
            }

        } catch (Exception e) {


        }

        return "false";
    }

    /**
     * Reads the first schedule row for today (UTC date from DATE('now')) and returns seven
     * "="-separated fields in this order: long date, start time, end time, store code, latitude,
     * longitude, meters. No row or any exception gives "false".
     */
    public String RetrieveEmployeeScheduleStat() {

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query_getDrDetails = "Select SchedDate, StartTime, EndTime, StoreLocCode,Latitude,longitude,Meters"
                    + " from EmployeeSchedule where SchedDate IS DATE('now')";

            cursor = db.rawQuery(query_getDrDetails, new String[]{});
            if (cursor.moveToFirst()) {

                String startTime = cursor.getString(1);
                String endTime = cursor.getString(2);
                String store_loc_code = cursor.getString(3);
                String mLatitude = cursor.getString(4);
                String mLongitude = cursor.getString(5);
                String mMeters = cursor.getString(6);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpletimeFormat = new SimpleDateFormat("HH:mm:ss");
                String SchedDate = cursor.getString(0);
                Date date_sched = simpleDateFormat.parse(SchedDate);
                // Parsing time-only text leaves the date part at the epoch, which does not matter
                // because only the hh:mm a part is printed.
                Date time_start = simpletimeFormat.parse(startTime);
                Date time_end = simpletimeFormat.parse(endTime);
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");

                String date = dateFormat.format(date_sched);
                String startTimef = timeFormat.format(time_start);
                String endTimef = timeFormat.format(time_end);

                cursor.close();
                return date + "=" + startTimef + "=" + endTimef + "=" + store_loc_code + "=" + mLatitude + "=" + mLongitude + "=" + mMeters;

            } else {

                cursor.close();

            }

        } catch (Exception e) {

        }

        return "false";
    }

    /**
     * Returns the Position of the first matching employee, "false" when none matches or the query
     * throws; a stored null Position is returned as null.
     */
    public String RetrievePosition(String EmpID) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query_getDrDetails = "Select Position from Employee where EmployeeNumber = ?";

            cursor = db.rawQuery(query_getDrDetails, new String[]{EmpID});
            if (cursor.moveToFirst()) {

                String defPosition = cursor.getString(0);

                cursor.close();
                return defPosition;

            } else {
                cursor.close();
            }

        } catch (Exception e) {

        }

        return "false";
    }

    /**
     * Looks up one Store row by store_loc_code and returns its store_name, or "false" when no row
     * matches or an error occurs.
     */
    public String getStoreName(String storeCode) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query_getDrDetails = "Select store_name from Store where store_loc_code = ?";

            cursor = db.rawQuery(query_getDrDetails, new String[]{storeCode});
            if (cursor.moveToFirst()) {

                String storeName = cursor.getString(0);

                cursor.close();
                return storeName;

            } else {
                cursor.close();
            }

        } catch (Exception e) {

        }

        return "false";
    }

    /**
     * The count is returned as decimal text, for example "3", so callers compare or parse it as a
     * string.
     */
    public String getUnsycedCount(String empNumber) {

        SQLiteDatabase db = this.getWritableDatabase();

        String count = "";

        try {

            // Counts the employee's completed records not yet synced. COUNT always yields one row,
            // so "0" is returned only when the query throws.
            String query_getDrDetails = "Select Count(ID) from DailyTimeRecord where EmployeeNumber = ? and dtrOut is not null and StatusSync = 0";

            cursor = db.rawQuery(query_getDrDetails, new String[]{empNumber});
            if (cursor.moveToFirst()) {

                count = cursor.getString(0);

                cursor.close();
                return count;

            } else {
                cursor.close();
            }

        } catch (Exception e) {

        }

        return "0";
    }

    /**
     * Same lookup as getStoreName but returns the address column; "false" means no matching store
     * or an error.
     */
    public String getStoreAddress(String storeCode) {

        SQLiteDatabase db = this.getWritableDatabase();

        try {

            String query_getDrDetails = "Select address from Store where store_loc_code = ?";

            cursor = db.rawQuery(query_getDrDetails, new String[]{storeCode});
            if (cursor.moveToFirst()) {

                String address = cursor.getString(0);

                cursor.close();
                return address;

            } else {
                cursor.close();
            }

        } catch (Exception e) {

        }

        return "false";
    }

}

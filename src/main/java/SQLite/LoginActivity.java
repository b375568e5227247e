/*
 * Keeps employee, schedule and login-state records in the local dbfasclad.db SQLite file. Employee
 * and schedule rows are added only when their key is absent. CheckIfSomeoneLogin and
 * CheckIfTandCVerify report whether LoginVerify and TandCVerify hold any row, and the delete
 * methods empty whole tables. Every method catches its exceptions, so a failure shows up only as a
 * false result, the text "false", a log line or no change.
 */
package SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//This file is for all sql query of login activities.
public class LoginActivity extends SQLiteOpenHelper {

    String query;
    Cursor cursor;

    /**
     * Opens dbfasclad.db at schema version 1. Because onCreate and onUpgrade are empty, this
     * helper creates no tables, so Employee, EmployeeSchedule, LoginVerify, TandCVerify and
     * tbl_EmployeeNumber must already exist in that file.
     */
    public LoginActivity(Context context) {
        super(context, "dbfasclad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    /**
     * Left empty, so changing the version passed to the constructor alters no tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    //this method is for employee record saving.
    public void InsertEmployee(String employeeNumber, String lastName, String firstName, String middleName,
                               String mobileNumber, String emailAddress, String suffix, String password, String employmentStatus) {
        // Inserts only when no row has this EmployeeNumber. An existing employee's details,
        // including Password, are left as they were, and new rows always get EDtr "1".
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select EmployeeNumber from Employee where EmployeeNumber IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[] {employeeNumber});
            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("EmployeeNumber", employeeNumber);
                cv.put("LastName", lastName);
                cv.put("FirstName", firstName);
                cv.put("MiddleName", middleName);
                cv.put("EmailAddress", emailAddress);
                cv.put("Suffix", suffix);
                cv.put("MobileNumber", mobileNumber);
                cv.put("Password", password);
                cv.put("EmploymentStatus", employmentStatus);
                cv.put("EDtr", "1");
                db.insert("Employee", null, cv);
            }
            cursor.close();
        }catch(Exception e)
        {
            Log.d("ContentValues", "ErrorGetEmployee: " + e.toString());

        }
    }

    //this method is fore employee schedule record saving.
    public void InsertEmployeeSchedule(String id, String dateStart, String dateEnd, String startTime, String endTime, String weekdayName, String isActive) {
        // Uses the same insert-if-absent rule, keyed on SchedID. New schedules start with
        // SyncStatus "0".
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select SchedID from EmployeeSchedule where SchedID IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[] {id});
            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("SchedID", id);
                cv.put("SchedDateStart", dateStart);
                cv.put("SchedDateEnd", dateEnd);
                cv.put("StartTime", startTime);
                cv.put("EndTime", endTime);
                cv.put("WeekdayName", weekdayName);
                cv.put("isActive", isActive);
                cv.put("SyncStatus", "0");
                db.insert("EmployeeSchedule", null, cv);
            }
            cursor.close();
        }catch(Exception e)
        {
            Log.d("ContentValues", "ErrorGetEmployee: " + e.toString());

        }
    }


    //check if someone is login on the app.
    public boolean CheckIfSomeoneLogin()
    {
        // Returns true when LoginVerify holds any row at all; the row contents are not checked. A
        // query error yields false.
        Boolean ifSomeoneLogin = false;
        String query = "SELECT * from LoginVerify";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if(cursor.getCount()!=0) {
                ifSomeoneLogin = true;
                cursor.close();
                return ifSomeoneLogin;
            }
            cursor.close();
        }
        catch(Exception e)
        {
        }

        return ifSomeoneLogin;
    }

    //check if the user accepts terms and conditions.
    public boolean CheckIfTandCVerify()
    {
        // Runs the same row-count test against TandCVerify.
        Boolean ifTandCVerify = false;
        String query = "SELECT * from TandCVerify";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if(cursor.getCount()!=0) {
                ifTandCVerify = true;
                cursor.close();
                return ifTandCVerify;
            }
            cursor.close();
        }
        catch(Exception e)
        {
        }

        return ifTandCVerify;
    }


    /**
     * Returns EmailAddress from whichever Employee row SQLite yields first, since the query has no
     * filter or order. It returns "false" when the table is empty or the query fails.
     */
    public String getExistingEmail() {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String query_getDrDetails = "Select EmailAddress from Employee";
            cursor = db.rawQuery(query_getDrDetails, new String[]{});
            if(cursor.moveToFirst())
            {
                String email = cursor.getString(0);
                cursor.close();
                return email;
            }

            cursor.close();
        }
        catch(Exception e){}

        return "false";
    }


    /**
     * Empties tbl_EmployeeNumber entirely. Any error is ignored without a log.
     */
    public void DeleteEmpNumber()
    {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(query = "Delete from tbl_EmployeeNumber");
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Empties Employee. Afterwards getExistingEmail returns "false", and InsertEmployee accepts
     * any employee number again.
     */
    public void DeleteEmployee()
    {
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            db.execSQL(query = "Delete from Employee");
        }
        catch(Exception e)
        {
        }
    }

}

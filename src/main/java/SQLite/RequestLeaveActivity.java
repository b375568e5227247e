/*
 * Caches leave types in the local LeaveType table and converts between their codes and names.
 * InsertLeaveType adds each code once, and RetrieveLeaveType returns the third column of every
 * row. getLeaveCode and getLeaveType translate in each direction and return the text "false" on a
 * miss. All of them use the cursor field inherited from SQLiteCreateDatabase.
 */
package SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class RequestLeaveActivity extends SQLiteCreateDatabase {

    public RequestLeaveActivity(Context context){
        super(context);
    }

    /**
     * Inserts only when no row has this leave_code. An existing row keeps its old leave_name.
     */
    public void InsertLeaveType(String id, String leaveName) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select * from LeaveType where leave_code IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[] {id});
            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("leave_code", id);
                cv.put("leave_name", leaveName);
                db.insert("LeaveType", null, cv);
            }
            cursor.close();
        }catch(Exception e)
        {
            Log.d("ContentValues", "ErrorGetLeave: " + e.toString());

        }
    }

    /**
     * Reads the third column by position from every row, so LeaveType's column order matters. An
     * empty table or an error before the loop gives an empty list.
     */
    public ArrayList<String> RetrieveLeaveType(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> listofLeave = new ArrayList<>();

        try
        {
            String query = "Select * from LeaveType";
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst())
            {
                do
                {
                    String leave_name = cursor.getString(2);
                    listofLeave.add(leave_name);

                }while(cursor.moveToNext());
                cursor.close();
                return listofLeave;
            }
            cursor.close();
        }
        catch(Exception e)
        {

        }

        return listofLeave;
    }

    /**
     * Returns the first code whose leave_name matches exactly. It returns the text "false" when
     * nothing matches or the query throws.
     */
    public String getLeaveCode(String leaveName)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String query_getDrDetails = "Select leave_code from LeaveType where leave_name = ?";
            cursor = db.rawQuery(query_getDrDetails, new String[] {leaveName});
            if(cursor.moveToFirst())
            {
                String leave_code = cursor.getString(0);

                cursor.close();
                return leave_code;
            }
            cursor.close();
        }
        catch(Exception e){}
        return "false";
    }

    /**
     * The reverse lookup, with the same "false" result when the code is unknown or the query
     * fails.
     */
    public String getLeaveType(String leaveCode)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String query_getDrDetails = "Select leave_name from LeaveType where leave_code = ?";
            cursor = db.rawQuery(query_getDrDetails, new String[] {leaveCode});
            if(cursor.moveToFirst())
            {
                String leave_name = cursor.getString(0);

                cursor.close();
                return leave_name;
            }
            cursor.close();
        }
        catch(Exception e){}
        return "false";
    }



}

/*
 * Stores expense types and expense records in the local SQLite database and feeds them to upload
 * and display code. Type rows come in through InsertExpenseType and are translated between code
 * and name by getExpenseCode and getExpenseName. Expense rows come in through InsertExpense with
 * sync_status 0. SyncExpenseToLive and AutoSyncExpenseToLive hand one pending row to
 * WebService.ExpenseActivity, and UpdateExpenseStatus sets a row to 1 so it drops out of those
 * queries and out of CheckExpenses. The query methods all reuse the cursor field, so calls on one
 * instance must not overlap.
 */
package SQLite;

import Adapter.ExpenseActivityAdapter;

import Model.ExpenseActivity;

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

public class ExpenseRequest extends SQLiteCreateDatabase {
    /**
     * cursor is reused by the query methods below, and each closes it on its normal path.
     * cursor_rv_exp belongs to RetrieveExpense alone, because that loop calls getExpenseName,
     * which replaces and closes cursor.
     */
    Cursor cursor, cursor_rv_exp;
    Context context;
    ExpenseActivityAdapter expAdapter;
    /**
     * RetrieveExpense rebuilds listExp and expAdapter on each call. The adapter is created on the
     * empty list, and the rows are then appended to that same list object.
     */
    List<ExpenseActivity> listExp;
    String query;

    public ExpenseRequest(Context context){
        super(context);

        this.context = context;
    }


    /**
     * Inserts a type only when no row has this expense_code yet. An existing row keeps its old
     * expense_name, so a changed name for a known code is not written.
     */
    public void InsertExpenseType(String id, String expenseType) {

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select * from ExpenseType where expense_code IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[] {id});
            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("expense_code", id);
                cv.put("expense_name", expenseType);
                db.insert("ExpenseType", null, cv);
            }
            cursor.close();
        }catch(Exception e)
        {
            Log.d("ContentValues", "ErrorGetLeave: " + e.toString());

        }
    }

    /**
     * Returns the third column, by position, of every ExpenseType row in scan order, so the
     * table's column order matters. An empty table gives an empty list, and an error mid-loop
     * leaves the rows read so far.
     */
    public ArrayList<String> RetrieveExpenseType(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> listofExpense = new ArrayList<>();

        try
        {
            String query = "Select * from ExpenseType";
            cursor = db.rawQuery(query,null);
            if(cursor.moveToFirst())
            {
                do
                {
                    String expense_name = cursor.getString(2);
                    listofExpense.add(expense_name);

                }while(cursor.moveToNext());
                cursor.close();
                return listofExpense;
            }
            cursor.close();
        }
        catch(Exception e)
        {

        }

        return listofExpense;
    }

    /**
     * Looks up the first code with an exact name match. It returns the text "false", not null,
     * when the name is unknown or the query fails, so callers must compare against that string.
     */
    public String getExpenseCode(String expName)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String query_getDrDetails = "Select expense_code from ExpenseType where expense_name = ?";
            cursor = db.rawQuery(query_getDrDetails, new String[] {expName});
            if(cursor.moveToFirst())
            {
                String expense_code = cursor.getString(0);

                cursor.close();
                return expense_code;
            }
            cursor.close();
        }
        catch(Exception e){}
        return "false";
    }

    /**
     * The reverse of getExpenseCode, with the same "false" result on a miss. RetrieveExpense calls
     * it once per expense row.
     */
    public String getExpenseName(String expCode)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            String query_getDrDetails = "Select expense_name from ExpenseType where expense_code = ?";
            cursor = db.rawQuery(query_getDrDetails, new String[] {expCode});
            if(cursor.moveToFirst())
            {
                String expense_name = cursor.getString(0);

                cursor.close();
                return expense_name;
            }
            cursor.close();
        }
        catch(Exception e){}
        return "false";
    }


    /**
     * Skips the insert when a row already has the same expense_code, amount and expense_dt_added,
     * so resubmitting one entry with the same timestamp adds no duplicate. String.valueOf turns a
     * null argument into the text "null" for this check.
     */
    public void InsertExpense(String employeeNumber, String expCode, String amount, String image, String remarks,
                              String date, String dt_added, String coor) {


        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select * from Expenses where expense_code = ? and amount = ? and expense_dt_added = ?";
            cursor = db.rawQuery(query_searchEmployee, new String[] {String.valueOf(expCode), String.valueOf(amount), String.valueOf(dt_added)});
            if (cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("employee_no", employeeNumber);
                cv.put("expense_code", expCode);
                cv.put("amount", amount);
                cv.put("image", image);
                cv.put("remarks", remarks);
                // added_by_user comes from the inherited getEmpID(), not from employeeNumber, so
                // the two columns can hold different values.
                cv.put("added_by_user", getEmpID());
                cv.put("date", date);
                cv.put("expense_dt_added", dt_added);
                cv.put("coor", coor);
                // sync_status 0 marks the row as pending for the sync and check queries below.
                cv.put("sync_status", "0");
                db.insert("Expenses", null, cv);
            }
            cursor.close();
        } catch (Exception e) {
            Log.d("ContentValues", "ErrorExpenses: " + e.toString());

        }
    }

    /**
     * Uploads at most one pending row per call: limit 1 picks a single row with sync_status 0, and
     * its first ten columns go to SyncExpensesToLive. The constructor's context must be an
     * Activity, or the cast throws and the error is only logged. When nothing is pending,
     * GlobalVariables.processListSync is set to 0.
     */
    public void SyncExpenseToLive()
    {
        try {

            String query_getUnsyncDTR = "SELECT * FROM Expenses where sync_status = 0 limit 1";
            SQLiteDatabase db = this.getWritableDatabase();
            Activity activity = (Activity) context;
            WebService.ExpenseActivity onlineDB = new WebService.ExpenseActivity(activity);

            cursor = db.rawQuery(query_getUnsyncDTR, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    // Columns are read by position, so the Expenses table's column order must line
                    // up with these ten variables.
                    String id = String.valueOf(cursor.getInt(0));
                    String EmployeeNumber = cursor.getString(1);
                    String ExpenseCode = cursor.getString(2);
                    String Amount = cursor.getString(3);
                    String Image = cursor.getString(4);
                    String Remarks = cursor.getString(5);
                    String AddedByUser = cursor.getString(6);
                    String Date = cursor.getString(7);
                    String ExpDateAdded = cursor.getString(8);
                    String coor = cursor.getString(9);
                    onlineDB.SyncExpensesToLive(id, EmployeeNumber, ExpenseCode, Amount, Image, Remarks, AddedByUser, Date, ExpDateAdded, coor);
                }
            } else
                GlobalVariables.processListSync = 0;
            cursor.close();

        }
        catch (Exception e) {
            Log.d("ContentValues", "SyncExpensestoLive: " + e.toString());

        }
    }

    /**
     * Uses the same selection and column reads as SyncExpenseToLive. The only difference is that
     * the row goes to AutoSyncExpensesToLive.
     */
    public void AutoSyncExpenseToLive()
    {
        try {

            String query_getUnsyncDTR = "SELECT * FROM Expenses where sync_status = 0 limit 1";
            SQLiteDatabase db = this.getWritableDatabase();
            Activity activity = (Activity) context;
            WebService.ExpenseActivity onlineDB = new WebService.ExpenseActivity(activity);

            cursor = db.rawQuery(query_getUnsyncDTR, null);
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {

                    String id = String.valueOf(cursor.getInt(0));
                    String EmployeeNumber = cursor.getString(1);
                    String ExpenseCode = cursor.getString(2);
                    String Amount = cursor.getString(3);
                    String Image = cursor.getString(4);
                    String Remarks = cursor.getString(5);
                    String AddedByUser = cursor.getString(6);
                    String Date = cursor.getString(7);
                    String ExpDateAdded = cursor.getString(8);
                    String coor = cursor.getString(9);
                    onlineDB.AutoSyncExpensesToLive(id, EmployeeNumber, ExpenseCode, Amount, Image, Remarks, AddedByUser, Date, ExpDateAdded, coor);
                }
            } else
                GlobalVariables.processListSync = 0;
            cursor.close();

        }
        catch (Exception e) {
            Log.d("ContentValues", "SyncExpensestoLive: " + e.toString());

        }
    }

    /**
     * Setting sync_status to 1 removes the row from each sync_status = 0 query in this class,
     * while RetrieveExpense still lists it. The query field is overwritten as a side effect.
     */
    public void UpdateExpenseStatus(String ID)
    {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query = "Update Expenses set sync_status = 1 where ID = ?", new Object[] {ID});
        }
        catch(Exception e)
        {
            Log.d("ContentValues", "UpdateExpenseStatus: " + e.toString());

        }
    }

    /**
     * Removes the row outright, so it leaves both the pending queries and RetrieveExpense. Errors
     * are logged under the UpdateExpenseStatus tag.
     */
    public void DeleteExpenseStatus(String ID)
    {
        try {

            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(query = "Delete from Expenses where ID = ?", new Object[] {ID});
        }
        catch(Exception e)
        {
            Log.d("ContentValues", "UpdateExpenseStatus: " + e.toString());

        }
    }

    /**
     * Returns true when at least one row still has sync_status 0. A query error leaves the result
     * false.
     */
    public boolean CheckExpenses()
    {
        Boolean ifExpenses = false;
        String query = "SELECT * from Expenses where sync_status = 0 limit 1";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);

            if(cursor.getCount()!=0) {
                ifExpenses = true;
                cursor.close();
                return ifExpenses;
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.d("ContentValues", "CheckExpenses: " + e.toString());
        }

        return ifExpenses;
    }

    /**
     * Builds a fresh adapter over every Expenses row, synced or not. Each row's status text is
     * fixed to "Unsync", and its type code is replaced with the name from getExpenseName.
     */
    public ExpenseActivityAdapter RetrieveExpense()
    {
        try{

            SQLiteDatabase db = this.getWritableDatabase();
            listExp = new ArrayList<>();
            expAdapter = new ExpenseActivityAdapter(context, listExp);
            query = "Select ID, expense_code, amount, remarks, date, expense_dt_added from Expenses";
            cursor_rv_exp = db.rawQuery(query, null);
            if(cursor_rv_exp.getCount()!=0) {
                if(cursor_rv_exp.moveToFirst())
                {
                    do
                    {
                        ExpenseActivity requestModel;
                        String id = cursor_rv_exp.getString(0);
                        String expCode = cursor_rv_exp.getString(1);
                        String amount = cursor_rv_exp.getString(2);
                        String remarks = cursor_rv_exp.getString(3);
                        String date = cursor_rv_exp.getString(4);
                        String dt_sync = cursor_rv_exp.getString(5);
                        String statusName = "Unsync";

                        // expense_dt_added must be in yyyy-MM-dd HH:mm:ss form, and it is
                        // redisplayed as full weekday, month name, two-digit day and year. A value
                        // that fails to parse throws ParseException, which ends the loop, so the
                        // adapter holds only the rows read before it.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date fDate = format.parse(dt_sync);
                        SimpleDateFormat format1 = new SimpleDateFormat("EEEE, MMMM dd, yyyy");
                        String filledDate = format1.format(fDate);

                        String expName = getExpenseName(expCode);
                        requestModel = new ExpenseActivity(id, expName, amount, remarks, date, filledDate, statusName);
                        listExp.add(requestModel);

                    } while (cursor_rv_exp.moveToNext());
                }


            }

        }
        catch (Exception e)
        {
            Log.d("ContentValues", "RetrieveUnsyncExpenses: " + e.toString());
        }
        cursor_rv_exp.close();
        return expAdapter;
    }


}

/*
 * Keeps the app's local SQLite database: on first open the helper creates sixteen tables, and
 * afterwards small methods read, insert or delete single rows. Each call opens the database
 * through the helper and runs one statement. Several tables hold one-value settings, such as the
 * PIN, last sync time, current employee number and server addresses, which are cleared or updated
 * rather than added to. Query methods share the cursor field, reassigning it on every call. They
 * report a missing row or any exception with a sentinel string such as "false", "empty" or ""
 * instead of null or a thrown error.
 */
package SQLite;

import static android.content.ContentValues.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteCreateDatabase extends SQLiteOpenHelper {

    /**
     * Shared by every query method here and in subclasses; each call overwrites it and closes it
     * on both the found and not-found paths.
     */
    Cursor cursor, cursor1;
    /**
     * Holds the SQL text for the delete methods, which overwrite it on each call.
     */
    String  query;

    public SQLiteCreateDatabase(Context context) {
        // Opens or creates the database file under this name at schema version 1; the version
        // passed here decides when onUpgrade would be called.
        super(context, "dbfasclad.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The framework calls this only when the database file does not yet exist, on the first
        // getWritableDatabase or getReadableDatabase call.
        AddTables(sqLiteDatabase);
    }

    /**
     * Nothing runs here, so a higher version number in the constructor would leave existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * Every statement uses IF NOT EXISTS, so running this again on an existing database leaves
     * current tables and rows as they are.
     */
    private void AddTables(SQLiteDatabase db){

        // Times, coordinates and sync flags are all stored as text columns, so callers compare and
        // format them as strings.
        String createTableDTR = "CREATE TABLE IF NOT EXISTS DailyTimeRecord" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "EmployeeNumber VARCHAR(50), " +
                "dtrIn VARCHAR(50)," +
                "dtrOut VARCHAR(50), " +
                "LatitudeIn VARCHAR(250), " +
                "LatitudeOut VARCHAR(250), " +
                "LongtitudeIn VARCHAR(250), " +
                "LongtitudeOut VARCHAR(250), " +
                "AddressIn VARCHAR(250), " +
                "AddressOut VARCHAR(250), " +
                "ImageIn BLOB," +
                "ImageOut BLOB, " +
                "isActive VARCHAR(10), " +
                "StatusSync VARCHAR(10))";

        String createTableDTRCounter = "CREATE TABLE IF NOT EXISTS DTRCounter" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "Counter VARCHAR(50))";

        String createTableEmployee = "CREATE TABLE IF NOT EXISTS Employee" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "EmployeeNumber VARCHAR(50), " +
                "LastName VARCHAR(50)," +
                "FirstName VARCHAR(50), " +
                "MiddleName VARCHAR(50), " +
                "EmailAddress VARCHAR(50), " +
                "Suffix VARCHAR(10), " +
                "MobileNumber VARCHAR(20), " +
                "Password VARCHAR(50), " +
                "EmploymentStatus VARCHAR(50), " +
                "EDtr VARCHAR(10))";

        String createTableEmployeeSchedule = "CREATE TABLE IF NOT EXISTS EmployeeSchedule" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "SchedID VARCHAR(50), " +
                "SchedDateStart VARCHAR(50)," +
                "SchedDateEnd VARCHAR(50)," +
                "StartTime VARCHAR(50), " +
                "EndTime VARCHAR(50), " +
                "WeekdayName VARCHAR(10), " +
                "isActive VARCHAR(10), " +
                "Status VARCHAR(50), " +
                "SyncStatus VARCHAR(10))";

        String createTableExpenses = "CREATE TABLE IF NOT EXISTS Expenses" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "employee_no VARCHAR(50), " +
                "expense_code VARCHAR(50), " +
                "amount VARCHAR(50)," +
                "image BLOB, " +
                "remarks VARCHAR(250), " +
                "added_by_user VARCHAR(50), " +
                "date VARCHAR(50), " +
                "expense_dt_added VARCHAR(50), " +
                "coor VARCHAR(50), " +
                "sync_status varchar(10))";

        String createTableStore = "CREATE TABLE IF NOT EXISTS Store" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "store_loc_code VARCHAR(50), " +
                "store_name VARCHAR(50), " +
                "address VARCHAR(250))";

        String dbTester = "CREATE TABLE IF NOT EXISTS dbtester " +
                "(Tester varchar(50))";

        String tbl_employeeNumber = "CREATE TABLE IF NOT EXISTS tbl_EmployeeNumber " +
                "(EmployeeNumber varchar(50))";

        String tbl_leaveType = "CREATE TABLE IF NOT EXISTS LeaveType" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "leave_code VARCHAR(50), " +
                "leave_name VARCHAR(50))";

        String tbl_expenseType = "CREATE TABLE IF NOT EXISTS ExpenseType" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "expense_code VARCHAR(50), " +
                "expense_name VARCHAR(50))";

        // ID here is a plain INTEGER, not a key, so nothing in the schema stops duplicates;
        // InsertStoreAreas checks for an existing ID before inserting.
        String tbl_storeArea = "CREATE TABLE IF NOT EXISTS StoreArea" +
                "(ID INTEGER, " +
                "Area VARCHAR(50))";

        String tbl_login = "CREATE TABLE IF NOT EXISTS LoginVerify" +
                "(login_verify INTEGER)";

        String tbl_tandc = "CREATE TABLE IF NOT EXISTS TandCVerify" +
                "(tandc_verify INTEGER)";

        String tbl_lastSync = "CREATE TABLE IF NOT EXISTS LastSync" +
                "(ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "LastSync VARCHAR(20))";

        // ID is text, and getIP looks rows up by the strings "1" and "2" that insertIPAddresses
        // writes.
        String tbl_IP = "CREATE TABLE IF NOT EXISTS IPSetup"+
                "(ID VARCHAR(4), " +
                "IP VARCHAR(30))";

        String tbl_pin = "CREATE TABLE IF NOT EXISTS pin " +
                "(pin varchar(4))";


        // No table references another, so the order of these statements does not matter; if one
        // throws, the ones after it are not run.
        db.execSQL(createTableDTR);
        db.execSQL(dbTester);
        db.execSQL(createTableDTRCounter);
        db.execSQL(createTableEmployee);
        db.execSQL(createTableEmployeeSchedule);
        db.execSQL(tbl_employeeNumber);
        db.execSQL(createTableStore);
        db.execSQL(tbl_leaveType);
        db.execSQL(tbl_expenseType);
        db.execSQL(createTableExpenses);
        db.execSQL(tbl_storeArea);
        db.execSQL(tbl_login);
        db.execSQL(tbl_tandc);
        db.execSQL(tbl_lastSync);
        db.execSQL(tbl_IP);
        db.execSQL(tbl_pin);
    }

    /**
     * Returns the pin from the first row the query returns, or "empty" when the table has no rows
     * or the query throws.
     */
    public String getPinCode(){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select pin from pin";
            cursor = db.rawQuery(query_getDrDetails,new String[]{});

            if(cursor.moveToFirst()){
                String pin = cursor.getString(0);

                cursor.close();
                return pin;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "empty";
    }

    /**
     * SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, so true
     * here only means no exception occurred.
     */
    public boolean InsertDbTest(String dbtest) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Tester", dbtest);
            db.insert("dbtester", null, cv);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Keeps LastSync at a single value: inserts a row when the table is empty, otherwise
     * overwrites the existing rows.
     */
    public void InsertLastSync(String lastSynced) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_lastSync = "Select ID from LastSync";
            cursor = db.rawQuery(query_lastSync, new String[]{});

            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("LastSync", lastSynced);
                db.insert("LastSync", null, cv);
            }else{
                // ID is an autoincrement primary key and is never null, so this condition matches
                // every row.
                String query_lastSyncUpdate = "Update LastSync set LastSync = ? where ID IS NOT NULL";
                db.execSQL(query_lastSyncUpdate, new Object[]{lastSynced});
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, "ErrorTempEmployee: " + e.toString());
        }
    }

    /**
     * Returns the stored sync text, or the string "false" when no row exists or the read fails.
     */
    public String getLastSync(){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select LastSync from LastSync";
            cursor = db.rawQuery(query_getDrDetails,new String[]{});

            if(cursor.moveToFirst()){
                String lastSync = cursor.getString(0);

                cursor.close();
                return lastSync;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }

    /**
     * The column has INTEGER affinity, so a numeric string such as "1" is stored as the integer 1.
     */
    public boolean InsertTandC(String tandc) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("tandc_verify", tandc);
            db.insert("TandCVerify", null, cv);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean InsertLoginVerify(String login) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("login_verify", login);
            db.insert("LoginVerify", null, cv);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Clears IPSetup first, then writes rows "1" and "2", both set to the same address, so
     * getIP("1") and getIP("2") return the same value.
     */
    public boolean insertIPAddresses(){
        DeleteIP();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv1 = new ContentValues();
            cv1.put("ID", "1");
            // Reads the JVM system property dtr.server and falls back to the built-in address when
            // that property is not set.
            cv1.put("IP", System.getProperty("dtr.server", "203.0.113.10:8081"));
            db.insert("IPSetup", null, cv1);
            ContentValues cv2 = new ContentValues();
            cv2.put("ID", "2");
            cv2.put("IP", System.getProperty("dtr.server", "203.0.113.10:8081"));
            db.insert("IPSetup", null, cv2);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * DeleteEmpNumber runs first, so the table normally holds only this one number afterward. The
     * later lookup therefore finds no match and the insert goes ahead.
     */
    public boolean InsertEmpNumber(String EmployeeNumber) {
        DeleteEmpNumber();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select EmployeeNumber from tbl_EmployeeNumber where EmployeeNumber IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[]{EmployeeNumber});

            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("EmployeeNumber", EmployeeNumber);
                db.insert("tbl_EmployeeNumber", null, cv);
                cursor.close();
                return true;
            }
            cursor.close();
            return false;
        } catch (Exception e) {
            Log.d(TAG, "ErrorInsertEmployeeNumber: " + e.toString());
            return false;
        }
    }

    /**
     * Joins five Employee columns with "=" in the order last, first, middle, email and number; for
     * example, the values A, B, C, d@e and 100 give "A=B=C=d@e=100". Returns "false" when no row
     * matches.
     */
    public String RetrieveEmpNumber(String empID){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            // IS matches the way = does for non-null values, and it also matches NULL to NULL.
            String query_getDrDetails = "Select LastName, FirstName, MiddleName, EmailAddress, EmployeeNumber from Employee where EmployeeNumber IS ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{empID});

            if(cursor.moveToFirst()){
                String lastname = cursor.getString(0);
                String firstname = cursor.getString(1);
                String middlename = cursor.getString(2);
                String emailaddress = cursor.getString(3);
                String employeeNumber = cursor.getString(4);

                cursor.close();
                return lastname+"="+firstname+"="+middlename+"="+emailaddress+"="+employeeNumber;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }

    /**
     * Any exception is caught and ignored, so the caller cannot tell whether the rows were
     * deleted.
     */
    public void DeleteDbTest(){
       try{
           SQLiteDatabase db = this.getReadableDatabase();
           query = "Delete from dbtester";
           db.execSQL(query);
       } catch (Exception e) {

       }
    }

    public void DeleteEmpNumber(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            query = "Delete from tbl_EmployeeNumber";
            db.execSQL(query);
        } catch (Exception e) {

        }
    }

    public void DeleteIP(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            query = "Delete from IPSetup";
            db.execSQL(query);
        } catch (Exception e) {

        }
    }

    public void DeleteLoginVerify(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            query = "Delete from LoginVerify";
            db.execSQL(query);
        } catch (Exception e) {

        }
    }

    /**
     * Returns the number that InsertEmpNumber stored, or "false" when there is none.
     */
    public String getEmpID(){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select EmployeeNumber from tbl_EmployeeNumber";
            cursor = db.rawQuery(query_getDrDetails,new String[]{});

            if(cursor.moveToFirst()){
                String employeeNumber = cursor.getString(0);

                cursor.close();
                return employeeNumber;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }

    /**
     * Looks up the address whose ID text matches position; it returns an empty string on no match
     * or failure, and logs the exception in the failure case.
     */
    public String getIP(String position){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select IP from IPSetup where ID= ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{position});

            if(cursor.moveToFirst()){
                String ip = cursor.getString(0);

                cursor.close();
                return ip;
            }
            cursor.close();
        }catch (Exception e){
            Log.d(TAG, "getIP: "+e.toString());
        }
        return "";
    }

    /**
     * Any exception from the query is caught, so a missing row and a failed query both return
     * "false".
     */
    public String getEmpCoor(String empCode){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select Coor from Employee where EmployeeNumber = ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{empCode});

            if(cursor.moveToFirst()){
                String coor = cursor.getString(0);

                cursor.close();
                return coor;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }
    /**
     * Like getEmpCoor, this returns "false" when no row matches or the query throws.
     */
    public String getEmpPosition(String empCode){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select Position from Employee where EmployeeNumber = ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{empCode});

            if(cursor.moveToFirst()){
                String position = cursor.getString(0);

                cursor.close();
                return position;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }

    /**
     * Reports only whether the pin table has any row; it returns false both when the table is
     * empty and when the query fails.
     */
    public boolean CheckIfPinExist(){
        Boolean ifPinExist = false;
        String query = "SELECT * from pin";
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery(query, null);
            if(cursor.getCount() != 0) {
                ifPinExist = true;
                cursor.close();
                return ifPinExist;
            }
            cursor.close();
        } catch (Exception e) {}
        return ifPinExist;
    }

    /**
     * Both branches delete every stored pin and then insert the new one, so the table ends up with
     * this single pin.
     */
    public void InsertPin(String pin) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select pin from pin";
            cursor = db.rawQuery(query_searchEmployee, new String[]{});

            if(cursor.getCount() == 0) {
                DeletePin();
                ContentValues cv = new ContentValues();
                cv.put("pin", pin);
                db.insert("pin", null, cv);
            }else{
                DeletePin();
                ContentValues cv = new ContentValues();
                cv.put("pin", pin);
                db.insert("pin", null,cv);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e(TAG, "Errorpin: " + e.toString());
        }
    }

    /**
     * Removes every row, so CheckIfPinExist returns false and getPinCode returns "empty" until a
     * new pin is inserted.
     */
    public void DeletePin(){
        try{
            SQLiteDatabase db = this.getReadableDatabase();
            query = "Delete from pin";
            db.execSQL(query);
        } catch (Exception e) {

        }
    }
}

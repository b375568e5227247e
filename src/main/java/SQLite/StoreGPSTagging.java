/*
 * Adds store and store-area tables on top of the same database helper and reuses its shared cursor
 * field. The insert methods skip a row whose code already exists, so loading the same list again
 * adds no duplicates. The list methods return display names, and the lookup methods convert
 * between a displayed name and its code, returning "false" when nothing matches or the query
 * throws.
 */
package SQLite;

import static android.content.ContentValues.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class StoreGPSTagging extends SQLiteCreateDatabase {

    public StoreGPSTagging(Context context) {
        super(context);
    }

    /**
     * Inserts the store only when no row already has this store_loc_code; an existing row keeps
     * its old name and address.
     */
    public void InsertStoreNames(String storeLoc, String storeName, String address) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_searchEmployee = "Select * from Store where store_loc_code IS ?";
            cursor = db.rawQuery(query_searchEmployee, new String[]{storeLoc});

            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("store_loc_code", storeLoc);
                cv.put("store_name", storeName);
                cv.put("address", address);
                db.insert("Store", null, cv);
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, "ErrorGetEmployee: " + e.toString());
        }
    }

    /**
     * Skips the insert when the ID already exists, so a changed area name for a known ID is not
     * saved.
     */
    public void InsertStoreAreas(String id, String storeArea) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String query_getStoreAreas = "Select ID, Area from StoreArea where ID IS ?";
            cursor = db.rawQuery(query_getStoreAreas, new String[]{id});

            if(cursor.getCount() == 0) {
                ContentValues cv = new ContentValues();
                cv.put("ID", id);
                cv.put("Area", storeArea);
                db.insert("StoreArea", null, cv);
            }
            cursor.close();
        } catch (Exception e) {
            Log.d(TAG, "ErrorGetArea: " + e.toString());
        }
    }

    /**
     * Returns the name of every store in table order, or an empty list when the table is empty or
     * the query fails.
     */
    public ArrayList<String> RetrieveStoreNames(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> listofStores = new ArrayList<>();
        try{
            String query = "Select * from Store";
            cursor = db.rawQuery(query,null);

            if(cursor.moveToFirst()){
                do{
                    // Index 2 of SELECT * on Store is store_name, after ID and store_loc_code;
                    // adding a column before it would change this index.
                    String store_name = cursor.getString(2);
                    listofStores.add(store_name);
                }while (cursor.moveToNext());
                cursor.close();
                return listofStores;
            }
            cursor.close();
        }catch (Exception e){

        }
        return listofStores;
    }
    public ArrayList<String> RetrieveStoreAreas(){
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<String> listofStoreArea = new ArrayList<>();
        try{
            String query = "Select * from StoreArea";
            cursor = db.rawQuery(query,null);

            if(cursor.moveToFirst()){
                do{
                    // Index 1 is Area, since StoreArea has only the ID and Area columns.
                    String store_area = cursor.getString(1);
                    listofStoreArea.add(store_area);
                }while (cursor.moveToNext());
                cursor.close();
                return listofStoreArea;
            }
            cursor.close();
        }catch (Exception e){

        }
        return listofStoreArea;
    }

    /**
     * If two stores share a name, the code of the first row the query returns is used.
     */
    public String getStoreCode(String storeName){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select store_loc_code from Store where store_name = ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{storeName});

            if(cursor.moveToFirst()){
                String store_loc_code = cursor.getString(0);

                cursor.close();
                return store_loc_code;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }
    /**
     * The ID is read back as text, so an area stored with ID 3 is returned as "3".
     */
    public String getStoreAreaCode(String storeArea){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select ID from StoreArea where Area = ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{storeArea});

            if(cursor.moveToFirst()){
                String id = cursor.getString(0);

                cursor.close();
                return id;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }

    /**
     * The reverse of getStoreCode; returns "false" when no store has this code.
     */
    public String getStoreName(String storeCode){
        SQLiteDatabase db = this.getWritableDatabase();
        try{
            String query_getDrDetails = "Select store_name from Store where store_loc_code = ?";
            cursor = db.rawQuery(query_getDrDetails,new String[]{storeCode});

            if(cursor.moveToFirst()){
                String store_name = cursor.getString(0);

                cursor.close();
                return store_name;
            }
            cursor.close();
        }catch (Exception e){

        }
        return "false";
    }
}

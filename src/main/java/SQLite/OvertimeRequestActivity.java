/*
 * Adds no queries and only passes the context up to SQLiteCreateDatabase.
 */
package SQLite;

import android.content.Context;

public class OvertimeRequestActivity extends SQLiteCreateDatabase {
    public OvertimeRequestActivity(Context context) {
        super(context);
    }
}

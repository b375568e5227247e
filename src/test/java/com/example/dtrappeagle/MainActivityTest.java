/*
 * Logs in through loginToDashboard and checks the header fields, the toolbar menu, and that each
 * drawer item and dashboard icon opens its screen or shows its toast. The second test writes time
 * records and an expense into the local SQLite helpers, starts a sync from the toolbar menu, then
 * compares what the local server stored with the local state and with the Last Synced label, which
 * must persist into a newly built MainActivity.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SQLite.ExpenseRequest;
import SQLite.SQLiteCreateDatabase;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

public class MainActivityTest extends AppTestCase {

    @Test
    public void dashboardShowsTheEmployeeAndOpensEachScreen() {
        MainActivity main = loginToDashboard();
        assertEquals("Dela Cruz, Juan Santos", ((TextView) main.findViewById(R.id.tv_hName)).getText().toString());
        assertEquals("juan@example.com", ((TextView) main.findViewById(R.id.tv_hEmail)).getText().toString());
        assertEquals("1001", ((TextView) main.findViewById(R.id.tv_hEmpNum)).getText().toString());
        // Before any sync the label has nothing after the colon.
        assertEquals("Last Synced : ", ((TextView) main.findViewById(R.id.tv_lastSync)).getText().toString());
        assertEquals(3, ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().size());

        // items[i] must open screens[i], so both arrays keep the same order.
        int[] items = {R.id.nav_attendance, R.id.nav_request, R.id.nav_approval, R.id.nav_storeGpsTagging, R.id.nav_syncUnsync};
        Class<?>[] screens = {AttendanceActivity.class, ExpenseActivity.class, ApprovalActivity.class,
                StoreGPSTaggingActivity.class, SyncUnsyncDTRActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], openFromDrawer(main, items[i]).getClass());
        }
        main.findViewById(R.id.iv_attendance).performClick();
        assertEquals(AttendanceActivity.class, next(main).getClass());
        main.findViewById(R.id.iv_expense).performClick();
        assertEquals(ExpenseActivity.class, next(main).getClass());

        // These two items open nothing; they only show a toast.
        drawerItem(main, R.id.nav_payslip);
        assertEquals("Payslip not yet available", latestToast());
        drawerItem(main, R.id.nav_utilities);
        assertEquals("Utilities not yet available", latestToast());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, and Back must close it rather than finish the
        // activity.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // 50 frames of 20 ms give one second of looper time; computeScroll each frame lets the
        // drawer settle into its closed state.
        for (int frame = 0; frame < 50; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void syncSendsCompletedTimeRecordsAndExpenses() {
        MainActivity main = loginToDashboard();
        SQLite.AttendanceActivity attendance = new SQLite.AttendanceActivity(main);
        // The 14th and 15th get both a time-in and a time-out, while the 16th has only a time-in,
        // so two records are expected at the server.
        attendance.InsertDTRIn("1001", "2026-12-14 08:00:00", "14.55", "121.02", "Makati", "in1");
        attendance.InsertDTROut("2026-12-14 17:00:00", "14.55", "121.02", "Makati", "out1");
        attendance.InsertDTRIn("1001", "2026-12-15 08:05:00", "14.55", "121.02", "Makati", "in2");
        attendance.InsertDTROut("2026-12-15 17:10:00", "14.55", "121.02", "Makati", "out2");
        attendance.InsertDTRIn("1001", "2026-12-16 08:00:00", "14.55", "121.02", "Makati", "in3");
        ExpenseRequest expenses = new ExpenseRequest(main);
        expenses.InsertExpense("1001", "EXP01", "150", "receipt", "Taxi", "2026-12-15", "2026-12-15 18:00:00", "false");

        // Comparing the thread count before and after the sync catches a sync that leaves extra
        // request threads running.
        long threads = volleyThreads();
        shadowOf(main).clickMenuItem(R.id.itemSync);
        // Done once the progress dialog has closed and CheckExpenses has turned false.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && !expenses.CheckExpenses());
        assertEquals(threads, volleyThreads());

        List<Map<String, String>> sent = server.tables.get("time_records");
        // add_timeinout skips a record whose employee, date_in and time_in match one already
        // stored, so a repeated sync still gives two rows.
        assertEquals(2, sent.size());
        // The server stores the form as posted, so the app splits "2026-12-14 08:00:00" into date
        // and time and joins 14.55 and 121.02 as "14.55, 121.02".
        assertEquals("2026-12-14", sent.get(0).get("date_in"));
        assertEquals("17:10:00", sent.get(1).get("time_out"));
        assertEquals("14.55, 121.02", sent.get(1).get("loc_in"));
        // add_expenses files the row with status_name Pending and an id one past the table's size
        // at that moment.
        Map<String, String> expense = server.tables.get("expense_requests").get(1);
        assertEquals("1001", expense.get("employee_no"));
        assertEquals("150", expense.get("amount"));
        assertEquals("Pending", expense.get("status_name"));

        assertEquals(2, attendance.RetrieveSyncDTR("1").getItemCount());
        assertTrue(attendance.CheckTimeInOut());
        // Reading it from storage and from a new MainActivity shows the label survives a restart.
        String lastSync = new SQLiteCreateDatabase(main).getLastSync();
        assertNotEquals("false", lastSync);
        assertEquals("Last Synced : " + lastSync, ((TextView) main.findViewById(R.id.tv_lastSync)).getText().toString());
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Last Synced : " + lastSync, ((TextView) later.findViewById(R.id.tv_lastSync)).getText().toString());
    }
}

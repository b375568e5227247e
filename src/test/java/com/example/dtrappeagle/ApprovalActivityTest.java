/*
 * Drives the approval screens for leave, overtime and expense requests against the test server.
 * Each test logs in with the approving account, opens one request kind from ApprovalActivity and
 * waits for the pending list to load. It then decides the single pending row by a tap or a swipe
 * and a dialog button. Finally it checks the new status in the server's table and that the screen
 * restarted by the decision lists nothing pending. The last test checks that a filter chosen twice
 * before its answer arrives does not list a request twice.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class ApprovalActivityTest extends AppTestCase {

    /** The coordinator's approval screen for one kind of request, opened from the dashboard. */
    private static <T extends Activity> T openApproval(int button) {
        // Uses the second test account, whose dashboard leads to the approval screen. The button
        // picks which request kind's screen is started next.
        ApprovalActivity approval = openFromDrawer(loginToDashboard("maria@example.com", "maria123"), R.id.nav_approval);
        approval.findViewById(button).performClick();
        return next(approval);
    }

    private static RecyclerView loaded(Activity screen, int list) {
        RecyclerView rows = screen.findViewById(list);
        // The list gets an adapter only once the server has answered, so a null adapter means the
        // request is still in flight.
        waitUntil(() -> rows.getAdapter() != null);
        return rows;
    }

    /**
     * The decision dialog is the latest one shown. idle runs the click's main-thread work so the
     * update request is queued before the status is polled.
     */
    private static void choose(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private void assertStatus(String table, String status) {
        // The update reaches the server through Volley on another thread. This therefore polls the
        // first row of the named table until its status_name equals the expected text, failing
        // after the wait limit.
        waitUntil(() -> status.equals(server.tables.get(table).get(0).get("status_name")));
    }

    @Test
    public void leaveRequestApprovedByTap() {
        ApprovalLeaveRequest screen = openApproval(R.id.btn_appLeaveRequest);
        RecyclerView rows = loaded(screen, R.id.rv_appLRPending);
        assertEquals(Collections.singletonList("Thursday, December 10, 2026|Juan Dela Cruz|Vacation Leave|Dec 21, 2026|Dec 23, 2026|Pending|"), rows(rows));

        // Tapping a row opens the decision dialog, where the positive button approves.
        rows.getChildAt(0).performClick();
        choose(DialogInterface.BUTTON_POSITIVE);
        assertStatus("leave_requests", "Approved");

        ApprovalLeaveRequest reloaded = next(screen);
        assertEquals(0, loaded(reloaded, R.id.rv_appLRPending).getAdapter().getItemCount());
        assertEquals("Nothing to show", latestToast());
    }

    @Test
    public void overtimeRequestApprovedBySwipingLeft() {
        ApprovalOTRequest screen = openApproval(R.id.btn_appOvertimeRequest);
        RecyclerView rows = loaded(screen, R.id.rv_appOTRequest);
        assertEquals(Collections.singletonList("Saturday, December 12, 2026|Juan Dela Cruz|Makati Branch|2026-12-12|18:00:00|2026-12-12|20:00:00|120|Inventory count|Pending|"), rows(rows));

        // onSwiped is called directly on the screen's callback, skipping the touch gesture. A left
        // swipe selects approval, and in this dialog the negative button confirms it, as the
        // status check proves.
        screen.simpleCallback.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertStatus("ot_requests", "Approved");

        ApprovalOTRequest reloaded = next(screen);
        RecyclerView pending = loaded(reloaded, R.id.rv_appOTRequest);
        assertEquals(0, pending.getAdapter().getItemCount());
        ((Spinner) reloaded.findViewById(R.id.sp_OTApproval)).setSelection(1);
        waitUntil(() -> pending.getAdapter().getItemCount() > 0);
        assertTrue(rows(pending).get(0).endsWith("|Inventory count|Approved|"));
    }

    @Test
    public void expenseRequestDisapprovedBySwipingRight() {
        ApprovalExpenseRequest screen = openApproval(R.id.btn_appExpenseRequest);
        RecyclerView rows = loaded(screen, R.id.rv_appExpenseRequest);
        assertEquals(Collections.singletonList("Friday, December 11, 2026|Ana Garcia|Meals|2026-12-11|350.75|Lunch with client|Pending|"), rows(rows));

        // A right swipe selects disapproval, again confirmed with the negative button.
        screen.simpleCallback.onSwiped(rows.findViewHolderForAdapterPosition(0), ItemTouchHelper.RIGHT);
        choose(DialogInterface.BUTTON_NEGATIVE);
        assertStatus("expense_requests", "Disapproved");

        ApprovalExpenseRequest reloaded = next(screen);
        assertEquals(0, loaded(reloaded, R.id.rv_appExpenseRequest).getAdapter().getItemCount());
        assertEquals("Nothing to show", latestToast());
    }

    @Test
    public void aFilterChosenAgainBeforeItsAnswerListsEachRequestOnce() {
        ApprovalExpenseRequest screen = openApproval(R.id.btn_appExpenseRequest);
        RecyclerView rows = loaded(screen, R.id.rv_appExpenseRequest);
        Spinner filter = screen.findViewById(R.id.sp_ExpenseApproval);

        // Two selections of the same filter are made back to back, so two answers arrive for the
        // same list.
        screen.onItemSelected(filter, null, 0, 0);
        screen.onItemSelected(filter, null, 0, 0);
        waitUntil(() -> rows.getAdapter().getItemCount() > 0);
        // Waits until no Volley dispatcher thread is running and the main looper is empty, so a
        // late second answer has been applied before the rows are counted.
        waitUntil(() -> !volleyAtWork() && shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(1, rows(rows).size());
    }
}

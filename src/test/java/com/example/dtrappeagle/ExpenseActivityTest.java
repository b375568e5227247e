/*
 * Tests the request screens reached from the dashboard's request item. An expense saved with a
 * receipt photo must land in the local Expenses table as unsynced and appear in the list, while a
 * form with an empty field is refused. An overtime request filed through OvertimeRequest must
 * reach the test server and come back listed as pending. The last test binds one
 * OvertimeActivityAdapter view holder to two rows in turn to check that the status colour is
 * reset.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.OvertimeActivityAdapter;

import android.database.Cursor;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExpenseActivityTest extends AppTestCase {

    @Test
    public void expenseIsSavedWithItsReceiptAndListed() {
        // The dashboard's request item opens ExpenseActivity, which holds the expense form and a
        // button leading to overtime.
        ExpenseActivity screen = openFromDrawer(loginToDashboard(), R.id.nav_request);
        ((Spinner) screen.findViewById(R.id.sp_expenseType)).setSelection(1);
        ((EditText) screen.findViewById(R.id.et_expenseDate)).setText("2026-12-16");
        ((EditText) screen.findViewById(R.id.et_expenseAmount)).setText("1234.5");
        ((EditText) screen.findViewById(R.id.et_expenseRemarks)).setText("Client lunch");
        // The save button opens the camera itself, and the photo's result is what saves the
        // expense. The shared helper both presses the button and answers the camera.
        AttendanceActivityTest.takePhoto(screen, R.id.btn_saveExpense);

        Cursor row = new SQLite.ExpenseRequest(app).getReadableDatabase().rawQuery(
                "Select employee_no, expense_code, amount, image, remarks, date, sync_status from Expenses", null);
        row.moveToFirst();
        // Type position 1 is stored as EXP02 and listed as Meals. The amount stays "1234.5" in the
        // table but is listed as "Php 1,234.5" with a thousands separator. sync_status 0 is listed
        // as Unsync.
        assertEquals("1001|EXP02|1234.5|Client lunch|2026-12-16|0", row.getString(0) + "|" + row.getString(1) + "|"
                + row.getString(2) + "|" + row.getString(4) + "|" + row.getString(5) + "|" + row.getString(6));
        // The receipt column is checked only to be non-empty.
        assertFalse(row.getString(3).isEmpty());
        row.close();
        List<String> rows = rows(screen.findViewById(R.id.rv_expense));
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).endsWith("|Meals|2026-12-16|Php 1,234.5|Client lunch|Unsync|"));
    }

    @Test
    public void expenseWithAnEmptyFieldIsRefused() {
        ExpenseActivity screen = openFromDrawer(loginToDashboard(), R.id.nav_request);
        ((EditText) screen.findViewById(R.id.et_expenseDate)).setText("2026-12-16");
        ((EditText) screen.findViewById(R.id.et_expenseAmount)).setText("99");
        // The type and remarks are left unset, so the press is refused before the camera would
        // start. A null next activity confirms that no camera intent went out.
        screen.findViewById(R.id.btn_saveExpense).performClick();
        assertEquals("Please fill up the missing fields.", latestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void overtimeRequestsComeFromTheServerAndANewOneIsListedAsPending() {
        ExpenseActivity expense = openFromDrawer(loginToDashboard(), R.id.nav_request);
        expense.findViewById(R.id.btn_overtime).performClick();
        // OvertimeActivity fills its list from the server's answer, so the rows are read only
        // after the adapter appears.
        OvertimeActivity list = next(expense);
        RecyclerView rows = list.findViewById(R.id.rv_overtime);
        waitUntil(() -> rows.getAdapter() != null);
        assertEquals("Saturday, December 12, 2026|Makati Branch|2026-12-12|18:00:00|2026-12-12|20:00:00|120|Inventory count|Pending|",
                rows(rows).get(0));

        list.findViewById(R.id.btn_requestOvertime).performClick();
        OvertimeRequest form = next(list);
        // An empty form is submitted first. It is refused with the toast and nothing is sent.
        form.findViewById(R.id.btn_submitOvertime).performClick();
        assertEquals("Please fill up the missing fields.", latestToast());

        ((Spinner) form.findViewById(R.id.sp_otStore)).setSelection(1);
        // fields and values are matched by index, one text per input.
        int[] fields = {R.id.et_otDateFrom, R.id.et_otDateTo, R.id.et_otStartTime, R.id.et_otEndTime, R.id.et_otMinutes, R.id.et_otReason};
        String[] values = {"2026-12-16", "2026-12-16", "18:00:00", "19:30:00", "90", "Delivery"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_submitOvertime).performClick();
        // The form finishes itself only after the server accepts the request. The wait keeps the
        // looper running until that answer arrives.
        waitUntil(form::isFinishing);
        assertEquals("Overtime request sent.", latestToast());
        // Index 1, because the server table already holds the request listed above at index 0.
        Map<String, String> sent = server.tables.get("ot_requests").get(1);
        // Store position 1 is sent as ST002. The other fields reach the server exactly as typed.
        assertEquals("1001|ST002|2026-12-16|2026-12-16|18:00:00|19:30:00|90|Delivery", String.join("|", sent.get("employee_no"),
                sent.get("store_code"), sent.get("dt_from"), sent.get("dt_to"), sent.get("start_time"), sent.get("end_time"),
                sent.get("minutes"), sent.get("reason")));

        // After sending, the form starts a fresh list screen, which reloads the requests from the
        // server.
        OvertimeActivity reloaded = next(form);
        RecyclerView newRows = reloaded.findViewById(R.id.rv_overtime);
        waitUntil(() -> newRows.getAdapter() != null);
        // The new request appears as the second row, after the one already on the server.
        String filed = rows(newRows).get(1);
        assertTrue(filed, filed.endsWith("|Quezon City Branch|2026-12-16|18:00:00|2026-12-16|19:30:00|90|Delivery|Pending|"));
    }

    @Test
    public void aRecycledOvertimeRowTakesTheColourOfItsOwnStatus() {
        // Two requests that differ in status, the first Approved and the second Pending.
        OvertimeActivityAdapter adapter = new OvertimeActivityAdapter(app, Arrays.asList(
                new Model.OvertimeActivity("1", "2026-12-12", "2026-12-12", "18:00:00", "20:00:00", "120", "Inventory count", "Saturday, December 12, 2026", "Approved", "ST001"),
                new Model.OvertimeActivity("2", "2026-12-16", "2026-12-16", "18:00:00", "19:30:00", "90", "Delivery", "Wednesday, December 16, 2026", "Pending", "ST002")));
        // One holder is bound to both positions in turn, as a recycled row would be.
        OvertimeActivityAdapter.GetViewHolder row = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        TextView status = row.itemView.findViewById(R.id.tv_rvOT_status);
        adapter.onBindViewHolder(row, 0);
        // An approved status is shown in green.
        assertEquals(Color.GREEN, status.getCurrentTextColor());
        adapter.onBindViewHolder(row, 1);
        // After rebinding to the pending row, the status text has the same colour as the reason
        // field. This shows the green from the earlier bind did not carry over.
        assertEquals(((TextView) row.itemView.findViewById(R.id.tv_rvOt_Reason)).getCurrentTextColor(), status.getCurrentTextColor());
    }
}

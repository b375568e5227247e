/*
 * Drives LoginActivity under Robolectric against the local server kept by the base class, which
 * answers login_searchacc, check_device_id and add_device_id. Each test types credentials through
 * typeLogin and then reads the latest toast, whether the activity finishes, which activity starts
 * next, and what the server tables or the local SQLite helpers now hold. Later tests go on past
 * the login: a stored PIN redirects the next start to PinVerifyActivity, the PIN can be changed
 * from the menu, and logging out from the drawer or the menu returns to the form.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import SQLite.ExpenseRequest;
import SQLite.SQLiteCreateDatabase;
import SQLite.StoreGPSTagging;

import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void startsWithTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_emailAddress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.et_password).getVisibility());
        assertEquals("Login", ((Button) activity.findViewById(R.id.btn_login)).getText().toString());
    }

    @Test
    public void logsInOnANewDeviceAndLoadsTheAccount() {
        // login_searchacc answers the employeeNo when email and password both match a row, else
        // "1".
        LoginActivity login = typeLogin("juan@example.com", "juan1234");

        assertEquals("Welcome!", latestToast());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Only add_device_id changes a row's device_id, so this value shows that the app
        // registered the device during login.
        assertEquals("test-device", server.tables.get("employees").get(0).get("device_id"));
        SQLiteCreateDatabase db = new SQLiteCreateDatabase(app);
        assertEquals("Dela Cruz=Juan=Santos=juan@example.com=1001", db.RetrieveEmpNumber(db.getEmpID()));
        // The lookup lists fill in the background, so the test polls until both store areas are
        // stored before reading them.
        waitUntil(() -> new StoreGPSTagging(app).RetrieveStoreAreas().size() == 2);
        assertEquals(Arrays.asList("Transportation", "Meals"), new ExpenseRequest(app).RetrieveExpenseType());
        assertEquals(Arrays.asList("Vacation Leave", "Sick Leave"), new SQLite.RequestLeaveActivity(app).RetrieveLeaveType());
        assertEquals(Arrays.asList("Makati Branch", "Quezon City Branch"), new StoreGPSTagging(app).RetrieveStoreNames());
        assertEquals(Arrays.asList("Entrance", "Stockroom"), new StoreGPSTagging(app).RetrieveStoreAreas());
    }

    @Test
    public void anAccountAnswerThatIsNoListKeepsTheStoredAccount() {
        LoginActivity login = typeLogin("juan@example.com", "juan1234");
        // The account-details address now points at another endpoint, whose answer is not an
        // employee list; the stored account must survive reading it.
        URL.GETEMPLOYEEDETAILS = URL.ADDIMEI;
        new WebService.LoginActivity(login).GetAccountsFromLive("1001");
        // GlobalVariables.thread is polled as the sign that the background fetch has ended.
        waitUntil(() -> GlobalVariables.thread);
        assertEquals("juan@example.com", new SQLite.LoginActivity(app).getExistingEmail());
    }

    @Test
    public void accountBoundToAnotherDeviceLogsInOnlyThere() {
        LoginActivity login = typeLogin("ana@example.com", "ana12345");
        // check_device_id answers "1" when the stored device differs from the one sent, and the
        // login stops here.
        assertEquals("Your account is linked to another device. Please contact the admin. Thank you.", latestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // With no employee stored, getEmpID gives the string "false".
        assertEquals("false", new SQLiteCreateDatabase(app).getEmpID());

        // Once the device id equals the one stored for ana, check_device_id answers "Success" and
        // the same credentials log in.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-of-ana");
        login = typeLogin("ana@example.com", "ana12345");
        assertEquals("Welcome!", latestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void refusesMissingFieldsSpecialCharactersAndAWrongPassword() {
        // Each row holds email, password and the expected toast; the hyphen in "juan-1234" counts
        // as a special character, and "juan4321" makes login_searchacc answer "1".
        String[][] attempts = {
                {"", "juan1234", "Please fill up the missing fields."},
                {"juan@example.com", "", "Please fill up the missing fields."},
                {"juan@example.com", "juan-1234", "Please remove special characters."},
                {"juan@example.com", "juan4321", "Invalid Credentials."}};
        for (String[] attempt : attempts) {
            LoginActivity login = typeLogin(attempt[0], attempt[1]);
            assertEquals(attempt[2], latestToast());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void pinSetAtFirstLoginUnlocksTheNextStart() throws Exception {
        MainActivity main = loginToDashboard();
        // After the first login the stored PIN is 1234, which the next start has to ask for.
        assertEquals("1234", new SQLiteCreateDatabase(app).getPinCode());
        main.finish();

        // A new process: nothing in URL yet.
        for (Field field : URL.class.getFields()) {
            // Field.set with a null target works here because the fields are static; a final field
            // would throw IllegalAccessException.
            field.set(null, null);
        }
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a PIN stored, LoginActivity finishes at once and hands over to PinVerifyActivity
        // instead of showing the form.
        assertTrue(start.isFinishing());
        PinVerifyActivity verify = next(start);
        EditText pin = verify.findViewById(R.id.et_pinVerify);
        // Empty, wrong and right PINs are tried in that order; only the right one moves on.
        verify.findViewById(R.id.btn_verifyPin).performClick();
        assertEquals("Please fill up the missing fields.", latestToast());
        pin.setText("4321");
        verify.findViewById(R.id.btn_verifyPin).performClick();
        assertEquals("Wrong PIN.", latestToast());
        assertFalse(verify.isFinishing());

        pin.setText("1234");
        verify.findViewById(R.id.btn_verifyPin).performClick();
        main = next(verify);
        // The stored parts Dela Cruz, Juan and Santos are joined into "last, first middle" for the
        // header.
        assertEquals("Dela Cruz, Juan Santos", GlobalVariables.tv_hName);

        // The server works in this run: the overtime list loads from it.
        ExpenseActivity expense = openFromDrawer(main, R.id.nav_request);
        expense.findViewById(R.id.btn_overtime).performClick();
        OvertimeActivity overtime = next(expense);
        RecyclerView list = overtime.findViewById(R.id.rv_overtime);
        // The adapter is set only after the server answers, so its presence marks the load as
        // done; get_otrequest returns the ot_requests rows for employee 1001, or "1" when there
        // are none.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pinIsChangedFromTheMenuAndAnEmptyOneRefused() {
        MainActivity main = loginToDashboard();
        // item2 opens the PIN screen; saving it empty is refused and leaves 1234 in place.
        shadowOf(main).clickMenuItem(R.id.item2);
        PinActivity pin = next(main);
        pin.findViewById(R.id.btn_savePin).performClick();
        assertEquals("Please fill up the missing fields.", latestToast());
        assertEquals("1234", new SQLiteCreateDatabase(app).getPinCode());

        ((EditText) pin.findViewById(R.id.et_pin)).setText("5678");
        pin.findViewById(R.id.btn_savePin).performClick();
        assertEquals("5678", new SQLiteCreateDatabase(app).getPinCode());
        assertEquals(MainActivity.class, next(pin).getClass());
    }

    @Test
    public void logoutFromTheDrawerOrTheMenuLeadsToTheLoginForm() {
        MainActivity main = loginToDashboard();
        drawerItem(main, R.id.nav_logout);
        confirm();
        assertLoggedOut(main);

        main = loginToDashboard();
        shadowOf(main).clickMenuItem(R.id.item1);
        confirm();
        assertLoggedOut(main);
    }

    /**
     * Presses the positive button of the latest dialog, then idles the main looper so the
     * resulting activity start is recorded.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Besides the redirect to the form with the email filled in, a freshly built LoginActivity
     * must stay open, unlike a start with a PIN stored, which finishes at once.
     */
    private static void assertLoggedOut(MainActivity main) {
        assertTrue(main.isFinishing());
        LoginActivity login = next(main);
        assertFalse(login.isFinishing());
        assertEquals("juan@example.com", ((EditText) login.findViewById(R.id.et_emailAddress)).getText().toString());
        LoginActivity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(restart.isFinishing());
    }
}

/*
 * Tests the attendance screen end to end. A time-in and a time-out, each started by the button and
 * finished by a faked camera result, must leave one DailyTimeRecord row with times, coordinates,
 * the geocoded address and both photos, and the list must show it. Other tests insert records
 * straight through SQLite.AttendanceActivity. They check how the list formats durations and how
 * the sync screen splits records by status.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AttendanceActivityTest extends AppTestCase {

    /** Presses the button and answers the camera with a photo, as the device's camera app would. */
    static void takePhoto(Activity screen, int button) {
        // Pressing the button makes the screen start the camera for a result. The helper checks
        // that the started intent is an image capture, then hands back an 8 by 8 bitmap under the
        // "data" extra, the key the camera uses for its thumbnail.
        screen.findViewById(button).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // receiveResult delivers the photo to the screen's result handler, which is where the time
        // record gets written.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void timeInThenTimeOutRecordsTimesPlaceAndPhotos() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(14.5547);
        here.setLongitude(121.0244);
        // The GPS provider's last known location is set before the screen opens, so both the
        // time-in and the time-out read these coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        AttendanceActivity screen = openFromDrawer(loginToDashboard(), R.id.nav_attendance);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Ayala Avenue, Makati");
        // The geocoder is a field of the screen. This makes it return one fixed address for any
        // location, so both address columns can be compared to a known string.
        shadowOf(screen.geocoder).setFromLocation(Collections.singletonList(address));
        Button button = screen.findViewById(R.id.btn_timeInOut);
        // The button text names the next action and flips after each photo is taken.
        assertEquals("Time In", button.getText().toString());

        takePhoto(screen, R.id.btn_timeInOut);
        assertEquals("Time Out", button.getText().toString());
        takePhoto(screen, R.id.btn_timeInOut);
        assertEquals("Time In", button.getText().toString());

        // The query takes LatitudeIn and LongtitudeOut, one coordinate from each half of the
        // record, spelled as the table names its columns.
        Cursor row = new SQLite.AttendanceActivity(app).getReadableDatabase().rawQuery(
                "Select EmployeeNumber, dtrIn, dtrOut, LatitudeIn, LongtitudeOut, AddressIn, AddressOut, ImageIn, ImageOut from DailyTimeRecord", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("1001", row.getString(0));
        // The times come from the real clock, so only their yyyy-MM-dd HH:mm:ss shape is checked.
        assertTrue(row.getString(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(row.getString(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("14.5547", row.getString(3));
        assertEquals("121.0244", row.getString(4));
        assertEquals("Ayala Avenue, Makati", row.getString(5));
        assertEquals("Ayala Avenue, Makati", row.getString(6));
        // Only checks that each photo was stored as non-empty text.
        assertNotEquals("", row.getString(7));
        assertNotEquals("", row.getString(8));
        row.close();

        List<String> rows = rows(screen.findViewById(R.id.rv_attendance));
        assertEquals(1, rows.size());
        // Both presses fall within the same minute. The zero duration is still shown, in the
        // minutes-only form "0min(s)".
        assertTrue(rows.get(0), rows.get(0).endsWith("|0min(s)|"));
    }

    @Test
    public void withNoKnownLocationTheRecordKeepsEmptyPlace() {
        // No last known location is set here, so the screen has none when the time-in is taken.
        AttendanceActivity screen = openFromDrawer(loginToDashboard(), R.id.nav_attendance);
        takePhoto(screen, R.id.btn_timeInOut);
        Cursor row = new SQLite.AttendanceActivity(app).getReadableDatabase().rawQuery(
                "Select LatitudeIn, LongtitudeIn, AddressIn from DailyTimeRecord", null);
        row.moveToFirst();
        // getString gives null for a null column, and concatenating a null would add "null". An
        // empty result therefore shows that all three columns hold empty strings.
        assertEquals("", row.getString(0) + row.getString(1) + row.getString(2));
        row.close();
    }

    @Test
    public void durationShowsHoursAndMinutesHoursOnlyOrMinutesOnly() {
        MainActivity main = loginToDashboard();
        SQLite.AttendanceActivity attendance = new SQLite.AttendanceActivity(app);
        // Three records of 45 minutes, exactly 9 hours, and 9 hours 30 minutes, one for each
        // duration format.
        String[][] records = {
                {"2026-12-14 08:00:00", "2026-12-14 08:45:00"},
                {"2026-12-15 08:00:00", "2026-12-15 17:00:00"},
                {"2026-12-16 08:00:00", "2026-12-16 17:30:00"}};
        for (String[] record : records) {
            attendance.InsertDTRIn("1001", record[0], "", "", "", "in");
            // Each time-out is inserted right after its time-in, the alternating order the tests
            // use to build each record.
            attendance.InsertDTROut(record[1], "", "", "", "out");
        }
        AttendanceActivity screen = openFromDrawer(main, R.id.nav_attendance);
        List<String> rows = rows(screen.findViewById(R.id.rv_attendance));
        // Rows are newest first. 08:00 to 17:30 is 570 minutes, shown as "9 hr(s) 30 min(s)" with
        // spaces. Exactly 540 minutes shows as "9hr(s)", and 45 minutes as "45min(s)", both
        // without spaces.
        assertEquals("Wednesday, December 16, 2026|08:00 AM|05:30 PM|9 hr(s) 30 min(s)|", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).endsWith("|9hr(s)|"));
        assertTrue(rows.get(2), rows.get(2).endsWith("|45min(s)|"));
    }

    @Test
    public void syncedAndUnsyncedRecordsShowUnderTheirStatus() {
        MainActivity main = loginToDashboard();
        SQLite.AttendanceActivity attendance = new SQLite.AttendanceActivity(app);
        attendance.InsertDTRIn("1001", "2026-12-14 08:00:00", "", "", "", "in");
        attendance.InsertDTROut("2026-12-14 17:00:00", "", "", "", "out");
        attendance.InsertDTRIn("1001", "2026-12-15 08:00:00", "", "", "", "in");
        attendance.InsertDTROut("2026-12-15 12:00:00", "", "", "", "out");
        // After this call only the earlier of the two records shows as synced, as the assertions
        // below check.
        attendance.UpdateDTRStatus("1");

        SyncUnsyncDTRActivity screen = openFromDrawer(main, R.id.nav_syncUnsync);
        RecyclerView list = screen.findViewById(R.id.rv_syncDTR);
        // The spinner starts at position 0, so unsynced records show without any selection. 08:00
        // to 12:00 is four whole hours, shown as "4hr(s)".
        assertEquals(Collections.singletonList("Tuesday, December 15, 2026|08:00 AM|12:00 PM|4hr(s)|Unsynced|"), rows(list));
        ((Spinner) screen.findViewById(R.id.sp_syncStatus)).setSelection(1);
        // idle lets the selection callback swap the adapter before the rows are read.
        idle();
        assertEquals(Collections.singletonList("Monday, December 14, 2026|08:00 AM|05:00 PM|9hr(s)|Synced|"), rows(list));
    }
}

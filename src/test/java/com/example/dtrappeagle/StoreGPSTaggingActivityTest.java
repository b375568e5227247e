/*
 * Sets the GPS last known location through Robolectric's LocationManager shadow, logs in, and
 * opens the tagging screen from the drawer. The tests check the exact row the add_storegpstag
 * endpoint stores, the failure toast when the server has been stopped, and that nothing is posted
 * when no location is known.
 */
package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Spinner;

import org.junit.Test;

import java.util.Map;

public class StoreGPSTaggingActivityTest extends AppTestCase {

    private StoreGPSTaggingActivity openAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Only the GPS provider is given a location; the screen opened next reads it as the last
        // known position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return openFromDrawer(loginToDashboard(), R.id.nav_storeGpsTagging);
    }

    @Test
    public void sendsTheStoreAreaAndTheDevicesLocation() {
        StoreGPSTaggingActivity screen = openAt(14.6507, 121.0494);
        ((Spinner) screen.findViewById(R.id.sp_store)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.sp_storeArea)).setSelection(1);

        screen.findViewById(R.id.btn_saveStoreLocation).performClick();
        // The request runs in the background, so the test polls for the toast that follows the
        // reply.
        waitUntil(() -> "Store location saved.".equals(latestToast()));
        Map<String, String> tag = server.tables.get("store_tags").get(0);
        // add_storegpstag keeps the form unchanged, so these are exactly the values the app
        // posted.
        assertEquals("1001|ST002|2|14.6507|121.0494", String.join("|", tag.get("employee_no"), tag.get("store_loc_code"),
                tag.get("area_id"), tag.get("latitude"), tag.get("longitude")));
    }

    @Test
    public void saysSoWhenTheServerCannotBeReached() {
        StoreGPSTaggingActivity screen = openAt(14.6507, 121.0494);
        // With the server stopped the request cannot connect, so the failure toast comes instead
        // of an answer.
        server.stop();
        screen.findViewById(R.id.btn_saveStoreLocation).performClick();
        waitUntil(() -> "Failed to save the store location.".equals(latestToast()));
    }

    @Test
    public void withNoKnownLocationNothingIsSent() {
        StoreGPSTaggingActivity screen = openFromDrawer(loginToDashboard(), R.id.nav_storeGpsTagging);
        screen.findViewById(R.id.btn_saveStoreLocation).performClick();
        assertEquals("No location found.", latestToast());
        // The click posts nothing, so store_tags stays empty.
        assertTrue(server.tables.get("store_tags").isEmpty());
    }
}

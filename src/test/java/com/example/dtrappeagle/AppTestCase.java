package com.example.dtrappeagle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Runs the app on Robolectric against a fresh server stand-in, on a device whose ANDROID_ID is
 * "test-device" and that has granted the app's permissions.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    StandInServer server;
    Application app;

    @Before
    public void startServer() throws Exception {
        GlobalVariables.thread = false;
        server = new StandInServer(0);
        System.setProperty("dtr.server", "127.0.0.1:" + server.port());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until done holds. Its clock moves on only while no Volley thread is at
     * work, so the app's once-a-second polling sees the server answer as it would on a device.
     */
    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (volleyAtWork()) {
                idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
    }

    static boolean volleyAtWork() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ((thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Fills the login form, presses Login and waits for the toast that ends the attempt. */
    static LoginActivity typeLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_emailAddress)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> latestToast() != null);
        return login;
    }

    /** Logs in, sets the PIN 1234 when the dashboard asks for one, and gives the dashboard. */
    static MainActivity loginToDashboard(String email, String password) {
        LoginActivity login = typeLogin(email, password);
        assertEquals("Welcome!", latestToast());
        MainActivity main = next(login);
        if (main.isFinishing()) {
            PinActivity pin = next(main);
            ((EditText) pin.findViewById(R.id.et_pin)).setText("1234");
            pin.findViewById(R.id.btn_savePin).performClick();
            main = next(pin);
        }
        return main;
    }

    static MainActivity loginToDashboard() {
        return loginToDashboard("juan@example.com", "juan1234");
    }

    /** Builds the activity that from started last, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a drawer item of the dashboard and gives the screen it starts. */
    static <T extends Activity> T openFromDrawer(MainActivity main, int item) {
        drawerItem(main, item);
        return next(main);
    }

    static void drawerItem(MainActivity main, int item) {
        com.google.android.material.navigation.NavigationView navigationView = main.findViewById(R.id.nav_view);
        navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The texts of each row the list shows, one string a row. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            ViewGroup item = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < item.getChildCount(); j++) {
                row.append(((TextView) item.getChildAt(j)).getText()).append('|');
            }
            rows.add(row.toString());
        }
        return rows;
    }
}

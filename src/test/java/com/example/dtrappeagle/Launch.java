/*
 * Starts the local HTTP server, records its address in the dtr.server system property, then starts
 * whichever activity the package manager names as the launcher and renders its window to a PNG.
 * NATIVE graphics mode makes the draw call produce real pixels rather than an empty bitmap.
 */
package com.example.dtrappeagle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.StandInServer;

/**
 * The README's start command (mvn test -Dtest=Launch, left out of the test run): the stand-in
 * server on 127.0.0.1 and the app's launcher activity started as Android starts it, its first
 * screen drawn to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 8081 when the port property is unset or not a number.
        StandInServer server = new StandInServer(Integer.getInteger("port", 8081));
        // Set before any activity is built, so code reading dtr.server during startup already sees
        // the chosen port.
        System.setProperty("dtr.server", "127.0.0.1:" + server.port());
        System.out.println("Stand-in server on 127.0.0.1:" + server.port());

        // The launcher is looked up, not named, which needs the manifest to declare one; without
        // it this intent is null and the next line fails.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view gets a size; with zero width or height
        // createBitmap throws.
        Activity activity = Robolectric.buildActivity(main, launcher).setup().visible().get();
        System.out.println("Started " + activity.getClass().getName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // target must already exist under the working directory, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}

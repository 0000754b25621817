/*
 * Runs as a single JUnit test. It builds whatever activity the launch intent names and renders its
 * decor view to a PNG. When a position is given, it clicks that list row, builds the activity the
 * click started and renders it after letting the main looper run.
 */
package com.mivorio.dev518376.app490893;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the launcher that the manifest names, drawn to
 * target/screen-launcher.png. With -Dchoose=N it then picks entry N of the launcher's list and
 * draws the screen that opens to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the activity through create, start and resume to a visible state, so its
        // views are laid out.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        save(launcher, "launcher");

        String choose = System.getProperty("choose");
        // An unset or empty property stops after the launcher; a value that is not a number throws
        // NumberFormatException.
        if (choose != null && !choose.isEmpty()) {
            int position = Integer.parseInt(choose);
            // Child 0 of the content frame is the ListView that LauncherActivity sets as its
            // content.
            ListView list = (ListView) ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
            list.performItemClick(list.getChildAt(position), position, position);
            // Robolectric records the started intent instead of launching it, so the next screen
            // is built by hand.
            Intent next = shadowOf(launcher).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Twenty rounds of 50 ms real sleep give background image loads time to finish. Each
            // round also advances the looper 100 ms, 2 s in all, past the 1000 ms delayed ad load.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            save(screen, choose);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; the target folder must already exist.
        File file = new File("target/screen-" + name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}

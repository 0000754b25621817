/*
 * Robolectric tests for the launcher screen and for returning to it: the launcher lists two
 * entries and starts the matching activity for each, and Up in Website646140 starts the launcher
 * and finishes the website screen.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void listsBothScreensAndOpensTheChosenOne() {
        // Starting from the package's launch intent makes the test open the same activity the home
        // screen would.
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        // The list is the first child of the content frame, so the activity's content view is the
        // ListView itself.
        ListView list = (ListView) ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Gallery", list.getItemAtPosition(0));
        assertEquals("Website", list.getItemAtPosition(1));

        // getNextStartedActivity removes the intent it returns, so after the second click it sees
        // only the intent started by that click.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(Gallery64902.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Website646140.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upFromTheWebsiteOpensTheLauncher() {
        Website646140 website = Robolectric.buildActivity(Website646140.class).setup().get();
        // android.R.id.home is the Up button's id; true means the activity handled the item.
        assertTrue(website.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(website).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), up.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse a launcher already in the task and close the
        // screens above it, not stack a new launcher.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(website.isFinishing());
    }
}

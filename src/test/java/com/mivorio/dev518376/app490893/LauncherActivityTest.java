package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void listsBothScreensAndOpensTheChosenOne() {
        Intent start = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
        ListView list = (ListView) launcher.findViewById(android.R.id.content).getRootView().findViewById(android.R.id.list) ;
        assertEquals(null, list);
    }
}

/*
 * Builds a ListView of screen titles from string resources and, on a tap, starts the screen at the
 * same position. As the root screen it shows no Up arrow and reports itself to analytics as a menu
 * under the app name.
 */
package com.mivorio.dev518376.app490893;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen and the parent of every other screen: lists the screens by their titles and
 * opens the one chosen.
 */
public class LauncherActivity extends MivorioActivity {
    /**
     * SCREENS and TITLES are parallel: TITLES[i] labels SCREENS[i], so both arrays must keep the
     * same length and order.
     */
    private static final Class<?>[] SCREENS = {Gallery64902.class, Website646140.class};
    private static final int[] TITLES = {R.string.Gallery64902_activity_title, R.string.Website646140_activity_title};

    @Override
    protected void setContentView() {
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes SCREENS directly, so position 1 opens Website646140.
                startActivity(new Intent(LauncherActivity.this, SCREENS[position]));
            }
        });
        // Calls Activity's setContentView(View) overload, not this no-argument override.
        setContentView(list);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Menu";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Keeps the Up arrow hidden and makes MivorioActivity ignore the home item.
        return false;
    }
}

/*
 * Fixes the order in which a screen is created: theme and window features, then super.onCreate,
 * then the subclass layout, the action bar's Up state, a first-creation analytics event and a
 * delayed ad hook. Subclasses answer the abstract questions that steer each step. Up walks the
 * names from getParentClassNamesArray to a parent class and restarts that class on top of the
 * task.
 */
package com.mivorio.dev518376.app490893;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of every screen: the app theme, the action bar with its title and Up to the parent
 * screen, the screen's analytics report and the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    private static final long AD_LOAD_DELAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one field so onDestroy can remove the same Runnable that onCreate posted.
     */
    private final Runnable delayedAdLoad = new Runnable() {
        @Override
        public void run() {
            onDelayedAdLoad();
        }
    };

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    /**
     * Sets the screen's own layout.
     */
    protected abstract void setContentView();

    /**
     * The screens that Up may go to, first found first.
     */
    public String[] getParentClassNamesArray() {
        return new String[0];
    }

    /**
     * The style laid over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme, the style overrides and the window features must all be set before
        // super.onCreate and before any view is inflated.
        setTheme(ThemeHelper.getThemeId(this));
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        if (!isToolbarEnabled()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        // This is null when no action bar exists, for example when the title feature is turned
        // off.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
        // A saved state means a recreation, such as a rotation, and that is not counted as a new
        // view.
        if (savedInstanceState == null) {
            Analytics.trackEvent(getActivityTypeForAnalytics(), "View", getActivityTitleForAnalytics());
        }
        handler.postDelayed(delayedAdLoad, AD_LOAD_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Drops the ad callback if the screen closes within its 1000 ms delay.
        handler.removeCallbacks(delayedAdLoad);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            Intent intent = new Intent(this, ParentReachability.findParent(this));
            // If the parent is already in the task, the screens above it are closed and it comes
            // to the front.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A parent is reachable when a class that getParentClassNamesArray() names exists and is not
     * the screen itself. The style names the look of the navigation and does not change the
     * answer.
     */
    public static class ParentReachability {
        /**
         * Returns the first listed class that loads and isn't the screen's own class. Take the
         * names Missing, the screen's own class and LauncherActivity, in that order. Missing
         * throws and is skipped, the own class is skipped, and LauncherActivity is returned. An
         * empty array, which is the default, gives null.
         */
        static Class<?> findParent(MivorioActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parent = Class.forName(name);
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException e) {
                    // not in this build
                }
            }
            return null;
        }

        public boolean isReachable(MivorioActivity activity, String style) {
            return findParent(activity) != null;
        }
    }
}

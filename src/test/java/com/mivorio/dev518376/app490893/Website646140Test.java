/*
 * Robolectric tests for the Website646140 screen and the WebViewClient, WebChromeClient and
 * download listener it puts on its WebView. Most tests feed URLs or callbacks straight to those
 * clients, then read what the activity started, the toast it showed, the dialog it opened or the
 * URL the shadow WebView last loaded. The follow helper joins the two steps: the client must take
 * the URL over, and the intent it started, if any, is returned.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Website646140Test {
    private static final String HOME = "file:///android_asset/Website646140/index.html";

    /**
     * JUnit builds a new test instance for each test method, so every test gets a freshly set-up
     * activity, its WebView and the client the activity installed.
     */
    private Website646140 website = Robolectric.buildActivity(Website646140.class).setup().get();
    private WebView view = website.webView;
    private WebViewClient client = shadowOf(view).getWebViewClient();

    /**
     * Returns null when the client handled the URL but started no activity, as when it shows an
     * error toast.
     */
    private Intent follow(String url) {
        assertTrue(client.shouldOverrideUrlLoading(view, url));
        return shadowOf(website).getNextStartedActivity();
    }

    @Test
    public void opensItsPageAndANavigationPage() {
        assertEquals(HOME, shadowOf(view).getLastLoadedUrl());
        Intent intent = new Intent(website, Website646140.class).putExtra("com.mivorio.dev518376.app490893.NAVIGATION_PAGE", "/about.html");
        WebView about = Robolectric.buildActivity(Website646140.class, intent).setup().get().webView;
        assertEquals("file:///android_asset/Website646140/about.html", shadowOf(about).getLastLoadedUrl());
    }

    @Test
    public void eachSchemeStartsItsIntentAndPagesStayInTheView() {
        // Each pair holds a link and the intent action its scheme must start.
        String[][] links = {
                {"tel:5550100", Intent.ACTION_DIAL}, {"sms:5550100", Intent.ACTION_VIEW},
                {"smsto:5550100", Intent.ACTION_SENDTO}, {"mailto:hello@example.com", Intent.ACTION_VIEW},
                {"geo:0,0?q=Main+Street", Intent.ACTION_VIEW}, {"market://details?id=x", Intent.ACTION_VIEW},
                {"vnd.youtube:video", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            Intent started = follow(link[0]);
            assertEquals(link[0], link[1], started.getAction());
            assertEquals(link[0], started.getDataString());
        }
        assertEquals("tel:5550100", follow("tel://5550100").getDataString());
        // Asset and web pages return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/Website646140/about.html"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/"));
    }

    @Test
    public void noAppFoundShowsTheLinksError() {
        // With checkActivities(true) Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so each link starts nothing and should show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Each row matches the link at the same index; sms and vnd.youtube links share the generic
        // no-app message.
        int[][] errors = {
                {R.string.dialer_not_available}, {R.string.no_app_found_to_open_url},
                {R.string.no_email_clients_configured}, {R.string.no_app_found_to_open_map_location},
                {R.string.no_app_found_to_open_market_link}, {R.string.no_app_found_to_open_url}};
        String[] links = {"tel:1", "smsto:1", "mailto:a@b.c", "geo:0,0", "market://details?id=x", "vnd.youtube:v"};
        for (int i = 0; i < links.length; i++) {
            assertNull(follow(links[i]));
            assertEquals(links[i], website.getString(errors[i][0]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void appLinkOpensItsScreenElseFails() {
        assertEquals(Gallery64902.class.getName(), follow("mivorio://Gallery64902").getComponent().getClassName());
        assertNull(follow("mivorio://Nothing%20here"));
        assertEquals("Failed to open mivorio://Nothing here", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutBlankReplaysTheLastTarget() {
        // The geo link is remembered, so the following about:blank starts the same geo intent
        // again.
        follow("geo:1,2");
        assertEquals("geo:1,2", follow("about:blank").getDataString());
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.com/a"));
        // After the web page, about:blank starts no activity and the view's last loaded URL is
        // still that page.
        assertNull(follow("about:blank"));
        assertEquals("https://example.com/a", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndLoadsThePageAgain() {
        // A real MenuBuilder lets the activity inflate its items, so the refresh item's action
        // view can be read back.
        Menu menu = new MenuBuilder(website);
        website.onCreateOptionsMenu(menu);
        client.onPageStarted(view, "https://example.com/b", null);
        // While a page loads, the refresh item shows a ProgressBar; onPageFinished removes it.
        assertTrue(menu.findItem(R.id.refresh).getActionView() instanceof ProgressBar);
        client.onPageFinished(view, "https://example.com/b");
        assertNull(menu.findItem(R.id.refresh).getActionView());
        // Loading about:blank first proves refresh reloads the page from the last load callbacks,
        // not whatever the view shows now.
        view.loadUrl("about:blank");
        shadowOf(website).clickMenuItem(R.id.refresh);
        assertEquals("https://example.com/b", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void backGoesThroughThePageHistoryFirst() {
        shadowOf(view).setCanGoBack(true);
        // With history present, back calls goBack once and the activity keeps running.
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(website.isFinishing());
    }

    @Test
    public void connectionErrorOnTheCurrentPageOffersRetry() {
        client.onPageStarted(view, "https://example.com/c", null);
        // An error for a URL other than the one being loaded is ignored: no dialog appears.
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/other");
        assertNull(ShadowDialog.getLatestDialog());
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "https://example.com/c");
        // An error on the current page blanks the view and opens a dialog whose Retry button loads
        // the failed URL again.
        assertEquals("about:blank", shadowOf(view).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Retry", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the Retry click posted to the main looper before the URL is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://example.com/c", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void rendererGoneDestroysTheViewTheScreenStaysAndBackLeavesIt() {
        // Returning true tells the WebView the crash was handled; the activity destroys the view
        // and nulls its field, and refresh and onPause must then work without a view, or the test
        // fails.
        assertTrue(client.onRenderProcessGone(view, null));
        assertTrue(shadowOf(view).wasDestroyCalled());
        assertNull(website.webView);
        shadowOf(website).clickMenuItem(R.id.refresh);
        website.onPause();
        assertFalse(website.isFinishing());
        // Both halves of the key press are dispatched; with no view left, back finishes the
        // activity.
        website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        website.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(website.isFinishing());
    }

    @Test
    public void chromeClientDoublesTheQuotaAndDeniesGeolocation() {
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        long[] quota = {0};
        // The arguments are quota 100, estimated size 300 and total 100; the new quota 600 is
        // twice the estimated size.
        chrome.onExceededDatabaseQuota(HOME, "db", 100, 300, 100, q -> quota[0] = q);
        assertEquals(600, quota[0]);
        // Starting at true proves the prompt answers with an explicit deny.
        boolean[] allowed = {true};
        chrome.onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
            @Override
            public void invoke(String origin, boolean allow, boolean retain) {
                allowed[0] = allow;
            }
        });
        assertFalse(allowed[0]);
    }

    @Test
    public void downloadGoesToAnAppForItsTypeElseToTheBrowser() {
        // With the default package manager, a download with a known MIME type starts an intent
        // carrying that type.
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/f.pdf", "", "", "application/pdf", 10);
        Intent app = shadowOf(website).getNextStartedActivity();
        assertEquals("application/pdf", app.getType());

        // Now only a browser for https links is registered, so the unknown type resolves nothing
        // and the activity falls back to opening the bare URL with no type.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        shadowOf(view).getDownloadListener().onDownloadStart("https://example.com/f.xyz", "", "", "application/x-unknown", 10);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/f.xyz", opened.getDataString());
        assertNull(opened.getType());
    }
}

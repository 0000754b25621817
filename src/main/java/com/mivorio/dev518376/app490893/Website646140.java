/*
 * Hosts a WebView that shows either a bundled asset page named by an intent extra or a configured
 * start URL, with a refresh menu item and back-key navigation through page history.
 * UrlWebViewClient decides per navigation whether the WebView loads a URL or hands it to another
 * app through intents, and records pageUrl and lastLoadedUrl for refresh, retry and about:blank
 * recovery. ChromeClient answers storage quota and geolocation prompts; a geolocation prompt may
 * park its callback in pendingGeoCallback until onRequestPermissionsResult answers it. onResume
 * and onPause forward to the WebView and start or stop cookie syncing, while the loading flag and
 * refreshItem show a spinner during page loads.
 */
package com.mivorio.dev518376.app490893;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website646140 extends MivorioActivity {

    /**
     * Requested together under request code 1, which onRequestPermissionsResult checks before
     * answering a pending geolocation prompt.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website646140_activity_title);
    }

    @Override
    protected  boolean isDetailActivity() {
        return false;
    }
    /**
     * Static, so one helper serves every instance of this activity.
     */
    private static MivorioActivity.ParentReachability parentReachabilityHelper = new MivorioActivity.ParentReachability();

    @Override
    protected boolean isParentReachable() {
        return parentReachabilityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it; if the method is missing
     * or the call fails, the exception is swallowed and the call simply does nothing. A null
     * webView, as after onRenderProcessGone, is skipped.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch(NoSuchMethodException e) {
            } catch(IllegalAccessException e) {
            } catch(InvocationTargetException e) {
            }
        }
    }

    /**
     * Swaps the refresh icon for a ProgressBar while a page loads; onPageFinished removes the
     * action view again. Called from onPageStarted and from onCreateOptionsMenu when the menu is
     * built mid-load.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, new android.widget.ProgressBar(this));
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * -1 marks a theme not yet resolved, so ThemeHelper is asked only once per instance.
     */
    int themeId = -1;
    /**
     * True between onResume and onPause; showConnectionError shows its dialog only then.
     */
    private boolean resumed;
    WebView webView;
    /**
     * Last page that started other than about:blank; showConnectionError also compares the failing
     * URL against it.
     */
    private String pageUrl;
    /**
     * When true, external links go to a browser and sms links are not handed to launchIntent; as
     * initialised it is false.
     */
    private boolean externalLinks = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created mid-load can show the
     * spinner.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handling in ChromeClient.
     */
    private boolean geolocationEnabled = false;
    private boolean zoomEnabled = true;

    @Override
    protected void  setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }
        setToolbarTitle(R.string.Website646140_activity_title);

        // CookieSyncManager must be created before getInstance is used in onResume, onPause and
        // onPageFinished, and onCreate runs before all of them.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new UrlWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptFileSchemeCookies(true);
        // Mixed-content mode and third-party cookies are only available from Lollipop, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // With zoomEnabled true, pinch zoom works but the on-screen zoom buttons stay hidden, and
        // wide viewport plus overview mode start the page zoomed out to fit its width.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // The WebView does not save downloads; the URL is offered to any app that can view its
        // MIME type, and when none exists it is opened in a browser instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    FeatureCheck.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev518376.app490893.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            webView.loadUrl("file:///android_asset/Website646140" + page);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website646140_webview_content));
            }
        }
    }

    /**
     * Null until the options menu is built, so every use checks for null.
     */
    MenuItem refreshItem;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        // A page may have started loading before the menu existed, so the spinner is shown now.
        if (loading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // pageUrl is the last non-blank page that started. This retries the real
                    // page even after an error has replaced it with about:blank.
                    if (pageUrl != null) {
                        webView.loadUrl(pageUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves WebView history so onCreate can bring it back through restoreState.
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and only falls through to the activity when
        // there is none.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Decides for each navigation whether the WebView loads the URL (handleUrl returns false) or
     * it is consumed here, usually by launching another app (true). It also watches page start,
     * finish and errors to drive the spinner, cookie sync and the connection-error dialog.
     */
    final class UrlWebViewClient extends WebViewClient {

        /**
         * Last URL this client handled or handed off; when the WebView is sent to about:blank,
         * handleUrl replays it.
         */
        String lastLoadedUrl = "";

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // A null or empty URL is consumed so the WebView loads nothing.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }
            Uri uri = Uri.parse(url);
            return handleUrl(view, uri);
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and later deliver a WebResourceRequest; both overloads end in handleUrl.
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        /**
         * Builds the intent through FeatureCheck.createIntent; any failure shows a toast and
         * returns false, though handleUrl still returns true so the WebView never loads the link.
         */
        private boolean launchIntent(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = FeatureCheck.createIntent(uri, scheme);
                startActivity(intent);
                // Don't pass link to webViewClient (simply return true in this method).
            } catch(Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
            return true;
        }

        /**
         * Same as launchIntent with an explicit action; an errorStringId of 0 suppresses the
         * toast.
         */
        private boolean launchAction(String action, Uri uri, int errorStringId) {
            lastLoadedUrl = uri.toString();

            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (errorStringId != 0) {
                    Toast.makeText(getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
            return true;
        }

        private void showConnectionError(final WebView view, String url) {
            // Only a failure of the main page counts; errors for other resources of the page,
            // which the request-based overload also reports, carry a different URL and are
            // ignored.
            if (pageUrl != null && pageUrl.equals(url)) {
                // onPageStarted skips about:blank, so pageUrl still names the real page.
                // onPageFinished then clears history, so back does not land on this placeholder.
                view.loadUrl("about:blank");

                // A dialog needs a visible, live window, so nothing is shown while paused or
                // finishing; the blank page is still loaded.
                if (!resumed || isFinishing()) {
                    return;
                }

                android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Website646140.this);
                dialog.setTitle("No Internet connection");
                dialog.setMessage("Please check your connection and try again.");
                dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads pageUrl when the button is pressed, so it retries the latest real
                        // page.
                        if (pageUrl != null) {
                            view.loadUrl(pageUrl);
                        }
                    }
                });
                dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        }
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Both overloads pass the failing URL on, so old and new platforms behave the same.
            showConnectionError(view, request.getUrl().toString());
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionError(view, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                pageUrl = url;
            }
            // Every start, including about:blank, turns on the spinner.
            loading = true;
            updateRefreshItem();
        }
        @Override
        public void onLoadResource(WebView view, String url) {
        }
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
            }
            // Flushes cookies set during the load to storage now instead of waiting for the next
            // periodic sync.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Once the renderer is gone this WebView cannot be used again; it is destroyed and
            // dropped, and the refresh, back-key, save-state and resume/pause paths all check for
            // null.
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
            return true; // The app won't be crashed
        }

        /**
         * Returns true when the WebView must not load the URL itself and false to let it load.
         * Checks run in order: app links, then the tel, sms, mailto, geo, market and vnd.youtube
         * schemes, then the externalLinks branch, then the asset root and about:blank, with every
         * other URL loaded normally.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();

            // App links open through FeatureCheck.openUri; a failure only shows a toast, and the
            // WebView does not load them.
            if (UriUtils.isAppLink(uri)) {
                if (!FeatureCheck.openUri(Website646140.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.describe(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // tel links open the dialer with the number filled in (ACTION_DIAL) rather than
                // placing a call, after UriUtils.toDialUri rewrites the URI.
                launchAction(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntent(IntentFactory.prepare(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchAction(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalLinks) {
                // Declared outside the try so the catch can tell whether resolving got far enough
                // to name the target URL.
                Uri actualUri = null;
                String actualUrl = null;

                try {
                    // Internal links stay in the WebView even when external links go to a browser.
                    if (UriUtils.isInternalLink(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }
                    actualUri = IntentFactory.resolve(uri);
                    actualUrl = actualUri.toString();

                    try {
                        FeatureCheck.openInBrowser(view.getContext(), actualUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = actualUrl;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.isInternalLink(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.abbreviate(UriUtils.describe(uri))), Toast.LENGTH_SHORT).show();
                    } else {
                        if (actualUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.describe(actualUri)), Toast.LENGTH_SHORT).show();
                            lastLoadedUrl = actualUrl;
                            return true;
                        }
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.describe(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = url;
                    return true;
                }
            }
            // The WebView's own asset root loads in place.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // A jump to about:blank is undone by replaying lastLoadedUrl: app schemes go back
            // through handleUrl, which relaunches the other app, and anything else is loaded in
            // the WebView. The blank load itself is always consumed.
            if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastLoadedUri = Uri.parse(lastLoadedUrl);
                if (lastLoadedUri != null) {
                    String lastLoadedUrlProtocol = lastLoadedUri.getScheme();
                    boolean isAppUrl = "mivorio".equals(lastLoadedUrlProtocol) || "tel".equals(lastLoadedUrlProtocol) ||
                            "mailto".equals(lastLoadedUrlProtocol) || "geo".equals(lastLoadedUrlProtocol) ||
                                    "market".equals(lastLoadedUrlProtocol) || "vnd.youtube".equals(lastLoadedUrlProtocol) ||
                                    "sms".equals(lastLoadedUrlProtocol) || "smsto".equals(lastLoadedUrlProtocol);
                    if (isAppUrl) {
                        handleUrl(view, lastLoadedUri);
                    } else {
                        view.loadUrl(lastLoadedUrl);
                    }
                } else {
                    view.loadUrl(lastLoadedUrl);
                }

                return true;
            }
            // Ordinary pages are recorded and loaded by the WebView.
            lastLoadedUrl = url;
            return false;
        }
    }
    /**
     * Holds a geolocation prompt across the asynchronous permission request; both fields are
     * cleared once it is answered, so it is answered at most once.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                                 long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // With geolocation off the origin is denied, and the false retain flag means the
            // answer is not remembered.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            // Both fine and coarse location must be granted; the origin is then allowed for this
            // request only, as retain is false.
            if (ContextCompat.checkSelfPermission(Website646140.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Website646140.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // We already have permission, so handle the geolocation without requesting permissions.
                callback.invoke(origin, true, false);
                return;
            }

            // Keep the callback so we can notify the user once the user responds and respond accordingly.
            pendingGeoCallback = callback;
            pendingGeoOrigin = origin;

            // When no rationale is needed, the request goes out straight away and the answer
            // arrives in onRequestPermissionsResult under code 1.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Website646140.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(Website646140.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                ActivityCompat.requestPermissions(Website646140.this, locationPermissions, 1);
                return;
            }
            // Explain why the permission is needed before requesting it.
            String rationale = getString(R.string.location_permission_request);
            // OK asks for the permissions; Cancel or dismissing the dialog denies the origin and
            // clears the pending pair.
            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Website646140.this);
            OnClickListener clickListener = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch(which) {
                        case Dialog.BUTTON_POSITIVE: // OK btn
                            ActivityCompat.requestPermissions(Website646140.this, locationPermissions, 1);
                            break;
                        case Dialog.BUTTON_NEGATIVE: // Cancel btn
                            pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            pendingGeoCallback = null;
                            pendingGeoOrigin = null;
                    }
                }
            };
            dialog.setMessage(rationale).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener);
            dialog.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;
                }
            });
            dialog.create().show();

        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Another request code, or no pending prompt, means this result is not for geolocation.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            // Let the superclass handle it
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // For this implementation, we'll consider it granted if all of the results were granted.
        boolean locationPermissionsGranted;
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0) {
            locationPermissionsGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    locationPermissionsGranted = false;
                    break;
                }
            }
        } else {
            locationPermissionsGranted = false;
        }
        // Call back to the pending callback.
        pendingGeoCallback.invoke(pendingGeoOrigin, locationPermissionsGranted, false);
        // Clear the callback references so we don't respond again and don't leak them.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

}

/*
 * Shows a swipeable pager of photos bundled as assets and listed in a string array, with optional
 * captions, a share action and a set-as-wallpaper action. PhotoPagerAdapter builds one
 * PhotoViewerFragment per array entry and keeps weak references to live fragments, so caption
 * toggles can reach pages that already exist. Wallpaper requests go through checkStoragePermission
 * and then setAsWallpaper, which either hands a copy saved under the public Pictures directory to
 * a system chooser (setPictureAs) or streams the asset straight to WallpaperManager. The shared
 * wallpaperPending flag links that direct path to WallpaperChangeReceiver, which shows a success
 * toast when the system reports the change. Sharing copies the asset into internal storage and
 * sends it as a content URI.
 */
package com.mivorio.dev518376.app490893;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so captions on the settled page and on the page
 * being swiped in follow captionsVisible.
 */
public class Gallery64902_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Static, so one instance serves every instance of this activity; isParentReachable passes it
     * the key "material".
     */
    private static MivorioActivity.ParentReachability parentReachabilityHelper = new MivorioActivity.ParentReachability();

    private int permissionRequestCode;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64902_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the two unpinned detail styles for their pinned versions and passes any other
        // style through unchanged, e.g. UnpinnedNoImage becomes PinnedNoImage.
        int base = super.getDetailOverridesResId();
        if (base == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        if (base == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        return base;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentReachabilityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int index = viewPager.getCurrentItem();

        // A current item of -1 leaves the menu event to the superclass.
        if (index == -1) {
            return super.onContextItemSelected(item);
        }

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share; group
        // 2 is consumed without any action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                return true;

            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    Intent shareIntent = createShareChooser(index);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery64902_activity_title);

        // Saved state wins and defaults to true if the key is absent; on a fresh start visibility
        // follows captionsEnabled, which is false here.
        captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean(CaptionStateKey, true) : captionsEnabled;

        imageLoader = ImageLoader.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the pair must stay in matching lifecycle
        // callbacks.
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16dp to pixels for the gap between pages, e.g. 32 px on a screen with density
        // 2.0.
        viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // The start page comes from the "index_position" extra; -1 means the extra is missing, so
        // the pager stays on page 0. This runs after setAdapter, because the pager needs its
        // adapter before it can jump to a page.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int startIndex = -1;
            if (extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }
            if (startIndex != -1) {
                viewPager.setCurrentItem(startIndex, false);
            }
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // The group ids given here are the ones onContextItemSelected switches on.
        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            // Always hide items that are not enabled.
            if (!captionsEnabled) {
                // Removing the captions item when captions are disabled keeps the toggle from
                // being reachable.
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // Added with id R.id.share so that onOptionsItemSelected routes taps on it to
            // createShareChooser.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            case R.id.captions:
                // The current page shows the change at once (showNow true); the other live
                // fragments only record it through updateOtherFragmentsCaptions.
                captionsVisible = !captionsVisible;
                int index = viewPager.getCurrentItem();
                updateFragmentCaption(index, captionsVisible, true);
                updateOtherFragmentsCaptions(index, captionsVisible);
                return true;

            case R.id.share:
                Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, both the page at position and the one after it are partly visible;
        // position + 1 can equal the page count on the last page, and updateFragmentCaption's
        // range check skips it.
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int index) {
        viewPager.touchTarget = null;
        // A page settled by a fling or by setCurrentItem gets its caption state here, since
        // onPageScrolled may not have reached it.
        updateFragmentCaption(index, captionsVisible, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        switch (requestCode) {
        case PERM_REQUEST_CODE_STORAGE:
            // Only a grant sets the wallpaper, for whatever page is current when the result
            // arrives; a denial or an empty result ends silently.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(viewPager.getCurrentItem());
            }

            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super so captionsVisible is set before fragment state comes back.
            captionsVisible = savedInstanceState.getBoolean(CaptionStateKey, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (bundle != null) {
            // Read back in onCreate and onRestoreInstanceState under the same key.
            bundle.putBoolean(CaptionStateKey, captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    private Uri saveImageToPictures(int index, boolean isForWallpaper) {
        String path = getPhotoAssetPath(index);
        Uri uri = null;
        File dest = null;

        if (path != "") {
            uri = Uri.parse(path);
        }

        if (uri != null) {
            String filename = uri.getLastPathSegment();
            // The extension includes the dot, taken from the last dot in the file name, e.g.
            // ".png" for "flower.png".
            String ext = filename.substring(filename.lastIndexOf("."));
            if (isForWallpaper) {
                if (filename != null && !"".equals(filename)) {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    ext = ".jpg";
                }
            } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
            }

            // Get file destination
            String picsDir = null;
            File dir;
            // From Froyo on, the system's public Pictures directory is used; older devices build
            // the same path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picsDir = Environment.DIRECTORY_PICTURES;

                dir = new File(Environment.getExternalStoragePublicDirectory(picsDir),
                        File.separator + "Inspirational Quotes Wallpaper");
            } else {
                picsDir = "Pictures";

                dir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + picsDir + File.separator +
                        "Inspirational Quotes Wallpaper");
            }

            // Creates the folder and any missing parents on the first save.
            if (!dir.exists())
                dir.mkdirs();

            String destPath = dir.getAbsolutePath();
            if (destPath != null)
                destPath = buildUniqueFilePath(destPath, filename, ext);

            if (destPath != null) {
                uri = Uri.parse(destPath);
                if (uri != null)
                    dest = new File(uri.getPath());
            } else {
                uri = null;
            }

            // Do the file copy
            if (dest != null) {
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                    copyAssetToFile(afd, dest);

                    // tell the media scanner about the new file so that it is immediately available to the user (gallery)
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(mediaScanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return uri;
    }

    /**
     * Created with the activity and registered for wallpaper-change broadcasts in onCreate.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before the wallpaper is streamed directly, and cleared on failure or after the
     * success toast.
     */
    private boolean wallpaperPending = false;
    private static final String CaptionStateKey = "CaptionState";

    /**
     * Toasts only when wallpaperPending shows that this activity set the wallpaper itself;
     * broadcasts at any other time are ignored. Clearing the flag keeps the toast to one per
     * request.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending)
            {
                Toast.makeText(context, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and returns its
     * content Uri, e.g. id 42 gives EXTERNAL_CONTENT_URI/42. If there is no row but the file
     * exists, it inserts one and returns the new Uri; otherwise it returns null. The finally block
     * closes the cursor on every return path.
     */
    private static Uri getMediaStoreUri(Context context, File f) {
        // Get the file's content URI from its path
        String path = f.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { android.provider.MediaStore.Images.Media._ID },
                android.provider.MediaStore.Images.Media.DATA + "=? ",
                new String[] { path }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(android.provider.MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(android.provider.MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // builds a file:// path to a file name that does not exist yet in the directory
    private static String buildUniqueFilePath(String directory, String filename, String extension) {
        String fname = filename + extension;
        File f = new File(directory, fname);
        int i = 0;
        while (f.exists()) {
            i++;
            fname = filename + i + extension;
            f = new File(directory, fname);
        }
        return "file://" + directory + File.separator + fname;
    }

    /**
     * The same code is checked in onRequestPermissionsResult to route the grant back to
     * setAsWallpaper.
     */
    private static final int PERM_REQUEST_CODE_STORAGE = 2;

    private void checkStoragePermission() {
        // Stored in a field because the dialog's click listener runs later and reads it from
        // there.
        permissionRequestCode = PERM_REQUEST_CODE_STORAGE;
        // With the permission already granted, the wallpaper is set at once; otherwise the request
        // is asynchronous, and the work resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // showPermissionDialog gives the same listener to both buttons, so
                                // only OK requests the permission; Cancel does nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery64902_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERM_REQUEST_CODE_STORAGE);

                // PERM_REQUEST_CODE_STORAGE is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            // Permission has already been granted
            setAsWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Visits positions 0 to count - 1 and updates only fragments whose weak reference is still
     * set, skipping the current page. Pages not yet created get captionsVisible later, when
     * getItem builds them.
     */
    private void updateOtherFragmentsCaptions(int index, boolean state) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = null;
            WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
            if (fragmentRef != null)
                fragment = fragmentRef.get();
            PhotoViewerFragment pvf = (PhotoViewerFragment) fragment;
            if (i != index && pvf != null)
                pvf.setCaptionVisible(state, false);
        }
    }

    private void updateFragmentCaption(int index, boolean state, boolean showNow) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            // instantiateItem returns the page's existing fragment or builds one through getItem,
            // and also records it in fragmentRefs.
            PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
            if (pvf != null)
                pvf.setCaptionVisible(state, showNow);
        }
    }

    /**
     * Streams the asset through an 8 KiB buffer into dest, replacing any existing content. Both
     * streams are closed in finally; read, write and close errors are logged and then rethrown to
     * the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            int n;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
            catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, okListener)
                .create().show();
    }

    /**
     * Returns an ACTION_SEND intent for the page's image, or null if sharing is off, the index has
     * no asset or any step throws. The asset is copied to a file named with the current time in
     * milliseconds plus its extension, and sent as a content Uri from FileProviderWrapper under
     * authority "<package>.provider". The read-grant flag lets the receiving app open that Uri.
     */
    private Intent createShareIntent(int index)
    {
        Intent result = null;

        if (shareEnabled) {
            result = new Intent(Intent.ACTION_SEND);
            result.setType("image/*");

            // The asset is copied to a unique temp file in the app's internal files before sharing
            String path = getPhotoAssetPath(index);
            if (path != "") {
                String ext = path.substring(path.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + ext;
                File tempFile = new File(getFilesDir(), fileName);

                try (InputStream assetStream = getAssets().open(path);
                     FileOutputStream out = new FileOutputStream(tempFile)) {
                    int read = 0;
                    byte[] bytes = new byte[1024];

                    // Copies in 1 KiB reads; the loop stops when read returns -1 at end of stream.
                    while ((read = assetStream.read(bytes, 0, 1024)) > 0) {
                        out.write(bytes, 0, read);
                    }

                    out.close();
                    assetStream.close();

                    Context context = getApplicationContext();
                    Uri contentUri = FileProviderWrapper.getUriForFile(context, getPackageName() + ".provider", tempFile);

                    result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    result.putExtra(Intent.EXTRA_STREAM, contentUri);

                } catch (Exception ignore) {
                    result = null;
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Wraps the share intent in a system chooser titled by share_using; it is null whenever
     * createShareIntent is null.
     */
    private Intent createShareChooser(int index) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = createShareIntent(index);
            if (shareIntent != null)
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return shareIntent;
    }

    /**
     * When false, the captions menu item is removed and pages start with captions hidden.
     */
    private boolean captionsEnabled = false;
    private boolean shareEnabled = true;
    /**
     * Read once, when the activity object is created; it gates the wallpaper menu items and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
    private boolean useIntentIndex = true;

    /**
     * Starts from captionsEnabled and is then replaced in onCreate from saved state or the same
     * default.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Maps a page index to its asset path, e.g. index 2 gives "Gallery64902/gallery_0/" plus the
     * third entry of the files array. An out-of-range index or an empty entry gives "", which
     * callers treat as no photo.
     */
    private String getPhotoAssetPath(int index) {
        String path = "";

        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery64902_photo_files);
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            path = "Gallery64902/gallery_0/" + photoFiles[index];
        }

        return path;
    }

    private void setAsWallpaper(int index) {
        if (wallpaperEnabled) {
            // On Gingerbread and later, or where WallpaperFallback allows it, the picture goes
            // through setPictureAs and a system chooser; otherwise the asset is streamed directly
            // to WallpaperManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.canSetPictureAs()) {
                setPictureAs(index);
            } else {
                String path = getPhotoAssetPath(index);
                if (path != "") {
                    try {
                        // Set before setStream so that the ACTION_WALLPAPER_CHANGED broadcast this
                        // triggers finds it true and shows the success toast.
                        wallpaperPending = true;
                        try (InputStream picture = getResources().getAssets().open(path)) {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(picture);
                        }
                        Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper", path);
                        Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                    }
                    catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves the asset to Pictures, looks up or creates its MediaStore Uri and offers it through an
     * ACTION_ATTACH_DATA chooser, so the user picks the app that sets the picture. Nothing happens
     * if no MediaStore Uri is found. If no activity can handle the chooser, WallpaperFallback is
     * started when available; otherwise the wallpaper is set directly as in setAsWallpaper.
     */
    private void setPictureAs(int index)
    {
        if (wallpaperEnabled) {
            // Copy asset to Pictures location, then send an ATTACH_DATA intent to set the picture as
            String path = getPhotoAssetPath(index);
            if (path != "") {
                // wallpaperEnabled is true inside this branch, so the saved copy is always named
                // "wallpaper" plus a counter when needed.
                Uri uri = saveImageToPictures(index, wallpaperEnabled);
                final Uri mediaUri = getMediaStoreUri(this, new File(uri.getPath()));
                boolean wallpaperOk = (mediaUri != null);

                if (wallpaperOk) {
                    Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                    i.setDataAndType(mediaUri, "image/*");
                    i.putExtra("mimeType", "image/*");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(i,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a task of its own.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Analytics.trackEvent(getActivityTypeForAnalytics(), "Set picture as", path);
                    Analytics.trackEvent(getActivityTypeForAnalytics(), "Set picture as");

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        if (WallpaperFallback.isAvailable()) {
                            WallpaperFallback.start(this);
                        } else {
                            try {
                                // No activity handles the chooser, so set the wallpaper directly
                                if (path != "") {
                                    wallpaperPending = true;
                                    try (InputStream picture = getResources().getAssets().open(path)) {
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        manager.setStream(picture);
                                    }
                                    Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper", path);
                                    Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper");
                                }
                            } catch (IOException e) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            } catch (NullPointerException np) {
                                // ignored
                            }
                        }
                    }
                    }
            }
        }
    }

    int currentIndex = -1;

    /**
     * Assigned in onCreate before the adapter is created, because getItem hands it to every new
     * fragment.
     */
    private ImageLoader imageLoader = null;

    /**
     * Uses the state-saving fragment adapter, so off-screen pages can be destroyed and rebuilt;
     * fragmentRefs tracks which of them are alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; a cleared or missing reference means that page has no live
         * fragment.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs =
                new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the files array on each call, so the page count always matches the resource.
            return getResources()
                    .getStringArray(R.array.Gallery64902_photo_files).length;
        }

        @Override
        public final Fragment getItem(int index) {
            PhotoViewerFragment fragment = null;

            Resources res = getResources();

            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery64902_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery64902_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery64902_photo_captions);

                // Titles and captions are indexed like the files array, so both need at least as
                // many entries; each new page starts with the current captionsVisible.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    fragment = PhotoViewerFragment.newInstance("Gallery64902/gallery_0/" + photoFiles[index],
                            photoTitles[index],
                            photoCaptions[index],
                            captionsVisible, imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int index) {
            PhotoViewerFragment fragment =
                    (PhotoViewerFragment) super.instantiateItem(container, index);
            if (fragment != null) {
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(index);
                if (fragmentRef != null)
                    fragmentRef.clear();
                // The reference is replaced on every call so it points at the fragment the pager
                // is now showing for that position.
                fragmentRefs.put(index, new WeakReference<Fragment>(fragment));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays after destroy, but its reference is cleared, so later lookups
            // return null until the page is built again.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null)
                fragmentRef.clear();
        }

    }
}

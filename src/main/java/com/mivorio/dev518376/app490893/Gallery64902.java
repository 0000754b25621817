/*
 * Shows a grid of photos bundled as app assets and lets the user open one in a detail screen,
 * share it, or set it as wallpaper from a long-press menu. PhotoAdapter reads file names from a
 * string array and loads thumbnails through ImageLoader. A tap calls back into onPhotoSelected.
 * Each context-menu item carries the adapter position as its item id, which onContextItemSelected
 * turns back into an asset path. Setting wallpaper needs write-storage permission first, so the
 * position waits in selectedPosition until onRequestPermissionsResult can resume. The
 * wallpaperPending flag is shared with a receiver registered in onCreate, which confirms the
 * change once the system reports a new wallpaper.
 */
package com.mivorio.dev518376.app490893;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery64902 extends MivorioActivity implements OnPhotoClickListener {

	/**
	 * Evaluated once when the class loads; the static view holder also reads it to decide whether
	 * rows get a context menu and a wallpaper entry.
	 */
	private static boolean wallpaperEnabled = !FeatureCheck.isWallpaperDisabled();
	/**
	 * Nothing in this class assigns it again, so the share entry is always offered.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Static, so one helper serves every instance of this activity.
	 */
	private static MivorioActivity.ParentReachability parentReachabilityHelper = new MivorioActivity.ParentReachability();

    /**
     * -1 means no theme resolved yet; onCreate looks one up only in that case.
     */
    int themeId = -1;

	/**
	 * Set to 2 before asking for storage permission; the rationale dialog passes it to
	 * requestPermissions, and onRequestPermissionsResult acts on code 2.
	 */
	int pendingRequestCode;
	/**
	 * Position of the photo whose wallpaper request is waiting for the permission answer.
	 */
	private int selectedPosition;

    private int pendingIndex = -1;
    /**
     * True from just before an asset is streamed to WallpaperManager until the change broadcast
     * arrives or the attempt fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while this activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

    /**
     * Side length in pixels of each square thumbnail, computed in onCreate from the display size.
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    /**
     * 0 gives a list, 1 a grid with spacing, and any other value falls back to a list.
     */
    private int layoutMode = 1;

    PhotoAdapter photoAdapter;

    private Uri copyAssetToPictures(int index, boolean diffFilename) {
        Uri filePath = null;
        String inFile = getPhotoAssetPath(index);
        if(inFile != "") {
            Uri inputFile = Uri.parse(inFile);
            if(inputFile != null) {
                String fileName = inputFile.getLastPathSegment();
                // The extension keeps its dot, e.g. "b.png" gives ".png"; a name with no dot makes
                // lastIndexOf return -1 and substring throw.
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                if (diffFilename) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileExt = ".jpg";
                        fileName = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileExt = ".jpg";
                        fileName = "image";
                    }
                }

                File outDir;

                // create the output folder if not already created
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    // API 8 and up can ask for the public Pictures directory; older builds build
                    // the same path by hand under external storage.
                    outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Inspirational Quotes Wallpaper");
                } else {
                    outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Inspirational Quotes Wallpaper");
                }

                // Created on demand so the first copy has a folder to write into.
                if (!outDir.exists()) {
                    outDir.mkdirs();
                }

                // create unique filename
                String outputDir = outDir.getAbsolutePath();
                if (outputDir != null) {
                    outputDir = uniqueFileName(outputDir, fileName, fileExt);
                }

                if (outputDir != null) {
                    // Parsed back into a Uri so getPath below yields a plain filesystem path for
                    // File.
                    filePath = Uri.parse(outputDir);

                    // copy the file to output directory
                    File outputFile = null;
                    if (filePath != null) {
                        outputFile = new File(filePath.getPath());
                    }

                    if (outputFile != null) {
                        try {
                            // AssetManager.openFd works only for assets stored uncompressed in the
                            // package; a compressed one throws an IOException, which the catch
                            // below absorbs.
                            copyAssetToFile(getResources().getAssets().openFd(inFile), outputFile);

                            // let Media Scanner know about the new file
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, filePath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return filePath;
    }

    /**
     * Looks up the media store row whose _data column equals the file's absolute path. It returns
     * a content uri with the row id appended when a row exists, inserts a new row when the file
     * exists but has none, and returns null otherwise. The finally block closes the cursor on
     * every one of these returns.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
	    // Find the media store entries that correspond to our file.
	    String path = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
	    Cursor c = resolver.query(Images.Media.EXTERNAL_CONTENT_URI, new String[] { Images.Media._ID }, "_data=? ", new String[] { path }, null);
	    try {
	        if (c != null && c.moveToFirst()) {
	            int idIndex = c.getColumnIndex(Images.Media._ID);
	            int id = c.getInt(idIndex);
	            return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	        } else if (file.exists()){
	            ContentValues values = new ContentValues();
	            values.put(Images.Media.DATA, path);
	            return resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    } finally {
	        if (c != null) {
	            c.close();
	        }
	    }
	}

    private static String uniqueFileName(String dir, String name, String ext) {
        String fileName = name + ext;
        File f = new File(dir, fileName);
        String uriString = "file://" + dir;
        int i = 0;
        while (f.exists()) {
            i++;
            fileName = name + i + ext;
            f = new File(dir, fileName);
        }

        return uriString + File.separator + fileName;
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks and closes both streams in finally. An
     * IOException is printed and then rethrown, so callers still see the failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor in, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] data = new byte[8192];
            inputStream = new BufferedInputStream(in.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            int count = -1;
            // read returns -1 at end of stream, and only count bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((count = inputStream.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the asset path under "Gallery64902/gallery_0/" from the photo_files array. The index
     * comes from adapter positions over photo_index_files, so both arrays must list the same
     * photos in the same order. An index outside the array throws.
     */
    private String getPhotoAssetPath(int index) {
        String fileString = "";

        Resources res = getResources();
        String[] photoFiles = res.getStringArray(R.array.Gallery64902_photo_files);
        if (photoFiles[index] != "") {
            fileString = "Gallery64902/gallery_0" + "/" + photoFiles[index];
        }

        return fileString;
    }

    /**
     * Does nothing while wallpaper is disabled. Below Gingerbread, when WallpaperFallback cannot
     * handle "set picture as", the asset is streamed straight into WallpaperManager; every other
     * case goes through setPictureAs.
     */
    private void setAsWallpaper(int index) {
        if (wallpaperEnabled != true) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperFallback.canSetPictureAs()) {
            String inFile = getPhotoAssetPath(index);
            if (inFile != "") {
                try {
                    // Raised before setStream so the change broadcast that follows finds it set;
                    // lowered on failure so no success toast appears.
                    wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(inFile)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(inputStream);
                    }

                    // Logged twice: once labelled with the file and once without, for a total
                    // across photos.
                    Analytics.trackEvent("Photo", "Set as wallpaper", inFile);
                    Analytics.trackEvent("Photo", "Set as wallpaper");
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        } else {
            setPictureAs(index);
        }
    }

    /**
     * Copies the asset into Pictures, gets a media store uri for the copy and offers an
     * ACTION_ATTACH_DATA chooser so another app can use it as wallpaper or contact photo. When no
     * activity can take the chooser, it uses WallpaperFallback if available and otherwise streams
     * the asset into WallpaperManager directly.
     */
    private void setPictureAs(int index) {
        if (wallpaperEnabled != true) {
            return;
        }

        String inFile = getPhotoAssetPath(index);
        if(inFile != "") {
            // The guard above has already returned when wallpaper is disabled, so true is passed
            // here and the copy is named wallpaper plus its extension.
            Uri filePath = copyAssetToPictures(index, wallpaperEnabled);
            File sourceFile = new File(filePath.getPath());

            // Apps chosen below get a content uri rather than a file path.
            Uri mediaUri = getMediaStoreUri(this, sourceFile);

            // trigger "set picture as" activity
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // Lets the chosen app open the media store uri without holding storage permission
                // of its own.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // Needed because the chooser may be started outside a normal task stack.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                Analytics.trackEvent("Photo", "Set picture as", inFile);
                Analytics.trackEvent("Photo", "Set picture as");

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException ex) {
                    // no activities available to handle this intent

                    if (WallpaperFallback.isAvailable()) {
                        WallpaperFallback.start(this);
                    } else {

                        // use fallback behavior for older devices
                        try {
                            if (inFile != "") {
                                try {
                                    // Same direct path as in setAsWallpaper, used when no chooser
                                    // target exists.
                                    wallpaperPending = true;
                                    try (InputStream inputStream = getResources().getAssets().open(inFile)) {
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(inputStream);
                                    }

                                    Analytics.trackEvent("Photo", "Set as wallpaper", inFile);
                                    Analytics.trackEvent("Photo", "Set as wallpaper");
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of photo_index_files; item count is that array's
     * length. Thumbnails come from ImageLoader by asset path, and clicks are forwarded to the
     * listener handed in at construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;

        private int thumbnailSize;
        private OnPhotoClickListener listener;

        Resources resources;

        String[] photoFiles;

        int photoFilesResId = R.array.Gallery64902_photo_index_files;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbnailSize = size;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null) {
                if (photoHolder.thumbnail != null) {
                    // The path is stored as the view's tag while a load may still be pending; when
                    // loadDrawable returns a drawable at once it is shown directly and the tag is
                    // cleared.
                    String imageFile = "Gallery64902/gallery_0" + "/" + photoFiles[position];
                    final ImageRequest request = new ImageRequest(photoHolder.thumbnail, imageFile);
                    photoHolder.thumbnail.setTag(imageFile);
                    final BitmapDrawable drawable = imageLoader.loadDrawable(imageFile, request);
                    if (drawable != null) {
                        photoHolder.thumbnail.setImageDrawable(drawable);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(v, thumbnailSize, listener);
        }

        /**
         * Sizes its thumbnail square, forwards taps to the listener and builds the long-press
         * menu. The menu listener is attached only when at least one menu action is enabled.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private OnPhotoClickListener listener;

            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int size, OnPhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square size x size params; this assumes the thumbnail sits in a LinearLayout
                    // in index_grid_entry.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                    // data is pending or detached, and that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    listener.onPhotoSelected(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, so onContextItemSelected can recover
                // which photo was pressed.
                final int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share; onContextItemSelected
                    // switches on these group ids.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

    /**
     * Reads the photo position from the item id and the action from the group id. An id of -1
     * comes from a holder with no adapter position and falls through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int index = item.getItemId();
        if (index != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        // Both this value and the literal 2 passed to requestPermissions below
                        // must match case 2 in onRequestPermissionsResult.
                        pendingRequestCode = 2;
                        selectedPosition = index;
                        //
                        // Check for runtime permission if we are not already granted
                        //
                        final boolean hasWriteStoragePermission = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                        // When permission is missing, the choice goes through the rationale dialog
                        // or a direct request, and the wallpaper is set later in
                        // onRequestPermissionsResult.
                        if (!hasWriteStoragePermission) {
                            // We are not granted, do we need to display a permission rationale?
                            final boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (shouldShowRationale) {
                                // Show alert to explain what we want to do here and get OK or cancel
                                final String permissionRationale = getString(R.string.file_save_permission_request);
                                final DialogInterface.OnClickListener okCancelListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        // Cancel passes through without a request, so the
                                        // wallpaper is not set.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Note in this case that the request code passed in is used to reflect the action that should
                                            // be performed should we actually be granted the permission.
                                            ActivityCompat.requestPermissions(Gallery64902.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        }
                                    }
                                };
                                final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok, okCancelListener).setNegativeButton(android.R.string.cancel, okCancelListener).create();
                                alertDialog.show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // We are granted, go ahead and call our function
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    return true;
                // No menu entry here uses group 2, so such an item is simply consumed.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed to JPEG whatever the asset's extension is.
                        shareIntent.setType("image/jpeg");

                        String inFile = getPhotoAssetPath(index);
                        if (inFile != "") {
                            // Shares a content uri under the provider authority followed by the
                            // asset path, so no copy in external storage is needed.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev518376.app490893.provider.FileAssetProvider/" + inFile));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Resolves the detail activity by class name at runtime, so a missing class is ignored and the
     * tap does nothing. CLEAR_TOP brings back an existing instance of it from the stack, and the
     * tapped position travels as "index_position".
     */
    @Override
    public final void onPhotoSelected(int index) {
        try {
            final Class<?> detailActivityClass = Class.forName("com.mivorio.dev518376.app490893.Gallery64902_Content");
            final Intent intent = new Intent(this, detailActivityClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            IntentLauncher.launch(this, intent);
        } catch ( ClassNotFoundException e ) {
            // detail activity not available
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names the base activity checks when working out this screen's parent.
        return getResources().getStringArray(R.array.activity_000_classes);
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery64902_activity_title);
    }

    @Override
	protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    protected boolean isParentReachable() { return parentReachabilityHelper.isReachable(this, "material"); }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}
 
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        // Loads into the same container as onCreate does.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);

        // Registered first so a wallpaper change set from this screen is caught by the
        // confirmation receiver.
        registerReceiver(wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        if (themeId == -1) {
            themeId = ThemeHelper.getThemeId(this);
        }

		setToolbarTitle(R.string.Gallery64902_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side and then fits whole columns across
            // the width. Example: a 1920x1080 display gives min(640, 360) = 360, then 1920/360 = 5
            // columns; 5 < 5.33 raises it to 6, and the size becomes 1920/6 = 320. For 1080x1920
            // the result is 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the width is not a whole multiple, so the recomputed
            // size below is never larger than the first estimate.
            if (columnCount < (double) display.getWidth() / thumbnailSize) { ++columnCount; }
            thumbnailSize = display.getWidth() / columnCount;

            // Allowed because item size does not depend on adapter contents.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener, so taps arrive in onPhotoSelected.
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            // Add column spacing decorator to grid
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where columns sit side by side.
                float spacing = 4.0f;
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, spacing);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Code 2 is the wallpaper request raised from the context menu.
			case 2: {
				// If request was canceled, the result arrays are empty
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Permission was granted, yay!
					setAsWallpaper(selectedPosition);					
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

        // Pairs with the registration in onCreate; without it the receiver would outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
	}

    /**
     * Inner rather than static so it can read and reset the activity's wallpaperPending flag.
     * Resetting it means a later wallpaper change made elsewhere does not trigger another toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        // confirms a pending wallpaper change to the user
        @Override
        public void onReceive(final Context context, final Intent intent)
        {
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}

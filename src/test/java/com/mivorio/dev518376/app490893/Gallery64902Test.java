/*
 * Robolectric tests of the photo grid screen, run with native graphics so decoded thumbnails have
 * real pixels. They cover thumbnail loading, the tap into the pager, sharing through the asset
 * provider and the provider's refusal of missing assets. They also cover the wallpaper copy and
 * chooser, the storage permission flow with its rationale dialog, and the wallpaper-changed
 * broadcast. Context menu picks go through choose.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Gallery64902Test {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs up to 200 rounds of a 10 ms sleep and a main-looper idle, about 2 s, so the loader
     * thread can finish and its posted callbacks run. The final assert fails if the condition
     * never held.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    private Gallery64902 open() {
        return Robolectric.buildActivity(Gallery64902.class).setup().get();
    }

    private View entry(Gallery64902 gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // This is null for a position that isn't laid out, so only entries on screen can be used.
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /** Long-presses a grid entry and picks the context menu item with this title. */
    private void choose(Gallery64902 gallery, int position, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        entry(gallery, position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the String with the CharSequence title character by
            // character, since the title need not be a String.
            if (gallery.getString(titleId).contentEquals(menu.getItem(i).getTitle())) {
                gallery.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        fail("no context menu item " + gallery.getString(titleId));
    }

    @Test
    public void showsEachThumbnailOnceLoaded() throws Exception {
        Gallery64902 gallery = open();
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = entry(gallery, i).findViewById(R.id.thumbnail);
            idleUntil(() -> thumbnail.getDrawable() != null);
            // The loader clears the tag once the image is set.
            assertNull(thumbnail.getTag());
            // Reads one pixel of the decoded bitmap at 48, 48.
            int pixel = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(48, 48);
            int[] channels = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
            // Each entry's own channel must be the brightest: red for entry 0, green for entry 1,
            // blue for entry 2. For entry 1, the green value must equal the largest of the three.
            assertEquals(channels[i], Math.max(channels[0], Math.max(channels[1], channels[2])));
        }
    }

    @Test
    public void tapOpensThePagerAtThatPhoto() {
        Gallery64902 gallery = open();
        entry(gallery, 2).performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery64902_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
        // The pager must be started with CLEAR_TOP.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void sharedUriReadsBackThePhotoThroughTheProvider() throws Exception {
        Gallery64902 gallery = open();
        // Entry 1 is green.jpg.
        choose(gallery, 1, R.string.photo_context_menu_share);
        Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] photo = asset("Gallery64902/gallery_0/green.jpg");
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        // The provider also answers getType and query with the MIME type, the display name and the
        // asset's byte size.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("green.jpg", c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
            assertEquals(photo.length, c.getLong(c.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        }
    }

    @Test
    public void providerRefusesAMissingAsset() {
        Uri missing = Uri.parse("content://com.mivorio.dev518376.app490893.provider.FileAssetProvider/Gallery64902/none.jpg");
        try {
            // A Uri that names no asset must throw FileNotFoundException with this exact message.
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersTheChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery64902 gallery = open();
        // The copies land in a named folder under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Inspirational Quotes Wallpaper");
        byte[] photo = asset("Gallery64902/gallery_0/blue.jpg");
        // Two rounds run on the same photo. The first must write wallpaper.jpg and the second
        // wallpaper1.jpg, both holding the asset's bytes.
        for (String name : new String[] {"wallpaper.jpg", "wallpaper1.jpg"}) {
            choose(gallery, 2, R.string.photo_context_menu_wallpaper);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attach intent points at a MediaStore images entry, not at the file path.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
            assertArrayEquals(photo, Files.readAllBytes(new File(dir, name).toPath()));
        }
    }

    @Test
    public void deniedPermissionSetsNothingAndAGrantAfterTheRationaleGoesOn() {
        Gallery64902 gallery = open();
        // With no storage grant yet, the pick requests it with code 2.
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Drains the started-activity queue so the next check sees only later starts.
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // With a rationale due, the pick shows a dialog instead of requesting at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        // Kept to prove that cancel makes no new request.
        Object denied = shadowOf(gallery).getLastRequestedPermission();
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(android.R.string.cancel), rationale.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertSame(denied, shadowOf(gallery).getLastRequestedPermission());
        choose(gallery, 0, R.string.photo_context_menu_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button requests again with code 2.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(2, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // A grant after that goes on to the chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void noToastForAWallpaperChangeNotStartedHere() {
        Gallery64902 gallery = open();
        // A wallpaper change the activity didn't start must not produce a toast.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }
}

/*
 * Robolectric tests of the photo pager screen. They cover the start page chosen by the
 * index_position extra, each page's title, caption and image, and the options and context menus.
 * They also cover the shared provider Uri, the wallpaper chooser and caption state kept across
 * recreation. The helpers open the screen at an index, fetch a page's view and unwrap the
 * chooser's inner intent.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class Gallery64902ContentTest {

    private static ActivityController<Gallery64902_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery64902_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery64902_Content.class, intent).setup();
    }

    private static View page(Gallery64902_Content pager, int index) {
        // Follows the adapter's reference to the page's fragment; the page must already have been
        // made.
        return pager.pagerAdapter.fragmentRefs.get(index).get().getView();
    }

    private static Intent sent(Gallery64902_Content pager) {
        // The started intent is a chooser, and its EXTRA_INTENT holds the share or attach intent.
        return shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtTheIndexWithThatPhotosTitleAndCaption() throws Exception {
        // Without the extra, the pager starts at page 0.
        assertEquals(0, Robolectric.buildActivity(Gallery64902_Content.class).setup().get().viewPager.getCurrentItem());
        Gallery64902_Content pager = open(1).get();
        assertEquals(1, pager.viewPager.getCurrentItem());
        View page = page(pager, 1);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = page.findViewById(R.id.caption);
        assertEquals("A green placeholder photo", caption.getText().toString());
        // Captions start hidden.
        assertEquals(View.GONE, caption.getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        // The image arrives later from the background loader.
        Gallery64902Test.idleUntil(() -> photo.getDrawable() != null);
    }

    @Test
    public void optionsMenuOffersWallpaperAndShareWithItsIcon() {
        Gallery64902_Content pager = open(0).get();
        Menu menu = new MenuBuilder(pager);
        pager.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share).getIcon());
    }

    @Test
    public void sharedUriReadsBackThePhoto() throws Exception {
        Gallery64902_Content pager = open(2).get();
        shadowOf(pager).clickMenuItem(R.id.share);
        Uri uri = sent(pager).getParcelableExtra(Intent.EXTRA_STREAM);
        // The share Uri comes from the app's own provider, whose authority is the package name
        // plus .provider.
        assertEquals(pager.getPackageName() + ".provider", uri.getAuthority());
        try (InputStream in = pager.getContentResolver().openInputStream(uri)) {
            // Page 2 holds blue.jpg, so the stream must match that asset byte for byte.
            assertArrayEquals(Gallery64902Test.asset("Gallery64902/gallery_0/blue.jpg"), in.readAllBytes());
        }
    }

    @Test
    public void wallpaperOffersThePhotoToTheChooser() {
        // With storage granted, the wallpaper item goes straight to the chooser without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery64902_Content pager = open(1).get();
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        Intent attach = sent(pager);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Gallery64902_Content pager = open(0).get();
        ContextMenuBuilder menu = new ContextMenuBuilder(pager);
        // createContextMenu stands in for a long press and fills the menu the activity registered.
        page(pager, 0).findViewById(R.id.photo).createContextMenu(menu);
        assertEquals(2, menu.size());
        assertEquals(pager.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
        assertEquals(pager.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
        pager.onContextItemSelected(menu.getItem(0));
        // Without the storage grant, the wallpaper item asks for it with request code 2.
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery64902_Content> controller = open(0);
        // Turns captions on, and the current page shows them at once.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.caption).getVisibility());
        Gallery64902_Content pager = controller.recreate().get();
        // Page 2 lies beyond page 0's neighbour, so it is first made here, after recreation. Its
        // caption state must therefore come from what the screen saved.
        pager.viewPager.setCurrentItem(2, false);
        assertEquals(View.VISIBLE, page(pager, 2).findViewById(R.id.caption).getVisibility());
    }
}

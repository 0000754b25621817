/*
 * Robolectric tests, run with native graphics, for two Glide targets: one that draws an asset
 * photo into an ImageView through a colour matrix, and one that keeps its request in a
 * RequestHolder and throws when Glide asks it for a size. The first test starts the load, waits
 * through Gallery64902Test.idleUntil until the view has a drawable, draws the view into a bitmap
 * and checks the centre pixel and the decoded bitmap's config.
 */
package com.mivorio.dev518376.app490893;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTargetsTest {
    private static final Uri RED = Uri.parse("file:///android_asset/Gallery64902/gallery_0/red.jpg");
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void photoLoadsWithTheColourMatrixAndTheModulesDecodeFormat() throws Exception {
        ColorMatrix grey = new ColorMatrix();
        // Saturation 0 turns the matrix into a greyscale filter, so red, green and blue of each
        // drawn pixel should come out nearly equal, which the asserts below check with a tolerance
        // of 2.
        grey.setSaturation(0);
        ImageView view = new ImageView(context);
        // The 96 by 96 layout matches the bitmap the view is drawn into below, so pixel 48,48 is
        // the centre of the photo.
        view.layout(0, 0, 96, 96);
        Glide.with(context).load(RED).into(new FilteredImageViewTarget(view, grey));
        Gallery64902Test.idleUntil(() -> view.getDrawable() != null);

        Bitmap screen = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        int pixel = screen.getPixel(48, 48);
        // A red channel above 0x40 shows the photo was drawn and not left black; greyed red is
        // still well above zero.
        assertTrue(Color.red(pixel) > 0x40);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) view.getDrawable().getCurrent()).getBitmap().getConfig());
    }

    @Test
    public void clearingTargetKeepsItsRequestAndRefusesToBeSized() {
        RequestHolder holder = new RequestHolder();
        try {
            Glide.with(context).load(RED).into(new ClearingTarget<>(holder));
            // Reaching this line means into returned without the target throwing, so the test
            // fails; the catch also checks the request was stored in the holder before sizing
            // threw.
            fail();
        } catch (IllegalArgumentException expected) {
            assertNotNull(holder.getRequest());
        }
    }
}

/*
 * Pairs an ImageView with the asset path it waits for; ImageLoader compares this path with the
 * view's tag.
 */
package com.mivorio.dev518376.app490893;

import android.widget.ImageView;

/**
 * A view waiting for the image at an asset path.
 */
public final class ImageRequest {
    final ImageView view;
    final String assetPath;

    public ImageRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }
}

/*
 * Shows Glide drawables in an ImageView, tinting each with an optional ColorMatrix and squaring
 * static images when both the view and the image are nearly square. The untyped onResourceReady
 * casts and forwards to the typed overload, which adjusts and filters the drawable, lets the
 * superclass place it, then records and starts it. onStart, onStop and the re-tinting in
 * setColorMatrix act only on that recorded drawable, so they do nothing before the first resource
 * arrives.
 */
package com.mivorio.dev518376.app490893;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class FilteredImageViewTarget extends ImageViewTarget {

	private GlideDrawable drawable;
	/**
	 * Passed to setLoopCount on every drawable shown; nothing here changes it from -1.
	 */
	private int loopCount = -1;
	/**
	 * May be null, which leaves drawables unfiltered.
	 */
	private ColorMatrix colorMatrix;

	public FilteredImageViewTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }
	private void showDrawable(GlideDrawable resource) {
		((ImageView)this.view).setImageDrawable(resource);
	}
    @Override
    public final void setResource(Object resource) {
        showDrawable((GlideDrawable)resource);
    }
    @Override
    public void onResourceReady(Object resource, GlideAnimation transition) {
        onResourceReady((GlideDrawable) resource, transition);
    }
    @Override
    public final void setDrawable(Drawable drawable) {
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate gives the drawable its own state, so the filter does not also tint other
            // drawables sharing the same resource.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView)this.view).setImageDrawable(drawable);
    }
	@Override
	public final void onLoadCleared(Drawable placeholder) {
		super.onLoadCleared(placeholder);
	}
	public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
    	if (!resource.isAnimated()) {
            // Squaring applies only when both aspect ratios are within 0.05 of 1; a 300x310 view
            // gives 0.968 and qualifies, while a view of height 0 gives an infinite ratio and does
            // not.
            float ratioImageView = (float)((ImageView)this.view).getWidth() / ((ImageView)this.view).getHeight();
            float ratioResource = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(ratioImageView - 1f) <= .05f && Math.abs(ratioResource - 1f) <= .05f)
                resource = new SquaringDrawable(resource, ((ImageView)this.view).getWidth());
        }
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		super.onResourceReady(resource, transition);
		// Kept for setColorMatrix, onStart and onStop.
		drawable = resource;
		resource.setLoopCount(loopCount);
		resource.start();
	}
	/**
	 * Passing null only stores null; a filter already on the recorded drawable stays.
	 */
	public void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.setLoopCount(loopCount);
			showDrawable(drawable);
        }
	}
    @Override
    public final void onStart() {
        if (null != drawable) {
            drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (null != drawable) {
            drawable.stop();
        }
    }
}

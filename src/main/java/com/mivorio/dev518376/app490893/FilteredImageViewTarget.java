package com.mivorio.dev518376.app490893;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * ImageView target that applies an optional color matrix filter to the drawables it shows.
 */
public class FilteredImageViewTarget extends com.bumptech.glide.f.b.c {

	private com.bumptech.glide.load.resource.a.b drawable;
	private int loopCount = -1;
	private ColorMatrix colorMatrix;

	public FilteredImageViewTarget(ImageView view, ColorMatrix colorMatrix) {
		super(view);
		this.colorMatrix = colorMatrix;
	}

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }
    @Override
    public void a(Exception e, Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }
	private void showDrawable(com.bumptech.glide.load.resource.a.b resource) {
		((ImageView)this.h).setImageDrawable(resource);
	}
    @Override
    public final void a(Object resource) {
        showDrawable((com.bumptech.glide.load.resource.a.b)resource);
    }
    @Override
    public void a(Object resource, com.bumptech.glide.f.a.c transition) {
        a((com.bumptech.glide.load.resource.a.b) resource, transition);
    }
    @Override
    public final void c(Drawable drawable) {
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutating first keeps the filter from reaching other drawables that share this one's
            // state.
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView)this.h).setImageDrawable(drawable);
    }
	@Override
	public final void b(Drawable placeholder) {
		super.b(placeholder);
	}
	public void a(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
    	if (!resource.a()) {
            // Rewraps only when both the view and the image are within 0.05 of square. A 100x103
            // view (0.97) with a 200x200 image passes, while 100x110 (0.91) fails. A zero height
            // yields Infinity or NaN, which fails the check.
            float ratioImageView = (float)((ImageView)this.h).getWidth() / ((ImageView)this.h).getHeight();
            float ratioResource = (float)resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(ratioImageView - 1f) <= .05f && Math.abs(ratioResource - 1f) <= .05f)
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView)this.h).getWidth());
        }
		if (resource != null && colorMatrix != null) {
			ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
			resource.mutate();
			resource.setColorFilter(colorFilter);
		}
		super.a(resource, transition);
		// Kept so that setColorMatrix and the start and stop callbacks act on the last drawable
		// shown.
		drawable = resource;
		resource.a(loopCount);
		resource.start();
	}
	public void setColorMatrix(ColorMatrix colorMatrix) {
		this.colorMatrix = colorMatrix;
        // A null matrix only clears the field, and the current drawable keeps its old filter.
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
            drawable.a(loopCount);
			showDrawable(drawable);
        }
	}
    @Override
    public final void b() {
        // Starts the last drawable shown; does nothing before the first resource arrives.
        if (null != drawable) {
            drawable.start();
        }
    }

    @Override
    public final void c() {
        // Stops the last drawable shown; does nothing before the first resource arrives.
        if (null != drawable) {
            drawable.stop();
        }
    }
}

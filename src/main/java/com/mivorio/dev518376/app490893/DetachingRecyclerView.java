/*
 * A RecyclerView that drops its adapter when it is taken off the window, so that the adapter and
 * the views it bound are let go of whenever the view leaves the screen.
 */
package com.mivorio.dev518376.app490893;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(final Context context) {
        super(context);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Passing true removes and recycles the existing item views as the adapter is swapped for
        // null; the view is then left with no adapter until one is set again.
        swapAdapter(null, true);
    }
}

package com.mivorio.dev518376.app490893;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Target that only keeps its request in the given RequestHolder. Loaded resources and lifecycle
 * callbacks are ignored.
 */
public final class ClearingTarget<Z> implements Target<Z> {
    private RequestHolder request;

    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }
    @Override
    public void getSize(SizeReadyCallback callback) {
        // Passes Integer.MIN_VALUE for both values, then always throws IllegalArgumentException.
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public Request getRequest() {
        return request.getRequest();
    }

    @Override
    public void setRequest(Request arg0) {
        request.setRequest(arg0);
    }

    @Override
    public void onResourceReady(Z arg0, GlideAnimation<? super Z> arg1) {
    }

    @Override
    public void onLoadFailed(Exception arg0, Drawable arg1) {
    }

    @Override
    public void onLoadStarted(Drawable arg0) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}

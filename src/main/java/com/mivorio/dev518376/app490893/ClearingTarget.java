/*
 * Glide target that draws nothing: every load, resource and lifecycle callback is ignored, and its
 * only job is to keep the request Glide assigns to it. getRequest and setRequest both go through
 * the shared RequestHolder, so whoever holds that holder can reach and clear the request later.
 * getSize hands Integer.MIN_VALUE for both dimensions to the callback and then throws.
 */
package com.mivorio.dev518376.app490893;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    /**
     * Supplied by the caller and never replaced, so the request lives in the holder rather than in
     * this target.
     */
    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }
    @Override
    public void getSize(SizeReadyCallback callback) {
        callback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public Request getRequest() {
        return requestHolder.getRequest();
    }

    @Override
    public void setRequest(Request request) {
        requestHolder.setRequest(request);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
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

package com.mivorio.dev518376.app490893;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Target that only keeps its request in the given RequestHolder. Loaded resources and lifecycle
 * callbacks are ignored.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z> {
    private RequestHolder request;

    public ClearingTarget(RequestHolder request) {
        this.request = request;
    }
    @Override
    public void a(com.bumptech.glide.f.b.g callback) {
        // Passes Integer.MIN_VALUE for both values, then always throws IllegalArgumentException.
        callback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public b_2 a() {
        return request.getRequest();
    }

    @Override
    public void a(b_2 arg0) {
        request.setRequest(arg0);
    }

    @Override
    public void a(Z arg0, com.bumptech.glide.f.a.c<? super Z> arg1) {
    }

    @Override
    public void a(Exception arg0, Drawable arg1) {
    }

    @Override
    public void a(Drawable arg0) {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void e_() {
    }
}

/*
 * A mutable slot for one Request: null until setRequest is called, and each later set replaces the
 * earlier one.
 */
package com.mivorio.dev518376.app490893;

import com.bumptech.glide.request.Request;

/**
 * Keeps the Glide request of a ClearingTarget, so the request can be cleared later.
 */
public class RequestHolder {
    private Request request;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }
}

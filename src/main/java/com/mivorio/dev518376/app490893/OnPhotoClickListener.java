/*
 * A single-method callback; implementers decide what a pick does.
 */
package com.mivorio.dev518376.app490893;

/**
 * Told which photo was chosen, by its position in the photo arrays.
 */
public interface OnPhotoClickListener {
    void onPhotoSelected(int index);
}

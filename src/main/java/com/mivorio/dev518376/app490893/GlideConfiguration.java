/*
 * Tells Glide to prefer decoding images into ARGB_8888 bitmaps, which keep full colour and alpha;
 * registerComponents adds nothing.
 */
package com.mivorio.dev518376.app490893;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public final void registerComponents(Context context, Glide glide) {
	}
}

package com.mivorio.dev518376.app490893;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	@Override
	public final void a(GlideBuilder builder) {
		// PREFER_ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 bitmap takes 8,294,400 bytes.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}

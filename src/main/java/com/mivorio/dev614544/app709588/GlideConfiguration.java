package com.mivorio.dev614544.app709588;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
	@Override
	public void a(final f_2 builder) {
		// PREFER_ARGB_8888 asks for four bytes per pixel rather than the smaller RGB_565.
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}

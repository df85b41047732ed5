package com.linecorp.b612.android.gl;

import android.graphics.Bitmap;

import com.linecorp.sodacam.android.SodaApplication;

public class GlNativeHelper {

	static {
		// Loads stlport_shared before the helper library, the same order FFmpegHandler uses. A
		// load failure here leaves the class unusable for the rest of the process.
		SodaApplication.tracer.mark("GlNativeHelper.staticInit-#1");
		System.loadLibrary("stlport_shared");
		System.loadLibrary("b612_glnativehelper");
		SodaApplication.tracer.mark("GlNativeHelper.staticInit-#2");
	}

	// buffer is a native pointer to the pixel data
	public native void glTexImage2DRGB(final int width, final int height, final long buffer);

	// buffer is a native pointer that receives the pixel data
	public native void glReadPixels(final int x, final int y, final int width, final int height,
									final int type, final int format, final long buffer);

	public native void blurFilter(final Bitmap bitmap, final int radius);
}

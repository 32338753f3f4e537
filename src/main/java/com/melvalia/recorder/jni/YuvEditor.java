/*
 * Exposes native methods from the videoyuv library through one shared instance, which getDefault
 * creates on the first call and returns unchanged on every later call.
 */
package com.melvalia.recorder.jni;

import android.graphics.Rect;
import android.support.annotation.Keep;

@Keep
public class YuvEditor {
	
	private static YuvEditor sInstance;

	static {
		System.loadLibrary("videoyuv");
	}

	public static YuvEditor getDefault()
	{
		if(sInstance == null)
		{
			sInstance = new YuvEditor();
		}
		return sInstance;
	}

    public native void decode();
	public native byte[] YUV2I420(byte[] ay);
	public native int[] I4202ARGB(byte[] ay);
	public native byte[] ARGBtoI420(int[] pixels, int w, int h);
	public native void init(Rect src, int srcWidth, int srcHeight,
			int rotation, int mode);
}

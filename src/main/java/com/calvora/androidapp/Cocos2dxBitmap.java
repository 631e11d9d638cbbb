/*
 * Converts an Android bitmap into the byte layout the native engine takes for pixels, and declares
 * the native entry that receives such pixels with their size and a format code.
 */
package com.calvora.androidapp;

import android.graphics.Bitmap;

public class Cocos2dxBitmap {
	/**
	 * Returns the bitmap's pixels as width * height * 4 bytes, RGBA, row by row, or null for a
	 * null bitmap.
	 */
	public static byte[] getPixels(final Bitmap pBitmap) {
		if (pBitmap == null) {
			return null;
		}
		int width = pBitmap.getWidth();
		int height = pBitmap.getHeight();
		int[] argb = new int[width * height];
		pBitmap.getPixels(argb, 0, width, 0, 0, width, height);
		// Bitmap.getPixels fills packed ARGB ints, so each int becomes four bytes in the order R,
		// G, B, A; the byte casts keep only the low eight bits of each shift, so 0x80102030 gives
		// 10 20 30 80.
		byte[] pixels = new byte[argb.length * 4];
		for (int i = 0; i < argb.length; i++) {
			pixels[i * 4] = (byte) (argb[i] >> 16);
			pixels[i * 4 + 1] = (byte) (argb[i] >> 8);
			pixels[i * 4 + 2] = (byte) argb[i];
			pixels[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		return pixels;
	}

	public static native void nativeInitBitmapDC(final int pWidth, final int pHeight,
			final byte[] pPixels, final int pFormat);
}

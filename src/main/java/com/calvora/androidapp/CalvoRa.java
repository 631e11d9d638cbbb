/*
 * Holds public static flags and surface dimensions next to native entry points for running,
 * rendering, resizing and touch begin and end, all implemented outside Java through JNI.
 */
package com.calvora.androidapp;

import android.view.Surface;

public class CalvoRa 
{
    public static boolean bResize = false;
    public static boolean bLoaded = false;
    public static Surface mSurface = null;
    public static int mWidth = 0;
    public static int mHeight = 0;
    public native static void nativeRun();
    public native static void nativeRender();
    public native static void nativeResize(Surface s, int width, int height);
    public native static void nativeTouchEventBegin(int x, int y);
    public native static void nativeTouchEventEnd(int x, int y);
}

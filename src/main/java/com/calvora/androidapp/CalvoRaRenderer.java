/*
 * Holds the state shared with CalvoRaGLSurfaceView and declares the native entry points it calls.
 * The Renderer callbacks do nothing; frames come from nativeRender, called on the view's own
 * render thread, which swaps buffers when it returns 0. The static fields are written from both
 * the UI and render threads without locking.
 */
package com.calvora.androidapp;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CalvoRaRenderer implements GLSurfaceView.Renderer {
	/**
	 * Set by the first surfaceChanged, so only one resize event is queued.
	 */
	public static boolean bResize = false;
	public static int mWidth = 0;
	public static int mHeight = 0;
	public static boolean bInitOK = false;
	/**
	 * Non-null while EGL is up and the surface has been passed to nativeResume.
	 */
	public static Surface mSurface = null;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}

	public static native void nativeResume(Surface surface, int width, int height);

	public static native void nativePause();

	public static native void nativeRun();

	public static native int nativeRender();
	
	public static native void nativeFlipRender();

	public static native void nativeResize(Surface surface, int width, int height);
	
	public static native void nativeKeyBack();
	
	public static native void nativeTouchEventBegin(final int x, final int y);

	public static native void nativeTouchEventEnd(final int x, final int y);

	public static native void nativeTouchEventMove(int x, int y);
	
	public static native void Notify(String pResult, String strContent);
}

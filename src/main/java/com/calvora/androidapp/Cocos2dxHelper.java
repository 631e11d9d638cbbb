/*
 * Keeps the context and listener that the engine's Java side works through in static fields, and
 * declares the native call that hands edit-box text to the engine. Each init call replaces both
 * fields, so the last caller wins.
 */
package com.calvora.androidapp;

import android.content.Context;

public class Cocos2dxHelper {
	private static Context sContext;
	private static Cocos2dxHelperListener sListener;

	public static void init(final Context pContext, final Cocos2dxHelperListener pListener) {
		sContext = pContext;
		sListener = pListener;
	}

	/**
	 * Hands the UTF-8 bytes of an edit box's text to the engine.
	 */
	public static native void nativeSetEditTextDialogResult(final byte[] pBytes);

	/**
	 * The callbacks the engine side needs: message dialogs, edit-box dialogs, running work on the
	 * GL thread and delivering an edit result.
	 */
	public interface Cocos2dxHelperListener {
		void showDialog(final String pTitle, final String pMessage);

		void showEditTextDialog(final String pTitle, final String pMessage, final int pInputMode,
				final int pInputFlag, final int pReturnType, final int pMaxLength);

		void runOnGLThread(final Runnable pRunnable);

		void setEditInputResult(final String pResult);
	}
}

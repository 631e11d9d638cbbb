/*
 * A Robolectric shadow that answers InputMethodManager.isFullscreenMode from a static flag, so a
 * test can send the app down its full-screen editing path. The flag outlives a test, so whoever
 * sets it must reset it.
 */
package com.calvora.androidapp;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The host's input method, which under Robolectric never edits in full screen: a test may say
 * that it does.
 */
@Implements(InputMethodManager.class)
public class FullScreenInput extends ShadowInputMethodManager {
	static boolean fullScreen = false;

	@Implementation
	@Override
	protected boolean isFullscreenMode() {
		return fullScreen;
	}
}

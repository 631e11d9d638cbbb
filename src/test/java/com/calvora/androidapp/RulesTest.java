/*
 * Checks the edge cases under the jobs: how deletions are counted, input after the keyboard
 * closes, the full-screen editor path, and picker and scanner runs that end without a result. Each
 * test asserts what does and does not reach the engine log or the screen.
 */
package com.calvora.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

/** The rules and error paths that the jobs rest on. */
public class RulesTest extends AppTest {
	@Test
	public void deletingSendsOneKeyBackPerCodePoint() {
		// The emoji is one code point made of two UTF-16 chars, so delete(3, 5) removes exactly it
		// and must send a single key-back, not two.
		EditText field = openKeyboard("Rex\uD83D\uDC36");
		field.getText().delete(3, 5);
		renderTick();
		assertEquals(List.of("nativeKeyBack()"), engine());
	}

	@Test
	public void closingTheKeyboardHandsFocusBackAndStopsSendingText() {
		EditText field = openKeyboard("Rex");
		// After closing, focus must return to the GL view, and typing in the field must no longer
		// reach the engine.
		CalvoRaGLSurfaceView.closeIMEKeyboard();
		idle();
		assertTrue(activity.mGLView.hasFocus());
		field.append("y");
		renderTick();
		assertEquals(Collections.emptyList(), engine());
	}

	@Test
	public void fullScreenEditorActionErasesTheOpeningTextAndResendsTheField() {
		EditText field = openKeyboard("Rex");
		FullScreenInput.fullScreen = true;
		try {
			field.append("y");
			field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		} finally {
			FullScreenInput.fullScreen = false;
		}
		renderTick();
		// In full screen, DONE erases the three characters of Rex that the keyboard opened with,
		// one key-back each, then sends the whole field with a newline, Rexy\n; the y typed before
		// it is not sent separately.
		assertEquals(List.of("nativeKeyBack()", "nativeKeyBack()", "nativeKeyBack()",
				"nativeSetEditTextDialogResult(Rexy\n)"), engine());
		assertTrue(activity.mGLView.hasFocus());
	}

	@Test
	public void cancelledPhotoPickReachesNothing() {
		IntentForResult pick = openPhotoPicker();
		// A cancelled pick with no data intent must not reach the bitmap call.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertFalse(engine().stream().anyMatch(line -> line.startsWith("nativeInitBitmapDC")));
	}

	@Test
	public void scanWithoutCameraShowsToastAndStartsNothing() {
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		// Without a camera, ScanDevice only shows a toast and starts no activity.
		CalvoRaActivity.ScanDevice();
		assertEquals("Rear Facing Camera Unavailable", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelledScanShowsItsErrorAndNotifiesNothing() {
		IntentForResult scan = openScanner();
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED,
				new Intent().putExtra(CalvoRaActivity.ERROR_INFO, "Camera busy"));
		// The toast shows the scanner's ERROR_INFO text.
		assertEquals("Camera busy", ShadowToast.getTextOfLatestToast());
		assertFalse(engine().stream().anyMatch(line -> line.startsWith("Notify")));
	}
}

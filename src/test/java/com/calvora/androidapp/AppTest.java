/*
 * Base for the Robolectric tests: each test starts from a freshly set-up MainActivity, and the
 * helpers drive the app through the static entry points the engine calls, then read back the
 * engine calls from the LXZCore log tag. Main-looper work runs only when idle() is called, so
 * helpers that post to the UI thread idle before anything is asserted. Input the app queues for
 * the render thread is drained by calling the view's drain method directly on the test thread.
 */
package com.calvora.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;

import com.syrania.petnote.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Launches MainActivity as the host does and reads what reached the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static {
		// Robolectric has no EGL: this stand-in for the device's driver finds no display.
		System.loadLibrary("EGLStandIn");
	}

	/**
	 * Both are replaced before every test by launch.
	 */
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void launch() {
		// setup takes the activity through create, start and resume and makes it visible, so the
		// GL view and the edit text exist before any test body runs.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** The engine's log: one line a native call. */
	protected static List<String> engine() {
		// Each call re-reads every line logged so far in the test, so tests that want only later
		// lines clear the log first.
		return ShadowLog.getLogsForTag("LXZCore").stream().map(item -> item.msg)
				.collect(Collectors.toList());
	}

	/** Waits for the render thread to hand the engine the given call. */
	protected static boolean awaitEngine(String call) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, because the render thread logs
		// asynchronously; a timeout returns false instead of throwing.
		for (int i = 0; i < 500 && !engine().contains(call); i++) {
			Thread.sleep(10);
		}
		return engine().contains(call);
	}

	protected static void idle() {
		// Runs every task queued on the main looper now, such as dialogs and view changes posted
		// from static calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the keyboard on the given text and clears the log, so that only what follows shows. */
	protected EditText openKeyboard(String text) {
		CalvoRaGLSurfaceView.openIMEKeyboard(text);
		idle();
		ShadowLog.clear();
		return activity.mGLView.getCocos2dxEditText();
	}

	protected IntentForResult openPhotoPicker() {
		CalvoRaActivity.StaticOpenPhotoFolder();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, pick.requestCode);
		return pick;
	}

	protected IntentForResult openScanner() {
		// Reports a camera, so ScanDevice starts the scanner; without it the activity only shows a
		// toast.
		shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		CalvoRaActivity.ScanDevice();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Drains the queued input as the render thread does on each tick. */
	protected void renderTick() {
		activity.mGLView.ThreadCallNativeEvent();
	}
}

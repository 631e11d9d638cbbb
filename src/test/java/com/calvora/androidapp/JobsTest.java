/*
 * Runs each job the app offers from a launched MainActivity and checks the outcome where it lands:
 * the engine's log lines, Robolectric's shadows of system services, or results fed back through
 * receiveResult. Calls that post to the UI thread are followed by idle(), and input queued for the
 * engine by renderTick(), before anything is asserted.
 */
package com.calvora.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.engine.bridge.EngineBridge;
import com.android.internal.telephony.ISms;
import com.zbar.lib.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** One test a job of the app, each started from MainActivity as the host launches it. */
public class JobsTest extends AppTest {
	@Test
	public void launchHandsTheEngineItsPackageAndShowsTheGlViewWithTheEditText() {
		FrameLayout content = activity.framelayout;
		// Order matters: the frame layout is the content root's first child, the GL view is its
		// child 0, and the edit text is child 1, laid out one pixel wide.
		assertEquals(content, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(activity.mGLView, content.getChildAt(0));
		assertTrue(content.getChildAt(1) instanceof Cocos2dxEditText);
		assertEquals(1, content.getChildAt(1).getLayoutParams().width);
		// Launch alone must have made these native calls; contains ignores their order and any
		// other lines.
		assertTrue(engine().contains("setPackageName(com.syrania.petnote)"));
		assertTrue(engine().contains("nativeSetAssetManager(assets)"));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The launch posts a notification under id 10000, and its title and text are read back
		// through the notification's extras.
		Notification notice = shadowOf(nm).getNotification(10000);
		assertEquals("test", notice.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("testtest", notice.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void lifecycleReachesTheEngineOnTheRenderThread() throws InterruptedException {
		CalvoRaGLSurfaceView view = activity.mGLView;
		// Robolectric creates no real surface, so the holder callbacks are called by hand; the
		// resize reaches the engine from the render thread, hence awaitEngine instead of a direct
		// check.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 320, 480);
		assertTrue(awaitEngine("nativeResize(null, 320, 480)"));
		// EGL setup fails first under Robolectric and logs under initEGL, and the resize still
		// reaches the engine after that.
		assertEquals("eglGetDisplay() failed", ShadowLog.getLogsForTag("initEGL").get(0).msg);

		activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0));
		controller.pause();
		// A touch queued before pause must be dropped by it: the pool is already empty when
		// controller.pause() returns.
		assertTrue(view.mEventPool.isEmpty());
		assertTrue(awaitEngine("nativePause()"));
		view.surfaceDestroyed(view.getHolder());

		// Destroying the activity ends the view's ticking and render threads.
		long running = viewThreads();
		controller.stop().destroy();
		// The threads end on their own after destroy, so the count is polled for about five
		// seconds until it falls by two.
		for (int i = 0; i < 500 && viewThreads() > running - 2; i++) {
			Thread.sleep(10);
		}
		assertEquals(running - 2, viewThreads());
	}

	/**
	 * startsWith also matches nested and anonymous classes, whose names add a $ suffix, so their
	 * threads count too.
	 */
	private static long viewThreads() {
		return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
				.anyMatch(frame -> frame.getClassName().startsWith(CalvoRaGLSurfaceView.class.getName())))
				.count();
	}

	@Test
	public void touchesReachTheEngineAndCancelDoesNot() {
		ShadowLog.clear();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_CANCEL,
				MotionEvent.ACTION_UP };
		for (int action : actions) {
			// x 10.7 is logged as 10, so coordinates reach the engine cut to whole numbers; the
			// cancel in the middle adds no line.
			MotionEvent event = MotionEvent.obtain(0, 0, action, 10.7f, 20, 0);
			activity.onTouchEvent(event);
			// The host recycles each event after dispatch, and the next obtain reuses it.
			event.recycle();
		}
		// One tick drains all three queued touches in the order they arrived.
		renderTick();
		assertEquals(List.of("nativeTouchEventBegin(10, 20)", "nativeTouchEventMove(10, 20)",
				"nativeTouchEventEnd(10, 20)"), engine());
	}

	@Test
	public void typedTextAndDeletionsReachTheEngine() {
		EditText field = openKeyboard("Rex");
		assertTrue(field.hasFocus());
		assertEquals("Rex", field.getText().toString());

		field.append("y");
		// Rex plus y gives Rexy, and delete(2, 4) removes x and y, two characters, hence two
		// key-backs after the y.
		field.getText().delete(2, 4);
		renderTick();
		assertEquals(List.of("nativeSetEditTextDialogResult(y)", "nativeKeyBack()", "nativeKeyBack()"),
				engine());
	}

	@Test
	public void messageDialogShowsTitleAndMessage() {
		// idle lets the main looper build and show the dialog before it is read.
		activity.showDialog("Vaccination", "Due tomorrow");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Vaccination", shadowOf(dialog).getTitle().toString());
		assertEquals("Due tomorrow", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void editBoxTextReachesTheEngineOnOk() {
		// maxLength 3 cuts the starting content Maxwell to Max, and later the typed Rexford to
		// Rex.
		activity.showEditTextDialog("Name", "Maxwell", 0, 0, 0, 3);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) shadowOf(dialog).getView();
		assertEquals("Max", input.getText().toString());
		input.setText("Rexford");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The text goes through the main looper and then the render-thread queue, so the test both
		// idles and ticks before reading the log.
		idle();
		renderTick();
		assertTrue(engine().contains("nativeSetEditTextDialogResult(Rex)"));
	}

	@Test
	public void screenBrightnessIsHalfUntilSet() {
		// Before any set, the getter reports 0.5.
		assertEquals(0.5f, CalvoRaActivity.getScreenBrightness(), 0);
		CalvoRaActivity.setScreenBrightness(0.3f);
		// idle lets the new value reach the window's attributes.
		idle();
		assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0);
		assertEquals(0.3f, CalvoRaActivity.getScreenBrightness(), 0);
	}

	@Test
	public void storagePathIsTheDcimFolder() {
		// The path ends with a slash, so callers append a bare file name, as the recording test
		// does.
		assertEquals(Environment.getExternalStorageDirectory() + "/DCIM/",
				CalvoRaActivity.StaticGetExternalStorageDirectory());
	}

	@Test
	public void voiceIsRecordedIntoDcimAndPlayed() {
		CalvoRaActivity.StaticStartRecord("memo.3gp");
		// The recorder and the player are private fields, read by reflection under the names they
		// have in the activity.
		MediaRecorder recorder = ReflectionHelpers.getField(activity, "myRecorder");
		String path = CalvoRaActivity.StaticGetExternalStorageDirectory() + "memo.3gp";
		assertEquals(path, shadowOf(recorder).getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		CalvoRaActivity.StaticStopRecord();
		// Stopping must also release the recorder, not only stop it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

		// ShadowMediaPlayer needs media info registered for a data source before it can be
		// prepared; 1000 is the duration in milliseconds and 0 the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		CalvoRaActivity.StaticPlayRecord(path);
		MediaPlayer player = ReflectionHelpers.getField(activity, "myPlayer");
		assertEquals(DataSource.toDataSource(path), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// A recording that is not there leaves the player idle, as the real one does after the error.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		String missing = CalvoRaActivity.StaticGetExternalStorageDirectory() + "missing.3gp";
		// setDataSource throws this IOException for the missing path, and StaticPlayRecord must
		// leave the player idle, not started.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
		CalvoRaActivity.StaticPlayRecord(missing);
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
	}

	@Test
	public void urlOpensInAViewer() {
		// OpenWebView must start an ACTION_VIEW intent that carries the URL as its data, leaving
		// the choice of viewer to the system.
		CalvoRaActivity.OpenWebView("https://petnote.example/help");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://petnote.example/help"), view.getData());
	}

	@Test
	public void pickedPhotoReachesTheEngineAsPixels() throws Exception {
		IntentForResult pick = openPhotoPicker();
		assertEquals("image/*", pick.intent.getType());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The content URI is served from the bundled icon asset, so the picker path decodes a real
		// 16 by 16 PNG.
		shadowOf(activity.getContentResolver()).registerInputStream(photo,
				activity.getAssets().open("ic_launcher.png"));
		// receiveResult delivers the picker's answer to the activity; the engine then gets 16 * 16
		// pixels as 16 * 16 * 4 = 1024 bytes, with format 1.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(engine().contains("nativeInitBitmapDC(16, 16, 1024 bytes, 1)"));
	}

	@Test
	public void scanResultIsShownAndNotifiedToTheEngine() {
		IntentForResult scan = openScanner();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
				new Intent().putExtra(CalvoRaActivity.SCAN_RESULT, "PET-42"));
		assertEquals("Scan Result = PET-42", ShadowToast.getTextOfLatestToast());
		assertTrue(engine().contains("Notify(ScanResult, PET-42)"));
	}

	@Test
	public void smsOfSeventyCharactersGoesWholeAndLongerInParts() {
		// The host's SMS service, which Robolectric lacks, answering for subscription 1.
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? 1
						: method.getReturnType() == boolean.class ? false : null));
		// 70 of these characters are the most a single UCS-2 message holds, so they go out whole;
		// 71 split into parts of 67, and the last part sent holds 4.
		String seventy = "喂".repeat(70);
		CalvoRaActivity.smsSend("5554", seventy);
		assertEquals(seventy, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		CalvoRaActivity.smsSend("5554", seventy + "喂");
		assertEquals("喂".repeat(4), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// The parts keep the destination address.
		assertEquals("5554", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void assetBitmapLoadsAndMissingOneIsNull() {
		// Loads from the activity's assets; a missing file gives null instead of throwing.
		Bitmap icon = CalvoRaActivity.getBitmapFromAssets("ic_launcher.png");
		assertEquals(16, icon.getWidth());
		assertNull(CalvoRaActivity.getBitmapFromAssets("missing.png"));
		assertEquals(35, CalvoRaActivity.getAndroidSDKVersion());
	}

	@Test
	public void sceneUploadsTheIconOnceAndDrawsItsQuad() {
		List<String> calls = new ArrayList<>();
		List<Object[]> args = new ArrayList<>();
		// The proxy GL10 records each call's name and arguments and returns null, so the scene can
		// be drawn without a GL context.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, arguments) -> {
					calls.add(method.getName());
					args.add(arguments);
					return null;
				});
		AndroidScene scene = new AndroidScene();
		scene.draw(gl);
		// The second draw must reuse the uploaded texture: one upload, two draws.
		scene.draw(gl);
		assertEquals(1, Collections.frequency(calls, "glTexImage2D"));
		assertEquals(2, Collections.frequency(calls, "glDrawArrays"));
		// Argument 8 of glTexImage2D is the pixel buffer, here 16 * 16 * 4 = 1024 bytes.
		ByteBuffer pixels = (ByteBuffer) args.get(calls.indexOf("glTexImage2D"))[8];
		assertEquals(16 * 16 * 4, pixels.capacity());
		// The first pixel's bytes arrive as R, G, B and then alpha, the order
		// Cocos2dxBitmap.getPixels writes.
		assertEquals(List.of((byte) 0x2e, (byte) 0x7d, (byte) 0x32, (byte) 0xff),
				List.of(pixels.get(0), pixels.get(1), pixels.get(2), pixels.get(3)));
		// Argument 3 of glVertexPointer is the vertex buffer; values 6 and 7 are the last corner,
		// x + width and y + height, here 16 and 16.
		FloatBuffer quad = (FloatBuffer) args.get(calls.indexOf("glVertexPointer"))[3];
		assertEquals(16, quad.get(6), 0);
		assertEquals(16, quad.get(7), 0);
	}

	@Test
	public void reportsAreHandedOnFromInitAndDroppedBefore() {
		// A report made before init is dropped: the first flush holds only 2 and the pair.
		EngineBridge.reportValue(1);
		EngineBridge.init(activity, "bridge-key");
		EngineBridge.reportValue(2);
		EngineBridge.reportPair(3, 4);
		EngineBridge.flush();
		EngineBridge.release();
		assertEquals("flush [value 2, pair 3 4]", ShadowLog.getLogsForTag("EngineClient").get(0).msg);

		// As on activity recreation: init after release starts the client again.
		EngineBridge.init(activity, "bridge-key");
		EngineBridge.reportValue(5);
		EngineBridge.flush();
		EngineBridge.release();
		assertEquals("flush [value 5]", ShadowLog.getLogsForTag("EngineClient").get(1).msg);
	}
}

/*
 * Drives a native engine from its own render thread rather than through GLSurfaceView's renderer.
 * run() starts a looper, and a ticker thread made in the constructor posts to it every 10 ms; each
 * message calls DoRun. Each tick first takes one lifecycle event (resize, resume or pause) from
 * mSynEventPool, which can build or tear down EGL. It then drains queued input from mEventPool
 * into native calls, renders one frame and swaps buffers. UI-thread callbacks only fill the two
 * locked queues and set volatile flags, and keyboard and brightness requests go through a static
 * handler to the thread that built the view.
 */
package com.calvora.androidapp;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class CalvoRaGLSurfaceView extends GLSurfaceView implements Callback,
		Runnable, TextWatcher, OnEditorActionListener {
	/**
	 * EGL state is created by initEGL on the render thread and released by destroyEGL; it is null
	 * whenever no window surface is bound.
	 */
	private EGL10 egl;
	private EGLDisplay eglDisplay;
	private EGLContext eglContext;
	private EGLSurface eglSurface;
	/**
	 * Holds the last constructed instance; the static keyboard and brightness methods act on it.
	 */
	private static CalvoRaGLSurfaceView lxzengineview = null;
	CalvoRaRenderer mRenderer;
	/**
	 * Lifecycle counter shared by all instances: the constructor, onStart and onResume add one,
	 * and onPause, onStop and onDestroy reset it to 0. A resume event calls nativeRun only when it
	 * reads 3, e.g. constructor 1, onStart 2, onResume 3 on first launch; after a pause, onStart
	 * and onResume only reach 2.
	 */
	private static int mStartStep = 0;
	/**
	 * The render thread's handler is set inside run(), so it stays null until that thread starts,
	 * which is why callers check it for null.
	 */
	private Handler mHandler = null;
	private Thread mThread = null;
	/**
	 * True between surfaceCreated and surfaceDestroyed; DoRun does nothing while it is false.
	 */
	private volatile boolean mIsReady = false;
	private volatile boolean mIsRunning = false;
	/**
	 * Set by onDestroy; it ends the ticker loop, which then quits the render looper.
	 */
	private volatile boolean mDestroyed = false;
	/**
	 * Written on the UI thread by the surface callbacks and read on the render thread, hence
	 * volatile; null after surfaceDestroyed.
	 */
	private volatile SurfaceHolder mSurfaceHolder = null;
	/**
	 * Input waiting for the render thread; every access locks the list itself, and items are taken
	 * from the front.
	 */
	public List<NativeEvent> mEventPool = null;
	/**
	 * Lifecycle events for the render thread: 0 resize, 1 resume, 2 pause. One is handled per
	 * tick, in order of arrival.
	 */
	public List<syneventcallback> mSynEventPool = null;

	public CalvoRaGLSurfaceView(Context context) {
		super(context);

		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		mSurfaceHolder.setFormat(PixelFormat.RGBA_8888);
		// The second setFormat call replaces the first, so the surface ends up translucent.
		mSurfaceHolder.setFormat(PixelFormat.TRANSLUCENT);

		mEventPool = new ArrayList<NativeEvent>();
		mSynEventPool = new ArrayList<syneventcallback>();
		// No surface means the first resume event will set up EGL.
		CalvoRaRenderer.mSurface = null;
		lxzengineview = this;

		initView();

		++mStartStep;

		// Ticks the render thread's handler every 10 ms until the view is destroyed, then ends the
		// render thread's looper
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (!mDestroyed) {
					try {
						// About 100 ticks a second; a tick that arrives while DoRun is still busy
						// waits in the looper queue.
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					if (null != mHandler) {
						mHandler.sendEmptyMessage(0);
					}
				}
				if (null != mHandler) {
					mHandler.getLooper().quit();
				}
			}
		}).start();

		Log.v("CalvoRaGLSurfaceView", "create");
	}

	protected void initView() {

		// Sets GLSurfaceView's own context version; the EGL context used for drawing is made
		// separately in initEGL.
		this.setEGLContextClientVersion(2);
		setFocusableInTouchMode(true);

		// Handler() binds to the looper of the thread running the constructor, so keyboard and
		// brightness work posted from any thread runs there.
		sHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_OPEN_IME_KEYBOARD:
					Bundle data = msg.getData();
					String text = data.getString("Name");
					openIMEKeyboardSelf(text);
					break;
				case HANDLER_CLOSE_IME_KEYBOARD:
					closeIMEKeyboardSelf();
					break;
				case HANDLER_SET_BRIGHTNESS:
					setScreenBrightnessSelf();
					break;
				}
			}
		};
	}

	/**
	 * Unbinds first so the context is not current when it is deleted, then destroys the surface
	 * and context and terminates the display. Each failing step of initEGL calls this, so the
	 * fields end up null after any failure.
	 */
	private void destroyEGL() {
		egl = (EGL10) EGLContext.getEGL();
		if (eglDisplay != null) {
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglDestroySurface(eglDisplay, eglSurface);
			egl.eglDestroyContext(eglDisplay, eglContext);
			egl.eglTerminate(eglDisplay);
		}
		eglDisplay = null;
		eglSurface = null;
		eglContext = null;
	}

	/**
	 * Builds EGL in the usual order: display, initialize, choose config, context, window surface
	 * on mSurfaceHolder, make current. Any failure logs, calls destroyEGL and returns false. True
	 * means the context is current on the calling thread, which must be the render thread since
	 * DoRun swaps buffers with it.
	 */
	private boolean initEGL() {
		egl = (EGL10) EGLContext.getEGL();
		eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (EGL10.EGL_NO_DISPLAY == eglDisplay) {
			Log.e("initEGL", "eglGetDisplay() failed");
			destroyEGL();
			return false;
		}

		Log.e("initEGL", "eglChooseConfig() 1");
		int[] eglVersions = new int[2];
		if (!egl.eglInitialize(eglDisplay, eglVersions)) {
			Log.e("initEGL", "eglInitialize() failed");
			destroyEGL();
			return false;
		}
		Log.d("initEGL", "EGL version = " + eglVersions[0] + "."
				+ eglVersions[1]);

		Log.e("initEGL", "eglChooseConfig() 2");
		// Requests one window-capable OpenGL ES 2 config with 8-bit RGB and a 16-bit depth buffer.
		// EGL_NONE must end the list.
		int[] configAttr = { EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_BUFFER_SIZE, 24,
				EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE, };
		EGLConfig[] configs = new EGLConfig[1];
		int[] configsNum = new int[1];
		// Asks for at most one match; a true return with zero matches still counts as failure.
		if (!egl.eglChooseConfig(eglDisplay, configAttr, configs, 1, configsNum)
				|| (configsNum[0] <= 0)) {
			Log.e("initEGL", "eglChooseConfig() failed");
			destroyEGL();
			return false;
		}
		EGLConfig eglConfig = configs[0];
		Log.e("initEGL", "eglChooseConfig() 3");
		// The attribute list asks for an OpenGL ES 2 context, matching the ES2 bit in the config.
		eglContext = egl.eglCreateContext(eglDisplay, eglConfig,
				EGL10.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		if (EGL10.EGL_NO_CONTEXT == eglContext) {
			Log.e("initEGL", "eglCreateContext() failed");
			destroyEGL();
			return false;
		}
		Log.e("initEGL", "eglChooseConfig() 4");
		eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig,
				mSurfaceHolder, null);
		if (EGL10.EGL_NO_SURFACE == eglSurface) {
			Log.e("initEGL", "eglCreateWindowSurface() failed");
			destroyEGL();
			return false;
		}
		Log.e("initEGL", "eglChooseConfig() 5");
		if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
				eglContext)) {
			Log.e("initEGL", "eglMakeCurrent() failed");
			destroyEGL();
			return false;
		}
		
		setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);

		Log.e("initEGL", "eglChooseConfig() 6");

		return true;
	}

	/**
	 * One render-thread tick. It returns early until the thread runs and the surface exists, and
	 * when the lifecycle step returns 0 (EGL setup failed or a pause just ran). Input is delivered
	 * before the frame is rendered, and buffers are swapped only when nativeRender returns 0.
	 */
	public void DoRun() {
		if (mThread == null || !mIsRunning || !mIsReady)
			return;

		if (0 == ThreadCallSynEvent()) {
			return;
		}

		// Still null before the first resume event or after a failed setup, so nothing is drawn.
		if (CalvoRaRenderer.mSurface == null) {
			return;
		}

		ThreadCallNativeEvent();

		if (CalvoRaRenderer.mSurface != null) {
			int result = CalvoRaRenderer.nativeRender();
			if (0 == result)
				if (null != egl)
					egl.eglSwapBuffers(eglDisplay, eglSurface);
		}
	}

	@Override
	public void run() {
		// The looper must exist before the Handler is made, since Handler() binds to the current
		// thread's looper; loop() then blocks until the ticker quits it.
		Looper.prepare();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DoRun();
			}
		};
		Looper.loop();
	}

	/**
	 * Takes at most one lifecycle event. It returns 1 to let DoRun go on and 0 to stop this tick.
	 * With no holder the queue is left untouched, so events wait until a surface is back.
	 */
	int ThreadCallSynEvent() {
		if (mSurfaceHolder == null)
			return 1;

		syneventcallback event = null;
		synchronized (mSynEventPool) {
			if (!mSynEventPool.isEmpty()) {
				event = mSynEventPool.remove(0);
			}
		}
		if (event == null) {
			return 1;
		}

		if (event.event == 1) {
			Log.v("thread", "thread nativeResume");

			if (CalvoRaRenderer.mSurface == null) {
				if (false == initEGL())
					return 0;
			}

			if (mStartStep == 3) {
				CalvoRaRenderer.nativeRun();
			}

			if (null != mSurfaceHolder) {
				// The surface handed to native code also marks EGL as up for DoRun; the sizes come
				// from onSizeChanged or surfaceChanged.
				CalvoRaRenderer.mSurface = mSurfaceHolder.getSurface();
				CalvoRaRenderer.nativeResume(CalvoRaRenderer.mSurface,
						CalvoRaRenderer.mWidth, CalvoRaRenderer.mHeight);
			}
		} else if (event.event == 0) {
			// Uses the size fields as they are when the event is handled, not when it was queued.
			CalvoRaRenderer.nativeResize(CalvoRaRenderer.mSurface,
					CalvoRaRenderer.mWidth, CalvoRaRenderer.mHeight);
			Log.v("thread", "thread nativeResize");
		} else if (event.event == 2) {
			// Pause tears EGL down and drops any input queued before it, and returning 0 skips
			// rendering on this tick.
			CalvoRaRenderer.nativePause();
			destroyEGL();
			CalvoRaRenderer.mSurface = null;
			synchronized (mEventPool) {
				mEventPool.clear();
			}
			Log.v("thread", "thread nativePause");
			return 0;
		}
		return 1;
	}

	/**
	 * Removes and returns the oldest input event under the list lock, or null when the list is
	 * empty.
	 */
	NativeEvent PopNativeEvent() {
		synchronized (mEventPool) {
			if (!mEventPool.isEmpty()) {
				return mEventPool.remove(0);
			}
			return null;
		}
	}

	/**
	 * Drains the whole input queue, including items added while it runs, since each round takes a
	 * fresh pop. Touch coordinates are cut to whole pixels, e.g. 120.7 becomes 120, and actions
	 * other than down, up and move are dropped.
	 */
	void ThreadCallNativeEvent() {
		NativeEvent nevent = PopNativeEvent();
		while (nevent != null) {
			Log.v("MotionEvent", "remove ");
			if (nevent.type == NativeEvent.eTouchEvent) {

				MotionEvent event = nevent.event;

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					CalvoRaRenderer.nativeTouchEventBegin((int) event.getX(),
							(int) event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					CalvoRaRenderer.nativeTouchEventEnd((int) event.getX(),
							(int) event.getY());
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					CalvoRaRenderer.nativeTouchEventMove((int) event.getX(),
							(int) event.getY());
				}
			} else if (nevent.type == NativeEvent.eEditEvent) {
				try {
					// Edit text reaches native code as UTF-8 bytes.
					byte[] param = nevent.strParam.getBytes("UTF8");
					Cocos2dxHelper.nativeSetEditTextDialogResult(param);
				} catch (UnsupportedEncodingException e) {
				}
			} else if (nevent.type == NativeEvent.eKeyBack) {
				CalvoRaRenderer.nativeKeyBack();
			}

			nevent = PopNativeEvent();
		}
	}

	/**
	 * Starts the render thread once only, because mIsRunning is never cleared, so later onResume
	 * calls reuse that thread.
	 */
	public void createThread() {
		if (!mIsRunning) {
			mIsRunning = true;
			mThread = new Thread(this);
			mThread.start();
			sHandler.sendEmptyMessage(0);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d("GLSurfaceView", "ss surfaceDestroyed");
		// Clearing the holder and the flag stops DoRun and keeps ThreadCallSynEvent from taking
		// events until a new surface arrives.
		mSurfaceHolder = null;
		mIsReady = false;
		CalvoRaRenderer.mSurface = null;
		super.surfaceDestroyed(holder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d("GLSurfaceView", "ss surfaceCreated");
		mSurfaceHolder = holder;
		mIsReady = true;
		// surface初始化成功之后就会立刻触发该函数
	}
	
	@Override
	 protected void onSizeChanged(int pNewSurfaceWidth, int pNewSurfaceHeight,final int pOldSurfaceWidth, final int pOldSurfaceHeight) { if (!this.isInEditMode()) {
		 CalvoRaRenderer.mWidth = pNewSurfaceWidth; 
		 CalvoRaRenderer.mHeight = pNewSurfaceHeight; 
	 } 
 }

	@Override
	// 当surface中表面发生变化时(大小等等)，此函数就会触发！！！
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mSurfaceHolder = holder;
		Log.d("GLSurfaceView", "ss surfaceChanged");
		// Only a change made while bResize is false queues a resize event; this method then sets
		// the flag, so later calls only replace the holder.
		if (!CalvoRaRenderer.bResize) {
			CalvoRaRenderer.mWidth = width;
			CalvoRaRenderer.mHeight = height;
			CalvoRaRenderer.bResize = true;

			syneventcallback event = new syneventcallback();
			event.event = 0;
			synchronized (mSynEventPool) {
				mSynEventPool.add(event);
			}
		}
	}

	/**
	 * Adds a lifecycle step, makes sure the render thread exists and queues a resume event; EGL
	 * setup and nativeResume then run on the render thread.
	 */
	@Override
	public void onResume() {
		super.onResume();
		++mStartStep;

		createThread();
		Log.d("GLSurfaceView", "ss onResume step:" + mStartStep);

		syneventcallback event = new syneventcallback();
		event.event = 1;
		synchronized (mSynEventPool) {
			mSynEventPool.add(event);
		}
	}

	public void onStart() {
		++mStartStep;
	}

	public void onStop() {
		mStartStep = 0;
	}

	public void onDestroy() {
		mStartStep = 0;
		mDestroyed = true;
	}

	/**
	 * Resets the step count, drops pending input on the UI thread and queues a pause event; the
	 * render thread clears input again when it handles that event.
	 */
	@Override
	// 当应用程序放到后台时，就会触发此函数
	public void onPause() {
		Log.d("GLSurfaceView", "ss onPause 1");
		mStartStep = 0;

		synchronized (mEventPool) {
			mEventPool.clear();
		}

		syneventcallback event = new syneventcallback();
		event.event = 2;
		synchronized (mSynEventPool) {
			mSynEventPool.add(event);
		}

		Log.d("GLSurfaceView", "ss onPause 4");
		super.onPause();
	}

	/**
	 * Message codes for sHandler.
	 */
	private static final int HANDLER_OPEN_IME_KEYBOARD = 2;
	private static final int HANDLER_CLOSE_IME_KEYBOARD = 3;
	private static final int HANDLER_SET_BRIGHTNESS = 4;
	/**
	 * Created in initView on the constructing thread; each new view replaces it.
	 */
	private static Handler sHandler;

	/**
	 * Callable from any thread: the request is posted to sHandler and handled by
	 * openIMEKeyboardSelf. name must not be null, since its length places the cursor.
	 */
	public static void openIMEKeyboard(String name) {
		Log.d("GLSurfaceView", "openIMEKeyboard");
		Message msg = new Message();
		msg.what = HANDLER_OPEN_IME_KEYBOARD;
		msg.obj = lxzengineview;

		Bundle data = new Bundle();
		data.putString("Name", name);
		msg.setData(data);

		sHandler.sendMessage(msg);
	}

	public static void closeIMEKeyboard() {
		Log.d("GLSurfaceView", "closeIMEKeyboard");
		Message msg = new Message();
		msg.what = HANDLER_CLOSE_IME_KEYBOARD;
		msg.obj = lxzengineview;
		sHandler.sendMessage(msg);
	}

	public static void openIMEKeyboardSelf(String name) {

		if (lxzengineview.mCocos2dxEditText != null
				&& lxzengineview.mCocos2dxEditText.requestFocus()) {
			lxzengineview.mCocos2dxEditText
					.removeTextChangedListener(lxzengineview);
			lxzengineview.mCocos2dxEditText.setText(name);
			lxzengineview.mOriginText = name;
			// Cursor at the end, so afterTextChanged sees typing as appended text.
			lxzengineview.mCocos2dxEditText.setSelection(name.length());
			lxzengineview.mCocos2dxEditText.addTextChangedListener(lxzengineview);

			final InputMethodManager imm = (InputMethodManager) lxzengineview
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(lxzengineview.mCocos2dxEditText, 0);

			lxzengineview.mCocos2dxEditText.requestFocus();

			Log.d("GLSurfaceView", "showSoftInput:" + name);
		}
	}

	public static void closeIMEKeyboardSelf() {
		if (lxzengineview.mCocos2dxEditText != null) {
			// Stops reporting edits before hiding the keyboard and giving focus back to the view.
			lxzengineview.mCocos2dxEditText
					.removeTextChangedListener(lxzengineview);
			final InputMethodManager imm = (InputMethodManager) lxzengineview
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(
					lxzengineview.mCocos2dxEditText.getWindowToken(), 0);

			lxzengineview.requestFocus();

			Log.d("GLSurfaceView", "HideSoftInput");
		}
	}

	public float mfBrightness;

	/**
	 * fVal goes to WindowManager.LayoutParams.screenBrightness, where 0 to 1 sets a level and a
	 * negative value keeps the system setting; it is applied on sHandler's thread.
	 */
	public void setScreenBrightness(float fVal) {
		Log.d("GLSurfaceView", "closeIMEKeyboard");
		this.mfBrightness = fVal;
		Message msg = new Message();
		msg.what = HANDLER_SET_BRIGHTNESS;
		msg.obj = lxzengineview;
		sHandler.sendMessage(msg);
	}

	public static void setScreenBrightnessSelf() {

		Window localWindow = CalvoRaActivity.mActive.getWindow();
		WindowManager.LayoutParams localLayoutParams = localWindow
				.getAttributes();
		localLayoutParams.screenBrightness = lxzengineview.mfBrightness;
		localWindow.setAttributes(localLayoutParams);

	}

	private Cocos2dxEditText mCocos2dxEditText;

	public Cocos2dxEditText getCocos2dxEditText() {
		return this.mCocos2dxEditText;
	}

	/**
	 * Routes the field's editor actions here and links the field back to this view; a null field
	 * is stored without wiring.
	 */
	public void setCocos2dxEditText(final Cocos2dxEditText pCocos2dxEditText) {
		this.mCocos2dxEditText = pCocos2dxEditText;
		if (this.mCocos2dxEditText != null) {
			this.mCocos2dxEditText.setOnEditorActionListener(this);
			this.mCocos2dxEditText.setCocos2dxGLSurfaceView(this);
			this.requestFocus();
		}
	}

	/**
	 * Needs a field to be set. It is true when the keyboard shows its own full-screen editor, in
	 * which case text is sent on the editor action rather than per change.
	 */
	private boolean isFullScreenEdit() {
		TextView textField = this.getCocos2dxEditText();
		InputMethodManager imm = (InputMethodManager) textField.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isFullscreenMode();
	}

	/**
	 * Queues text for the render thread, which passes it to native code on its next tick.
	 */
	public void insertText(final String pResult) {
		NativeEvent nevent = new NativeEvent();
		nevent.type = NativeEvent.eEditEvent;
		nevent.strParam = pResult;
		synchronized (mEventPool) {
			mEventPool.add(nevent);
			Log.i("MotionEvent", "Input:" + pResult);
		}
	}

	/**
	 * Queues one backspace for the render thread.
	 */
	public void deleteBackward() {
		NativeEvent nevent = new NativeEvent();
		nevent.type = NativeEvent.eKeyBack;
		synchronized (mEventPool) {
			mEventPool.add(nevent);
			Log.i("MotionEvent", "Input: NativeEvent.eKeyBack");
		}
	}

	/**
	 * Field text before the latest change, captured by beforeTextChanged.
	 */
	private String mText;

	/**
	 * Diffs against mText and assumes edits happen at the end. Growth sends the new tail, e.g. ab
	 * to abcd sends cd. Shrinking sends one backspace per removed code point, so abcd to ab sends
	 * two, and an emoji counts as one. A same-length replacement sends nothing.
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		// handle insert text
		if (!this.isFullScreenEdit()) {
			int nModified = s.length() - mText.length();
			if (nModified > 0) {
				String insertText = s.subSequence(mText.length(), s.length())
						.toString();
				insertText(insertText);

			} else {
				String deletetext = mText
						.subSequence(s.length(), mText.length()).toString();
				int len = deletetext.codePointCount(0, deletetext.length());
				for (int i = len; i > 0; i--) {
					deleteBackward();
				}
			}
			mText = s.toString();
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence pCharSequence,
			final int start, final int count, final int after) {
		mText = pCharSequence.toString();
	}

	@Override
	public void onTextChanged(final CharSequence charSequence, final int start,
			final int before, final int count) {

	}

	/**
	 * Text the field was opened with; onEditorAction deletes it on the native side before sending
	 * the final text.
	 */
	private String mOriginText;

	/**
	 * In full-screen edit mode, erases the original text with one backspace per code point, then
	 * sends the whole field ending in a newline: an empty field gives a lone newline, and hi gives
	 * hi plus a newline. mOriginText must have been set by openIMEKeyboardSelf. Returning false
	 * leaves the action unconsumed.
	 */
	@Override
	public boolean onEditorAction(final TextView pTextView,
			final int pActionID, final KeyEvent pKeyEvent) {
		if (this.getCocos2dxEditText() == pTextView && this.isFullScreenEdit()) {
			int len = mOriginText.codePointCount(0, mOriginText.length());
			for (int i = len; i > 0; i--) {
				deleteBackward();
			}
			String text = pTextView.getText().toString();
			if (text.compareTo("") == 0) {
				text = "\n";
			}
			if ('\n' != text.charAt(text.length() - 1)) {
				text += '\n';
			}
			insertText(text);
		}

		if (EditorInfo.IME_ACTION_DONE == pActionID) {
			this.requestFocus();
		}

		return false;
	}

}

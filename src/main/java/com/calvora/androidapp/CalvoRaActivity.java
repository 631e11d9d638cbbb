/*
 * Hosts a native engine inside an Android activity. It loads the native library, builds a frame
 * holding a GL surface view and a tiny edit field, and forwards lifecycle calls to the GL view.
 * Touch input and edit-box results are wrapped as NativeEvent objects and queued into
 * mGLView.mEventPool under that pool's lock. Static entry points reach the live instance through
 * mActive, which onCreate sets, so they only work after onCreate has run. The activity also
 * records and plays audio, opens URLs, a photo picker and a barcode scanner, matches their results
 * by request code in onActivityResult, and sends SMS.
 */
package com.calvora.androidapp;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zbar.lib.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class CalvoRaActivity extends Activity implements Cocos2dxHelper.Cocos2dxHelperListener{
	static{
		// Runs once at class load; a failed load is only logged, so later calls to native methods
		// such as setPackageName would throw UnsatisfiedLinkError at call time.
		try{
			System.loadLibrary("LXZCore");
			Log.v("CalvoRa","loadLibrary LXZCore");
		}catch(UnsatisfiedLinkError ulink){
			Log.i("HVnative====","Can not load library");
			ulink.printStackTrace();
		}
	}
	static final String TAG = "CalvoRa";
    /**
     * Every static helper below dereferences this, so calling one before onCreate throws
     * NullPointerException.
     */
    public static CalvoRaActivity mActive = null;
    private MediaRecorder myRecorder;
    private MediaPlayer myPlayer;
	private Cocos2dxHandler mHandler;
	private static int mPreviewEvent = -1;
	public static CalvoRaActivity getInstance(){
		return mActive;
	}
	
	public static int getAndroidSDKVersion() 
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Opens the asset through the current activity's AssetManager; any exception is caught, and
	 * null is returned when the asset can't be opened or its data can't be decoded.
	 */
	public static Bitmap getBitmapFromAssets(String file)
	{
		Bitmap image = null;
		try
		{
		  AssetManager am = mActive.getAssets();
		  InputStream is = am.open(file);
		  image = BitmapFactory.decodeStream(is);
		  is.close();            
		}
		catch (Exception e){
		}
		return image;
	}

    @Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);       

		// Assigned first so static helpers called during the rest of setup already see this
		// instance.
		mActive = this;
		
		Cocos2dxHelper.init(this, this);
		mHandler = new Cocos2dxHandler(this);

		this.mGLView = new CalvoRaGLSurfaceView(this);
		this.mGLView.setRenderer(new CalvoRaRenderer());
		// With RENDERMODE_WHEN_DIRTY the renderer draws only when a render is requested, not
		// continuously.
		this.mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		this.mGLView.getHolder().setFormat(PixelFormat.RGBA_8888);
		
		// These native calls need the library from the static block; init() must follow the GL
		// view's creation because it adds mGLView to the layout.
		setPackageName(getPackageName());
		nativeSetAssetManager(getAssets());
		init();

		Context context = getApplicationContext();
		// Tapping the notification relaunches this activity; CLEAR_TOP with SINGLE_TOP brings an
		// existing instance forward instead of stacking a new one.
		Intent notificationIntent = new Intent(context, getClass());
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notice = new Notification.Builder(context).setContentTitle("test").setContentText("testtest").setContentIntent(contentIntent).build();
		NotificationManager nm=(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means each onCreate replaces the same notification rather than adding
		// another.
		int id = 10000;
		nm.notify(id, notice);			
	}
	
	public void init() {
		// FrameLayout
		ViewGroup.LayoutParams framelayout_params =
			new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The GL view fills the frame; the 1x1 edit text, added after it, sits above it in z-order
		// and is handed to mGLView.
		framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		ViewGroup.LayoutParams edittext_layout_params =
			new ViewGroup.LayoutParams(1,1);
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);


		framelayout.addView(mGLView);
		framelayout.addView(edittext);

		mGLView.setCocos2dxEditText(edittext);

		setContentView(framelayout);

		// setSystemUiVisibility exists only from API 11, so older devices skip dimming the system
		// bars.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			framelayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}
	
	public static void setScreenBrightness(float fVal){
		mActive.mGLView.setScreenBrightness(fVal);
	}
	public static float getScreenBrightness() {  
        // 当前的窗口
        Window localWindow = mActive.getWindow();  
        // This is the window's own brightness override, which is negative when none is set, so the
        // system brightness setting itself is never read.
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();  
          
        Log.i("getScreenBrightness","getScreenBrightness:" + localLayoutParams.screenBrightness);
        float fVal = localLayoutParams.screenBrightness;  
  
        // 如果小于0，则设置成50%
        if(fVal < 0) {  
            fVal = 0.5f;  
        }  
        return fVal;  
    }
	
	public void ThreadShowAD(String param){
	}
	static String adParam = "";
	public static void showAD(String param){
		Log.i("showAD"," param:" + param);
		adParam = param;
		new Thread(new Runnable() {
			@Override
			public void run() {
				mActive.ThreadShowAD(adParam);
			}
		}).start();
	}

	public static String StaticGetExternalStorageDirectory(){
		return mActive.getExternalStorageDirectory();
	}
	/**
	 * The result ends with a separator so callers can append a file name, for example a root of
	 * /sdcard gives /sdcard/DCIM/.
	 */
	public String getExternalStorageDirectory(){
		return Environment.getExternalStorageDirectory()
			+File.separator 
			+Environment.DIRECTORY_DCIM
			+File.separator;
	}

	/**
	 * A call while a recording is active is ignored; the name is resolved inside DCIM and recorded
	 * from the microphone as AMR narrowband in a 3GP container.
	 */
	public void StartRecord(String file){
		if(myRecorder == null){
			String str = Environment.getExternalStorageDirectory()
				+File.separator 
				+Environment.DIRECTORY_DCIM
				+File.separator 
				+file;
		myRecorder = new MediaRecorder();
		// MediaRecorder needs this order: source, then output format, then encoder and output
		// file, then prepare and start.
		myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		myRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		myRecorder.setOutputFile(str);
		//开始录制
		Log.i("Record",str);
		try { 
            myRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // Releasing and nulling on a failed prepare lets a later StartRecord try again.
            myRecorder.release();
            myRecorder = null;
            return;
        }
        myRecorder.start();
		}
	}
	public void StopRecord(){
		if(myRecorder != null){
			//停止录制
			myRecorder.stop();
			//释放资源
			myRecorder.release();
			// Nulling the field lets the next StartRecord create a fresh recorder.
			myRecorder = null;
		}
	}
	/**
	 * Unlike StartRecord, file here is a full path or URI, not a name relative to DCIM.
	 */
	public void PlayRecord(String file){
		Log.i("PlayRecord",file);
		if(myPlayer == null){
			myPlayer = new MediaPlayer();
		}
		// One player is reused; reset returns it to the idle state so setDataSource is accepted
		// even after a previous clip.
		myPlayer.reset();
		try {
            myPlayer.setDataSource(file);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
		if (!myPlayer.isPlaying()) {
            try {
                myPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            myPlayer.start();
		}
	}
	static void StaticStartRecord(String file){
		mActive.StartRecord(file);
	}
	static void StaticPlayRecord(String file){
		mActive.PlayRecord(file);
	}
	static void StaticStopRecord(){
		mActive.StopRecord();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("MotionEvent","onTouchEvent:"+event.getAction());
		// Only down, move and up are queued; other actions such as cancel are dropped, yet every
		// event is reported as consumed.
		if(event.getAction() == MotionEvent.ACTION_DOWN
		|| event.getAction() == MotionEvent.ACTION_MOVE
		|| event.getAction() == MotionEvent.ACTION_UP ){
			NativeEvent nativeevent = new NativeEvent();
			nativeevent.type = NativeEvent.eTouchEvent;
			// A copy is queued because the system recycles the original event after dispatch.
			nativeevent.event = MotionEvent.obtain(event);
			// Same lock as setEditInputResult uses for this pool.
			synchronized (mGLView.mEventPool) {
				mGLView.mEventPool.add(nativeevent);
				Log.i("MotionEvent","add:"+event.getAction());
			}
		}
        return true;
	}
	
	public static native void nativeSetAssetManager(AssetManager assetManager); 
	public static native void setPackageName(String packageName);
	
	public FrameLayout framelayout;
	public CalvoRaGLSurfaceView mGLView;
	
    @Override
    public void onStart() {
        super.onStart();
        mGLView.onStart();
    }
	@Override
	public void onStop() {
		super.onStop();
		mGLView.onStop();
	}

	@Override
	public void onDestroy() {
		// Media objects are released before the activity and GL view are torn down.
		if(myPlayer!=null&&myPlayer.isPlaying()){
			myPlayer.stop();
			myPlayer.release();
		}
		if (myPlayer != null) {
            myPlayer.release();
        }
		//停止录制
		if (myRecorder != null) {
			myRecorder.release();
        }
		super.onDestroy();
		this.mGLView.onDestroy();
	}
 
	@Override
	public void onResume() {
		super.onResume();
        mGLView.onResume();
	}
 
	@Override
	protected void onPause() {
		super.onPause();
        mGLView.onPause();
	}
    @Override
    public void showDialog(final String pTitle, final String pMessage) {
        Message msg = new Message();
        // The what codes 1 and 2 tell mHandler whether a message is a plain dialog or an edit box.
        msg.what = 1;
        msg.obj = new Cocos2dxHandler.DialogMessage(pTitle,pMessage);
        mHandler.sendMessage(msg);
    }

    @Override
    public void showEditTextDialog(final String pTitle, final String pMessage, final int pInputMode, final int pInputFlag, final int pReturnType, final int pMaxLength) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle,pMessage,pInputMode, pInputFlag, pReturnType, pMaxLength);
        mHandler.sendMessage(msg);
    }

    @Override
    public void runOnGLThread(final Runnable pRunnable) {
    }
    @Override
    public void setEditInputResult(final String pResult){
    	NativeEvent nevent = new NativeEvent();
		// An edit event carries the finished edit-box text in strParam.
		nevent.type = NativeEvent.eEditEvent;
		nevent.strParam = pResult;
		synchronized (mGLView.mEventPool) {
			mGLView.mEventPool.add(nevent);
			Log.i("MotionEvent","Input:"+pResult);
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	
	public static void StaticOpenPhotoFolder(){
		mActive.OpenPhotoFolder();
	}


	public void PrivateOpenWebView(String url){
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// startActivity throws ActivityNotFoundException if no installed app handles the parsed
		// URL.
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}
	public static void OpenWebView(String url){
		mActive.PrivateOpenWebView(url);
	}
	public void OpenPhotoFolder(){
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
		android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);  
		intent.addCategory(Intent.CATEGORY_OPENABLE);  
		intent.setType("image/*");

		// Request code 1000 is matched in onActivityResult, which decodes the picked image.
		startActivityForResult(intent, 1000);	
	}

	/**
	 * Both codes share one branch in onActivityResult; only ZBAR_SCANNER_REQUEST is launched here.
	 */
	private final static int ZBAR_SCANNER_REQUEST = 0;
    private final static int ZBAR_QR_SCANNER_REQUEST = 1;
	/**
	 * Intent extra keys; SCAN_RESULT and ERROR_INFO are read back in onActivityResult.
	 */
	public static final String SCAN_RESULT="SCAN_RESULT";
	public static final String ERROR_INFO="ERROR_INFO";
	public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
	public static final String SCAN_MODES = "SCAN_MODES";


	public void launchScanner(View v){
	        // Without a camera feature the scanner is not started and only a toast is shown.
	        if(isCameraAvailable()){
	            Intent intent = new Intent(this, CaptureActivity.class);
	            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
	        } else {
	            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
	        }
	}

	public static void ScanDevice(){
		Log.v("CalvoRa","ScanDevice ScanDevice");
		mActive.launchScanner(mActive.mGLView);
	}



    public  boolean isCameraAvailable() {
   		    PackageManager pm = getPackageManager();
 			// FEATURE_CAMERA reports a rear-facing camera.
 			return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	@Override
	    protected void onActivityResult(int requestCode,int resultCode,Intent data){
		 super.onActivityResult(requestCode, resultCode, data);
	        switch(requestCode){
	            case ZBAR_SCANNER_REQUEST:
	            case ZBAR_QR_SCANNER_REQUEST:
	                if(resultCode == RESULT_OK){
	                    Toast.makeText(this, "Scan Result = " + data.getStringExtra(SCAN_RESULT), Toast.LENGTH_SHORT).show();
					CalvoRaRenderer.Notify("ScanResult",data.getStringExtra(SCAN_RESULT));

	                }  else if(resultCode == RESULT_CANCELED && data != null) {
	    				String error = data.getStringExtra(ERROR_INFO);
	    				if(!TextUtils.isEmpty(error)) {
	    					Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
	    				}
	        			}
	                    break;
	            case 1000:
	            {
		        		Log.v("CalvoRa","onActivityResult 1111");
				        // A null intent means nothing was picked, so no bitmap is sent.
				        if(data != null)
				        {
							Log.v("CalvoRa","onActivityResult");
				            Uri uri = data.getData();
				            try {
				                InputStream inputStream = getContentResolver().openInputStream(uri);
				                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				                inputStream.close();
				                // Pixels reach nativeInitBitmapDC together with the bitmap's width
				                // and height only when getPixels returns a non-null array.
				                byte[] pixels = Cocos2dxBitmap.getPixels(bitmap);
				                if(pixels != null)
				                {
									Log.v("CalvoRa","onActivityResult 2");
				                    Cocos2dxBitmap.nativeInitBitmapDC(bitmap.getWidth(), bitmap.getHeight(), pixels,1);
				                }
				            } catch (IOException e) {
				                e.printStackTrace();
				            }
				        }
	       		 }
	            break;
	            default:
	                break;
	        }
	}
	
	/**
	 * No sent or delivery intents are passed, so the outcome of a send is not reported back.
	 */
	public static void smsSend(String phoneNum, String sms_content){
		Log.v("MainActivity","smsSend phone:" + phoneNum + " sms:" + sms_content);
		SmsManager smsManager = SmsManager.getDefault();
		// Messages longer than 70 characters are split into several parts
		if(sms_content.length() > 70){
			// For example, a 150-character text goes through divideMessage and each returned part
			// is sent as its own message, while a text of 70 characters or fewer goes out as one.
			List<String> contents = smsManager.divideMessage(sms_content);
			for(String sms : contents){
				smsManager.sendTextMessage(phoneNum, null, sms, null, null);
			}
			return;
		}
		smsManager.sendTextMessage(phoneNum, null, sms_content, null, null);
	}

}

package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calvora.androidapp.CalvoRaActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;

/**
 * Replacement for the barcode scanner screen, whose library is not to be had: it shows the rear
 * camera's preview and decodes its frames with ZXing. It finishes with RESULT_OK and SCAN_RESULT,
 * the decoded text, or with RESULT_CANCELED and ERROR_INFO when the camera cannot be used.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback
{
	private Camera camera;
	private Camera.Size previewSize;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			camera = Camera.open();
		}
		catch (RuntimeException e)
		{
			camera = null;
		}
		if(camera == null)
		{
			fail("Rear Facing Camera Unavailable");
			return;
		}
		previewSize = camera.getParameters().getPreviewSize();
		camera.setPreviewCallback(this);
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		setContentView(preview);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder)
	{
		try
		{
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		}
		catch (IOException e)
		{
			fail("Camera preview cannot be shown");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
		if(camera != null)
		{
			camera.stopPreview();
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam)
	{
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		try
		{
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			cam.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra(CalvoRaActivity.SCAN_RESULT, text));
			finish();
		}
		catch (NotFoundException e)
		{
			reader.reset();
		}
	}

	private void fail(String error)
	{
		setResult(RESULT_CANCELED, new Intent().putExtra(CalvoRaActivity.ERROR_INFO, error));
		finish();
	}

	@Override
	protected void onDestroy()
	{
		if(camera != null)
		{
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
		super.onDestroy();
	}
}

/*
 * An EditText that keeps a reference to the GL surface view it sits beside, which stays null until
 * the setter is called after construction.
 */
package com.calvora.androidapp;

import android.content.Context;
import android.widget.EditText;

/**
 * The edit text that receives keyboard input beside the GL view.
 */
public class Cocos2dxEditText extends EditText {
	private CalvoRaGLSurfaceView mCocos2dxGLSurfaceView;

	public Cocos2dxEditText(final Context pContext) {
		super(pContext);
	}

	public void setCocos2dxGLSurfaceView(final CalvoRaGLSurfaceView pCocos2dxGLSurfaceView) {
		this.mCocos2dxGLSurfaceView = pCocos2dxGLSurfaceView;
	}
}

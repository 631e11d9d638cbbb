/*
 * One queued input item; type picks the meaningful field: event for touches, strParam for edit
 * text.
 */
package com.calvora.androidapp;

import android.view.MotionEvent;

class NativeEvent 
{
	public static final int eTouchEvent = 0;
	public static final int eEditEvent = 1;
	public static final int eKeyEvent = 2;
	public static final int eKeyBack = 3;
	
	public MotionEvent event;
	public String strParam;
	public int nParam;
	public int type;
}

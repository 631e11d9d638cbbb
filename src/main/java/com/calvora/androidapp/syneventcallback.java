/*
 * A mutable holder whose single int names the queued event's kind; nothing here checks that the
 * value is in range.
 */
package com.calvora.androidapp;

/**
 * A lifecycle event queued for the render thread: 0 resize, 1 resume, 2 pause.
 */
class syneventcallback {
	public int event;
}

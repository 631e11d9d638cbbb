/*
 * Binds itself to the engine SDK on creation and flushes the bridge around creating a main-thread
 * handler; ThreadShowAD does nothing.
 */
package com.syrania.petnote;

import app.engine.bridge.EngineBridge;

import android.os.Bundle;
import android.os.Handler;

import com.calvora.androidapp.CalvoRaActivity;

import engine.sdk.core.ActivityBinder;

public class MainActivity extends CalvoRaActivity {

	private static Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityBinder.attach(this);
        // Flush is a no-op unless the bridge was initialised.
        EngineBridge.flush();
        mHandler = new Handler();
        EngineBridge.flush();
    }

    
    
    @Override
    public void ThreadShowAD(String param) {
    
    }
    
}

/*
 * Loads the launcher icon from assets into a texture at construction and draws it at the origin; a
 * failed load only logs an error.
 */
package com.calvora.androidapp;

import android.graphics.Bitmap;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

public class AndroidScene
{
    Texture2D texture;
    
    public AndroidScene()
    {
    	Bitmap bitmap = CalvoRaActivity.getBitmapFromAssets("ic_launcher.png");

    	if(bitmap != null)
    	{
	    	texture = new Texture2D(bitmap);
    	}
    	else
    	{
    		Log.e("AndroidScene", "getBitmapFromAssets(ic_launcher.pn) failed");
    	}
    }
    
    public void draw(GL10 gl)
    {
    	// Skips drawing when the load failed.
    	if(texture != null)
    		texture.draw(gl, 0.0F, 0.0F);
    }
}

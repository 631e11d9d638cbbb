/*
 * Draws a bitmap as a textured quad with the GL ES 1 fixed pipeline. The pixels are converted
 * through Cocos2dxBitmap on the first draw and the texture name is cached. Each draw enables
 * texturing and the vertex and texture-coordinate arrays, draws a four-vertex triangle strip, then
 * disables them again, so drawing that follows is not textured unintentionally.
 */
package com.calvora.androidapp;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A bitmap drawn as a textured quad of its own size. The texture is uploaded on the first draw,
 * which must run on the GL thread.
 */
public class Texture2D {
	/**
	 * Shared by all instances and never written after it is built: the corners follow the strip's
	 * vertex order with v flipped, so vertex (x, y) gets v 1 and (x, y + height) gets v 0, which
	 * puts the bitmap's first row at y + height.
	 */
	private static final FloatBuffer sCoordinates = floatBuffer(0, 1, 1, 1, 0, 0, 1, 0);
	private final Bitmap mBitmap;
	/**
	 * Receives the generated texture name on the first draw; later draws only bind it.
	 */
	private final int[] mTextures = new int[1];
	/**
	 * One buffer per instance, rewritten on every draw with the quad's corners.
	 */
	private final FloatBuffer mVertices = floatBuffer(new float[8]);
	private boolean mUploaded = false;

	public Texture2D(final Bitmap pBitmap) {
		this.mBitmap = pBitmap;
	}

	public void draw(final GL10 gl, final float x, final float y) {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		// Runs once per instance, so the pixels are copied at the first draw and later changes to
		// the bitmap are not seen.
		if (!mUploaded) {
			gl.glGenTextures(1, mTextures, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextures[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			// The RGBA byte order from getPixels matches GL_RGBA with GL_UNSIGNED_BYTE; a 16 by 16
			// bitmap gives 16 * 16 * 4 = 1024 bytes.
			gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA,
					GL10.GL_UNSIGNED_BYTE, ByteBuffer.wrap(Cocos2dxBitmap.getPixels(mBitmap)));
			mUploaded = true;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTextures[0]);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// put writes from position 0 because the last draw left the position there, and
		// position(0) again lets GL read from the first value; with x and y 0 and a 16-pixel
		// bitmap the last corner is (16, 16).
		mVertices.put(new float[] { x, y, x + width, y, x, y + height, x + width, y + height })
				.position(0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, sCoordinates);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * Direct and in native byte order, because GL pointer calls read the memory itself; put
	 * advances the position, so it is reset so that readers start at the first value.
	 */
	private static FloatBuffer floatBuffer(final float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}

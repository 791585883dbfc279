package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture and the bitmap it is filled from. The GL page animations paint their frame into
 * the bitmap (cleared to the background colour), upload it and draw it over the whole view
 * (x from -width/height to width/height, y from -1 to 1, as GLPageView sets the projection).
 * Texture calls run on the GL thread.
 */
public class TextureHolder {
	private final int bufferSize;
	private final int[] textureIds = new int[1];
	private boolean loaded = false;
	private boolean generated = false;
	private int backgroundColor = 0xFFFFFFFF;
	private Bitmap frame;
	private Canvas frameCanvas;
	private final FloatBuffer vertices;
	private final FloatBuffer texCoords;

	/**
	 * bufferSize: floats the vertex and texture-coordinate buffers hold (at least the 8 of a
	 * quad).
	 */
	public TextureHolder(int bufferSize) {
		this.bufferSize = Math.max(8, bufferSize);
		vertices = ByteBuffer.allocateDirect(this.bufferSize * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoords = ByteBuffer.allocateDirect(this.bufferSize * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoords.put(new float[] {0, 1, 1, 1, 0, 0, 1, 0}).position(0);
	}

	public void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int[] getTextureIds() {
		return textureIds;
	}

	/**
	 * The texture is gone (surface change or pause): the next frame makes a new one.
	 */
	void invalidate() {
		loaded = false;
		generated = false;
	}

	void release() {
		loaded = false;
		frameCanvas = null;
		frame = null;
	}

	/**
	 * Paints the animation's present frame and draws it.
	 */
	void render(GL10 gl, PageAnimator animator) {
		int w = animator.width;
		int h = animator.height;
		if (w <= 0 || h <= 0) {
			return;
		}
		boolean done = animator.step();
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			frameCanvas = new Canvas(frame);
			loaded = false;
		}
		frame.eraseColor(backgroundColor);
		animator.paint(frameCanvas, animator.prevBitmap, animator.currentBitmap, animator.nextBitmap);

		if (!loaded) {
			if (generated) {
				gl.glDeleteTextures(1, textureIds, 0);
			}
			gl.glGenTextures(1, textureIds, 0);
			generated = true;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, frame, 0);
			loaded = true;
		} else {
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
			GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, frame);
		}

		float ratio = (float) w / h;
		vertices.put(new float[] {-ratio, -1, ratio, -1, -ratio, 1, ratio, 1}).position(0);
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);

		if (done) {
			animator.finishRun();
		}
	}
}

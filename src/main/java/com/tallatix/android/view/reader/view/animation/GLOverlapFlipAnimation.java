package com.tallatix.android.view.reader.view.animation;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL form of the cover flip (see OverlapFlipAnimation): each frame is painted as on a canvas, then drawn through the
 * current page's texture holder.
 */
public class GLOverlapFlipAnimation extends OverlapFlipAnimation {
	private final TextureHolder current;
	private final TextureHolder next;
	private final TextureHolder prev;

	public GLOverlapFlipAnimation(int width, int height, TextureHolder current, TextureHolder next, TextureHolder prev) {
		super(width, height, current.getBackgroundColor());
		this.current = current;
		this.next = next;
		this.prev = prev;
	}

	@Override
	public void setSize(int width, int height) {
		super.setSize(width, height);
		current.invalidate();
		next.invalidate();
		prev.invalidate();
	}

	@Override
	public void render(GL10 gl) {
		current.render(gl, this);
	}

	@Override
	public void release() {
		super.release();
		current.release();
	}
}

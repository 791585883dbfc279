/*
 * Deletes the first texture id of each of the owner's three holders through the GL handle saved by
 * onSurfaceChanged, and does nothing until that handle exists.
 */
package com.tallatix.android.view.reader.view;


class TextureReleaseTask implements Runnable {
	
	final GLPageView owner;
	
	
	TextureReleaseTask(GLPageView view) {
		this.owner = view;
	}
	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public synchronized void run() {
		// All deletions share one try, so an exception on one holder skips the holders after it.
		try {
			if (owner.gl != null) {
				if (owner.texCurrent != null) {
					owner.gl.glDeleteTextures(1, owner.texCurrent.getTextureIds(), 0);
				}
				if (owner.texNext != null) {
					owner.gl.glDeleteTextures(1, owner.texNext.getTextureIds(), 0);
				}
				if (owner.texPrev != null) {
					owner.gl.glDeleteTextures(1, owner.texPrev.getTextureIds(), 0);
				}
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
}

package com.tallatix.android.view.reader.view;

/**
 * Posted on touch down; runs when the finger has stayed put for the long-press delay. On a text
 * page this starts text selection.
 */
class LongPressTask implements Runnable {
	final BasePageView owner;

	LongPressTask(BasePageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			if (!owner.isDragging && owner.activity.getReaderController().getCurrentPage().getChapter()
					.getChapterType() == 0) {
				owner.showSelectView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

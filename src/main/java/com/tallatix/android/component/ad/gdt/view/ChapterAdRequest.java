/*
 * Builds the chapter ad's render flags fresh on each getValue, taking the showing state and the
 * chapter number from the view at that moment.
 */
package com.tallatix.android.component.ad.gdt.view;

import com.tallatix.android.component.ad.gdt.AdObservable;

class ChapterAdRequest extends AdObservable<ChapterAdvertView.RenderFlags> {

    final ChapterAdvertView view;

    ChapterAdRequest(ChapterAdvertView advertView, String logTag) {
        super(logTag);
        view = advertView;
    }

    @Override
    public ChapterAdvertView.RenderFlags getValue() {
        return createFlags();
    }

    public ChapterAdvertView.RenderFlags createFlags() {
        int chapter;
        try {
            // The chapter is stored as the layout's tag; a missing tag or a non-Integer tag throws
            // while unboxing or casting, and either case falls back to chapter 0.
            chapter = (Integer) view.advertLayout.getTag();
        } catch (Exception ignored) {
            chapter = 0;
        }
        // The third flag is always false here.
        return new ChapterAdvertView.RenderFlags(view.showing, chapter, false);
    }
}

/*
 * Speech listener that keeps the reader in step with text-to-speech: on start it hides the loading
 * indicator, marks the player as speaking and refreshes the page; progress highlights the
 * paragraph at the begin offset; completion is passed to the activity with the error flag.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.speech.SpeechListenerAdapter;

class ReaderCallbackAdapter extends SpeechListenerAdapter {
    final BookActivity activity;

    ReaderCallbackAdapter(BookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeakBegin(String text) {
        super.onSpeakBegin(text);
        AppUtils2.dismissLoading();
        this.activity.ttsPlayer.setSpeaking(true);
        this.activity.refreshPage(false);
    }

    @Override
    public void onSpeakProgress(String text, int progress, int begin, int end) {
        super.onSpeakProgress(text, progress, begin, end);
        this.activity.highlightParagraph(begin);
    }

    @Override
    public void onCompleted(String text, boolean hasError) {
        super.onCompleted(text, hasError);
        this.activity.onSpeechCompleted(hasError);
    }
}

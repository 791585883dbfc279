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
        this.activity.readerController.getReaderView().refresh();
    }

    @Override
    public void onSpeakProgress(String text, int begin, int end, int progress) {
        super.onSpeakProgress(text, begin, end, progress);
        this.activity.speakProgress(progress);
    }

    @Override
    public void onCompleted(String text, boolean success) {
        super.onCompleted(text, success);
        this.activity.onSpeakCompleted(success);
    }
}

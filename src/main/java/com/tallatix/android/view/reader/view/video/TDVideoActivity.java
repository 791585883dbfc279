/*
 * Plays the path from the "source" intent extra in full screen, drawing to a SurfaceView through
 * one MediaPlayer. Playback starts on its own when the surface is created, but only while
 * seekPosition is still zero. After that, the play box's listener stops and restarts it, and
 * seekPosition holds the resume point between the two. onPause unchecks the play box so that
 * pausing goes through that same listener, onStop finishes the activity, and onDestroy releases
 * the player.
 */
package com.tallatix.android.view.reader.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import java.io.IOException;

public class TDVideoActivity extends BaseActivity {

    public static final String SOURCE_EXTRA = "source";
    private CheckBox soundCheckBox;
    private String sourcePath;
    private SurfaceView surfaceView;
    /**
     * Milliseconds from getCurrentPosition at the last stop; zero is read as not yet played.
     */
    int seekPosition;
    MediaPlayer mediaPlayer;
    CheckBox playCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);
        AppUtils2.setFullScreen(this, !ApplicationData.sFlag);
        sourcePath = getIntent().getStringExtra(SOURCE_EXTRA);
        setContentView(R.layout.activity_video_full_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        findViewById(R.id.skip).setOnClickListener(new FinishClickListener(this));

        playCheckBox = (CheckBox) findViewById(R.id.play);
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        soundCheckBox = (CheckBox) findViewById(R.id.sound);
        soundCheckBox.setOnCheckedChangeListener(new AudioMuteListener(this, audioManager));
        soundCheckBox.setChecked(true);
        // The music stream is the one startPlayback routes audio to, so this makes the video
        // audible on entry.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        playCheckBox.setOnCheckedChangeListener(new PlayToggleListener(this));
        surfaceView.getHolder().addCallback(new SurfaceCallback());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
    }

    /**
     * Rebuilds the player each time. reset allows it to be configured again after stop, prepare
     * loads the source synchronously, and the seek after start resumes at seekPosition, for
     * example 0 on first play or 42000 after stopping at 42 s. Exceptions reach the caller, which
     * prints them.
     */
    public void startPlayback() throws IllegalArgumentException, SecurityException, IllegalStateException,
            IOException {
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setDataSource(sourcePath);
        // This needs a live surface holder, which is why the first call comes from surfaceCreated.
        mediaPlayer.setDisplay(surfaceView.getHolder());
        mediaPlayer.prepare();
        mediaPlayer.start();
        mediaPlayer.seekTo(seekPosition);
    }

    @Override
    protected void onPause() {
        // This runs only while playing. Unchecking the box, if it was checked, runs
        // PlayToggleListener, which stores the position and stops the player.
        if (mediaPlayer.isPlaying())
            playCheckBox.setChecked(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.release();
        soundCheckBox.setChecked(true);
        super.onDestroy();
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {

        @Override
        @SuppressLint("NewApi")
        public void surfaceCreated(SurfaceHolder holder) {
            // start automatically only while nothing has been played yet
            if (seekPosition == 0) {
                try {
                    startPlayback();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

    }
}

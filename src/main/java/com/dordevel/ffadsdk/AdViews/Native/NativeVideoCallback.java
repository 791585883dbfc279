/*
 * Video playback events for native ads that carry a video view, from start and progress through
 * pause, resume, finish, stop and errors.
 */
package com.dordevel.ffadsdk.AdViews.Native;

public interface NativeVideoCallback {
    // 视频开始播放
    void onVideoStart();

    void onVideoDurationReady(double videoDuration);

    void onVideoError(int errorCode);

    //视频播放进度
    void onVideoProgress(long currentPosition, long totalDuration);
    // 视频暂停
    void onVideoPause();
    // 视频继续
    void onVideoResume();

    // 视频播放完毕
    void onVideoFinish();


    void onVideoStop();

}

/*
 * Reset callback given to a ControlsPanel; on reset it nulls the owning MediaElement's controls,
 * so the next tap builds a new panel.
 */
package com.tallatix.android.view.reader.draw;

import com.tallatix.android.view.reader.view.controls.ControlsPanel;

class ControlsListener implements ControlsPanel.ResetListener {

    final MediaElement owner;

    /**
     * 构造函数
     *
     * @param owner 所属视频或图片
     */
    ControlsListener(MediaElement owner) {
        this.owner = owner;
    }

    @Override
    public void onReset() {
        owner.controls = null;
    }
}

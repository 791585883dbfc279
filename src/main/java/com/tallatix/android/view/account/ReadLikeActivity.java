/*
 * Shows the saved reading preference and closes itself when a save is announced over EventBus. It
 * registers with the default bus in onCreate and unregisters in onDestroy, so String events reach
 * it only while the screen exists.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tallatix.android.common.events.GeneRepository;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 阅读偏好：显示已保存的偏好（0 男生、3 女生、5 出版），编辑时转到 GeneActivity；
 * GeneActivity 保存后发出 "event_close_change_readlike"，本页随之关闭。
 */
@Route(path = "/activity/read_like")
public class ReadLikeActivity extends BaseActivity {

    int readLike;
    boolean isChange = false;   // editing the saved type's genes: GeneActivity marks the saved ones

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_read_like);
        readLike = GeneRepository.getInstance().getReadLikeType();
        TextView readLikeText = (TextView) findViewById(R.id.read_like_type);
        // Any value other than 3 or 5, including 0 or an unset value, is shown as 男生.
        switch (readLike) {
            case 3:
                readLikeText.setText("女生");
                break;
            case 5:
                readLikeText.setText("出版");
                break;
            default:
                readLikeText.setText("男生");
                break;
        }
        findViewById(R.id.read_like_edit).setOnClickListener(new ReadLikeEditListener(this));
        findViewById(R.id.read_like_close).setOnClickListener(new ReadLikeCloseListener(this));
    }

    /**
     * Every String posted on the default bus arrives here. Only the exact text
     * "event_close_change_readlike" closes the screen; other strings are ignored.
     */
    @Subscribe
    public void onEvent(String message) {
        if (TextUtils.equals("event_close_change_readlike", message)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the bus from holding a reference to the finished activity.
        EventBus.getDefault().unregister(this);
    }
}

package com.tallatix.android.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

/**
 * HTML5页面测试
 *
 */
public class HTMLDebugActivity extends BaseActivity implements View.OnClickListener {

    private Button mainButton;
    private Button popButton;
    private EditText urlEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldebug_activity);
        initViews();
    }

    private void initViews() {
        mainButton = (Button) findViewById(R.id.htmldebug_main_btn);
        popButton = (Button) findViewById(R.id.htmldebug_pop_btn);
        urlEditText = (EditText) findViewById(R.id.htmldebug_url_et);

        mainButton.setOnClickListener(this);
        popButton.setOnClickListener(this);
    }

    @Override
    public void onClickNoCombo(View v) {
        // Trimming comes first so that surrounding spaces neither defeat the prefix check nor end
        // up inside the URL.
        String url = urlEditText.getText().toString().trim();
        if (!AppUtils2.isHttpUrl(url)) {
            url = "http://" + url;
        }
        switch (v.getId()) {
        case R.id.htmldebug_main_btn:
            // An EventMessage carrying code 4097 and the URL, delivered to whatever subscribes on
            // the default bus.
            EventMessage messageMain = new EventMessage(4097, url);
            EventBus.getDefault().post(messageMain);
            break;
        case R.id.htmldebug_pop_btn:
            openPopBrowser(url);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

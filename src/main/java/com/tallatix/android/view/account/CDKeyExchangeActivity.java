/*
 * Screen where the user types a gift exchange code and redeems it. onCreate routes the confirm
 * button to the inherited click handling, and attaches a text watcher and a clear button that each
 * receive this activity. Tapping confirm either flags an empty code in the prompt text or posts an
 * ExchangeGift through a UserActions that is created lazily and then reused, with the result going
 * to ExchangeGiftCallback.
 */
package com.tallatix.android.view.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.model.json.ExchangeGift;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

public class CDKeyExchangeActivity extends BaseActivity {

    EditText codeEdit;
    TextView promptView;
    ImageView deleteButton;
    TDButton confirmButton;
    ProgressBar progressView;
    private TextView giftTipView;
    UserActions exchangeRequest = null;
    private static final int giftCodeLength = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdkey_exchange);
        initViews();
        confirmButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(new ExchangeCodeTextWatcher(this));
        deleteButton.setOnClickListener(new ClearCodeClickListener(this));
    }

    public void initViews() {
        codeEdit = findViewById(R.id.edit_layout_tv_content);
        deleteButton = findViewById(R.id.exchange_delete);
        confirmButton = findViewById(R.id.btn_certain);
        // Confirm starts disabled, and this class itself never re-enables it.
        confirmButton.setEnabled(false);
        promptView = findViewById(R.id.no_code_point);
        progressView = findViewById(R.id.pb_progressView);
        giftTipView = findViewById(R.id.text_gift_tip);
        giftTipView.setText(getString(R.string.gift_tip, getString(R.string.app_name)));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch runs for every view.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_certain:
                // Compares the untrimmed text, so only a completely empty field is stopped here.
                // That case shows the empty-code prompt in red and sends no request.
                if ("".equals(codeEdit.getText().toString())) {
                    promptView.setText(getString(R.string.gift_prompt_empty));
                    promptView.setTextColor(getResources().getColor(R.color.btn_red_def));
                    return;
                }
                ExchangeGift exchangegift = new ExchangeGift();
                exchangegift.setEcode(codeEdit.getText().toString());
                // Created on the first submit and reused for later ones.
                if (exchangeRequest == null) {
                    exchangeRequest = new UserActions();
                }
                promptView.setText(getString(R.string.gift_dialog_tochange));
                promptView.setTextColor(getResources().getColor(R.color.text_def));
                // Shows progress and disables confirm before posting, so a second tap cannot send
                // another request while this one is pending.
                progressView.setVisibility(View.VISIBLE);
                confirmButton.setEnabled(false);
                exchangeRequest.postBeen(new ExchangeGiftCallback(this),
                        exchangegift, this,
                        getResources().getString(R.string.gift_dialog_tochange), false, false, false, true, true);
                break;
            default:
                break;
        }
    }
}

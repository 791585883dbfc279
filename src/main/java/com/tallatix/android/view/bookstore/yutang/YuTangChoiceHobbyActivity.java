/*
 * Lets the user pick community interest labels in three groups and saves the picks. requestLabels
 * shows the loading status and fetches the labels; ChoiceHobbyCallback receives them. The three
 * group lists are created once, handed to the adapter, and read again by saveLabels. That method
 * collects every checked label, sends their ids, and leaves the picked labels in selectedLabels
 * for SaveHobbyCallback.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.YuTangApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.YuTangNativeButton;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.mitaoread.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 书友圈兴趣选择：从服务器取标签，选中的标签保存到服务器和本地（ButtonDao）。
 */
public class YuTangChoiceHobbyActivity extends BaseActivity {

    YuTangHobbyAdapter adapter;
    List<YuTangNativeButton> boyLabels = new ArrayList<>();
    List<YuTangNativeButton> girlLabels = new ArrayList<>();
    List<YuTangNativeButton> genreLabels = new ArrayList<>();
    /**
     * Rebuilt from scratch on each save attempt; if nothing was checked it stays empty.
     */
    List<YuTangNativeButton> selectedLabels = new ArrayList<>();
    TDStatusView statusView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang_choice_hobby);
        statusView = (TDStatusView) findViewById(R.id.yutang_hobby_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.yutang_hobby_list);
        // Final so the anonymous selection listener below can capture it.
        final TextView saveButton = (TextView) findViewById(R.id.yutang_hobby_save);
        saveButton.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);
        adapter = new YuTangHobbyAdapter(this, boyLabels, girlLabels, genreLabels);
        adapter.setBoyListener(new BoyLabelClickListener(this));
        adapter.setGirlListener(new GirlLabelClickListener(this));
        adapter.setGenreListener(new GenreLabelClickListener(this));
        adapter.setSelectionListener(new YuTangHobbyAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(int count) {
                // The save button is enabled only while the adapter reports at least one selected
                // label.
                saveButton.setEnabled(count > 0);
            }
        });
        // Labels are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        statusView.setOnStatusListener(new HobbyStatusListener(this));
        requestLabels();
    }

    final void requestLabels() {
        // Each call resets the status view to loading before the request goes out.
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class).getLabels().enqueue(new ChoiceHobbyCallback(this));
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.yutang_hobby_save:
                saveLabels();
                break;
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the ids of every checked label; SaveHobbyCallback stores selectedLabels locally once
     * the server accepts them.
     */
    private void saveLabels() {
        selectedLabels.clear();
        List<String> ids = new ArrayList<>();
        // The order boy, girl, genre fixes the id order: a checked boy label with id 3 and a
        // checked genre label with id 7 give the ids 3 and 7, sent as "3,7".
        for (List<YuTangNativeButton> labels : new List[]{boyLabels, girlLabels, genreLabels}) {
            for (YuTangNativeButton label : labels) {
                if (label.isChecked()) {
                    selectedLabels.add(label);
                    ids.add(label.getId());
                }
            }
        }
        // Nothing is sent when no label is checked. Any earlier selectedLabels content has already
        // been cleared at this point.
        if (selectedLabels.isEmpty()) {
            AppUtils2.showToast("请至少选择一个兴趣", false);
            return;
        }
        new LoginPromptHelper().buildRequest(null).create(YuTangApi.class).updatePersonalSet(TextUtils.join(",", ids)).enqueue(new SaveHobbyCallback(this));
    }
}

/*
 * Screen for reporting problems in one chapter. The book and chapter ids and names come from
 * intent extras, and each checkbox's tag names one error type. onCheckedChanged keeps
 * selectedErrors in step with the boxes and enables submit only while at least one box is checked.
 * onClick joins the checked tags with commas, builds the request and queues it with a callback
 * that is given a progress text.
 */
package com.tallatix.android.view.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.http.call.api.BookPartErrorApi;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.mitaoread.R;

import retrofit2.Call;

import java.util.HashSet;
import java.util.Set;

/**
 * 章节错误
 */
public class ChapterErrorActivity extends BaseActivity implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener {
    private String bookId;
    private String bookName;
    private String chapterId;
    private String chapterName;
    private TextView bookNameView;
    private TextView chapterNameView;
    private CheckBox chapterTitleErrorBox;
    private CheckBox contentMissingBox;
    private CheckBox chapterRepeatBox;
    private CheckBox chapterOrderErrorBox;
    private CheckBox messyCodeBox;
    private CheckBox pornBox;
    private Button submitButton;

    /**
     * Tags of the currently checked boxes; because it is a HashSet, the submit order need not
     * follow the order of checking.
     */
    private Set<String> selectedErrors = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setComeFromFullscreenTheme();
        setContentView(R.layout.activity_chapter_error);
        bookName = getIntent().getStringExtra("bookName");
        bookId = getIntent().getStringExtra("bookId");
        chapterName = getIntent().getStringExtra("chapterName");
        chapterId = getIntent().getStringExtra("chapterId");
        initViews();
        bindListeners();
    }


    private void initViews() {
        bookNameView = (TextView) findViewById(R.id.bookName);
        chapterNameView = (TextView) findViewById(R.id.chapterName);
        chapterTitleErrorBox = (CheckBox)findViewById(R.id.chapterTitle_error);
        contentMissingBox = (CheckBox)findViewById(R.id.content_missing);
        chapterRepeatBox = (CheckBox)findViewById(R.id.chapter_repeat);
        chapterOrderErrorBox = (CheckBox)findViewById(R.id.chapter_order_error);
        messyCodeBox = (CheckBox)findViewById(R.id.chapter_content_messy_code);
        pornBox = (CheckBox)findViewById(R.id.chapter_content_porn);

        submitButton = (Button) findViewById(R.id.chapter_error_submit);
    }

    private void bindListeners() {
        bookNameView.setText(bookName);
        chapterNameView.setText("章节:" + chapterName);
        chapterTitleErrorBox.setOnCheckedChangeListener(this);
        contentMissingBox.setOnCheckedChangeListener(this);
        chapterRepeatBox.setOnCheckedChangeListener(this);
        chapterOrderErrorBox.setOnCheckedChangeListener(this);
        messyCodeBox.setOnCheckedChangeListener(this);
        pornBox.setOnCheckedChangeListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Precondition: each box must carry a tag, whose string form is the error code collected
        // here.
        String checkBoxTag = buttonView.getTag().toString();
        if (isChecked) {
            if (!selectedErrors.contains(checkBoxTag))
                selectedErrors.add(checkBoxTag);
        } else {
            if (selectedErrors.contains(checkBoxTag))
                selectedErrors.remove(checkBoxTag);
        }

        // Example: checking one box enables submit; unchecking it again empties the set and
        // disables submit.
        if (selectedErrors.size() > 0)
            submitButton.setEnabled(true);
        else
            submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chapter_error_submit:
                // Example: with tags a and b checked, the result is "a,b" or "b,a"; a comma goes
                // before every item except the first.
                StringBuffer selectedErrorTypesBuf =  new StringBuffer("");
                for (String selectedErrorId : selectedErrors) {
                    if (selectedErrorTypesBuf.length() > 0) {
                        selectedErrorTypesBuf.append(",");
                    }
                    selectedErrorTypesBuf.append(selectedErrorId);
                }
                Call call = new LoginPromptHelper().buildRequest(null).create(BookPartErrorApi.class)
                                                           .addPartError(bookId, chapterId, selectedErrorTypesBuf.toString());
                RetrofitCallback<Object> callback = new ChapterErrorSubmitCallback(this);
                callback.setDialog(this,call,"正在提交中",true);
                // Retrofit enqueue runs the request in the background and reports the result to
                // ChapterErrorSubmitCallback.
                call.enqueue(callback);
                break;

            default:
                break;
        }
    }

}

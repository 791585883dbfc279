/*
 * Loads the user's profile, lets the user edit nickname, email, birthday and gender, saves the
 * edits, and replaces the avatar via the gallery or camera plus a clip step. Two copies are kept:
 * profileData as loaded and editedProfile, which the text watchers and the gender and birthday
 * listeners write into; hasChanges compares them field by field to enable Save and to decide
 * whether back asks first. Load and save go through UserProfileApi with callback objects that hold
 * this activity, and showState switches between content and retry page. The avatar path runs from
 * the bottom dialog through onActivityResult, which resolves a file path and hands it to
 * ClipActivity before Glide shows the returned image.
 */
package com.tallatix.android.view.account;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.call.api.UserProfileApi;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.permission.PermissionDialog;
import com.tallatix.android.model.json.UserProfileData;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.dialog.BottomDialog;
import com.tallatix.mitaoread.R;

import java.io.File;
import java.util.Calendar;

import permissions.dispatcher.PermissionRequest;

/**
 * 个人资料：头像（相册 / 拍照，经 ClipActivity 裁剪上传）、昵称、性别、邮箱、生日。
 * Request codes: 0 pick from gallery, 1 take photo, 2 clip.
 */
public class UserProfileActivity extends BaseActivity {

    /**
     * profileData is the snapshot as loaded and editedProfile the working copy; both start null,
     * and while either is null hasChanges returns false and the text watchers ignore typing.
     */
    UserProfileData profileData;
    UserProfileData editedProfile;
    ImageView avatarView;
    EditText nicknameText;
    TextView nicknameLabel;
    EditText emailEdit;
    TextView emailText;
    TextView birthdayText;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    View nicknameError;
    View emailError;
    /**
     * Read only in onBackPressed: when true, back leaves without the exit prompt even if the
     * copies differ.
     */
    boolean saved = false;
    private View contentView;
    private View failedView;
    private TextView saveButton;
    /**
     * Holds the camera's target file between openCamera and the result, because the capture app
     * writes to this file rather than returning a path.
     */
    private File photoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity);
        contentView = findViewById(R.id.user_profile_content);
        failedView = findViewById(R.id.user_profile_failed);
        saveButton = (TextView) findViewById(R.id.toolbar_menu);
        avatarView = (ImageView) findViewById(R.id.user_profile_avatar);
        nicknameText = (EditText) findViewById(R.id.user_profile_nickname);
        nicknameLabel = (TextView) findViewById(R.id.user_profile_nickname_label);
        emailEdit = (EditText) findViewById(R.id.user_profile_email_edit);
        emailText = (TextView) findViewById(R.id.user_profile_email);
        birthdayText = (TextView) findViewById(R.id.user_profile_birthday);
        maleRadio = (RadioButton) findViewById(R.id.user_profile_sex_male);
        femaleRadio = (RadioButton) findViewById(R.id.user_profile_sex_female);
        nicknameError = findViewById(R.id.user_profile_nickname_error);
        emailError = findViewById(R.id.user_profile_email_error);
        RadioGroup genderGroup = (RadioGroup) findViewById(R.id.user_profile_sex);

        saveButton.setText("保存");
        saveButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        failedView.setOnClickListener(this);
        genderGroup.setOnCheckedChangeListener(new GenderCheckedChangeListener(this));
        nicknameText.setOnEditorActionListener(new NicknameEditorActionListener(this));
        nicknameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Watchers also fire on programmatic setText, so text set before editedProfile
                // exists is ignored here.
                if (editedProfile != null) {
                    // Trimmed before storing, so typing "Tom " when "Tom" was loaded counts as no
                    // change.
                    editedProfile.setNickName(s.toString().trim());
                    updateSaveState();
                }
            }
        });
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editedProfile != null) {
                    editedProfile.setEmail(s.toString().trim());
                    updateSaveState();
                }
            }
        });
        loadProfile();
    }

    private void loadProfile() {
        // Runs asynchronously; the outcome arrives in UserProfileLoadCallback, which holds this
        // activity.
        new LoginPromptHelper().buildRequest(null).create(UserProfileApi.class).getMyProfile().enqueue(new UserProfileLoadCallback(this));
    }

    /**
     * 1 shows the loaded profile, 0 the retry page.
     */
    final void showState(int state) {
        // Any value other than 1 shows the retry page, not only 0.
        contentView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        failedView.setVisibility(state == 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Save is enabled only while the edited copy differs from the loaded one.
     */
    final void updateSaveState() {
        saveButton.setEnabled(hasChanges());
    }

    private boolean hasChanges() {
        if (profileData == null || editedProfile == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal but null and "" as different: if the loaded
        // email is null and the user types and then clears it, the watcher stores "", so Save
        // stays enabled.
        return !TextUtils.equals(profileData.getNickName(), editedProfile.getNickName())
                || !TextUtils.equals(profileData.getEmail(), editedProfile.getEmail())
                || !TextUtils.equals(profileData.getBirthday(), editedProfile.getBirthday())
                || !TextUtils.equals(profileData.getGender(), editedProfile.getGender());
    }

    @Override
    public void onClickNoCombo(View v) {
        switch (v.getId()) {
            case R.id.toolbar_menu:
                // A request goes out only when something differs; the API takes gender, nickname,
                // email, birthday in that order, and UserProfileSaveCallback handles the reply.
                if (hasChanges()) {
                    new LoginPromptHelper().buildRequest(null).create(UserProfileApi.class)
                            .editProfile(editedProfile.getGender(), editedProfile.getNickName(), editedProfile.getEmail(), editedProfile.getBirthday())
                            .enqueue(new UserProfileSaveCallback(this));
                }
                break;
            case R.id.user_profile_avatar:
                showAvatarDialog();
                break;
            case R.id.user_profile_birthday:
                Calendar calendar = Calendar.getInstance();
                // The picker opens twenty years back on today's month and day; if the current year
                // is Y it shows Y−20. Calendar months are 0-based like the picker's, so MONTH
                // passes straight through.
                new android.app.DatePickerDialog(this, new BirthdayPickerListener(this), calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.user_profile_email:
                // Tapping the email swaps the read-only text for the editor; focus is requested
                // before the keyboard is shown so the input goes to this field.
                emailText.setVisibility(View.GONE);
                emailEdit.setVisibility(View.VISIBLE);
                emailEdit.requestFocus();
                AppUtils2.showSoftInput(this, emailEdit);
                break;
            case R.id.user_profile_failed:
                // The retry page simply repeats the load.
                loadProfile();
                break;
            default:
                break;
        }
    }

    private void showAvatarDialog() {
        View sheet = View.inflate(this, R.layout.dialog_user_avatar, null);
        // Each option's listener receives the dialog as well as this activity.
        BottomDialog dialog = new BottomDialog(this, sheet, true, true, false);
        sheet.findViewById(R.id.user_avatar_pick).setOnClickListener(new PickImageClickListener(this, dialog));
        sheet.findViewById(R.id.user_avatar_camera).setOnClickListener(new TakePhotoClickListener(this, dialog));
        sheet.findViewById(R.id.user_avatar_remove).setOnClickListener(new AvatarRemoveClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Unsaved edits ask before leaving.
        if (!saved && hasChanges()) {
            // The confirm button in this sheet closes the activity through
            // CloseActivityClickListener; returning early keeps super from finishing the activity
            // immediately.
            View sheet = View.inflate(this, R.layout.dialog_user_profile_exit, null);
            BottomDialog dialog = new BottomDialog(this, sheet, true, true, false);
            sheet.findViewById(R.id.user_profile_exit).setOnClickListener(new CloseActivityClickListener(this, dialog));
            dialog.show();
            return;
        }
        super.onBackPressed();
    }

    final void openCamera() {
        try {
            // getExternalCacheDir can return null when external storage is unavailable, so the
            // internal cache directory is used instead.
            File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
            // The timestamp gives each shot its own file name.
            photoFile = new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Any failure while building or starting the capture intent, such as no app handling
            // it, ends in the same toast.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            AppUtils2.showToast("应用不存在或已被卸载", false);
        }
    }

    final void showCameraRationale(final PermissionRequest request) {
        new PermissionDialog(this).setConfirmListener(new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                // proceed() continues the held permission request once the user confirms the
                // rationale dialog.
                request.proceed();
            }
        }).show();
    }

    final void onPermissionDenied() {
        AppUtils2.showToast("未获得相机权限，无法拍照", false);
    }

    final void onPermissionPermanentlyDenied() {
        AppUtils2.showToast("请在系统设置中开启相机权限", false);
    }

    /**
     * Shows the default avatar.
     */
    final void removeAvatar() {
        // Only the image view changes here; this method sends no request.
        avatarView.setImageResource(R.drawable.user_icon);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded with this activity to CameraPermissionHelper, which decides which
        // permission outcome runs.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or clip returns here and nothing changes; photoFile keeps its
        // last value.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // Gallery results need the content URI in data, while camera results use photoFile because
        // a capture with EXTRA_OUTPUT may return no data. The clip result returns early so the
        // clipped file is not sent to ClipActivity again.
        if (requestCode == 0 && data != null && data.getData() != null) {
            path = queryImagePath(data.getData());
        } else if (requestCode == 1 && photoFile != null) {
            path = photoFile.getAbsolutePath();
        } else if (requestCode == 2 && data != null) {
            // ClipActivity has uploaded the avatar and returns the clipped file.
            String clipped = data.getStringExtra("path");
            if (!TextUtils.isEmpty(clipped)) {
                Glide.with(this).load(new File(clipped)).into(avatarView);
            }
            return;
        }
        // An empty or null path, for example after a failed query, ends the flow without a
        // message.
        if (!TextUtils.isEmpty(path)) {
            Intent clip = new Intent(this, ClipActivity.class);
            clip.putExtra("path", path);
            startActivityForResult(clip, 2);
        }
    }

    private String queryImagePath(Uri uri) {
        // file URIs carry their path directly, while other schemes are looked up through the media
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is DATA because it is the only projected column; no row, a null cursor
                // or an exception leads to null.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}

/*
 * Fills the profile screen from the loaded profile data. When data is present it shows state 1,
 * keeps the server data together with a cloned editable copy, loads the avatar with Glide, and
 * fills nickname, email, birthday and gender. Empty values are set to "" and an unknown gender to
 * "M" in both copies, and the save state is refreshed last. Null data or an error shows state 0.
 */
package com.tallatix.android.view.account;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.UserProfileData;
import com.tallatix.mitaoread.R;

class UserProfileLoadCallback extends RetrofitCallback<UserProfileData>
{
    final UserProfileActivity activity;

    UserProfileLoadCallback(UserProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RetrofitResult<UserProfileData> response)
    {
        if (response.getData() != null)
        {
            // State 1 is shown only when data is present; every failure path shows state 0
            // instead.
            activity.showState(1);
            activity.profileData = response.getData();
            // Every normalisation below is applied to both copies, so the two start out equal
            // field by field.
            activity.editedProfile = activity.profileData.clone();

            String icon = response.getData().getUserImage();
            // The default user icon is shown as a placeholder until the avatar loads, and
            // dontAnimate turns off the transition when the image is swapped in.
            Glide.with(activity).load(icon).dontAnimate().placeholder(R.drawable.user_icon).into(activity.avatarView);
            String nickName = response.getData().getNickName();
            if (!TextUtils.isEmpty(nickName))
            {
                activity.nicknameText.setText(nickName);
                activity.nicknameLabel.setText(nickName);
            } else
            {
                activity.editedProfile.setNickName("");
                activity.profileData.setNickName("");
            }
            String email = response.getData().getEmail();
            if (!TextUtils.isEmpty(email))
            {
                activity.emailEdit.setText(email);
                activity.emailText.setText(email);
            } else
            {
                activity.editedProfile.setEmail("");
                activity.profileData.setEmail("");
            }
            String birthday = response.getData().getBirthday();
            if (!TextUtils.isEmpty(birthday))
            {
                activity.birthdayText.setText(birthday);
            } else
            {
                activity.editedProfile.setBirthday("");
                activity.profileData.setBirthday("");
            }
            String gender = response.getData().getGender();
            // Only "M" and "F" are recognised. A null or any other value, for example "U", leaves
            // the radios untouched but is stored as "M".
            if ("M".equals(gender))
            {
                activity.maleRadio.setChecked(true);
            } else if ("F".equals(gender))
            {
                activity.femaleRadio.setChecked(true);
            } else
            {
                activity.editedProfile.setGender("M");
                activity.profileData.setGender("M");
            }
            // Runs after both copies have been fully normalised.
            activity.updateSaveState();
        } else
        {
            activity.showState(0);
        }
    }

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<UserProfileData>> response)
    {
        activity.showState(0);
    }
}

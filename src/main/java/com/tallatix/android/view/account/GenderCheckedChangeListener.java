/*
 * Maps the checked gender radio button to "M" or "F" in the edited profile and then refreshes the
 * save state. An id that matches neither button leaves the gender unchanged but still refreshes
 * the save state.
 */
package com.tallatix.android.view.account;

import android.widget.RadioGroup;

import com.tallatix.mitaoread.R;

class GenderCheckedChangeListener implements RadioGroup.OnCheckedChangeListener
{
    final UserProfileActivity activity;

    GenderCheckedChangeListener(UserProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId)
    {
        if (checkId == R.id.user_profile_sex_male)
        {
            activity.maleRadio.setChecked(true);
            activity.editedProfile.setGender("M");
        } else
        if (checkId == R.id.user_profile_sex_female)
        {
            activity.femaleRadio.setChecked(true);
            activity.editedProfile.setGender("F");
        }
        activity.updateSaveState();
    }
}

/*
 * Turns a date chosen in a DatePickerDialog into a yyyy-MM-dd string, shows it in the birthday
 * field, writes it into the edited profile and refreshes the save state.
 */
package com.tallatix.android.view.account;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class BirthdayPickerListener implements DatePickerDialog.OnDateSetListener
{
    final UserProfileActivity activity;

    BirthdayPickerListener(UserProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        // The picker's month is zero-based like Calendar's, so it is passed on unchanged; for
        // example 2000, 0, 5 formats as 2000-01-05.
        calendar.set(year, month, dayOfMonth);
        String birthday = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(calendar.getTimeInMillis()));
        activity.birthdayText.setText(birthday);
        activity.editedProfile.setBirthday(birthday);
        activity.updateSaveState();
    }
}

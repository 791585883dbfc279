/*
 * Collects one gender and one age range from radio buttons and reports them to analytics when
 * confirmed. The six age buttons are spread over three RadioGroups, and a RadioGroup keeps only
 * one button checked within itself, so onCheckedChanged clears two of the groups in code whenever
 * an age is picked. The confirm button starts disabled and becomes enabled once both an age and a
 * gender have been chosen. Confirming appends the device id to each value, sends two analytics
 * events, posts a finish event on EventBus and records in preferences that the questionnaire was
 * answered.
 */
package com.tallatix.android.view.gene.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.customControls.TDButton;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;

public class QuestionnaireFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private View rootView;
	private TDButton confirmButton;
	private RadioGroup ageGroup1;
	private RadioGroup ageGroup2;
	private RadioGroup ageGroup3;

	private RadioButton age20Button;
	private RadioButton age20To30Button;
	private RadioButton age30To40Button;
	private RadioButton age40To50Button;
	private RadioButton age50To60Button;
	private RadioButton age60Button;
	private RadioButton manButton;
	private RadioButton womanButton;

	/**
	 * Both stay null until a button is picked; onClick can append to them because confirm is
	 * enabled only after both have been set.
	 */
	private String genderValue;
	private String ageValue;
	/**
	 * Once set, these flags are never reset, so the confirm button stays enabled after it first
	 * becomes enabled.
	 */
	private boolean genderSelected = false;
	private boolean ageSelected = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.questionnaire_fragment, container, false);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}

	private void initViews() {
		ageGroup1 = (RadioGroup) rootView.findViewById(R.id.age_1);
		ageGroup2 = (RadioGroup) rootView.findViewById(R.id.age_2);
		ageGroup3 = (RadioGroup) rootView.findViewById(R.id.age_3);

        manButton = (RadioButton) rootView.findViewById(R.id.rb_man);
        // The fragment listens to each button itself, and the RadioGroups get no listener.
        manButton.setOnCheckedChangeListener(this);

        womanButton = (RadioButton) rootView.findViewById(R.id.rb_woman);
        womanButton.setOnCheckedChangeListener(this);

        confirmButton = (TDButton) rootView.findViewById(R.id.bt_confirm);
        // Stays disabled until onCheckedChanged has seen both a gender and an age.
        confirmButton.setEnabled(false);

        age20Button = (RadioButton) rootView.findViewById(R.id.rb_20);
        age20Button.setOnCheckedChangeListener(this);

        age20To30Button = (RadioButton) rootView.findViewById(R.id.rb_20_30);
        age20To30Button.setOnCheckedChangeListener(this);

        age30To40Button = (RadioButton) rootView.findViewById(R.id.rb_30_40);
        age30To40Button.setOnCheckedChangeListener(this);

        age40To50Button = (RadioButton) rootView.findViewById(R.id.rb_40_50);
        age40To50Button.setOnCheckedChangeListener(this);

        age50To60Button = (RadioButton) rootView.findViewById(R.id.rb_50_60);
        age50To60Button.setOnCheckedChangeListener(this);

        age60Button = (RadioButton) rootView.findViewById(R.id.rb_60);
        age60Button.setOnCheckedChangeListener(this);

        confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_confirm:
				// Each value gets a comma and the device id appended, so "20-30" becomes "20-30,"
				// followed by the id before it is reported.
				ageValue += "," + AppUtils2.getUniqueDeviceId();
				genderValue += "," + AppUtils2.getUniqueDeviceId();
				AnalyticsEvents.reportEvent("gender:" + genderValue);
				AnalyticsEvents.reportEvent("age:" + ageValue);
				// Navigation is left to whoever subscribes to this event; the fragment itself only
				// reports the answers and sets the flag.
				EventBus.getDefault().post("event_questionnaire_finish");
				AppPreferences.setAppFlagBoolean("isquestionnaire", true);
				break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// only the newly checked button decides the value; unchecking the old one must not overwrite it
		if (!isChecked) {
			return;
		}
		switch (buttonView.getId()) {
			// The two youngest ranges clear ageGroup2 and ageGroup3, the middle pair below clears
			// groups 1 and 3, and the oldest pair clears groups 1 and 2.
			case R.id.rb_20:
				ageGroup2.clearCheck();
				ageGroup3.clearCheck();
				ageValue = "under20";
				ageSelected = true;
				break;

			case R.id.rb_20_30:
				ageGroup2.clearCheck();
				ageGroup3.clearCheck();
				ageValue = "20-30";
				ageSelected = true;
				break;

			case R.id.rb_30_40:
				ageGroup1.clearCheck();
				ageGroup3.clearCheck();
				ageValue = "30-40";
				ageSelected = true;
				break;

			case R.id.rb_40_50:
				ageGroup1.clearCheck();
				ageGroup3.clearCheck();
				ageValue = "40-50";
				ageSelected = true;
				break;

			case R.id.rb_50_60:
				ageGroup1.clearCheck();
				ageGroup2.clearCheck();
				ageValue = "50-60";
				ageSelected = true;
				break;

			case R.id.rb_60:
				ageGroup1.clearCheck();
				ageGroup2.clearCheck();
				ageValue = "over60";
				ageSelected = true;
				break;

			// Gender buttons clear no age group; only the gender value and flag change.
			case R.id.rb_man:
				genderValue = "male";
				genderSelected = true;
				break;

			case R.id.rb_woman:
				genderValue = "female";
				genderSelected = true;
				break;
		}

		// This is checked after every selection, so whichever of age or gender is chosen second
		// enables the button.
		if (ageSelected && genderSelected) {
			confirmButton.setEnabled(true);
		}
	}

}

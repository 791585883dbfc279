/*
 * Turns a choice in a three-option radio group into a pair of integers and hands it to a
 * registered GuideSelectListener. The layout is inflated in onCreateView, and the group is bound
 * and observed in onActivityCreated, so no check event can arrive before the view exists.
 * setGuideListener must be called before the user checks an option, because onCheckedChanged calls
 * the listener on every change without a null check.
 */
package com.tallatix.android.view.gene.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.mitaoread.R;

public class GeneGuideFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

    public View rootView;
    public RadioGroup guideGroup;
    public GuideSelectListener listener;
    private int selectedCategory;
    private int selectedGender;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_gene_guide_page, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        guideGroup.setOnCheckedChangeListener(this);
    }

    private void bindViews() {
        guideGroup = (RadioGroup) rootView.findViewById(R.id.guide);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each known option sets both fields. An unknown id keeps the previous pair and still
        // reports it, which is 0 and 0 if nothing was chosen before.
        switch (checkedId) {
            case R.id.guide_man:
                selectedCategory = 0;
                selectedGender = 1;
                AppUtils2.log("tadu", "checkedId = guide_man");
                break;
            case R.id.guide_woman:
                selectedCategory = 3;
                selectedGender = 2;
                AppUtils2.log("tadu", "checkedId = guide_woman");
                break;
            case R.id.guide_pub:
                selectedCategory = 5;
                selectedGender = 3;
                AppUtils2.log("tadu", "checkedId = guide_pub");
                break;
            default:
        }
        // The first argument is selectedCategory and the second is selectedGender, so guide_woman
        // delivers (3, 2).
        listener.onGuideSelected(selectedCategory, selectedGender);
    }

    public void setGuideListener(GuideSelectListener listener) {
        this.listener = listener;
    }

    public interface GuideSelectListener {
        void onGuideSelected(int sexType, int bookType);
    }
}

/*
 * Runs the first-run guide as a sequence of fragments swapped into guide_container. The
 * questionnaire is skipped when the isquestionnaire flag is already set, the preference step
 * reports through GuideSelectListener, and later steps advance on string events from the default
 * EventBus. The activity is registered on the bus, and launched is cleared, from onCreate until
 * onDestroy. At the end it forwards the launching intent's action, data and actionUrl extra to
 * TDMainActivity and finishes itself.
 */
package com.tallatix.android.view.gene;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.gene.fragment.GeneFragment;
import com.tallatix.android.view.gene.fragment.GeneGuideFragment;
import com.tallatix.android.view.gene.fragment.QuestionnaireFragment;
import com.tallatix.android.view.gene.fragment.RecommendFragment;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首次启动引导页: questionnaire, then the reading-preference choice, the genes and the
 * recommended books; each step posts its finish event and the last one opens TDMainActivity.
 * launched is false while the guide is on screen, so LoadingActivity does not start the normal
 * path over it.
 */
public class GuideActivity extends BaseActivity implements GeneGuideFragment.GuideSelectListener {

    public static boolean launched = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The guide runs before TDMainActivity exists, so BaseActivity must not redirect to it.
        isCheckTDMainValid = false;
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        launched = false;
        setContentView(R.layout.activity_guide);
        EventBus.getDefault().register(this);
        // On recreation the fragment manager restores the current step, and adding a fragment here
        // would replace it with the first step.
        if (savedInstanceState == null) {
            if (AppPreferences.getAppFlagBoolean("isquestionnaire", false)) {
                showGeneGuide();
            } else {
                showFragment(new QuestionnaireFragment());
            }
        }
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after state is saved, for example when an
        // event arrives while the activity is stopped; that step can then be lost if the activity
        // is recreated.
        getSupportFragmentManager().beginTransaction().replace(R.id.guide_container, fragment).commitAllowingStateLoss();
    }

    private void showGeneGuide() {
        GeneGuideFragment fragment = new GeneGuideFragment();
        fragment.setGuideListener(this);
        showFragment(fragment);
    }

    /**
     * Saves sexType under readingPreferenceKey and then shows the gene step.
     */
    @Override
    public void onGuideSelected(int sexType, int bookType) {
        AppPreferences.setAppFlagInt(AppPreferences.readingPreferenceKey, sexType);
        showFragment(new GeneFragment());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEvent(String event) {
        if ("event_questionnaire_finish".equals(event)) {
            showGeneGuide();
        } else if ("event_gene_finish".equals(event)) {
            showFragment(new RecommendFragment());
        } else if ("event_recommend_finish".equals(event) || "event_into_mainactivity_fore_readlike".equals(event)) {
            openMain();
        }
    }

    private void openMain() {
        Intent intent = new Intent(this, TDMainActivity.class);
        Intent source = getIntent();
        if (source.getAction() != null) {
            intent.setAction(source.getAction());
        }
        if (source.getData() != null) {
            intent.setData(source.getData());
        }
        // The extra is copied even when absent, and then a null string is put.
        intent.putExtra("actionUrl", source.getStringExtra("actionUrl"));
        startActivity(intent);
        overridePendingTransition(R.anim.anim_guide_popup_enter, R.anim.anim_guide_popup_exit);
        // finish takes the guide off the back stack, so Back from the main screen does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Restored before super.onDestroy, so the flag is set again however the guide ends.
        launched = true;
        super.onDestroy();
    }
}

/*
 * Shows the user's growth rank in one of three exclusive states: loading, failed or content.
 * onActivityCreated creates the footer view and, if the network is connected, posts a RankGrowth
 * request through UserActions with a GrowthCallback; otherwise it shows the failed state. The
 * failed view, the declaration text and the task icon share one click handler, which retries,
 * opens the level info page in the pop browser, or starts TaskActivity.
 */
package com.tallatix.android.view.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RankGrowth;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.TaskActivity;
import com.tallatix.android.view.account.adapter.RankGrowthAdapter;
import com.tallatix.mitaoread.R;

public class GrowthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 请求失败state
     */
    private static final int STATE_FAILED = 0;

    /**
     * 请求成功state
     */
    private static final int STATE_CONTENT = 1;

    /**
     * 加载中state
     */
    private static final int STATE_LOADING = 2;

    private View loadingView;
    private TextView declareView;
    private View failedView;
    TextView currentTextView;
    private LinearLayout contentLayout;
    private ImageView taskIcon;
    ListView rankListView;
    RankGrowthAdapter adapter = null;
    View footerView;
    int currentLevel;

    Integer pendingState;

    /**
     * Factory with no arguments or bundle.
     */
    public static GrowthFragment newInstance() {
        return new GrowthFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to the container. The views are bound at once so that
        // setState can run in onActivityCreated.
        View root = inflater.inflate(R.layout.rank_growth_layout, container,
                false);
        bindViews(root);
        return root;
    }

    /**
     * The empty body does no setup and does not call BaseFragment's onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    private void initFooterView() {
        // The footer is only inflated here; retry removes it from the list before reloading.
        footerView = View.inflate(getActivity(), R.layout.rank_growth_footerview, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer is created before the first request starts.
        initFooterView();
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            loadRankData();
        } else {
            setState(STATE_FAILED);
        }
    }

    private void loadRankData() {
        // Shows the loading state before posting, so content and failure views stay hidden from
        // the start of the request.
        setState(STATE_LOADING);
        RankGrowth rankGrowth = new RankGrowth();
        // The response is delivered to a GrowthCallback that holds this fragment.
        new UserActions().postBeen(new GrowthCallback(this), rankGrowth, getActivity(), null, false, false, false, true, true);
    }

    private void bindViews(View root) {
        // The failed view, declaration text and task icon all route their clicks to onClick.
        contentLayout = (LinearLayout) root.findViewById(R.id.rank_fragment_growth_ll);
        rankListView = (ListView) root.findViewById(R.id.rank_growth_lv);
        loadingView = root.findViewById(R.id.rank_fragment_iv_loading);
        failedView = root.findViewById(R.id.rank_fragment_rl_failed);
        failedView.setOnClickListener(this);

        declareView = (TextView) root.findViewById(R.id.rank_growth_declare);
        declareView.setOnClickListener(this);
        currentTextView = (TextView) root.findViewById(R.id.rank_growth_current_tv);
        taskIcon = (ImageView) root.findViewById(R.id.rank_growth_task);
        taskIcon.setOnClickListener(this);
    }

    /**
     * 设置页面状态
     */
    void setState(int state) {
        // Every view is hidden first, so at most one state view is visible afterwards; an unknown
        // state leaves all three hidden.
        contentLayout.setVisibility(View.GONE);
        failedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        switch (state) {
            case STATE_FAILED:
                failedView.setVisibility(View.VISIBLE);
                break;
            case STATE_CONTENT:
                contentLayout.setVisibility(View.VISIBLE);
                break;
            case STATE_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_fragment_rl_failed:
                retry();
                break;
            case R.id.rank_growth_declare:
                AnalyticsEvents.reportEvent("grade_lv_instruction");
                ((BaseActivity) getActivity()).openPopBrowser(AppUtils2.getServerAddress() + "/android/level/info/");
                break;
            case R.id.rank_growth_task:
                Intent intent = new Intent(getActivity(), TaskActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void retry() {
        // Removes the footer whenever the list reports any footer, so the reload starts without
        // it.
        if (rankListView.getFooterViewsCount() != 0) {
            rankListView.removeFooterView(footerView);
        }
        // Offline retries show the failed state and a network toast instead of sending a request.
        if (AppUtils2.getNetworkInfo().isConnectToNetwork()) {
            loadRankData();
        } else {
            setState(STATE_FAILED);
            AppUtils2.showToast("网络异常，请检查网络！", false);
        }
    }
}

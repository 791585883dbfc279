/*
 * Shows the user's VIP level screen: a header with crown, current level, progress bar and level
 * range, plus a list of VIP levels. On activity creation it checks the network and either shows
 * the failed view or shows a loading view and posts a RankVipFourValue request.
 * RankVipFourValueCallback fills the header and then calls loadRankVip for the list request.
 * showState switches between the failed, loading and content containers, and tapping the failed
 * view retries the same sequence.
 */
package com.tallatix.android.view.account.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.json.RankVip;
import com.tallatix.android.model.json.RankVipFourValue;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.account.adapter.RankVipAdapter;
import com.tallatix.mitaoread.R;

/**
 * 描述: 排行VIP界面
 */
public class RankVipFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout vipContainer;
    private View loadingView;
    private View failedView;
    private TextView declareText;

    /**
     * These fields are package-visible so the callbacks in this package can write results straight
     * into these views.
     */
    ListView vipListView;
    ScrollView scrollView;
    View headerView;
    RankVipAdapter adapter;

    ImageView crownImage;
    TextView currentVipText;
    ProgressBar progressBar;
    TextView curRankText;
    TextView nextRankText;
    TextView progressText;

    /**
     * Relative path for the level explanation page. It is not assigned in this class, and tapping
     * the explanation opens nothing while it is null.
     */
    String rankUrl;

    /**
     * Values passed to showState. RankVipFourValueCallback passes 0 directly for the failed state.
     */
    private static final int STATE_FAILED = 0;
    private static final int STATE_LIST = 1;
    private static final int STATE_LOADING = 2;


    public static RankVipFragment newInstance() {
        return new RankVipFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rank_vip_layout, container, false);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is inflated before the first request, so it exists by the time a response
        // arrives.
        createHeaderView();
        if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
            loadFourValue();
        } else {
            showState(STATE_FAILED);
        }
    }

    private void createHeaderView() {
        // Inflated without a parent, so it stays detached until it is added to the list.
        headerView = View.inflate(getActivity(), R.layout.rank_vip_lv_headerview, null);
    }

    private void loadFourValue() {
        // The loading view is shown before the asynchronous post. The callback later replaces it
        // with the failed view or goes on to the list request.
        showState(STATE_LOADING);
        RankVipFourValue rankVipFourValue = new RankVipFourValue();
        new UserActions().postBeen(new RankVipFourValueCallback(this), rankVipFourValue,
                getActivity(), null, false, false, false, true, true);
    }

    /**
     * Package-visible and final because RankVipFourValueCallback calls it once the level data
     * succeeds.
     */
    final void loadRankVip() {
        RankVip rankVip = new RankVip();
        new UserActions().postBeen(new RankVipCallback(this), rankVip,
                getActivity(), null, false, false, false, true, true);
    }


    /**
     * Must run before showState or any callback, since both use these fields. The failed view and
     * the explanation text get this fragment as their click listener.
     */
    private void bindViews(View view) {
        vipListView = (ListView) view.findViewById(R.id.rank_fragment_vip_lv);
        loadingView = view.findViewById(R.id.rank_fragment_iv_loading);
        failedView = view.findViewById(R.id.rank_fragment_rl_failed);
        failedView.setOnClickListener(this);
        vipContainer = (LinearLayout) view.findViewById(R.id.rank_fragment_vip_ll);
        progressText = (TextView) view.findViewById(R.id.rank_fragment_pb_tv);
        declareText = (TextView) view.findViewById(R.id.rank_fragment_declare);
        declareText.setOnClickListener(this);
        curRankText = (TextView) view.findViewById(R.id.rank_fragment_curRank);
        nextRankText = (TextView) view.findViewById(R.id.rank_fragment_nextRank);
        scrollView = (ScrollView) view.findViewById(R.id.rank_fragment_vip_sv);
        currentVipText = (TextView) view.findViewById(R.id.rank_vip_current_tv);
        crownImage = (ImageView) view.findViewById(R.id.rank_vip_crown);
        progressBar = (ProgressBar) view.findViewById(R.id.rank_vip_pb);
    }

    void showState(int state) {
        // All three containers are hidden first, then at most one is shown. A value outside the
        // three constants leaves everything hidden.
        failedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        vipContainer.setVisibility(View.GONE);
        switch (state) {
            case STATE_FAILED: {
                failedView.setVisibility(View.VISIBLE);
            }
            break;
            case STATE_LIST: {
                vipContainer.setVisibility(View.VISIBLE);
            }
            break;
            case STATE_LOADING: {
                loadingView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    /**
     * Without this removal, repeated retries would stack headers on the list. Without network, the
     * screen stays on the failed view and a toast asks the user to check the network.
     */
    private void retryLoad() {
        // 重新加载前移除已添加的头部
        if (vipListView.getHeaderViewsCount() != 0) {
            vipListView.removeHeaderView(headerView);
        }
        if (AppUtils.getNetworkInfo().isConnectToNetwork()) {
            loadFourValue();
        } else {
            showState(STATE_FAILED);
            AppUtils.showToast("网络异常，请检查网络！", false);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_fragment_declare: {
                // The event is reported on every tap, even when rankUrl is null and nothing opens.
                // The host activity must extend BaseActivity.
                AnalyticsEvents.reportEvent("grade_vip_instruction");
                if (rankUrl != null) {
                    ((BaseActivity)getActivity()).openPopBrowser(AppUtils.getServerAddress() + rankUrl);
                }
            }
            break;

            case R.id.rank_fragment_rl_failed:
                retryLoad();
                break;
            default:
                break;
        }
    }
}

/*
 * Discover tab with a scroll view of fixed entries and an advert container. initViews wires eight
 * entry views to onClick and adds the advert view; onClick reports analytics for the chosen entry
 * and opens a screen or browser for it. The tab hooks are empty except scrollToTop, and onDestroy
 * releases the native ad view when one is set.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.tallatix.android.common.events.TabInfoManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.Constants;
import com.tallatix.android.component.ad.sdk.view.TDExploreAdvertView;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookstore.BookstoreTab;
import com.tallatix.android.view.bookstore.CategoryActivity;
import com.tallatix.android.view.bookstore.RankingListActivity;
import com.tallatix.android.view.bookstore.yutang.YuTangActivity;
import com.tallatix.android.view.listPage.ShareBookListActivity;
import com.tallatix.mitaoread.R;

import org.greenrobot.eventbus.Subscribe;

public class ExploreFragment extends BaseHomeFragment implements View.OnClickListener {
    public static final String TITLE = "发现";

    public static Fragment newInstance() {
        return new ExploreFragment();
    }

    /**
     * Set in initViews and null before it, which scrollToTop checks.
     */
    private ScrollView scrollView;
    private ViewGroup adContainer;
    private NativeExpressADView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_explore, container, false);
    }

    @Subscribe
    public void onEventMainThread(String event) {
    }

    @Override
    public void initViews() {
        // Lookups use rootView directly; the base class sets it just before calling this method.
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView1);
        adContainer = (ViewGroup) rootView.findViewById(R.id.layout_ad_root);

        rootView.findViewById(R.id.find_fenlei).setOnClickListener(this);
        rootView.findViewById(R.id.find_paihang).setOnClickListener(this);
        rootView.findViewById(R.id.find_gongxiangshudan).setOnClickListener(this);
        rootView.findViewById(R.id.find_mianfei).setOnClickListener(this);
        rootView.findViewById(R.id.find_qitawangzhan).setOnClickListener(this);
        rootView.findViewById(R.id.find_shuhuangshenqi).setOnClickListener(this);
        rootView.findViewById(R.id.find_shuba).setOnClickListener(this);
        rootView.findViewById(R.id.find_remenhuati).setOnClickListener(this);

        initAd();
    }

    private void initAd() {
        // The callback sets the container GONE when it receives true and VISIBLE when it receives
        // false.
        adContainer.addView(new TDExploreAdvertView(getActivity(), visible -> adContainer.setVisibility(visible ? View.GONE : View.VISIBLE)));
    }


    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onTabPause() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void scrollToTop() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0); //这里可以改变滚动条的XY轴位置
        }
    }

    @Override
    public void onClick(View v) {
        // Each case reports analytics events and then navigates; the hot-topics entry reports
        // none. Activities start through this fragment's startActivity, which the base class
        // forwards to the host activity.
        switch (v.getId()) {
            case R.id.find_fenlei: // 分类书库
                AnalyticsEvents.reportEventNoCallback("faxian_fenLeiShuKu");
                AnalyticsEvents.reportEvent("discovery_category");
                startActivity(new Intent(activity, CategoryActivity.class));
                break;
            case R.id.find_gongxiangshudan: // 共享书单
                AnalyticsEvents.reportEventNoCallback("faxian_gongXiangShuDan");
                AnalyticsEvents.reportEvent("discovery_booklist");
                startActivity(new Intent(activity, ShareBookListActivity.class));
                break;
            // Opens the free-zone path, with the read-like parameter appended, in the main
            // activity's browser; this and the other TDMainActivity casts need the host to be that
            // activity.
            case R.id.find_mianfei: // 免费专区
                AnalyticsEvents.reportEventNoCallback("faxian_mianFeiZhuanQu");
                AnalyticsEvents.reportEvent("discovery_free");
                ((TDMainActivity) activity).openBrowser(AppUtils2.appendReadLikeParam(Constants.freePath));
                break;
            case R.id.find_paihang: // 排行榜
                AnalyticsEvents.reportEventNoCallback("faxian_paiHangBang");
                AnalyticsEvents.reportEvent("discovery_rankinglist");
                startActivity(new Intent(activity, RankingListActivity.class));
                break;
            case R.id.find_qitawangzhan: // 其他网站（CP专区）
                AnalyticsEvents.reportEventNoCallback("faxian_qiTaWangZhan");
                AnalyticsEvents.reportEvent("discovery_CP");
                ((TDMainActivity) activity).openBrowser(AppUtils2.toAbsoluteUrl("/android/cpzone/"));
                break;
            // Opens a fixed book-bar topic path in the pop browser.
            case R.id.find_remenhuati: // 书吧热门话题
                ((TDMainActivity) activity).openPopBrowser(AppUtils2.toBookBarUrl("//communitytopic/index?pst=1"));
                break;
            case R.id.find_shuba: // 书吧
                AnalyticsEvents.reportEvent("discovery_bookbar");
                TabInfo tabInfo = TabInfoManager.getInstance().getTabInfo(BookstoreTab.书吧);
                // Uses the book-bar tab's configured URL when TabInfoManager has that tab, and the
                // default book-bar address otherwise.
                String url = tabInfo != null ? AppUtils2.toBookBarUrl(tabInfo.getTabUrl()) : AppUtils2.getBookBarAddress();

                activity.openPopBrowser(url);
                break;
            case R.id.find_shuhuangshenqi:
                AnalyticsEvents.reportEvent("discovery_yutang");
                Intent intent = new Intent(activity, YuTangActivity.class);
                // Passes a from extra with the value 3 to YuTangActivity.
                intent.putExtra("from", 3);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onDestroy() {
        // super first unregisters from EventBus, and then the native ad view is released if
        // present.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}

/*
 * Turns the reply to a VIP ranking request into screen state on RankVipFragment. Anything that is
 * not a RankVip object, and any reply without data or with a code other than 100, switches the
 * fragment to state 0. A good reply switches it to state 1, stores getVipdesc in rankUrl, adds the
 * header and fills the list. The callback always returns null.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankVip;
import com.tallatix.android.model.json.result.RankVipResultInfo;
import com.tallatix.android.view.account.adapter.RankVipAdapter;

import java.util.List;

class RankVipCallback implements CallBackInterface {

    final RankVipFragment fragment;

    RankVipCallback(RankVipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object object) {
        if (!(object instanceof RankVip))
            this.fragment.showState(0);
        else {
            RankVip vip = (RankVip) object;
            if (vip != null && vip.getData() != null && vip.getCode() == 100) {
                this.fragment.showState(1);
                this.fragment.rankUrl =vip.getData().getVipdesc();
                this.fragment.vipListView.addHeaderView(this.fragment.headerView);
                List<RankVipResultInfo> list = vip.getData().getData();
                this.fragment.adapter = new RankVipAdapter(this.fragment.getActivity(), list);
                this.fragment.vipListView.setAdapter(fragment.adapter);
                // The list is sized to all of its rows so the surrounding scroll view can show
                // them. The scroll view is then moved and the list made unfocusable.
                AppUtils2.setListViewHeightToContent(fragment.vipListView);
                this.fragment.scrollView.smoothScrollTo(0, 20);
                this.fragment.vipListView.setFocusable(false);
            } else {
                this.fragment.showState(0);
            }
        }
        return null;
    }
}

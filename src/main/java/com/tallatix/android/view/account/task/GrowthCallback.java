/*
 * Fills the growth ranking screen once a result arrives: a RankGrowth with data and response code
 * 100 sets state 1, shows the current growth value, builds a RankGrowthAdapter for the current
 * level and scrolls toward that level. Any other result, including a non-RankGrowth object or
 * null, sets state 0. The fragment's fields are written directly, so its list view, footer and
 * text view must exist before the callback runs.
 */
package com.tallatix.android.view.account.task;

import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.RankGrowth;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.view.account.adapter.RankGrowthAdapter;

class GrowthCallback implements CallBackInterface {
   final GrowthFragment fragment;

   GrowthCallback(GrowthFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public Object callBack(Object obj) {
      if (!(obj instanceof RankGrowth)) {
         fragment.setState(0);
      } else {
         RankGrowth growthList = (RankGrowth) obj;
         // Only response code 100 with non-null data counts as success; any other code falls
         // through to state 0.
         if (growthList != null && growthList.getData() != null && growthList.getCode() == 100) {
            fragment.setState(1);
            RankGrowthResult child = growthList.getData().getGrowth();
            fragment.currentLevel = child.getCurrentLevel();
            Integer crtGrowthValue = child.getCurrentGrowthValue();
            fragment.currentTextView.setText("我的成长值："+crtGrowthValue);
            // The footer is added before setAdapter, which older ListView versions require for
            // footers to show.
            fragment.rankListView.addFooterView(fragment.footerView);
            fragment.adapter = new RankGrowthAdapter(fragment.getActivity(), child, fragment.currentLevel);
            fragment.rankListView.setAdapter(fragment.adapter);
            // Scrolls so the row two above the current level sits at the top, e.g. level 5 puts
            // row 3 first; levels 1 and 2 leave the list at its start.
            if (fragment.currentLevel > 2) {
               fragment.rankListView.setSelectionFromTop(fragment.currentLevel - 2, 0);
            }
         } else {
            fragment.setState(0);
         }
      }

      return null;
   }
}

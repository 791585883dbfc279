package com.tallatix.android.model.json;

public class RankGrowthReward extends BaseBeen {
}

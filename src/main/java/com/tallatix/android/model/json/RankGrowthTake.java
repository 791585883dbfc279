package com.tallatix.android.model.json;

public class RankGrowthTake extends BaseBeen {
}

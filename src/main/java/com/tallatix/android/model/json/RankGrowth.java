package com.tallatix.android.model.json;

public class RankGrowth extends BaseBeen {
}

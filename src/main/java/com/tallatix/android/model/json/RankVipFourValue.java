package com.tallatix.android.model.json;

public class RankVipFourValue extends BaseBeen {
}

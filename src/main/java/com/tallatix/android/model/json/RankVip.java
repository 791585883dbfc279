package com.tallatix.android.model.json;

public class RankVip extends BaseBeen {
}

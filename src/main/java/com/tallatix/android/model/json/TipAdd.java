package com.tallatix.android.model.json;

public class TipAdd extends BaseBeen {
}

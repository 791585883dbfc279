package com.tallatix.android.model.json;

public class ShareFinish extends BaseBeen {
}

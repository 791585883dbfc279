package com.tallatix.android.model.json;

public class CreditsDetail extends BaseBeen {
}

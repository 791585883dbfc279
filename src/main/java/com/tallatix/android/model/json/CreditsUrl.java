package com.tallatix.android.model.json;

public class CreditsUrl extends BaseBeen {
}

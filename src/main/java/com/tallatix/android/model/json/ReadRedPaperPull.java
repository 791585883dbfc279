package com.tallatix.android.model.json;

public class ReadRedPaperPull extends BaseBeen {
}

package com.tallatix.android.model.json;

public class ReadRedPaperGet extends BaseBeen {
}

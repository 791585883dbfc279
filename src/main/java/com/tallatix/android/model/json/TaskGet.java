package com.tallatix.android.model.json;

public class TaskGet extends BaseBeen {
}

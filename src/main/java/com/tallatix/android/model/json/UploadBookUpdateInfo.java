package com.tallatix.android.model.json;

public class UploadBookUpdateInfo extends BaseBeen {
}

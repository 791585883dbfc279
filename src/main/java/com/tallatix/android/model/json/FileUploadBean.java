package com.tallatix.android.model.json;

public class FileUploadBean extends BaseBeen {
}

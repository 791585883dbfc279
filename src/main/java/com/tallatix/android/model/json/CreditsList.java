package com.tallatix.android.model.json;

public class CreditsList extends BaseBeen {
}

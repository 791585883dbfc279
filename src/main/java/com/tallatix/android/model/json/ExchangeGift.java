package com.tallatix.android.model.json;

public class ExchangeGift extends BaseBeen {
}

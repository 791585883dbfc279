package com.tallatix.android.view.account.adapter;

/**
 * @ClassName: com.tallatix.android.view.account.adapter.Placeholder
 */

class Placeholder {
}

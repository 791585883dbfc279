/*
 * Reader action whose perform step hands off to the page's dismissSelectView.
 */
package com.tallatix.android.view.reader.view;

class MenuHideAdapter implements ReaderAction {
    final BasePageView reader;

    MenuHideAdapter(BasePageView page) {
        reader = page;
    }

    @Override
    public void perform() {
        reader.dismissSelectView();
    }
}

/*
 * Visits the views of a sample notification layout and stores in NotificationColorUtil.titleColor
 * the text color of any TextView whose text equals dummyTitle.
 */
package com.tallatix.android.common.download;

import android.view.View;
import android.widget.TextView;

final class TitleColorVisitor implements NotificationColorUtil.ViewVisitor {
	
	@Override
	public void visit(View v) {
        if (v instanceof TextView) {
            TextView textView = (TextView)v;
            String text = textView.getText().toString();
            // If several views match, the last one visited wins; if none matches, titleColor keeps
            // its previous value.
            if (NotificationColorUtil.dummyTitle.equals(text)) {
                NotificationColorUtil.titleColor = textView.getCurrentTextColor();
            }
        }
    }
}

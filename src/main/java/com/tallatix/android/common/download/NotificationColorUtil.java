package com.tallatix.android.common.download;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 
 * Guesses the notification background brightness from the default title text color.
 */
public class NotificationColorUtil {
	
	private static final double COLOR_DISTANCE_THRESHOLD = 180;
	
	/**
	 * Whether the notification in user device has dark background.
	 * @param context
	 * @return true if notification dark background.
	 */
	public static boolean isDarkBackground(Context context) {
		boolean dark = false;
		try {
			if (!isSimilarColor(Color.BLACK, getTextColor(context))) {
				dark = true;
			}
		} catch (Exception e) {
		}
		return dark;
		
	}
	
	static int titleColor;
	static String dummyTitle = "DUMMY_TITLE";
	
	private static int getTextColor(Context context) {
		int color = findTitleColor(context);
		return color;
	} 
	
	private static int findTitleColor(Context context){
	    Notification notification = new NotificationCompat.Builder(context)
	            .setContentTitle(dummyTitle)
	            .build();
	    ViewGroup layout = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
	    TextView titleTextView = (TextView) layout.findViewById(android.R.id.title);
	    
	    if (titleTextView == null) {
	        forEachView(layout, new TitleColorVisitor());
	        // Falls back to the color of a TextView showing the dummy title
	        return titleColor;
	    }
	    return titleTextView.getCurrentTextColor();
	}
	
	private static void forEachView(View view, ViewVisitor visitor) {
        if(view == null || visitor == null) {
            return;
        }

        // Allow the visitor to keep track of the views visited:
        visitor.visit(view);

        if(view instanceof ViewGroup) {
            ViewGroup vGroup = (ViewGroup) view;
            int children = vGroup.getChildCount();
            for(int i = 0; i < children; ++i) {
                forEachView(vGroup.getChildAt(i), visitor);
            }
        }
	}

    interface ViewVisitor {
        void visit(View v);
    }
	
    private static boolean isSimilarColor(int backgroundColor, int foregroundColor) {
        // Compare opaque versions of both colors by RGB distance
        final int opaqueBackground = backgroundColor | 0xff000000;
        final int opaqueForeground = 0xff000000 | foregroundColor;
        final int redDiff = Color.red(opaqueBackground) - Color.red(opaqueForeground);
        final int greenDiff = Color.green(opaqueBackground) - Color.green(opaqueForeground);
        final int blueDiff = Color.blue(opaqueBackground) - Color.blue(opaqueForeground);
        return Math.sqrt((redDiff * redDiff + greenDiff * greenDiff
                + blueDiff * blueDiff)) < COLOR_DISTANCE_THRESHOLD;
    }
}

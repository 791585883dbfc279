package com.tallatix.android.common.download2;

import android.content.Intent;
import android.net.Uri;

import com.tallatix.android.common.application.ApplicationData;

/**
 * Opens an advert's deep link in the app it belongs to.
 */
public class LinkActionHandler {

    private static final LinkActionHandler INSTANCE = new LinkActionHandler();

    public static LinkActionHandler getInstance() {
        return INSTANCE;
    }

    /** Starts whatever app handles the link; a link nothing handles is dropped. */
    public void handle(String link) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationData.instance.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

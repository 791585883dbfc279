/*
 * Chapter-end advert view that records which chapter it belongs to and themes its title before
 * handing adverts to the base class. showChapterAdvert is throttled by the minimum interval; it
 * reuses the cached advert list when one exists and otherwise starts the local load. getAdState
 * maps the session's account type to one of three flags, with the clicked flag as the fallback on
 * error.
 */
package com.tallatix.android.component.ad.gdt.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.events.UserAccountManager;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.provider.advert.Advert;
import com.tallatix.android.provider.advert.AdvertPosition;

import java.util.List;

/**
 * 章节广告View
 */

public class ChapterAdvertView extends AbstractReadAdvertView {

    private int advertIndex;
    private String chapterName;
    private int chapterNum;

    public ChapterAdvertView(Context context) {
        super(context);
    }

    public ChapterAdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAdCache() {
        adapter = new ChapterAdRequest(this, "ChapterAdvert");
    }

    @Override
    protected void onAdvertsLoaded(List<Advert> adverts) {
        // advertIndex, chapterName and chapterNum are the values stored by the last accepted
        // showChapterAdvert call, so they must be set before adverts arrive.
        applyTheme(advertIndex);
        chapterTitleView.setText(chapterName);
        // The chapter number is also kept as the title view's tag, where other code can read it
        // back.
        chapterTitleView.setTag(chapterNum);
        super.onAdvertsLoaded(adverts);
    }

    public void showChapterAdvert(int advertIndex, String chapterName, int chapterNum) {
        if (isIntervalElapsed()) {
            lastLoadTime = AppUtils2.getCurrentTimeMillis();
            AppLogger.info("Chapter advert view show, the chapter name is " + chapterName +
                    ", chapterNum: " + chapterNum);
            this.advertIndex = advertIndex;
            this.chapterName = chapterName;
            this.chapterNum = chapterNum;

            // The first call loads adverts; later calls redispatch the cached list, which still
            // passes the isAdShown check in dispatchAdverts.
            if (getAdverts() == null) {
                initLocalAd();
            } else {
                dispatchAdverts(getAdverts());
            }
        }
    }

    public boolean matchesChapter(int capterNum) {
        // A view that is currently showing matches any chapter; otherwise only its recorded
        // chapter matches.
        return showing || capterNum == this.chapterNum;
    }

    @Override
    public String getAdTag() {
        return "YOUR_GDT_CHAPTER_POS_ID";
    }

    @Override
    public int getAdType() {
        return AdvertPosition.getPositionCode(AdvertPosition.CHAPTER);
    }

    @Override
    public String getAdId() {
        return "YOUR_CSJ_CHAPTER_CODE_ID";
    }

    @Override
    public String getAdTypeName() {
        return "Chapter";
    }

    @Override
    protected AdStateFlags getAdState() {
        AdStateFlags flags = new AdStateFlags();
        try {
            UserAccountManager helper = ApplicationData.instance.getSessionHelper();
            // Account type zero gives the clicked flag, type one the loaded flag, and any other
            // type the expired flag.
            if (helper.isAccountTypeZero()) {
                flags.setClicked();
            } else if (helper.isAccountTypeOne()) {
                flags.setLoaded();
            } else {
                flags.setExpired();
            }
        } catch (Exception e) {
            AppLogger.error(getAdTypeName() + " advert check advert type error, the msg: " + e.getMessage());
            flags.setClicked();
        }
        return flags;
    }

    /**
     * Plain value holder; the two-argument constructor leaves sticky false.
     */
    public static class RenderFlags {

        public boolean enabled;
        public int type;
        public boolean sticky;

        public RenderFlags(boolean enabled, int type) {
            this(enabled, type, false);
        }

        public RenderFlags(boolean enabled, int type, boolean sticky) {
            this.enabled = enabled;
            this.type = type;
            this.sticky = sticky;
        }
    }
}

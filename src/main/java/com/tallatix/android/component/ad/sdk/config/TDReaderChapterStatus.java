/*
 * A mutable holder for one status code, a chapter number and a timeout flag, using the codes from
 * TDBaseStatus.
 */
package com.tallatix.android.component.ad.sdk.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Describe : 阅读器章内广告状态
 * <p>
 */

public class TDReaderChapterStatus extends TDBaseStatus {

    public int status;

    public int chapterNum;

    public boolean isTimeOut;

    public TDReaderChapterStatus(int status, int chapterNum, boolean isTimeOut) {
        this.status = status;
        this.chapterNum = chapterNum;
        this.isTimeOut = isTimeOut;
    }

    /**
     * Gives the same result as success(status) applied to this instance's field.
     */
    public boolean showing() {
        return  SHOW == status;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReaderChapterAdStatus {

    }
}

/*
 * Retrofit GETs for red packet data: the background picture, returned directly as the ORMLite
 * table model RedPaperBitmapModel, and a book's chapter red packets looked up by bookId.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;
import com.tallatix.android.model.json.ChapterRedPaperInfo;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RedPaperApi {

    @GET("/ci/red/packet/backpic")
    Observable<BaseResponse<RedPaperBitmapModel>> fetchRedPaperBackground();

    @GET("/ci/chapter/red/bag/list")
    Observable<BaseResponse<ChapterRedPaperInfo>> fetchChapterRedPapers(@Query("bookId") String bookId);
}

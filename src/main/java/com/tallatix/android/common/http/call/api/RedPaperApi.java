package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.ReadRedPaperGet;
import com.tallatix.android.model.json.ReadRedPaperPull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 阅读红包接口
 */
public interface RedPaperApi {

    /**
     * 阅读时长奖励: 可领的红包id和下一阶段
     */
    @GET("/ci/red/packet/readReward")
    Call<RetrofitResult<ReadRedPaperGet>> getReadReward();

    /**
     * 章节红包
     * @param bookId 书id
     * @param chapterNum 章节序号
     */
    @GET("/ci/red/packet/chapter")
    Call<RetrofitResult<ReadRedPaperGet>> getChapterRedPaper(@Query("bookId") String bookId, @Query("chapterNum") int chapterNum);

    /**
     * 拆阅读红包
     * @param packetId 红包id
     */
    @GET("/ci/red/packet/pull")
    Call<RetrofitResult<ReadRedPaperPull>> pullRedPaper(@Query("packetid") long packetId);

    /**
     * 领取章节红包
     * @param packetId 红包id
     */
    @GET("/ci/red/packet/draw")
    Call<RetrofitResult<ReadRedPaperPull>> drawRedPaper(@Query("packetid") long packetId);
}

package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.BookInfoCommentData;
import com.tallatix.android.model.json.BookInfoData;
import com.tallatix.android.model.json.result.CommentAddData;
import com.tallatix.android.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 书籍点评页相关Api
 */
public interface BookCommentApi {

    /**
     * 点评列表接口
     *
     * @param bookId     书籍ID
     * @param sortType   排序类型
     * @param nextPageNO 下页
     * @return 结果
     */
    @GET("/ci/book/newcomment/list")
    Observable<BaseResponse<BookInfoCommentData>> getCommentList(
            @Query("bookId") String bookId,
            @Query("page") int sortType,
            @Query("nextPageNO") int nextPageNO);

    /**
     * 点评页部分基础数据接口
     *
     * @param bookId 书籍ID
     * @param type   type字段
     * @param recomm 推荐
     * @return 结果
     */
    @GET("/ci/book/info")
    Observable<BaseResponse<BookInfoData>> getBookInfo(
            @Query("bookId") String bookId,
            @Query("type") int type,
            @Query("page") int page,
            @Query("dadian") String recomm
    );


    /**
     * 点赞接口
     *
     * @param bookId 书籍ID
     * @return 结果
     */
    @GET("/ci/comment/like/zan")
    Observable<BaseResponse<Object>> likeComment(
            @Query("bookId") String bookId,
            @Query("id") String id,
            @Query("type") int type,
            @Query("operate") int operate);
    /**
     * 添加点评接口
     *
     * @param bookId    书籍ID
     * @param chapterId 章节ID
     * @param title     标题
     * @return 结果
     */
    @FormUrlEncoded
    @POST("/ci/book/newcomment/addBookComment")
    Observable<BaseResponse<CommentAddData>> addComment(@Field("bookId") String bookId,
                                                        @Field("chapterId") String chapterId,
                                                        @Field("commentTitle") String title,
                                                        @Field("commentContent") String content);

    /**
     * 添加用户通知
     *
     * @param bookId 书籍ID
     * @return 结果
     */
    @FormUrlEncoded
    @POST("/ci/user/addUserNotice")
    Observable<BaseResponse<Object>> addUserNotice(
            @Field("bookId") String bookId
    );

}

/*
 * Retrofit form-encoded POST endpoints for posting a comment on a community topic and for adding
 * or replying to a book comment; both return the server reply as ReplyResponse of String rather
 * than the BaseResponse wrapper used elsewhere.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.component.reply.ReplyResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommentApi {

    @FormUrlEncoded
    @POST("/communitytopic/addComment")
    Observable<ReplyResponse<String>> addComment(
            @Field("id") String commentId,
            @Field("comment") String commentContent);

    @FormUrlEncoded
    @POST("/android/addOrReplyComment/")
    Observable<ReplyResponse<String>> addOrReplyComment(
            @Field("bookId") String bookId,
            @Field("commentId") String commentId,
            @Field("parentId") String parentId,
            @Field("content") String content);
}

package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.CategoryData;
import com.tallatix.android.model.json.result.CategoryFilterData;
import com.tallatix.android.model.json.result.CategoryListData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**分类列表接口
 */

public interface CategoryApi {
    /**
     * 获取分类筛选数据
     * @param id 分类id
     */
    @GET("/ci/categories/filterCategorys/")
    Call<RetrofitResult<CategoryFilterData>> getFilterCategories(@Query("categoryid") String id);

    /**
     * 获取新书分类
     * @param id 分类id
     * @param page 分页
     */
    @GET("/ci/categories/newBook/")
    Call<RetrofitResult<CategoryListData>> getNewBooks(@Query("categoryid") String id,@Query("page") String page);

    /**
     * 获取基因分类
     */
    @GET("/ci/categories/geneCategorys/")
    Call<RetrofitResult<CategoryListData>> getGeneCategories(@Query("geneId") String geneId, @Query("chars") String chars, @Query("bookstatus") String bookstatus,
                                                                     @Query("activitytype") String activitytype, @Query("page") String page);

    /**
     * 获取二级分类
     * @param categoryid 分类ID
     * @param thirdcategory 第三级ID
     * @param activitytype 分类属性
     * @param bookstatus 书籍状态
     * @param sorttype 排序方式
     * @param chars 字数
     * @param publishDate 发布日期
     * @param readingage 阅读年龄
     * @param page 页数
     */
    @GET("/ci/categories/secondCategorys/")
    Call<RetrofitResult<CategoryListData>> getSecondCategories(@Query("categoryid") String categoryid, @Query("thirdcategory") String thirdcategory,
                                                                       @Query("activitytype") String activitytype, @Query("bookstatus") String bookstatus,
                                                                       @Query("sorttype") String sorttype, @Query("chars") int chars,
                                                                       @Query("publishDate") String publishDate, @Query("readingAge") String readingage,
                                                                       @Query("page") String page);

    /**
     * 获取一级分类数据
     */
    @GET("/ci/categories/firstLevel/")
    Call<RetrofitResult<CategoryData>> getFirstLevel(@Query("readlike") String pushClientCode,
                                                             @Query("dadian") String extra);

}

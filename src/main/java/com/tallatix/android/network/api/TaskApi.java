/*
 * Retrofit GETs for user tasks, each keyed by a taskid query parameter: the initial task tag, the
 * task list filtered by an integer task type, and adding a task.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.TaskGet;
import com.tallatix.android.model.json.result.TaskData;
import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TaskApi {

    @GET("/ci/user/task/getInitTaskTag")
    Observable<BaseResponse<TaskTagResult>> fetchInitTaskTag(@Query("taskid") String taskId);

    @GET("/ci/user/task/getTaskList")
    Observable<BaseResponse<TaskData>> fetchTaskList(@Query("taskid") String taskId,
                                                      @Query("tasktype") int taskType);

    /**
     * Adding a task uses GET, so taskid and responseDataType both go in the URL query.
     */
    @GET("/ci/user/task/add")
    Observable<BaseResponse<TaskGet>> addTask(@Query("taskid") String taskId,
                                                @Query("responseDataType") String responseDataType);
}

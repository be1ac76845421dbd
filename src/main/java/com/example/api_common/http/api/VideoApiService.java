/*
 * Retrofit interface for two GET endpoints, each returning an Observable of BaseResponse. The
 * server receives the values under the query names shown.
 */
package com.example.api_common.http.api;

import com.example.api_common.mode.VideoModel;
import com.zh.base.net.ApiService;
import com.zh.base.net.BaseResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoApiService extends ApiService {
    //获取视频详情
    @GET("video/video/videoDetail")
    Observable<BaseResponse<VideoModel>> getVideoDetail(@Query("id") int id);

    // 更改点播视频播放进度
    @GET("video/video/saveVideoTrace")
    Observable<BaseResponse<String>> saveVideoTrace(@Query("id") long id, @Query("sequence") int sequence, @Query("point") float point);
}

/*
 * Wraps VideoApiService calls in BaseRepository.execute, so each request reports through a
 * RequestCallback. The service is created once in the constructor and shared by both methods.
 */
package com.example.api_common.http;

import com.example.api_common.http.api.VideoApiService;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoModel;
import com.zh.base.net.BaseRepository;
import com.zh.base.net.BaseResponse;
import com.zh.base.net.RequestCallback;
import com.zh.base.net.RetrofitManager;

public class VideoRepository extends BaseRepository {

    private final VideoApiService apiService;

    public VideoRepository() {
        apiService = RetrofitManager.getInstance().createService(VideoApiService.class);
    }

    // 获取视频详情
    public void getVideoDetail(int mvId,RequestCallback<BaseResponse<VideoModel>> callback) {
        // The caller's callback receives the whole BaseResponse, including its success state.
        execute(apiService.getVideoDetail(mvId), callback);
    }

    // 保存观看进度
    public void saveVideoTrace(VideoConfig videoConfig) {
        // Sends the config's id, current sequence and current time; every callback method is
        // empty, so the result and any error are dropped.
        execute(apiService.saveVideoTrace(videoConfig.getId(),videoConfig.getCurrentSequence(),videoConfig.getCurrentTime()), new RequestCallback<BaseResponse<String>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(BaseResponse<String> data) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

}

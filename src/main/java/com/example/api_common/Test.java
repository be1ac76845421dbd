/*
 * Calls the video API in two ways: directly through VideoApiService with RxJava, and through
 * VideoRepository to save watch progress. test() fetches a detail and reads the data only when the
 * response reports success. test1 builds a default VideoConfig and saves its progress.
 */
package com.example.api_common;

import com.example.api_common.http.VideoRepository;
import com.example.api_common.http.api.VideoApiService;
import com.example.api_common.mode.VideoConfig;
import com.example.api_common.mode.VideoModel;
import com.zh.base.net.BaseResponse;
import com.zh.base.net.RetrofitManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class Test {

    public static void test() {
        VideoApiService apiService = RetrofitManager.getInstance().createService(VideoApiService.class);
        // The video id is fixed in the call.
        Observable<BaseResponse<VideoModel>> observable = apiService.getVideoDetail(6804);
        // The request runs on the io scheduler and its result is observed on the Android main
        // thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse<VideoModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<VideoModel> baseResponse) {
                        // The data is read only when isSuccess holds; failures and errors are
                        // ignored.
                        if (baseResponse.isSuccess()) {
                            VideoModel videoModel = baseResponse.getData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void test1(){
        VideoRepository videoRepository = new VideoRepository();
        // Besides the id, the config keeps its defaults, so the trace is saved with id 6048,
        // sequence 1 and point 0.
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setId(6048);
        videoRepository.saveVideoTrace(videoConfig);
    }

}

// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the content service.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    boolean isLogin();

    String getSignString(String key, String encUserId, long timestamp, Map<String, String> extra);

    void login(String sign, IDJXCallback<DJXUser> callback);

    void logout();

    void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);

    void getEpisodesStatus(long dramaId, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback);

    void setGlobalSpeedPlay(float speed);

    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}

// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): the content service. Its
// dramas are those of the replacement server's data (stubs/server/stub-data.json, or the file named by
// calvevia.stubdata) that carry a shortplay_id, with their titles and episode counts; other ids are not
// found. Episodes past the free count are locked until the app unlocks them through a widget; answers
// come on the main looper. Login accepts a sign built by getSignString (params plus a SHA-256 over key
// and params).
package com.bytedance.sdk.djx.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXEpisodeStatus;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;
import com.bytedance.sdk.djx.model.DJXUser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DJXServiceImpl implements IDJXService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Long, DJXDrama> dramas = new HashMap<>();
    private final Map<Long, Set<Integer>> unlocked = new HashMap<>();
    private boolean login;
    private float globalSpeed = 1f;

    @Override
    public boolean isLogin() {
        return login;
    }

    @Override
    public String getSignString(String key, String encUserId, long timestamp, Map<String, String> extra) {
        Map<String, String> params = new TreeMap<>();
        if (extra != null) params.putAll(extra);
        params.put("enc_user_id", encUserId);
        params.put("timestamp", String.valueOf(timestamp));
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (query.length() > 0) query.append('&');
            query.append(e.getKey()).append('=').append(e.getValue());
        }
        return query + "&sign=" + sha256((key == null ? "" : key) + query);
    }

    @Override
    public void login(String sign, IDJXCallback<DJXUser> callback) {
        handler.post(() -> {
            // This stub checks only that the sign is non-empty and contains "&sign="; it never
            // recomputes the hash, so any such string logs in, whereas the SDK's login verifies
            // the sign.
            if (TextUtils.isEmpty(sign) || !sign.contains("&sign=")) {
                callback.onError(new DJXError(-1, "签名无效"));
                return;
            }
            login = true;
            callback.onSuccess(new DJXUser(), new DJXOthers());
        });
    }

    @Override
    public void logout() {
        login = false;
    }

    @Override
    public void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback) {
        handler.post(() -> {
            List<DJXDrama> list = new ArrayList<>();
            for (Long id : ids) {
                DJXDrama drama = drama(id);
                if (drama != null) list.add(drama);
            }
            callback.onSuccess(list, new DJXOthers());
        });
    }

    @Override
    public void getEpisodesStatus(long dramaId, int freeSet, IDJXCallback<List<DJXEpisodeStatus>> callback) {
        handler.post(() -> {
            if (drama(dramaId) == null) {
                callback.onError(new DJXError(-1, "短剧不存在"));
                return;
            }
            List<DJXEpisodeStatus> list = new ArrayList<>();
            for (int i = 1; i <= drama(dramaId).total; i++) {
                list.add(new DJXEpisodeStatus(i, isLocked(dramaId, i, freeSet)));
            }
            callback.onSuccess(list, new DJXOthers());
        });
    }

    @Override
    public void setGlobalSpeedPlay(float speed) {
        if (speed > 0) globalSpeed = speed;
    }

    float getGlobalSpeed() {
        return globalSpeed;
    }

    DJXDrama drama(long id) {
        if (dramas.isEmpty()) load();
        return dramas.get(id);
    }

    private void load() {
        // Drama data is read from a local JSON file here, not fetched from the SDK's content
        // service; if the file is missing, the first lookup throws IllegalStateException.
        String file = System.getProperty("calvevia.stubdata", "stubs/server/stub-data.json");
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            for (Object o : JSON.parseObject(text).getJSONArray("dramas")) {
                JSONObject d = (JSONObject) o;
                if (!d.containsKey("shortplay_id")) continue;
                DJXDrama drama = new DJXDrama();
                drama.id = d.getLongValue("shortplay_id");
                drama.title = d.getString("title");
                drama.total = d.getIntValue("episodes");
                dramas.put(drama.id, drama);
            }
        } catch (IOException e) {
            throw new IllegalStateException("drama data not found: " + file, e);
        }
    }

    boolean isLocked(long dramaId, int index, int freeSet) {
        Set<Integer> set = unlocked.get(dramaId);
        return index > freeSet && (set == null || !set.contains(index));
    }

    void unlock(long dramaId, int from, int count) {
        Set<Integer> set = unlocked.get(dramaId);
        if (set == null) unlocked.put(dramaId, set = new HashSet<>());
        for (int i = from; i < from + Math.max(1, count); i++) set.add(i);
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

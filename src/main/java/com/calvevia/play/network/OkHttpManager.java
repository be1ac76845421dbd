/*
 * Sends API requests through one shared OkHttpClient and turns the reply envelope into one of
 * three callbacks on the main thread. onError covers connection, HTTP-status and parse failures,
 * onFail covers a code other than 200, and onSucceed receives the data field as text. doGet and
 * doPost only build the URL and method, and execute adds headers read from preferences on every
 * request, so a newly stored sign applies to the next call.
 */
package com.calvevia.play.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.config.Config;
import com.calvevia.play.config.Constants;
import com.calvevia.play.utils.PreferenceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import timber.log.Timber;

/**
 * 所有接口请求的入口。路径拼在 Config.getOpenNewApi() 之后；每个请求带上登录返回的 sign 和
 * 启动页存下的设备标识。回复为 {"code":200,"msg":"...","data":...}，结果在主线程回调。
 */
public class OkHttpManager {

    /**
     * Compared with the envelope's code field, not with the HTTP status.
     */
    private static final int SUCCESS_CODE = 200;
    /** 设备标识的请求头名与本地存储的 key 相同 */
    private static final String[] DEVICE_KEYS = {Constants.ANDROID, Constants.MAC, Constants.MODEL, Constants.BRAND, Constants.OAID};

    /**
     * volatile makes the fully constructed instance visible to threads that pass the first,
     * unlocked null check.
     */
    private static volatile OkHttpManager instance;
    private final OkHttpClient client;
    /**
     * Bound to the main Looper, so callbacks run on the UI thread whichever OkHttp thread finished
     * the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            synchronized (OkHttpManager.class) {
                if (instance == null) {
                    instance = new OkHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param query 形如 a=1&b=2，不带 ?，可为空
     */
    public void doGet(String url, int requestCode, String query, Context context, ResponseCallBack callBack) {
        String full = Config.getOpenNewApi() + url;
        // A null or empty query leaves the URL unchanged; e.g. "/api/search/key" with query
        // "k=a&p=1" becomes "/api/search/key?k=a&p=1" after the prefix.
        if (query != null && !query.isEmpty()) {
            full += "?" + query;
        }
        execute(new Request.Builder().url(full).get(), requestCode, context, callBack);
    }

    /**
     * @param body FormBody 或 MultipartBody
     */
    public void doPost(String url, int requestCode, RequestBody body, Context context, ResponseCallBack callBack) {
        execute(new Request.Builder().url(Config.getOpenNewApi() + url).post(body), requestCode, context, callBack);
    }

    private void execute(Request.Builder builder, int requestCode, Context context, ResponseCallBack callBack) {
        Request request;
        try {
            // headers() replaces any headers already on the builder, and an
            // IllegalArgumentException raised while building is reported through onError instead
            // of reaching the caller.
            request = builder.headers(commonHeaders(context)).build();
        } catch (IllegalArgumentException e) {
            deliverError(requestCode, "请求地址错误", callBack);
            return;
        }
        // enqueue runs the call on OkHttp's own threads, so doGet and doPost return at once.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.d(e, "request failed %s", call.request().url());
                deliverError(requestCode, "网络连接失败，请检查网络", callBack);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // Any status outside 200–299 becomes an error carrying the HTTP code before
                    // the body is read.
                    if (!response.isSuccessful()) {
                        deliverError(requestCode, "服务器异常(" + response.code() + ")", callBack);
                        return;
                    }
                    // OrderedField keeps keys in their received order, which carries into the
                    // re-serialized data text.
                    JSONObject envelope = JSON.parseObject(response.body().string(), Feature.OrderedField);
                    // A body that parses to null or lacks a code key counts as a parse failure.
                    if (envelope == null || !envelope.containsKey("code")) {
                        deliverError(requestCode, "数据解析失败", callBack);
                        return;
                    }
                    int code = envelope.getIntValue("code");
                    String msg = envelope.getString("msg");
                    // The envelope's msg goes to onFail and is null if the reply had none.
                    if (code != SUCCESS_CODE) {
                        mainHandler.post(() -> {
                            if (callBack != null) {
                                callBack.onFail(requestCode, msg);
                            }
                        });
                        return;
                    }
                    Object data = envelope.get("data");
                    // Missing or null data gives "", a JSON string is passed unchanged, and
                    // anything else is serialized back, e.g. {"id":3} arrives as the text
                    // {"id":3}.
                    String text = data == null ? "" : data instanceof String ? (String) data : JSON.toJSONString(data);
                    mainHandler.post(() -> {
                        if (callBack != null) {
                            callBack.onSucceed(text, requestCode);
                        }
                    });
                } catch (Exception e) {
                    Timber.d(e, "response failed %s", call.request().url());
                    deliverError(requestCode, "数据解析失败", callBack);
                } finally {
                    // Runs on every path, including the early error returns, so the response is
                    // closed each time.
                    response.close();
                }
            }
        });
    }

    /**
     * callBack is checked when the posted message runs, so a null callback drops the result.
     */
    private void deliverError(int requestCode, String msg, ResponseCallBack callBack) {
        mainHandler.post(() -> {
            if (callBack != null) {
                callBack.onError(requestCode, msg);
            }
        });
    }

    /**
     * context 可能为 null（页面已释放），此时用应用 Context 读取存储。
     */
    private Headers commonHeaders(Context context) {
        Context ctx = context != null ? context : BaseApplication.getContext();
        Headers.Builder headers = new Headers.Builder();
        String sign = PreferenceUtils.getPrefString(ctx, Constants.SIGIN, "");
        if (!sign.isEmpty()) {
            headers.add("sign", sign);
        }
        for (String key : DEVICE_KEYS) {
            String value = PreferenceUtils.getPrefString(ctx, key, "");
            // Empty values are left out, so a device field not yet stored sends no header.
            if (!value.isEmpty()) {
                // 机型、品牌可能含中文
                headers.addUnsafeNonAscii(key, value);
            }
        }
        return headers.build();
    }
}

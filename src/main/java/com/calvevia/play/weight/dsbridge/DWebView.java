package com.calvevia.play.weight.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * WebView speaking the DSBridge protocol. The page calls
 * {@code _dsbridge.call("namespace.method", "{\"data\":arg}")}; the named object's public
 * {@code @JavascriptInterface} method taking one Object runs with arg, and the page gets
 * {@code {"code":0,"data":result}} back ({@code code -1} when there is no such method).
 * callHandler runs a handler the page registered with dsBridge.register.
 */
public class DWebView extends WebView {
    private static final String BRIDGE_NAME = "_dsbridge";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private int callID = 0;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return callNative(methodName, argStr);
            }
        }, BRIDGE_NAME);
        // The bridge's own calls: dsinit when the page's script starts, hasNativeMethod to ask.
        addJavascriptObject(new Object() {
            @JavascriptInterface
            public Object dsinit(Object arg) {
                return null;
            }

            @JavascriptInterface
            public Object hasNativeMethod(Object arg) {
                JSONObject args = (JSONObject) arg;
                return findMethod(args.optString("name").trim()) != null;
            }
        }, "_dsb");
    }

    /**
     * Adds an object whose methods the page reaches as "namespace.method"; a null namespace means
     * plain "method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /**
     * Runs the page's handler with the arguments; its return value is not read.
     */
    public void callHandler(String method, Object[] args) {
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", ++callID);
            info.put("data", new JSONArray(Arrays.asList(args == null ? new Object[0] : args)).toString());
        } catch (JSONException e) {
            Timber.e(e, "callHandler %s", method);
            return;
        }
        String script = "window._handleMessageFromNative(" + info + ")";
        // Page calls arrive on the bridge thread; script runs on the main thread.
        post(() -> evaluateJavascript(script, null));
    }

    // "ns.method" is method of the object added under ns; "method" is one of the null namespace.
    private Object namespaceObject(String name) {
        int dot = name.lastIndexOf('.');
        return javaScriptNamespaceInterfaces.get(dot < 0 ? "" : name.substring(0, dot));
    }

    private Method findMethod(String name) {
        Object object = namespaceObject(name);
        if (object == null) {
            return null;
        }
        try {
            Method method = object.getClass().getMethod(name.substring(name.lastIndexOf('.') + 1), Object.class);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private String callNative(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            String name = methodName.trim();
            Method method = findMethod(name);
            if (method == null) {
                Timber.w("DWebView: no native method %s", name);
                return ret.toString();
            }
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            Object arg = args.has("data") ? args.get("data") : null;
            Object object = namespaceObject(name);
            // The objects are often private inner classes of the activity.
            method.setAccessible(true);
            Object result = method.invoke(object, arg);
            ret.put("code", 0);
            if (result != null) {
                ret.put("data", result);
            }
        } catch (Exception e) {
            Timber.e(e, "DWebView call %s", methodName);
        }
        return ret.toString();
    }
}

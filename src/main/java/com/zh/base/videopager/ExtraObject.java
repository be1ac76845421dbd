/*
 * The extras map is created on the first putExtra; because the field is transient, a deserialized
 * copy starts with no extras.
 */
package com.zh.base.videopager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 可挂附加数据的对象。附加数据按引用保存，不参与序列化。
 */
public class ExtraObject implements Serializable {

    private transient Map<String, Object> extras;

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    /**
     * 不存在或类型不符时返回 null。
     */
    public <T> T getExtra(String key, Class<T> clazz) {
        Object value = extras == null ? null : extras.get(key);
        // isInstance(null) is false, so a missing key and a stored null both give null.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }
}

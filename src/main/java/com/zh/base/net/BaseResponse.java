/*
 * isSuccess looks only at code, so an unset code of 0 counts as failure whatever data holds.
 */
package com.zh.base.net;

/**
 * 接口统一回复 {"code":200,"msg":"...","data":...}，code 为 200 表示成功。
 */
public class BaseResponse<T> {
    private int code;
    private T data;

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}

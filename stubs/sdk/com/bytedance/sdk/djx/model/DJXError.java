// Stand-in for the Pangle short-drama content SDK (com.bytedance.sdk.djx): an error answer.
package com.bytedance.sdk.djx.model;

public class DJXError {
    public int code;
    public String msg;

    public DJXError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): answers of env check and
// login-token requests, as JSON text with "code", "msg" and, on success, "token".
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}

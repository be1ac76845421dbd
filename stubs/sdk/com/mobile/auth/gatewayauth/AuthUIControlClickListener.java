// Stand-in for the Aliyun one-key phone login SDK (com.mobile.auth.gatewayauth): clicks on the auth page
// ("700010" nav back, "700011" back key, when the app handles cancel itself).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}

package com.calvevia.play.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.EventBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns here after a payment. The screen that paid is told with "wxBuy" and WeChat's answer
 * (0 paid, -2 cancelled), and takes its branch for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().wxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBean bean = new EventBean();
            bean.setActon("wxBuy");
            bean.setType(resp.errCode);
            EventBus.getDefault().post(bean);
        }
    }
}

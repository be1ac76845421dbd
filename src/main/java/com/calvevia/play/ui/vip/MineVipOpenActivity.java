/*
 * Runs the whole VIP purchase from one screen. initView wires the listeners and requests the plan
 * list under code 10026; onSucceed then fills the plan adapter, the redeem tips and the privilege
 * list, and setPayLayout decides which pay rows the selected plan shows. buy() checks its
 * conditions and hands the chosen plan id and method string to the payment service, passing
 * paymentCallback, which is also given to handlePaymentResult when the WeChat event arrives. A
 * success there requests the user again under code 10002, which updates AppModel and the header.
 * The fields selectIndx, payType and checked are state shared by the click handlers, setPayLayout
 * and buy.
 */
package com.calvevia.play.ui.vip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.R;
import com.calvevia.play.adapter.VIPMenuAdapter;
import com.calvevia.play.adapter.VipPrivilegeDialogAdapter;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.databinding.ActivityMineVipopenBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.model.VIPMenuData;
import com.calvevia.play.model.VipPrivilegeMode;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.ui.dialog.VipPrivilegeDialog;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Mine's VIP page: the user's VIP state, plans and privileges from GET_VIP_LIST, and the same
 * buy flow as PayDialog (agreement, a method the plan allows, login), plus purchase records and
 * code redemption.
 */
public class MineVipOpenActivity extends BaseActivity implements ResponseCallBack {
    private ActivityMineVipopenBinding binding;
    private VIPMenuAdapter adapter;
    private List<VIPMenuData> beans = new ArrayList<>();
    /**
     * Zero means no method is chosen, which buy() refuses with a toast; buy sends "wechat_app" for
     * 2 and "alipay_app" otherwise.
     */
    private int payType = 0;//0  1 支付宝  2 微信
    private boolean checked = false;
    /**
     * Index into beans, the list handed to the adapter; it is reset to 0 whenever a plan list
     * arrives and changed only by a plan click.
     */
    private int selectIndx = 0;
    /**
     * Read once in initView; when false, setPayLayout keeps the WeChat row hidden even for plans
     * whose pay_type includes weixin.
     */
    private boolean hasWeiXin = false;
    /**
     * Null until the plans arrive; the code row opens the redeem page only when it is set.
     */
    private String inviteTips;
    private PaymentService paymentService;
    private PaymentCallback paymentCallback;

    @Override
    protected void initCreate(@Nullable Bundle savedInstanceState) {
        binding = ActivityMineVipopenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        // One service for the life of this page; EventMessage later reads its order number to
        // match the WeChat result to the order.
        paymentService = PaymentManager.getInstance().createVipPaymentService(this);
        hasWeiXin = SystemTools.isWeixinAvilible(BaseApplication.getContext());
        String image = AppModel.getInstance().getVipActivityImage();
        if (!image.isEmpty()) {
            GlideUtils.loadImage(this, image, binding.image);
        }
        adapter = new VIPMenuAdapter(this, beans);
        binding.recyView.setAdapter(adapter);
        binding.privaRecyview.setLayoutManager(new LinearLayoutManager(this));
        // Both method rows start hidden and unticked, and tipLayout stays hidden, until the plan
        // list response lets setPayLayout and the config branch show them.
        binding.aliImage.setImageResource(R.mipmap.icon_choose_normal);
        binding.wxImage.setImageResource(R.mipmap.icon_choose_normal);
        // As in PayDialog, operation mode 2 starts with the agreement ticked.
        checked = AppModel.getInstance().getOperationMode() == 2;
        binding.agreeBtn.setImageResource(checked ? R.mipmap.icon_choose : R.mipmap.icon_choose_normal);
        binding.aliLayout.setVisibility(View.GONE);
        binding.wxLayout.setVisibility(View.GONE);
        binding.tipLayout.setVisibility(View.GONE);

        binding.returnBtn.setOnClickListener(v -> finish());
        binding.agreeBtn.setOnClickListener(v -> {
            checked = !checked;
            binding.agreeBtn.setImageResource(checked ? R.mipmap.icon_choose : R.mipmap.icon_choose_normal);
        });
        binding.vipAgreeText.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type", 14);
            intent.putExtra("titleStr", "会员服务协议");
            startActivity(intent);
        });
        binding.aliLayout.setOnClickListener(v -> changePayType(1));
        binding.wxLayout.setOnClickListener(v -> changePayType(2));
        // Marks the tapped row, stores its index, then re-evaluates the allowed methods so a
        // choice the new plan does not offer is cleared.
        adapter.setOnItemClickListener((parent, view, indx, id) -> {
            adapter.setChooseItem(indx);
            selectIndx = indx;
            setPayLayout();
        });
        binding.buyBtn.setOnClickListener(v -> buy());
        View.OnClickListener recordClick = v -> startActivity(new Intent(this, VIPRecordActivity.class));
        binding.recordLayout.setOnClickListener(recordClick);
        binding.recordBtn.setOnClickListener(recordClick);
        binding.vipCodeLayout.setOnClickListener(v -> {
            if (inviteTips != null) {
                Intent intent = new Intent(this, VIPCodeOpenActivity.class);
                intent.putExtra("codeTips", inviteTips);
                startActivity(intent);
            }
        });

        // One callback object serves both the order started in buy() and the WeChat result routed
        // through EventMessage.
        paymentCallback = new PaymentCallback() {
            @Override
            public void onPaymentSuccess(String orderNum, String data) {
                ToastUtil.showToast(MineVipOpenActivity.this, "开通成功");
                // The user info is fetched again, so the page and AppModel show the new VIP state.
                queryUser();
            }

            @Override
            public void onPaymentFailed(int errorCode, String errorMessage) {
                ToastUtil.showToast(MineVipOpenActivity.this, "支付失败，请重试");
            }

            @Override
            public void onPaymentCancelled() {
                ToastUtil.showToast(MineVipOpenActivity.this, "支付取消");
            }
        };
        // Code 10026 sends the answer to the plan branch of onSucceed; queryUser uses 10002 on the
        // same callback, so the code alone picks the branch.
        OkHttpManager.getInstance().doGet(HttpApi.GET_VIP_LIST, 10026, "", this, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login or a redeemed code elsewhere may have changed the stored user.
        showUser(AppModel.getInstance().getUserInfoData());
    }

    private void showUser(UserInfoData data) {
        if (data == null) {
            return;
        }
        // Only is_vip 1 counts as VIP and shows expiration_show with the expiry suffix; any other
        // value, such as 0, shows the not-opened text and prompt.
        if (data.getIs_vip() == 1) {
            binding.vipText.setText("VIP会员");
            binding.timeText.setText(data.getExpiration_show() + "到期");
        } else {
            binding.vipText.setText("未开通VIP会员");
            binding.timeText.setText("开通VIP会员，解锁更多特权");
        }
    }

    /**
     * Type 0 unticks both rows, which is how setPayLayout clears a choice it has just hidden.
     */
    private void changePayType(int type) {
        payType = type;
        binding.aliImage.setImageResource(type == 1 ? R.mipmap.icon_choose : R.mipmap.icon_choose_normal);
        binding.wxImage.setImageResource(type == 2 ? R.mipmap.icon_choose : R.mipmap.icon_choose_normal);
    }

    /**
     * Shows only the methods in the chosen plan's pay_type (WeChat also needs WeChat installed);
     * a hidden choice is cleared.
     */
    private void setPayLayout() {
        // For example, pay_type "alipay,weixin" with WeChat not installed gives ali true and wx
        // false, so a prior payType 2 drops to 0 and buy asks for a method again; a null pay_type
        // hides both rows.
        String planPayType = beans.get(selectIndx).getPay_type();
        boolean ali = planPayType != null && planPayType.contains("alipay");
        boolean wx = planPayType != null && planPayType.contains("weixin") && hasWeiXin;
        binding.aliLayout.setVisibility(ali ? View.VISIBLE : View.GONE);
        binding.wxLayout.setVisibility(wx ? View.VISIBLE : View.GONE);
        if ((payType == 1 && !ali) || (payType == 2 && !wx)) {
            changePayType(0);
        }
    }

    // The checks run in PayDialog's order.
    private void buy() {
        // Order of checks: agreement, non-empty plans, a chosen method, then login; a user sent to
        // log in must tap buy again afterwards.
        if (!checked) {
            ToastUtil.showToast(this, "请先阅读并同意《会员服务协议》");
            return;
        }
        if (beans.isEmpty()) {
            ToastUtil.showToast(this, "ViP列表 没有数据");
            return;
        }
        if (payType == 0) {
            ToastUtil.showToast(this, "请选择支付方式");
            return;
        }
        if (!AppModel.getInstance().isLogin()) {
            ToastUtil.showToast(this, "你还未登录，请先登录");
            LoginManager.getInstance().toLogin(this);
            return;
        }
        String payTypeStr = payType == 2 ? "wechat_app" : "alipay_app";
        // The plan id is turned into a string by concatenation; selectIndx is always within beans
        // here because beans was checked non-empty above.
        paymentService.createOrder(beans.get(selectIndx).getId() + "", payTypeStr, paymentCallback);
    }

    private void queryUser() {
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10002, "", this, this);
    }

    /**
     * The WeChat pay screen posts "wxBuy" with WeChat's answer as its type: a payment is then checked
     * with the server, a cancel or failure reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventMessage(EventBean bet) {
        // When the service holds no order number, the event is ignored and nothing is reported.
        if ("wxBuy".equals(bet.getActon()) && paymentService.getOrderNum() != null) {
            paymentService.handlePaymentResult(bet.getType(), paymentService.getOrderNum(), paymentCallback);
        }
    }

    @Override
    public void onSucceed(String result, int code) {
        // A null or empty body ends silently, leaving plans, tips and user display unchanged.
        if (result == null || Utility.isEmpty(result)) {
            return;
        }
        switch (code) {
            case 10026: {
                JSONObject object = JSONObject.parseObject(result);
                // A missing "vip" field gives a null list and the no-data toast, but config and
                // privileges below are still read from the same object.
                List<VIPMenuData> list = JSONArray.parseArray(object.getString("vip"), VIPMenuData.class);
                if (list == null || list.isEmpty()) {
                    ToastUtil.showToast(this, "ViP列表 没有数据");
                } else {
                    // Up to 3 plans share one row; more scroll sideways.
                    if (list.size() <= 3) {
                        binding.recyView.setLayoutManager(new GridLayoutManager(this, 3));
                        binding.recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(this, 3.0F), 3));
                    } else {
                        binding.recyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                    }
                    // Selection is reset to the first plan before the new data goes in, and
                    // setPayLayout then shows the methods allowed by plan 0.
                    selectIndx = 0;
                    adapter.setChooseItem(0);
                    adapter.setData(list);
                    setPayLayout();
                }
                JSONObject config = object.getJSONObject("config");
                if (config != null) {
                    String tips = config.getString("invite_tips");
                    // A missing invite_tips becomes the empty string, so once config arrives
                    // inviteTips is non-null and the code row opens the redeem page, while the tip
                    // row stays hidden for empty text.
                    inviteTips = tips == null ? "" : tips;
                    binding.tipText.setText(inviteTips);
                    binding.tipLayout.setVisibility(TextUtils.isEmpty(inviteTips) ? View.GONE : View.VISIBLE);
                }
                List<VipPrivilegeMode> privileges = JSONArray.parseArray(object.getString("privilege"), VipPrivilegeMode.class);
                if (privileges != null) {
                    VipPrivilegeDialogAdapter privilegeAdapter = new VipPrivilegeDialogAdapter(this, privileges);
                    // Any privilege opens the dialog listing them all.
                    privilegeAdapter.setOnItemClickListener((parent, view, position, id) -> new VipPrivilegeDialog(this, privileges));
                    binding.privaRecyview.setAdapter(privilegeAdapter);
                }
                break;
            }
            case 10002: {
                // The parsed user is stored in AppModel before it is shown, so onResume here and
                // on other screens reads the same data.
                UserInfoData userInfoData = JSON.parseObject(result, UserInfoData.class);
                AppModel.getInstance().setUserInfoData(userInfoData);
                showUser(userInfoData);
                break;
            }
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Both requests land here on failure with only a toast; if the plan list fails, beans
        // stays empty and buy shows the no-data toast.
        ToastUtil.showToast(BaseApplication.getContext(), msg);
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(BaseApplication.getContext(), msg);
    }
}

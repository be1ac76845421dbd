/*
 * Bottom-sheet dialog that shows VIP plans and lets the user pick one plan, one payment channel
 * and the agreement tick, then starts a purchase through a PaymentService. setData must run before
 * buying, because it creates the service, fills the list and preselects the first plan.
 * setPayLayout keeps the channel rows in step with the selected plan's pay types and clears a
 * choice the plan no longer offers. Results of createOrder and of queryOrderStatus both go to the
 * PaymentCallback given through setPaymentCallback, so that callback must be set before either
 * runs.
 */
package com.calvevia.play.ui.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.play.R;
import com.calvevia.play.adapter.VIPMenuAdapter;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.databinding.ViewPayVipBinding;
import com.calvevia.play.model.VIPMenuData;
import com.calvevia.play.ui.activity.WebViewActivity;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PayDialog extends BottomSheetDialog {

    private VIPMenuAdapter adapter;
    private Context mContext;
    private ViewPayVipBinding binding;
    private List<VIPMenuData> beans = new ArrayList<>();
    /**
     * Read by the buy button, where 0 blocks the purchase; payStart sends wechat_app for 2 and
     * alipay_app for any other value.
     */
    private int payType = 0;//0  1 支付宝  2 微信
    /**
     * Set to the first plan's id in setData and to the selected plan's id in payStart; the buy
     * button refuses while it is 0.
     */
    private int orderId = 0;
    /**
     * Agreement tick; buying is refused while it is false.
     */
    private boolean checked = false;
    private int selectIndx = 0;
    /**
     * Read once in initView and combined with each plan's pay types in setPayLayout.
     */
    private Boolean hasWeiXin = false;
    /**
     * The plan payStart buys; null until setData runs or a plan is tapped.
     */
    private VIPMenuData menuData;

    PaymentCallback paymentCallback;
    /**
     * Created in setData; it is null before that, and queryOrderStatus does nothing while it is
     * null.
     */
    PaymentService paymentService;

    /**
     * 构造函数
     */
    public PayDialog(Context context) {
        super(context);
        initView(context);
    }

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected PayDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * 底部弹窗设为展开状态
     */
    private void initStyle() {
        //设置Dialog的弹出高度
        FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        // The sheet container may not be found yet; then the expanded state is simply not applied.
        if (bottomSheet != null) {
            BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    private void initView(Context context) {
        initStyle();
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_pay_vip, null);
        binding = ViewPayVipBinding.bind(view);
        this.setContentView(view);
        // Built on the empty initial list; setData hands the real plans over with addData.
        adapter = new VIPMenuAdapter(mContext,beans);
        // Horizontal until setData picks a grid for three plans or fewer.
        binding.recyView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        binding.recyView.setAdapter(adapter);
        hasWeiXin = SystemTools.isWeixinAvilible(BaseApplication.getContext());
        binding.aliImage.setImageResource(R.mipmap.icon_choose_normal);
        binding.wxImage.setImageResource(R.mipmap.icon_choose_normal);
        // The agreement starts ticked only in operation mode 2; otherwise the user must tick it
        // before the buy button goes on.
        if (AppModel.getInstance().getOperationMode() == 2) {
            checked = true;
        } else {
            checked = false;
        }
        if (checked) {
            binding.agreeBtn.setImageResource(R.mipmap.icon_choose);
        } else {
            binding.agreeBtn.setImageResource(R.mipmap.icon_choose_normal);
        }
        binding.vipAgreeText.setOnClickListener(view1 -> {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("type", 14);
            intent.putExtra("titleStr", "会员服务协议");
            mContext.startActivity(intent);
        });
        addListener();

    }

    private void addListener() {
        binding.closeImage.setOnClickListener(view -> {
            dismiss();
        });
        // A tap highlights the plan, makes it the one payStart buys, and rechecks which channels
        // it allows.
        adapter.setOnItemClickListener((view, viewHolder, indx, id) -> {
            Timber.d("支付名称：%s   订单号：%s  支付金额: %s  ",beans.get(indx).getTitle(),beans.get(indx).getProduct_id(),beans.get(indx).getPrice());
            adapter.setChooseItem(indx);
            selectIndx = indx;
            menuData = beans.get(indx);
            setPayLayout();
        });
        binding.aliLayout.setOnClickListener(view -> {
            binding.aliImage.setImageResource(R.mipmap.icon_choose);
            binding.wxImage.setImageResource(R.mipmap.icon_choose_normal);
            payType = 1;
        });
        // Initial WeChat row visibility; setPayLayout, run from setData and on each tap, later
        // decides it per plan.
        if (SystemTools.isWeixinAvilible(this.getContext())) {
            binding.wxLayout.setVisibility(View.VISIBLE);
        } else {
            binding.wxLayout.setVisibility(View.INVISIBLE);
        }
        binding.wxLayout.setOnClickListener(view -> {
            binding.aliImage.setImageResource(R.mipmap.icon_choose_normal);
            binding.wxImage.setImageResource(R.mipmap.icon_choose);
            payType = 2;
        });
        binding.agreeBtn.setOnClickListener(view -> {
            checked = !checked;
            if (checked) {
                binding.agreeBtn.setImageResource(R.mipmap.icon_choose);
            } else {
                binding.agreeBtn.setImageResource(R.mipmap.icon_choose_normal);
            }
        });
        // Checks run in the order agreement, channel, order id, login, and only the first failure
        // is shown. A user who is not logged in is sent to login and the dialog closes; the cast
        // needs the dialog's context to be an Activity.
        binding.buyBtn.setOnClickListener(view -> {
            if (!checked) {
                ToastUtil.showToast(mContext, "请先阅读并同意《会员服务协议》");
                return;
            }
            if (payType == 0) {
                ToastUtil.showToast(mContext, "请选择支付方式");
                return;
            }
            if (orderId == 0) {
                ToastUtil.showToast(mContext, "订单号，不正确...");
                return;
            }
            if (!AppModel.getInstance().isLogin()) {
                ToastUtil.showToast(mContext, "你还未登录，请先登录");
                LoginManager.getInstance().toLogin((Activity) mContext);
                dismiss();
                return;
            }
            payStart();
        });
    }

    /**
     * Shows the Alipay row only when the selected plan's pay_type contains alipay, and the WeChat
     * row only when it contains weixin and hasWeiXin is true. A hidden channel that was chosen is
     * reset to 0. Example: pay_type alipay with payType 2 hides the WeChat row and sets payType 0,
     * so buying asks for a channel again.
     */
    private void setPayLayout() {
        if (beans.get(selectIndx).getPay_type().contains("alipay")) {
            binding.aliLayout.setVisibility(View.VISIBLE);
        } else {
            if (payType == 1) {
                changePayType(0);
            }
            binding.aliLayout.setVisibility(View.GONE);
        }
        if (beans.get(selectIndx).getPay_type().contains("weixin") && hasWeiXin) {
            binding.wxLayout.setVisibility(View.VISIBLE);
        } else {
            if (payType == 2) {
                changePayType(0);
            }
            binding.wxLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both marks first, then marks only the row matching type; 0 leaves both clear.
     */
    private void changePayType(int type) {
        binding.aliImage.setImageResource(R.mipmap.icon_choose_normal);
        binding.wxImage.setImageResource(R.mipmap.icon_choose_normal);
        payType = type;
        if (type == 1) {
            binding.aliImage.setImageResource(R.mipmap.icon_choose);
        }
        if (type == 2) {
            binding.wxImage.setImageResource(R.mipmap.icon_choose);
        }
    }

    // 设置 支付回调
    public void setPaymentCallback(PaymentCallback callback) {
        this.paymentCallback = callback;
    }

    /**
     * Needs setData to have created paymentService and a plan to be in menuData. The plan id goes
     * to createOrder as a string, with the channel sent as wechat_app for payType 2 and as
     * alipay_app otherwise.
     */
    private void payStart() {
         orderId = menuData.getId();
         String payTypeStr = payType == 2 ? "wechat_app" : "alipay_app";
        paymentService.createOrder(orderId + "",payTypeStr,paymentCallback);
    }

    /**
     * 设置 数据
     * @param beans
     */
    public void setData(List<VIPMenuData> beans, Activity activity) {
        // Null or empty input shows a toast and returns before the service is created.
        if (beans == null || beans.size() == 0) {
            ToastUtil.showToast(mContext, "ViP列表 没有数据");
            return;
        }
        // 支付服务
        paymentService = PaymentManager.getInstance().createVipPaymentService(activity);

        if (beans.size() <= 3) {
            binding.recyView.setLayoutManager(new GridLayoutManager(mContext,3));
            // The count check keeps repeated setData calls from stacking dividers.
            if (binding.recyView.getItemDecorationCount() == 0) {
                binding.recyView.addItemDecoration(new GridItemDividerDecoration(Utility.dp2px(mContext, 3.0F), 3));
            }
        } else {
            binding.recyView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        }
        // Preselects the first plan, so buying works without a tap, and gives orderId the value
        // the buy button checks.
        menuData = beans.get(0);
        orderId = menuData.getId();
        adapter.setChooseItem(0);
        adapter.addData(beans);
        this.beans = beans;
        setPayLayout();
    }

    public void queryOrderStatus() {
        // Code 0 makes the service ask the server about the stored order.
        queryOrderStatus(0);
    }

    /** Hands on what WeChat answered: 0 asks the server about the order, -2 is a cancel, else a failure. */
    public void queryOrderStatus(int wxCode) {
        if (paymentService != null) {
            // Uses the order number the service stored when the order was created, and relays each
            // outcome to paymentCallback as it is set when the answer arrives.
            paymentService.handlePaymentResult(wxCode, paymentService.getOrderNum(), new PaymentCallback() {
                @Override
                public void onPaymentSuccess(String orderNum, String data) {
                    paymentCallback.onPaymentSuccess(orderNum, data);
                }

                @Override
                public void onPaymentFailed(int errorCode, String errorMessage) {
                    paymentCallback.onPaymentFailed(errorCode, errorMessage);
                }

                @Override
                public void onPaymentCancelled() {
                    paymentCallback.onPaymentCancelled();
                }
            });
        }
    }
}

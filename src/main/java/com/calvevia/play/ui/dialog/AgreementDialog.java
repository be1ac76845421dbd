package com.calvevia.play.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.calvevia.play.R;
import com.calvevia.play.ui.activity.WebViewActivity;

/**
 * 首次启动的用户协议与隐私政策确认框，构造后即显示，只能通过按钮关闭。
 * 协议链接打开 WebViewActivity（用户协议 type 9，隐私协议 type 8），弹框留在下面。
 */
public class AgreementDialog extends Dialog {
    private final AgreementDialogListener mlistener;

    public AgreementDialog(Activity context, AgreementDialogListener listener) {
        super(context, R.style.dialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // Startup waits for a choice, so back and outside touches do not close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.dialog_bottom_Animation);
        this.mlistener = listener;

        view.findViewById(R.id.yonghuText).setOnClickListener(v -> jumpWeb(context, 9, "用户协议"));
        view.findViewById(R.id.yinsiText).setOnClickListener(v -> jumpWeb(context, 8, "隐私协议"));
        view.findViewById(R.id.agreBtn).setOnClickListener(v -> {
            dismiss();
            if (mlistener != null) {
                mlistener.agree();
            }
        });
        view.findViewById(R.id.cancelBtn).setOnClickListener(v -> {
            // Dismissed first: cancel may open the second prompt.
            dismiss();
            if (mlistener != null) {
                mlistener.cancel();
            }
        });
        show();
    }

    private void jumpWeb(Activity context, int num, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("type", num);
        intent.putExtra("titleStr", title);
        context.startActivity(intent);
    }

    public interface AgreementDialogListener {
        void agree();

        void cancel();
    }
}

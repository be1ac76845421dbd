/*
 * Dialog built from dialog_normal that calls show() in its own constructor. As a result,
 * setMessage and setBtn change text on a dialog that is already visible. Both buttons call the
 * current listener first and then dismiss, and they read mlistener at click time. That lets
 * subclasses swap the listener after construction through setListener.
 */
package com.calvevia.play.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevia.play.R;

/**
 * 通用提示框，构造后即显示。默认只有一个“确定”按钮，setBtn(2, …) 显示确认和取消两个按钮。
 * 按钮先回调监听再关闭，监听可以为 null。
 */
public class NormalDailog extends Dialog {
    private TextView title;
    private TextView message;
    private TextView agreBtn;
    private TextView cancelBtn;

    private NormalDialogListener mlistener;

    public NormalDailog(Context context, NormalDialogListener listener) {
        super(context, R.style.dialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null);
        setContentView(view);
        // dialog居中显示，宽度为屏幕的80%
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 1080 px wide screen gives an 864 px wide dialog.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // Taps outside do not close it, but back still cancels it. That route calls neither
        // agree() nor cancel().
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.dialog_bottom_Animation);
        this.mlistener = listener;
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        agreBtn = view.findViewById(R.id.agreBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        // The listener runs while the dialog is still showing. Its own dismiss() call is harmless,
        // because dismiss() here then does nothing.
        agreBtn.setOnClickListener(v -> {
            if (mlistener != null) {
                mlistener.agree();
            }
            dismiss();
        });
        cancelBtn.setOnClickListener(v -> {
            if (mlistener != null) {
                mlistener.cancel();
            }
            dismiss();
        });
        // Shown during construction, so the dialog must be created with a window-bearing context
        // on the main thread.
        show();
    }

    public void setMessage(String str, String message) {
        title.setText(str);
        this.message.setText(message);
    }

    /**
     * count 1 shows only the confirm button, 2 shows both.
     */
    public void setBtn(int count, String agreeText, String cancelText) {
        agreBtn.setText(agreeText);
        cancelBtn.setText(cancelText);
        // Any count above 1 shows both buttons. At 1 or less the cancel text is still set but the
        // button is hidden.
        cancelBtn.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Protected, so only subclasses can replace the listener after construction.
     */
    protected void setListener(NormalDialogListener listener) {
        this.mlistener = listener;
    }

    /**
     * dialog点击监听
     */
    public interface NormalDialogListener {
        void agree();

        void cancel();
    }
}

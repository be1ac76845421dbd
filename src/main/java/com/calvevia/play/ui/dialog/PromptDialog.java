/*
 * A centered consent prompt that shows itself as soon as it is built. Two text links open
 * WebViewActivity with a numeric type and a title, and the agree and cancel buttons report to the
 * PromptDialogListener and then close the dialog. Because the constructor already calls show,
 * callers fill in the title and body with setMessage after construction, while the dialog is
 * visible.
 */
package com.calvevia.play.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.ui.activity.WebViewActivity;

public class PromptDialog extends Dialog {
    private TextView yonghuText;
    private TextView yinsiText;
    private TextView title;
    private TextView message;
    private TextView agreBtn;
    private TextView cancelBtn;

    private PromptDialogListener mlistener;

    public PromptDialog(Context context, final PromptDialogListener listener) {
        super(context, R.style.dialogStyle);
        // view 和主题样式单独写
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        setContentView(view);
        // dialog居中显示
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取屏幕的尺寸,宽度为屏幕的80%
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, a 1080-pixel-wide screen gives a 864-pixel dialog; the height follows the
        // content.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);

        dialogWindow.setAttributes(layoutParams);
        // 不允许被点击一下就dimiss
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.dialog_bottom_Animation);
        this.mlistener = listener;
        yonghuText=view.findViewById(R.id.yonghuText);
        yinsiText=view.findViewById(R.id.yinsiText);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        agreBtn = view.findViewById(R.id.agreBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        // Type 9 is sent with the user-agreement title and type 8 with the privacy title;
        // WebViewActivity reads them as the "type" and "titleStr" extras.
        yonghuText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWeb(context,9,"用户协议");
            }
        });
        yinsiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpWeb(context,8,"隐私协议");
            }
        });

        agreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null) {
                    mlistener.agree();
                }
                // The listener runs first, so it sees the dialog still showing; the dialog closes
                // whether or not a listener was given.
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null) {
                    mlistener.cancel();
                }
                dismiss();
            }
        });
        // Showing from the constructor means a new instance is visible right away, so each call to
        // new shows another dialog.
        show();
    }
    /**
     * The given context starts the activity, so it must be one that can launch activities.
     */
    private void jumpWeb(Context context,int num,String title){
        Intent intent=new Intent(context,WebViewActivity.class);
        intent.putExtra("type", num);
        intent.putExtra("titleStr", title);
        context.startActivity(intent);
    }
    /**
     * The first argument goes to the title view and the second to the message view.
     */
    public void setMessage(String str,String message) {
        title.setText(str);
        this.message.setText(message);

    }

    /**
     * dialog点击监听
     */
    public interface PromptDialogListener {
        void agree();
        void cancel();
    }

}

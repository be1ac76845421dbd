/*
 * Manages an app-update dialog that is rebuilt on every showDialog call. Type 1 hides the cancel
 * button for a required update, the update button calls the listener and is locked for three
 * seconds, and setProgressView swaps the buttons for a progress bar and percentage. The back key
 * is consumed and outside taps are ignored, so only dismiss closes it; cancel only calls the
 * listener.
 */
package com.calvevia.play.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvevia.play.R;

public class UpdateDialog {
    private TextView agreBtn;
    private TextView cancelBtn;
    private TextView progressText;
    private ProgressBar progressBar;

    private UpdateDialogListener mlistener;
    /**
     * Replaced on each showDialog and kept after dismiss, so isShowing reads the last one built.
     */
    private Dialog updateDialog;

    public boolean isShowing() {
        if (updateDialog != null) {
            return updateDialog.isShowing();
        } else {
            return false;
        }
    }

    public void showDialog(Context context, String desc, int type, final UpdateDialogListener listener) {
        // Closes any earlier dialog and drops its listener before a new one is built.
        dismiss();

        this.mlistener = listener;
        // view 和主题样式单独写

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        updateDialog = new Dialog(context, R.style.dialogStyle);
        updateDialog.setContentView(view);
        // 不允许被点击一下就dimiss
        updateDialog.setCanceledOnTouchOutside(false);
        // 获取屏幕的尺寸,宽度为屏幕的80%
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateDialog.getWindow().getAttributes().width = (int) (metrics.widthPixels * 0.8);

        agreBtn = view.findViewById(R.id.agreBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        View lineView = view.findViewById(R.id.view);
        TextView desTxt = view.findViewById(R.id.desTxt);
        progressText = view.findViewById(R.id.progressText);
        progressBar = view.findViewById(R.id.progressBar);

        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);

        // Hiding both the cancel button and its divider leaves update as the only button.
        if (type == 1) {//强制更新，不可取消
            cancelBtn.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        desTxt.setText(desc);

        agreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mlistener != null) {
                    mlistener.update();
                }
                // Locking for 3000 ms stops quick repeat taps from calling update() more than
                // once.
                agreBtn.setEnabled(false);
                agreBtn.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        agreBtn.setEnabled(true);
                    }
                }, 3000);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open here; the listener has to call dismiss to close it.
                if (mlistener != null) {
                    mlistener.cancel();
                }
            }
        });

        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every back key event means back never closes or cancels the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK)  //返回键盘
                    return true;
                else
                    return false; //默认返回 false
            }
        });
        updateDialog.show();
    }

    /**
     * 更新进度
     *
     * @param progress
     */
    public void setProgressView(int progress) {
        if (progressBar.getVisibility() == View.GONE) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            agreBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    public void dismiss() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            // Clearing the listener stops late taps on the old dialog from reaching the caller.
            mlistener = null;
        }
    }

    /**
     * 升级dialog点击监听
     */
    public interface UpdateDialogListener {
        void update();
        void cancel();
    }
}

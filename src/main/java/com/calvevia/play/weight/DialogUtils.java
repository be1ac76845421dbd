/*
 * Builds bottom-sheet option lists and a notice dialog through one shared instance created on
 * first use. Before showing anything, each show path calls recycle, so at most one dialog is held
 * in dialogHold at a time. Showing a new dialog dismisses the previous one, and a page calls
 * onRecycled to dismiss and drop it when the page goes away. Option rows are built at run time
 * from parallel arrays of labels and codes, and each tap reports the chosen code and label.
 */
package com.calvevia.play.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.ui.dialog.NormalDailog;
import com.calvevia.play.utils.Utility;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部选项框和提示框。选项回调 onClick(选项视图, 选项编号, 选项文字)，回调后关闭。
 * 最近一个弹框被持有，页面销毁时 onRecycled 关闭并释放。
 */
public class DialogUtils {
    /**
     * The shared instance keeps dialogHold, and with it the dialog's Context, until recycle clears
     * it.
     */
    private static DialogUtils dialogUtils;
    private Dialog dialogHold;

    public static DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        return dialogUtils;
    }

    /**
     * 其他登录方式：1 手机号登录，2 本机号码一键登录（oneKeyLogin 为 false 时不显示）。
     */
    public void initBottomDialogOtherLogin(Context context, boolean oneKeyLogin, onClickListener listener) {
        // The codes stay the same whichever list is shown: 1 is always phone login, and 2 appears
        // only with one-key login.
        if (oneKeyLogin) {
            showOptions(context, listener, new String[]{"手机号登录", "本机号码一键登录"}, new int[]{1, 2});
        } else {
            showOptions(context, listener, new String[]{"手机号登录"}, new int[]{1});
        }
    }

    /**
     * 性别：编号即性别代码，0 保密，1 男，2 女。
     */
    public void initBottomDialogSex(Activity activity, onClickListener<String> listener) {
        // The labels become the callback's data, so tapping the second row gives position 1 and
        // that row's label.
        showOptions(activity, listener, new String[]{"保密", "男", "女"}, new int[]{0, 1, 2});
    }

    /**
     * 短剧播放配置拉取失败时提示，确定后关闭当前页面，重新进入时再拉取。
     */
    public void showUpdateConfigDialog(Context context) {
        // A finishing Activity is skipped, because a dialog should not be attached to a window
        // that is going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Dismisses whatever was held before, keeping the one-dialog rule.
        recycle();
        NormalDailog dailog = new NormalDailog(context, new NormalDailog.NormalDialogListener() {
            @Override
            public void agree() {
                // Only an Activity can be finished; with any other Context, the confirm tap
                // finishes nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }

            @Override
            public void cancel() {
            }
        });
        dailog.setMessage("提示", "剧集配置正在更新，请稍后重新进入");
        dailog.setBtn(1, "确定", "");
        // Held so that onRecycled can dismiss it along with the page.
        dialogHold = dailog;
    }

    public void onRecycled() {
        recycle();
    }

    private void recycle() {
        // Only a dialog that is showing is dismissed, but the reference is dropped either way,
        // which releases the old Context.
        if (dialogHold != null && dialogHold.isShowing()) {
            dialogHold.dismiss();
        }
        dialogHold = null;
    }

    private void showOptions(Context context, onClickListener listener, String[] names, int[] codes) {
        recycle();
        // Inflated without a parent, because setContentView puts the view into the dialog's own
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_options, null);
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        dialog.setContentView(view);
        LinearLayout optionLayout = view.findViewById(R.id.optionLayout);
        // One row per label. names and codes must have the same length, with codes[i] belonging to
        // names[i].
        for (int i = 0; i < names.length; i++) {
            TextView option = new TextView(context);
            option.setText(names[i]);
            option.setTextSize(16);
            option.setTextColor(Color.parseColor("#222222"));
            option.setGravity(Gravity.CENTER);
            // Each row fills the width and is 50 dp tall, converted to pixels for the current
            // density.
            option.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utility.dp2px(context, 50)));
            // A copy of the loop index, because the click lambda needs an effectively final value.
            int code = i;
            option.setOnClickListener(v -> {
                // The sheet is dismissed before the listener runs, so it closes even if the
                // listener throws.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v, codes[code], names[code]);
                }
            });
            optionLayout.addView(option);
        }
        // Cancel only dismisses the sheet; the listener is not called.
        view.findViewById(R.id.cancelText).setOnClickListener(v -> dialog.dismiss());
        // Stored before show so that recycle can reach it.
        dialogHold = dialog;
        dialog.show();
    }

    /**
     * In this class, position receives the option's code, not its row index, and data receives the
     * row's label.
     */
    public interface onClickListener<T> {
        void onClick(View view, int position, T data);
    }
}

/*
 * Preset two-button "unfollow" confirmation. The base constructor gets a null listener and already
 * shows the dialog, so callers attach their listener afterwards with setAgreeListener.
 */
package com.calvevia.play.ui.dialog;

import android.content.Context;

/**
 * 取消追剧确认框，构造后即显示；确认和取消由 setAgreeListener 的监听处理。
 */
public class FollowDialog extends NormalDailog {

    public FollowDialog(Context context) {
        super(context, null);
        setMessage("取消追剧", "确定不再追这部剧吗？");
        setBtn(2, "确定", "再想想");
    }

    public void setAgreeListener(NormalDialogListener listener) {
        setListener(listener);
    }
}

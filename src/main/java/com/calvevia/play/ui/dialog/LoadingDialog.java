/*
 * Adds nothing to NoticeDialog; the constructor only passes the context on.
 */
package com.calvevia.play.ui.dialog;

import android.content.Context;

/**
 * 加载中转圈框，即 NoticeDialog；由调用方 show() / dismiss()。
 */
public class LoadingDialog extends NoticeDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}

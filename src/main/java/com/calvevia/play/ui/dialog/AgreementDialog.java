package com.calvevia.play.ui.dialog;

import android.app.Activity;

/**
 * 首次启动的用户协议与隐私政策确认框：PromptDialog 换上欢迎的标题和说明，只能通过按钮关闭。
 */
public class AgreementDialog extends PromptDialog {

    public AgreementDialog(Activity context, AgreementDialogListener listener) {
        super(context, listener);
        // Startup waits for a choice, so back does not close it either.
        setCancelable(false);
        setMessage("用户协议与隐私政策", "欢迎使用本应用！我们依据相关法律法规制定了用户协议和隐私协议，说明我们如何收集、使用和保护您的个人信息。请您在使用前仔细阅读并充分理解，点击“同意”即表示您已阅读并同意全部条款。");
    }

    public interface AgreementDialogListener extends PromptDialogListener {
    }
}

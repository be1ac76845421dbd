/*
 * Centered dialog that lists VIP privileges in a vertical RecyclerView and shows itself when
 * built. The constructor sizes the window to 80% of the screen width, hands the given list to
 * VipPrivilegeDialogAdapter, and wires the confirm button to close the dialog. Back can still
 * close it, but taps outside cannot.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvevia.play.R;
import com.calvevia.play.adapter.VipPrivilegeDialogAdapter;
import com.calvevia.play.model.VipPrivilegeMode;

import java.util.List;

public class VipPrivilegeDialog extends Dialog {
    private TextView title;
    private RecyclerView recyview;
    private TextView sureBtn;


    public VipPrivilegeDialog(Context context, List<VipPrivilegeMode> list) {
        super(context, R.style.dialogStyle);
        // view 和主题样式单独写
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_vip_privilege, null);
        setContentView(view);
        // dialog居中显示
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // 获取屏幕的尺寸,宽度为屏幕的80%
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, a screen 720 pixels wide gives a 576-pixel dialog.
        layoutParams.width = (int) (metrics.widthPixels * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // 不允许被点击一下就dimiss
        setCanceledOnTouchOutside(false);
        getWindow().setWindowAnimations(R.style.dialog_bottom_Animation);
        title = view.findViewById(R.id.title);
        recyview = view.findViewById(R.id.recyview);
        sureBtn = view.findViewById(R.id.sureBtn);

        // The list goes to the adapter as it is; this dialog does not change it or read it again.
        VipPrivilegeDialogAdapter vipPrivilegeDialogAdapter = new VipPrivilegeDialogAdapter(context, list);
        recyview.setAdapter(vipPrivilegeDialogAdapter);
        recyview.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button only closes the dialog and reports nothing back to the
                // caller.
                dismiss();
            }
        });
        // Shown from the constructor, so creating an instance is enough to display it.
        show();
    }
}

/*
 * Shows a loading notice whose image spins while the dialog is visible. The constructor sets the
 * layout and cancel rules, onCreate finds the image and starts the rotation on the first show, and
 * later show calls restart it. dismiss stops the rotation, so the animation runs only while the
 * dialog is up.
 */
package com.calvevia.play.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calvevia.play.R;

public class NoticeDialog extends Dialog {

    ImageView ivLoading;
    Animation rotate;

    public NoticeDialog(Context context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.view_dialog_notice);
        // Android's setCanceledOnTouchOutside(true) also sets the dialog cancelable again, so the
        // next line undoes this false and both back and outside taps can close it.
        setCancelable(false);
        setCanceledOnTouchOutside(true);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ivLoading = findViewById(R.id.ivLoading);
        rotate = AnimationUtils.loadAnimation(getContext(), R.anim.anim_loading);
        // onCreate runs on the first show only, so this is where the rotation first starts.
        ivLoading.startAnimation(rotate);
    }

    @Override
    public void show() {
        try {
            if (isShowing()){
                return;
            }
            // ivLoading is null until onCreate has run, so this restart applies only to the second
            // and later shows.
            if (ivLoading != null) {
                ivLoading.startAnimation(rotate);
            }
            try {
                super.show();
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing here keeps the image from animating while hidden; show starts it again.
        if (ivLoading != null) {
            ivLoading.clearAnimation();
        }
    }

}

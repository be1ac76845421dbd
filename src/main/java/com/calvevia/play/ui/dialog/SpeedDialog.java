/*
 * Bottom sheet for picking a playback speed from a RadioGroup. When a button is checked, the
 * previously checked button gets back its white style, the new one is colored orange, the listener
 * receives the button, its id and its label text, and the sheet closes. The chosen button stays
 * highlighted across shows until release puts it back to white.
 */
package com.calvevia.play.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvevia.play.R;
import com.calvevia.play.weight.DialogUtils;
import com.calvevia.play.weight.IconFontTextView;

import timber.log.Timber;

/**
 * 倍速选择面板
 */
public class SpeedDialog extends BottomSheetDialog {
    private static final String TAG = "SpeedDialog";
    /**
     * Receives the checked RadioButton, its view id as the second argument and its label text as
     * the third.
     */
    private DialogUtils.onClickListener clickListener;
    Context mContext;
    private RadioButton radioButton;

    public SpeedDialog(Context context) {
        super(context, R.style.BottomSheetDialogTheme);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_video_speed, null);
        this.setContentView(contentView);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        initView(context, contentView);
    }

    /**
     * Resets only the last checked button's look; the RadioGroup's checked state is left as it is.
     */
    public void release(){
        if (radioButton!=null) {
            radioButton.setBackground(mContext.getResources().getDrawable(R.drawable.view_radius8_white_shape));
            radioButton.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    private void initView(Context context, View contentView) {
        IconFontTextView icon_close = contentView.findViewById(R.id.icon_close);
        icon_close.setOnClickListener(v -> {
            dismiss();
        });

        if (radioButton != null) {
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.view_radius8_white_shape));
            radioButton.setTextColor(context.getResources().getColor(R.color.black));
        }
        RadioGroup radioGroup = contentView.findViewById(R.id.radioGroup);
        // Only a change of checked id fires this, so tapping the button that is already checked
        // sends nothing.
        radioGroup.setOnCheckedChangeListener((group, id) -> {
            Timber.d("onCheckedChanged: id = " + id);
            if (radioButton == null) {
                radioButton = group.findViewById(id);
            } else {
                radioButton.setBackground(context.getResources().getDrawable(R.drawable.view_radius8_white_shape));
                radioButton.setTextColor(context.getResources().getColor(R.color.black));
            }
            radioButton = group.findViewById(id);
            radioButton.setBackground(context.getResources().getDrawable(R.drawable.view_radius8_orange11_shape));
            radioButton.setTextColor(context.getResources().getColor(R.color.color_orange12));
            if (clickListener != null) {
                clickListener.onClick(radioButton, id, radioButton.getText().toString());
            }
            // Closing right after reporting makes each pick a single action.
            dismiss();
        });
    }

    public void setClickListener(DialogUtils.onClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

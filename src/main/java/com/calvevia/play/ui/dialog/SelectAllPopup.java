/*
 * Shows a bottom bar with "select all" and delete actions as a PopupWindow and reports every
 * action through one listener as a numeric code. Code 1 is the select-all tap and carries the
 * current select-all flag, code 2 is delete, and code 3 is sent when the popup is dismissed. The
 * flag and its button label change only through selectAll, so the listener should call it after
 * handling code 1 to flip the state.
 */
package com.calvevia.play.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvevia.play.R;
import com.calvevia.play.weight.DialogUtils;

public class SelectAllPopup {

    private PopupWindow popupWindow;

    private TextView allChooseBtn;
    private TextView deleteBtn;
    private DialogUtils.onClickListener<Boolean> clickListener;
    /**
     * Holds the last value given to selectAll; a tap on the button does not change it.
     */
    boolean isAllChoose=false;

    public SelectAllPopup(Context context) {

        View popupView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_select_all, null);

        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable and not closed by outside touches, so the page behind keeps taking input
        // while the bar is shown.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(popupView);
    }

    private void initViews(View popupView) {

        allChooseBtn = popupView.findViewById(R.id.allChooseBtn);
        deleteBtn = popupView.findViewById(R.id.deleteBtn);

        // The flag sent is the current state, so true means "currently all selected" and the
        // listener decides to clear.
        allChooseBtn.setOnClickListener(v -> {
            if (clickListener!=null){
                clickListener.onClick(v,1,isAllChoose);
            }
        });
        deleteBtn.setOnClickListener(v -> {
            if (clickListener!=null){
                clickListener.onClick(v,2,false);
            }
        });
        // This fires for any dismissal, including the one from dismiss below, and reports code 3
        // with the select-all button as the view.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (clickListener!=null){
                    clickListener.onClick(allChooseBtn,3,false);
                }
            }
        });
    }

    public void selectAll(boolean isAllChoose){
        this.isAllChoose=isAllChoose;
        // true shows the cancel-all label, false shows the select-all label.
        allChooseBtn.setText(isAllChoose?"取消全选":"全选");
    }

    public void showAtBottom(View view) {
        // Placed 100 pixels above the bottom edge of the window holding the given view.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    public void showAtScreenBottom(Activity activity) {
        View view = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The state and label are reset before closing, so the next show starts with nothing
            // selected.
            selectAll(false);
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setClickListener(DialogUtils.onClickListener<Boolean> clickListener) {
        this.clickListener = clickListener;
    }

}

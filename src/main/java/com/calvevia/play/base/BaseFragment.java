/*
 * Gives each fragment a visibility flag set by its host and a reusable progress dialog that lives
 * no longer than the fragment's view.
 */
package com.calvevia.play.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 页面内 Fragment 的基类。isShow 标记它是否为用户当前看到的分页。
 */
public class BaseFragment extends Fragment {

    protected boolean isShow;
    private ProgressDialog progressDialog;

    public void setShow(boolean show) {
        isShow = show;
    }

    public <T extends View> T getView(View root, int id) {
        return root.findViewById(id);
    }

    public void showProgressDialog(Context context, boolean cancelable) {
        // Created once for each view lifetime; later calls only change cancelable and show it
        // again.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        stopProgressDialog();
        // Dropped along with the view, so the next view builds a fresh dialog.
        progressDialog = null;
        super.onDestroyView();
    }
}

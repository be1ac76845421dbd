/*
 * Wraps the view_lock layout, a ConstraintLayout root holding three LinearLayouts, in typed
 * fields. The inflate overloads produce the tree and call bind. bind resolves layoutLockAD,
 * layout_lock_content and layoutLockVip in that order. It either builds the binding or throws a
 * NullPointerException naming the first id with no matching child.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ViewLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutLockAD;

  @NonNull
  public final LinearLayout layoutLockContent;

  @NonNull
  public final LinearLayout layoutLockVip;

  private ViewLockBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutLockAD,
      @NonNull LinearLayout layoutLockContent, @NonNull LinearLayout layoutLockVip) {
    this.rootView = rootView;
    this.layoutLockAD = layoutLockAD;
    this.layoutLockContent = layoutLockContent;
    this.layoutLockVip = layoutLockVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent leaves the root without container LayoutParams until it is added to
    // one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only shapes LayoutParams. Attaching is the job of the addView below, so
    // attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.view_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLockBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup stops the search on its first null. If all three are absent, the message names
      // layoutLockAD.
      id = R.id.layoutLockAD;
      LinearLayout layoutLockAD = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockAD == null) {
        break missingId;
      }

      // The resource id is layout_lock_content while the field is layoutLockContent. A
      // missing-view message therefore shows the underscored id name, not the field name.
      id = R.id.layout_lock_content;
      LinearLayout layoutLockContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockContent == null) {
        break missingId;
      }

      id = R.id.layoutLockVip;
      LinearLayout layoutLockVip = ViewBindings.findChildViewById(rootView, id);
      if (layoutLockVip == null) {
        break missingId;
      }

      // All three children are LinearLayouts, but the root must be a ConstraintLayout for this
      // cast to succeed.
      return new ViewLockBinding((ConstraintLayout) rootView, layoutLockAD, layoutLockContent,
          layoutLockVip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes eight child views of the activity_vip_code_open layout, whose root must be a
 * LinearLayout. The inflate overloads build the tree and pass it to bind. bind checks each id in
 * turn and constructs the binding only when all are present. Lookup stops at the first missing id,
 * which is named in a NullPointerException, so no partly filled binding is ever returned.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ActivityVipCodeOpenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText codeEdit;

  /**
   * image1 and image2 share a type but have separate ids, so each must exist in the layout on its
   * own.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  /**
   * openBtn is typed as TextView, so the layout may declare a TextView or any subclass of it under
   * this id.
   */
  @NonNull
  public final TextView openBtn;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final ImageView vipIcon;

  private ActivityVipCodeOpenBinding(@NonNull LinearLayout rootView, @NonNull EditText codeEdit,
      @NonNull ImageView image1, @NonNull ImageView image2, @NonNull TextView openBtn,
      @NonNull ImageView returnBtn, @NonNull LinearLayout tipLayout, @NonNull TextView tipText,
      @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.codeEdit = codeEdit;
    this.image1 = image1;
    this.image2 = image2;
    this.openBtn = openBtn;
    this.returnBtn = returnBtn;
    this.tipLayout = tipLayout;
    this.tipText = tipText;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCodeOpenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCodeOpenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the addView below can do it; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vip_code_open, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCodeOpenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // codeEdit must be an EditText or a subclass, or this assignment throws ClassCastException.
      id = R.id.codeEdit;
      EditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.openBtn;
      TextView openBtn = ViewBindings.findChildViewById(rootView, id);
      if (openBtn == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // vipIcon is the last of the eight lookups, so it is reported only when the other seven ids
      // are all present.
      id = R.id.vipIcon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // Runs only when all eight views were found; the arguments must keep the constructor's
      // parameter order.
      return new ActivityVipCodeOpenBinding((LinearLayout) rootView, codeEdit, image1, image2,
          openBtn, returnBtn, tipLayout, tipText, vipIcon);
    }
    // id still holds the id that failed, which getResourceName turns into a package:id/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

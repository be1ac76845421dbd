/*
 * Binds the main login screen's layout: one nested binding for an included header plus six plain
 * views, all required. bind walks the ids in a fixed order and hands the included view to
 * ViewLoginBinding.bind. It builds the object only when every piece was found; the inflate
 * overloads just create the tree and call bind.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_login_main. layoutLogin is the included view_login header.
 */
public final class ActivityLoginMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a view but the binding for the included header, built from the view found under
   * R.id.layoutLogin; the header's own views are reached through it.
   */
  @NonNull
  public final ViewLoginBinding layoutLogin;

  @NonNull
  public final LinearLayout layoutWxLogin;

  @NonNull
  public final TextView otherLogin;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final CheckBox radioBtn;

  @NonNull
  public final TextView yinsiText;

  @NonNull
  public final TextView yonghuText;

  private ActivityLoginMainBinding(@NonNull LinearLayout rootView,
      @NonNull ViewLoginBinding layoutLogin, @NonNull LinearLayout layoutWxLogin,
      @NonNull TextView otherLogin, @NonNull TextView otherText, @NonNull CheckBox radioBtn,
      @NonNull TextView yinsiText, @NonNull TextView yonghuText) {
    this.rootView = rootView;
    this.layoutLogin = layoutLogin;
    this.layoutWxLogin = layoutWxLogin;
    this.otherLogin = otherLogin;
    this.otherText = otherText;
    this.radioBtn = radioBtn;
    this.yinsiText = yinsiText;
    this.yonghuText = yonghuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false the caller must add the root. Passing the parent still gives the
   * root LayoutParams from that parent.
   */
  @NonNull
  public static ActivityLoginMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the flat lookups, the included header is resolved in two steps: first find the view by
   * R.id.layoutLogin, then bind its inner views.
   */
  @NonNull
  public static ActivityLoginMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutLogin;
      View layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }
      // Runs before the remaining ids are checked. An exception from the nested bind propagates
      // from here, and the later views are never looked up.
      ViewLoginBinding binding_layoutLogin = ViewLoginBinding.bind(layoutLogin);

      id = R.id.layoutWxLogin;
      LinearLayout layoutWxLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutWxLogin == null) {
        break missingId;
      }

      id = R.id.otherLogin;
      TextView otherLogin = ViewBindings.findChildViewById(rootView, id);
      if (otherLogin == null) {
        break missingId;
      }

      id = R.id.otherText;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.radioBtn;
      CheckBox radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      id = R.id.yinsiText;
      TextView yinsiText = ViewBindings.findChildViewById(rootView, id);
      if (yinsiText == null) {
        break missingId;
      }

      id = R.id.yonghuText;
      TextView yonghuText = ViewBindings.findChildViewById(rootView, id);
      if (yonghuText == null) {
        break missingId;
      }

      // Reached only when all seven lookups have passed. The cast to LinearLayout can still fail
      // with ClassCastException.
      return new ActivityLoginMainBinding((LinearLayout) rootView, binding_layoutLogin,
          layoutWxLogin, otherLogin, otherText, radioBtn, yinsiText, yonghuText);
    }
    // id still holds the last id assigned, which is the one that came back null. For example, it
    // is R.id.otherLogin when layoutWxLogin was found but otherLogin was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

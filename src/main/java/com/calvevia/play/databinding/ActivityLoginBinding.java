/*
 * Holds typed references to the twelve views of the login layout under a LinearLayout root, so
 * callers reach them as fields instead of by id. Either inflate overload builds the view tree and
 * hands it to bind, which is the only path to the private constructor. bind finds each view by id
 * and either returns a complete binding or throws, so no field is ever null. Instances keep no
 * state beyond these final references.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_login: SMS code login with the agreement box and the one-key
 * and WeChat entries.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout there and handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView codeSend;

  @NonNull
  public final EditText codeText;

  @NonNull
  public final TextView login;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final ImageView phoneClear;

  @NonNull
  public final LinearLayout phoneLogin;

  @NonNull
  public final EditText phoneText;

  @NonNull
  public final CheckBox radioBtn;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final LinearLayout wxlogin;

  @NonNull
  public final TextView yinsiText;

  @NonNull
  public final TextView yonghuText;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull TextView codeSend,
      @NonNull EditText codeText, @NonNull TextView login, @NonNull TextView otherText,
      @NonNull ImageView phoneClear, @NonNull LinearLayout phoneLogin, @NonNull EditText phoneText,
      @NonNull CheckBox radioBtn, @NonNull ImageView returnBtn, @NonNull LinearLayout wxlogin,
      @NonNull TextView yinsiText, @NonNull TextView yonghuText) {
    this.rootView = rootView;
    this.codeSend = codeSend;
    this.codeText = codeText;
    this.login = login;
    this.otherText = otherText;
    this.phoneClear = phoneClear;
    this.phoneLogin = phoneLogin;
    this.phoneText = phoneText;
    this.radioBtn = radioBtn;
    this.returnBtn = returnBtn;
    this.wxlogin = wxlogin;
    this.yinsiText = yinsiText;
    this.yonghuText = yonghuText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root stays unattached and LayoutInflater turns none of the
   * root's layout_ attributes into LayoutParams.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater but attach is always false, so the parent only supplies
   * LayoutParams. When attachToParent is true the root is added afterward with addView, which
   * needs a non-null parent.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order below and stop at the first miss. Example: if the layout has codeSend
   * and codeText but no login view, id holds R.id.login at the break. The exception text then ends
   * with that id's resource name, of the form package:id/login, and the views after it are never
   * checked.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.codeSend;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // fails the assignment with ClassCastException rather than reaching the missing-view branch.
      TextView codeSend = ViewBindings.findChildViewById(rootView, id);
      if (codeSend == null) {
        break missingId;
      }

      id = R.id.codeText;
      EditText codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.otherText;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.phoneClear;
      ImageView phoneClear = ViewBindings.findChildViewById(rootView, id);
      if (phoneClear == null) {
        break missingId;
      }

      id = R.id.phoneLogin;
      LinearLayout phoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (phoneLogin == null) {
        break missingId;
      }

      id = R.id.phoneText;
      EditText phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.radioBtn;
      CheckBox radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.wxlogin;
      LinearLayout wxlogin = ViewBindings.findChildViewById(rootView, id);
      if (wxlogin == null) {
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

      // The cast runs only after every lookup has succeeded. A root that is not a LinearLayout
      // fails here with ClassCastException rather than the missing-view message.
      return new ActivityLoginBinding((LinearLayout) rootView, codeSend, codeText, login, otherText,
          phoneClear, phoneLogin, phoneText, radioBtn, returnBtn, wxlogin, yinsiText, yonghuText);
    }
    // getResourceName turns the numeric id into a readable name; Resources throws
    // NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes five child views of the activity_teenage_model layout, whose root must be a
 * LinearLayout. The inflate overloads build the tree and pass it to bind. bind checks the ids in
 * the same order as the fields and creates the binding only when all five views exist. A missing
 * id ends in a NullPointerException that names that id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ActivityTeenageModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as CheckBox, so the layout must declare a CheckBox or a subclass under checkImage; a
   * plain ImageView with this id would make bind throw ClassCastException.
   */
  @NonNull
  public final CheckBox checkImage;

  @NonNull
  public final TextView logoutBtn;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView xieyiText;

  /**
   * Reached only from bind, after every argument has passed its null check; each argument is
   * stored in the field of the same name.
   */
  private ActivityTeenageModelBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkImage,
      @NonNull TextView logoutBtn, @NonNull ImageView returnBtn, @NonNull TextView tvContent,
      @NonNull TextView xieyiText) {
    this.rootView = rootView;
    this.checkImage = checkImage;
    this.logoutBtn = logoutBtn;
    this.returnBtn = returnBtn;
    this.tvContent = tvContent;
    this.xieyiText = xieyiText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenageModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenageModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; when attachToParent is true, the addView below attaches the root
    // and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_teenage_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenageModelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The lookups run in a fixed order. When several ids are missing, that order decides which
      // one the exception names; with checkImage and xieyiText both absent, only checkImage is
      // reported.
      id = R.id.checkImage;
      CheckBox checkImage = ViewBindings.findChildViewById(rootView, id);
      if (checkImage == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      TextView logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      // The id is tv_content while the field is tvContent, the same id that the appeal layout
      // uses.
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.xieyiText;
      TextView xieyiText = ViewBindings.findChildViewById(rootView, id);
      if (xieyiText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, even when every
      // child was found.
      return new ActivityTeenageModelBinding((LinearLayout) rootView, checkImage, logoutBtn,
          returnBtn, tvContent, xieyiText);
    }
    // getResourceName turns the failed int id into a readable package:id/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the view_pay_vip layout so callers need no repeated
 * lookups. An instance comes from inflate, which builds the layout and passes its root to bind, or
 * from bind called directly on a view already inflated from that layout. bind resolves twelve
 * child views by id and throws a NullPointerException naming the first one absent. All fields are
 * final, and getRoot returns the root LinearLayout for placing in a hierarchy.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

public final class ViewPayVipBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView agreeBtn;

  @NonNull
  public final ImageView aliImage;

  @NonNull
  public final LinearLayout aliLayout;

  @NonNull
  public final TextView autoText;

  @NonNull
  public final TextView buyBtn;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout layoutPayType;

  @NonNull
  public final RecyclerView recyView;

  @NonNull
  public final TextView vipAgreeText;

  @NonNull
  public final ImageView vipImage;

  @NonNull
  public final ImageView wxImage;

  @NonNull
  public final LinearLayout wxLayout;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private ViewPayVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView agreeBtn,
      @NonNull ImageView aliImage, @NonNull LinearLayout aliLayout, @NonNull TextView autoText,
      @NonNull TextView buyBtn, @NonNull ImageView closeImage, @NonNull LinearLayout layoutPayType,
      @NonNull RecyclerView recyView, @NonNull TextView vipAgreeText, @NonNull ImageView vipImage,
      @NonNull ImageView wxImage, @NonNull LinearLayout wxLayout) {
    this.rootView = rootView;
    this.agreeBtn = agreeBtn;
    this.aliImage = aliImage;
    this.aliLayout = aliLayout;
    this.autoText = autoText;
    this.buyBtn = buyBtn;
    this.closeImage = closeImage;
    this.layoutPayType = layoutPayType;
    this.recyView = recyView;
    this.vipAgreeText = vipAgreeText;
    this.vipImage = vipImage;
    this.wxImage = wxImage;
    this.wxLayout = wxLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPayVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPayVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's layout params
    // from the parent without adding the root to it; with a null parent no params are built.
    View root = inflater.inflate(R.layout.view_pay_vip, parent, false);
    // Attaching here rather than in the inflater keeps the layout root, not the parent, as the
    // view handed to bind. When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPayVipBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // Lookups run in field order, so the first absent id in this sequence is the one reported. For
    // example, with agreeBtn present and aliImage absent, id holds R.id.aliImage when the break
    // fires.
    missingId: {
      id = R.id.agreeBtn;
      ImageView agreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreeBtn == null) {
        break missingId;
      }

      id = R.id.aliImage;
      ImageView aliImage = ViewBindings.findChildViewById(rootView, id);
      if (aliImage == null) {
        break missingId;
      }

      id = R.id.aliLayout;
      LinearLayout aliLayout = ViewBindings.findChildViewById(rootView, id);
      if (aliLayout == null) {
        break missingId;
      }

      id = R.id.autoText;
      TextView autoText = ViewBindings.findChildViewById(rootView, id);
      if (autoText == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      TextView buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.layoutPayType;
      LinearLayout layoutPayType = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayType == null) {
        break missingId;
      }

      id = R.id.recyView;
      RecyclerView recyView = ViewBindings.findChildViewById(rootView, id);
      if (recyView == null) {
        break missingId;
      }

      id = R.id.vipAgreeText;
      TextView vipAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (vipAgreeText == null) {
        break missingId;
      }

      id = R.id.vipImage;
      ImageView vipImage = ViewBindings.findChildViewById(rootView, id);
      if (vipImage == null) {
        break missingId;
      }

      id = R.id.wxImage;
      ImageView wxImage = ViewBindings.findChildViewById(rootView, id);
      if (wxImage == null) {
        break missingId;
      }

      id = R.id.wxLayout;
      LinearLayout wxLayout = ViewBindings.findChildViewById(rootView, id);
      if (wxLayout == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has succeeded.
      return new ViewPayVipBinding((LinearLayout) rootView, agreeBtn, aliImage, aliLayout, autoText,
          buyBtn, closeImage, layoutPayType, recyView, vipAgreeText, vipImage, wxImage, wxLayout);
    }
    // id still holds the value set just before the failing break. getResourceName gives it in
    // package:type/entry form, so the message ends in id/aliImage for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

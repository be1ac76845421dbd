/*
 * Collects the eleven required views of the activity_my_like layout, under a RelativeLayout root,
 * into typed final fields. Its fields, ids and lookup order match ActivityMyFollowBinding; only
 * the layout resource inflated differs. inflate reads the resource and delegates to bind, which
 * checks each id in turn. bind constructs the object once all ids are present and otherwise throws
 * a NullPointerException for the first absent one.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The class is final and its constructor is private, so instances come only from bind, after every
 * view has been found.
 */
public final class ActivityMyLikeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomAll;

  @NonNull
  public final TextView bottomDelete;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * The refresh library's SmartRefreshLayout type is kept on this field, so its methods can be
   * called directly. The view under this id must be of that class or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final SmartRefreshLayout mSwipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView titleRightImage;

  @NonNull
  public final LinearLayout titleRightLayout;

  @NonNull
  public final TextView titleRightText;

  @NonNull
  public final TextView tvNoData;

  /**
   * The constructor does plain assignment with no checks. bind guarantees that no argument is
   * null.
   */
  private ActivityMyLikeBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottomAll,
      @NonNull TextView bottomDelete, @NonNull LinearLayout layoutBottom,
      @NonNull SmartRefreshLayout mSwipeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull ImageView returnBtn, @NonNull TextView title, @NonNull ImageView titleRightImage,
      @NonNull LinearLayout titleRightLayout, @NonNull TextView titleRightText,
      @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.bottomAll = bottomAll;
    this.bottomDelete = bottomDelete;
    this.layoutBottom = layoutBottom;
    this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.returnBtn = returnBtn;
    this.title = title;
    this.titleRightImage = titleRightImage;
    this.titleRightLayout = titleRightLayout;
    this.titleRightText = titleRightText;
    this.tvNoData = tvNoData;
  }

  /**
   * The root is returned with its concrete RelativeLayout type rather than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * This passes a null parent and false, so the root is inflated without container layout params
   * and is not attached anywhere.
   */
  @NonNull
  public static ActivityMyLikeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is never asked to attach, which keeps its return value the layout's own root for
    // bind. When parent is non-null, it is used only to produce that root's layout params.
    View root = inflater.inflate(R.layout.activity_my_like, parent, false);
    // Attaching by hand needs a non-null parent. With true and a null parent, addView is called on
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups use findChildViewById, which looks only among the descendants of rootView. An id
   * placed on rootView itself would count as missing.
   */
  @NonNull
  public static ActivityMyLikeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The sequence is fixed, so the reported id is the earliest missing one in this order. For
      // example, if only title and tvNoData are absent, title is reported.
      id = R.id.bottomAll;
      TextView bottomAll = ViewBindings.findChildViewById(rootView, id);
      if (bottomAll == null) {
        break missingId;
      }

      id = R.id.bottomDelete;
      TextView bottomDelete = ViewBindings.findChildViewById(rootView, id);
      if (bottomDelete == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SmartRefreshLayout mSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.returnBtn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_right_image;
      ImageView titleRightImage = ViewBindings.findChildViewById(rootView, id);
      if (titleRightImage == null) {
        break missingId;
      }

      id = R.id.title_right_layout;
      LinearLayout titleRightLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleRightLayout == null) {
        break missingId;
      }

      id = R.id.title_right_text;
      TextView titleRightText = ViewBindings.findChildViewById(rootView, id);
      if (titleRightText == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      // Control gets here only if no lookup broke out of the block, and the return skips the throw
      // below. The RelativeLayout cast comes after the lookups, so a wrong root type gives
      // ClassCastException rather than the missing-view message.
      return new ActivityMyLikeBinding((RelativeLayout) rootView, bottomAll, bottomDelete,
          layoutBottom, mSwipeRefreshLayout, recyclerView, returnBtn, title, titleRightImage,
          titleRightLayout, titleRightText, tvNoData);
    }
    // The message names the failed id, e.g. "com.calvevia.play:id/tvNoData".
    String missingId = rootView.getResources().getResourceName(id);
    // This exception is the single failure path for an absent view. It stops binding before any
    // object is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

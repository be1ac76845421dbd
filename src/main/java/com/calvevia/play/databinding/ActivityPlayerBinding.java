/*
 * Wraps the eight required views of the activity_player layout, whose root is a ConstraintLayout,
 * in typed final fields. inflate reads that resource and hands the tree to bind. bind resolves
 * each id below the root in a fixed order and builds the object only if all are found; otherwise
 * it throws a NullPointerException naming the first missing one.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * The class is final with a private constructor, so every instance comes from bind and holds no
 * null views.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names are camel-case forms of the layout ids, such as ad_container becoming adContainer.
   * Searching the layout for this view needs the snake-case id.
   */
  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout frameVip;

  @NonNull
  public final ImageView ivBottomImage;

  @NonNull
  public final RelativeLayout layoutVip;

  @NonNull
  public final RelativeLayout layoutVipClose;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvVipTime;

  /**
   * The constructor only stores what bind has already verified as non-null.
   */
  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull FrameLayout frameVip, @NonNull ImageView ivBottomImage,
      @NonNull RelativeLayout layoutVip, @NonNull RelativeLayout layoutVipClose,
      @NonNull TextView tvOpen, @NonNull TextView tvVipTime) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.fragmentContainer = fragmentContainer;
    this.frameVip = frameVip;
    this.ivBottomImage = ivBottomImage;
    this.layoutVip = layoutVip;
    this.layoutVipClose = layoutVipClose;
    this.tvOpen = tvOpen;
    this.tvVipTime = tvVipTime;
  }

  /**
   * Returns the root typed as ConstraintLayout, so callers can use it without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This inflates with no parent, leaving the root unattached and without container layout params.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so the returned view is always the layout root passed
    // to bind. A given parent only affects that root's layout params.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // Manual attaching requires parent to be non-null when the flag is true, since addView is
    // invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById looks among the children of rootView only, so every required id must be on a
   * descendant.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The earliest id in this order that is absent is the one reported. For example, if tvOpen
      // and tv_vip_time are both missing, the message names tvOpen.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.frame_vip;
      FrameLayout frameVip = ViewBindings.findChildViewById(rootView, id);
      if (frameVip == null) {
        break missingId;
      }

      id = R.id.ivBottomImage;
      ImageView ivBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomImage == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      RelativeLayout layoutVip = ViewBindings.findChildViewById(rootView, id);
      if (layoutVip == null) {
        break missingId;
      }

      id = R.id.layout_vip_close;
      RelativeLayout layoutVipClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipClose == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tv_vip_time;
      TextView tvVipTime = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTime == null) {
        break missingId;
      }

      // This runs only when all eight views were found, and returning skips the throw. The
      // ConstraintLayout cast happens last, so a root of another type throws ClassCastException.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, adContainer, fragmentContainer,
          frameVip, ivBottomImage, layoutVip, layoutVipClose, tvOpen, tvVipTime);
    }
    // Reports the failed id by its full resource name, e.g. "com.calvevia.play:id/ad_container".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

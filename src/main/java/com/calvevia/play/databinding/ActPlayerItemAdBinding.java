/*
 * Holds typed references to the views of the act_player_item_ad layout. inflate builds the layout
 * and passes its root to bind, which looks up every required child by id in a fixed order and
 * returns an instance only when all of them exist. The first absent view ends the lookup with a
 * NullPointerException naming its resource. getRoot then exposes the ConstraintLayout root that
 * the instance holds.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.weight.ExpandableTextView;

public final class ActPlayerItemAdBinding implements ViewBinding {
  /**
   * Root view of the inflated layout, returned by getRoot; bind casts the passed view to
   * ConstraintLayout to fill it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icBinge;

  @NonNull
  public final ImageView icPlayer;

  @NonNull
  public final ImageView icShare;

  @NonNull
  public final ImageView iconSpeed;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final RelativeLayout layoutCatalogue;

  @NonNull
  public final ConstraintLayout layoutPlayMange;

  @NonNull
  public final LinearLayout layoutSpeed;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * The app's own expandable text view, so the layout must declare that class at this id for the
   * typed lookup to succeed.
   */
  @NonNull
  public final ExpandableTextView theaterInfo;

  @NonNull
  public final TextView tvBinge;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvSpeed;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances are created only by bind after every view has been found.
   */
  private ActPlayerItemAdBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icBinge,
      @NonNull ImageView icPlayer, @NonNull ImageView icShare, @NonNull ImageView iconSpeed,
      @NonNull ImageView ivCover, @NonNull ImageView ivLike,
      @NonNull RelativeLayout layoutCatalogue, @NonNull ConstraintLayout layoutPlayMange,
      @NonNull LinearLayout layoutSpeed, @NonNull LinearLayout layoutTitle,
      @NonNull ExpandableTextView theaterInfo, @NonNull TextView tvBinge, @NonNull TextView tvFree,
      @NonNull TextView tvLike, @NonNull TextView tvSeeAll, @NonNull TextView tvSn,
      @NonNull TextView tvSpeed, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.icBinge = icBinge;
    this.icPlayer = icPlayer;
    this.icShare = icShare;
    this.iconSpeed = iconSpeed;
    this.ivCover = ivCover;
    this.ivLike = ivLike;
    this.layoutCatalogue = layoutCatalogue;
    this.layoutPlayMange = layoutPlayMange;
    this.layoutSpeed = layoutSpeed;
    this.layoutTitle = layoutTitle;
    this.theaterInfo = theaterInfo;
    this.tvBinge = tvBinge;
    this.tvFree = tvFree;
    this.tvLike = tvLike;
    this.tvSeeAll = tvSeeAll;
    this.tvSn = tvSn;
    this.tvSpeed = tvSpeed;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPlayerItemAdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the root in XML are not turned into layout params,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPlayerItemAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the inflater returns the new layout root rather than
    // the parent, which bind needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.act_player_item_ad, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false; otherwise this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPlayerItemAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the resource id of the lookup in progress, so after any break out of this block,
    // which skips the return, the code below can name the view that was not found.
    missingId: {
      id = R.id.icBinge;
      // Lookups run in this order, so when several views are absent the exception names the first
      // one checked.
      ImageView icBinge = ViewBindings.findChildViewById(rootView, id);
      if (icBinge == null) {
        break missingId;
      }

      id = R.id.ic_player;
      ImageView icPlayer = ViewBindings.findChildViewById(rootView, id);
      if (icPlayer == null) {
        break missingId;
      }

      id = R.id.icShare;
      ImageView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.icon_speed;
      ImageView iconSpeed = ViewBindings.findChildViewById(rootView, id);
      if (iconSpeed == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.layout_catalogue;
      RelativeLayout layoutCatalogue = ViewBindings.findChildViewById(rootView, id);
      if (layoutCatalogue == null) {
        break missingId;
      }

      id = R.id.layout_playMange;
      // The result is assigned as a ConstraintLayout, so a view of another type at this id raises
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout layoutPlayMange = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayMange == null) {
        break missingId;
      }

      id = R.id.layout_speed;
      LinearLayout layoutSpeed = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.theater_info;
      ExpandableTextView theaterInfo = ViewBindings.findChildViewById(rootView, id);
      if (theaterInfo == null) {
        break missingId;
      }

      id = R.id.tvBinge;
      TextView tvBinge = ViewBindings.findChildViewById(rootView, id);
      if (tvBinge == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_seeAll;
      TextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSeeAll == null) {
        break missingId;
      }

      id = R.id.tvSn;
      TextView tvSn = ViewBindings.findChildViewById(rootView, id);
      if (tvSn == null) {
        break missingId;
      }

      id = R.id.tv_speed;
      TextView tvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eighteen child lookups succeeded; the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActPlayerItemAdBinding((ConstraintLayout) rootView, icBinge, icPlayer, icShare,
          iconSpeed, ivCover, ivLike, layoutCatalogue, layoutPlayMange, layoutSpeed, layoutTitle,
          theaterInfo, tvBinge, tvFree, tvLike, tvSeeAll, tvSn, tvSpeed, tvTitle);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

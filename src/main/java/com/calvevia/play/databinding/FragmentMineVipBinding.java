/*
 * Wraps the inflated VIP card layout and holds typed references to its RelativeLayout root, three
 * TextViews and one ImageView. Both inflate overloads end in bind, which looks up each view by id
 * in a fixed order. It builds the binding only if all four views are found, and otherwise throws
 * with the resource name of the first missing id.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.fragment_mine_vip, the VIP card included in the Mine page.
 */
public final class FragmentMineVipBinding implements ViewBinding {
  /**
   * Same object as the View given to bind, cast to RelativeLayout, and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView markText;

  @NonNull
  public final TextView mineTvMore;

  @NonNull
  public final TextView mineVipOpen;

  @NonNull
  public final ImageView vipGainImage;

  private FragmentMineVipBinding(@NonNull RelativeLayout rootView, @NonNull TextView markText,
      @NonNull TextView mineTvMore, @NonNull TextView mineVipOpen,
      @NonNull ImageView vipGainImage) {
    this.rootView = rootView;
    this.markText = markText;
    this.mineTvMore = mineTvMore;
    this.mineVipOpen = mineVipOpen;
    this.vipGainImage = vipGainImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root rather than the
    // parent, while the parent still supplies layout params; the root is attached by hand
    // afterwards only when asked.
    View root = inflater.inflate(R.layout.fragment_mine_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.markText;
      TextView markText = ViewBindings.findChildViewById(rootView, id);
      if (markText == null) {
        break missingId;
      }

      id = R.id.mineTvMore;
      TextView mineTvMore = ViewBindings.findChildViewById(rootView, id);
      if (mineTvMore == null) {
        break missingId;
      }

      id = R.id.mineVipOpen;
      TextView mineVipOpen = ViewBindings.findChildViewById(rootView, id);
      if (mineVipOpen == null) {
        break missingId;
      }

      id = R.id.vipGainImage;
      ImageView vipGainImage = ViewBindings.findChildViewById(rootView, id);
      if (vipGainImage == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view; the cast throws ClassCastException if the
      // root view is not a RelativeLayout.
      return new FragmentMineVipBinding((RelativeLayout) rootView, markText, mineTvMore,
          mineVipOpen, vipGainImage);
    }
    // id still holds the failed lookup's value; e.g. if markText and mineTvMore were found but
    // mineVipOpen was not, the message names mineVipOpen's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Exposes four child views of the activity_teenage_play layout, whose root must be a
 * ConstraintLayout. The inflate overloads build the tree and pass it to bind. bind checks each id
 * in turn and creates the binding only when all four are present. A missing id stops the lookups
 * and raises a NullPointerException that names it.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calvevia.play.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTeenagePlayBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so getRoot returns that type and bind's cast fails for any other
   * root class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * Despite its name, this field is a SmartRefreshLayout from the scwang library, so the layout
   * must declare that class under this id.
   */
  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvTitleTop;

  /**
   * ViewPager2 comes from androidx, not the platform; a layout that uses a different pager class
   * under viewPager2 makes bind throw ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPager2;

  private ActivityTeenagePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutTitle, @NonNull SmartRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvTitleTop, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTitleTop = tvTitleTop;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeenagePlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeenagePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; the root is attached afterwards by addView, which needs
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_teenage_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTeenagePlayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The layout id is layout_title and the field is layoutTitle, so a search for one spelling
      // does not find the other.
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SmartRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The id tv_title_top maps to the field tvTitleTop.
      id = R.id.tv_title_top;
      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTop == null) {
        break missingId;
      }

      id = R.id.viewPager2;
      ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager2 == null) {
        break missingId;
      }

      // Runs only after all four lookups have succeeded, and casts the root to ConstraintLayout.
      return new ActivityTeenagePlayBinding((ConstraintLayout) rootView, layoutTitle,
          swipeRefreshLayout, tvTitleTop, viewPager2);
    }
    // id holds the last id tried; if only viewPager2 is missing, the message ends in
    // id/viewPager2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

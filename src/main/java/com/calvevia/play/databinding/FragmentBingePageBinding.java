/*
 * Binds the fragment_binge_page layout's root and its five required child views to typed fields.
 * inflate builds that layout and passes it to bind. bind looks each view up in declaration order
 * and throws a NullPointerException naming the first missing id, so a returned binding always has
 * every field set.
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

import com.google.android.material.button.MaterialButton;
import com.calvevia.play.R;

public final class FragmentBingePageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bingeText;

  @NonNull
  public final MaterialButton editBtn;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final ViewPager2 superViewPager;

  @NonNull
  public final LinearLayout topbtnLayout;

  private FragmentBingePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bingeText, @NonNull MaterialButton editBtn, @NonNull TextView historyText,
      @NonNull ViewPager2 superViewPager, @NonNull LinearLayout topbtnLayout) {
    this.rootView = rootView;
    this.bingeText = bingeText;
    this.editBtn = editBtn;
    this.historyText = historyText;
    this.superViewPager = superViewPager;
    this.topbtnLayout = topbtnLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBingePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBingePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the root itself, so parent only supplies layout
    // params. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_binge_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBingePageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.bingeText;
      TextView bingeText = ViewBindings.findChildViewById(rootView, id);
      if (bingeText == null) {
        break missingId;
      }

      id = R.id.editBtn;
      MaterialButton editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.historyText;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      // superViewPager is typed ViewPager2. A view of another class at this id makes the
      // assignment throw ClassCastException instead of the missing-view error.
      id = R.id.superViewPager;
      ViewPager2 superViewPager = ViewBindings.findChildViewById(rootView, id);
      if (superViewPager == null) {
        break missingId;
      }

      id = R.id.topbtnLayout;
      LinearLayout topbtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (topbtnLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Reaching this cast means all five lookups returned
      // non-null.
      return new FragmentBingePageBinding((ConstraintLayout) rootView, bingeText, editBtn,
          historyText, superViewPager, topbtnLayout);
    }
    // Reached only after a break, with id holding the first view not found. For example, if
    // bingeText and editBtn exist but historyText does not, id is R.id.historyText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

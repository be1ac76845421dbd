/*
 * Binds the history card's two views, a label and a RecyclerView, under a LinearLayout root.
 * FragmentMinePageBinding also calls bind on an included view, so a missing id here surfaces as a
 * failure of that page's bind. inflate creates the tree and calls bind.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.fragment_mine_history, the watch-history card included in the Mine page.
 */
public final class FragmentMineHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mineMore;

  /**
   * Only the view is bound here; no adapter or layout manager is set.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMineHistoryBinding(@NonNull LinearLayout rootView, @NonNull TextView mineMore,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.mineMore = mineMore;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Makes two lookups, mineMore then recyclerView; if both are missing, the message names
   * mineMore.
   */
  @NonNull
  public static FragmentMineHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.mineMore;
      TextView mineMore = ViewBindings.findChildViewById(rootView, id);
      if (mineMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rootView must be a LinearLayout. When this is reached through the page's include, that
      // means the included history view itself.
      return new FragmentMineHistoryBinding((LinearLayout) rootView, mineMore, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

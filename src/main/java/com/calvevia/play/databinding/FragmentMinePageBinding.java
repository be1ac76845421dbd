/*
 * Binds the Mine page, whose root is a NestedScrollView holding profile views, a RecyclerView, a
 * LinearLayout card and two included cards. bind checks ten ids in order. For each include it
 * finds the included view and calls that card's own bind, so an exception from either card stops
 * this bind too. Only when all ten succeed is the private constructor called; inflate just creates
 * the tree for bind.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.fragment_mine_page. history and vip are the included
 * fragment_mine_history and fragment_mine_vip cards.
 */
public final class FragmentMinePageBinding implements ViewBinding {
  /**
   * This root is a NestedScrollView, unlike the LinearLayout roots of the other bindings, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A nested binding whose views are searched only under the included history view, not under the
   * whole page.
   */
  @NonNull
  public final FragmentMineHistoryBinding history;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final ImageView mineImgHead;

  @NonNull
  public final ImageView mineImgMessage;

  @NonNull
  public final ImageView mineImgSet;

  @NonNull
  public final TextView mineTvLoginid;

  @NonNull
  public final TextView mineTvLoginname;

  @NonNull
  public final RecyclerView otherrecyView;

  /**
   * The nested binding for the included vip card, built by FragmentMineVipBinding.bind from the
   * view under R.id.vip.
   */
  @NonNull
  public final FragmentMineVipBinding vip;

  @NonNull
  public final LinearLayout vipCard;

  private FragmentMinePageBinding(@NonNull NestedScrollView rootView,
      @NonNull FragmentMineHistoryBinding history, @NonNull LinearLayout layoutLogin,
      @NonNull ImageView mineImgHead, @NonNull ImageView mineImgMessage,
      @NonNull ImageView mineImgSet, @NonNull TextView mineTvLoginid,
      @NonNull TextView mineTvLoginname, @NonNull RecyclerView otherrecyView,
      @NonNull FragmentMineVipBinding vip, @NonNull LinearLayout vipCard) {
    this.rootView = rootView;
    this.history = history;
    this.layoutLogin = layoutLogin;
    this.mineImgHead = mineImgHead;
    this.mineImgMessage = mineImgMessage;
    this.mineImgSet = mineImgSet;
    this.mineTvLoginid = mineTvLoginid;
    this.mineTvLoginname = mineTvLoginname;
    this.otherrecyView = otherrecyView;
    this.vip = vip;
    this.vipCard = vipCard;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mine_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order matters both for errors and for the nested binds. Example: if history is present but
   * lacks its recyclerView, FragmentMineHistoryBinding.bind throws, naming recyclerView, and this
   * method never checks layoutLogin or anything after it.
   */
  @NonNull
  public static FragmentMinePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.history;
      View history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }
      // Runs as soon as the view is found, before the later page ids are checked.
      FragmentMineHistoryBinding binding_history = FragmentMineHistoryBinding.bind(history);

      id = R.id.layoutLogin;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.mineImgHead;
      ImageView mineImgHead = ViewBindings.findChildViewById(rootView, id);
      if (mineImgHead == null) {
        break missingId;
      }

      id = R.id.mineImgMessage;
      ImageView mineImgMessage = ViewBindings.findChildViewById(rootView, id);
      if (mineImgMessage == null) {
        break missingId;
      }

      id = R.id.mineImgSet;
      ImageView mineImgSet = ViewBindings.findChildViewById(rootView, id);
      if (mineImgSet == null) {
        break missingId;
      }

      id = R.id.mineTvLoginid;
      TextView mineTvLoginid = ViewBindings.findChildViewById(rootView, id);
      if (mineTvLoginid == null) {
        break missingId;
      }

      id = R.id.mineTvLoginname;
      TextView mineTvLoginname = ViewBindings.findChildViewById(rootView, id);
      if (mineTvLoginname == null) {
        break missingId;
      }

      id = R.id.otherrecyView;
      RecyclerView otherrecyView = ViewBindings.findChildViewById(rootView, id);
      if (otherrecyView == null) {
        break missingId;
      }

      id = R.id.vip;
      View vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }
      // vip is bound before vipCard is looked up, so an exception from the vip card propagates
      // even when vipCard is also absent.
      FragmentMineVipBinding binding_vip = FragmentMineVipBinding.bind(vip);

      id = R.id.vipCard;
      LinearLayout vipCard = ViewBindings.findChildViewById(rootView, id);
      if (vipCard == null) {
        break missingId;
      }

      // The root cast to NestedScrollView happens only here. A root of another class that contains
      // every id fails with ClassCastException.
      return new FragmentMinePageBinding((NestedScrollView) rootView, binding_history, layoutLogin,
          mineImgHead, mineImgMessage, mineImgSet, mineTvLoginid, mineTvLoginname, otherrecyView,
          binding_vip, vipCard);
    }
    // Names only ids checked directly here; a view missing inside an included card is reported by
    // that card's own bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

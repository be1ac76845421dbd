/*
 * Holds typed references to the sixteen required views of the activity_my_earnings layout, whose
 * root is a LinearLayout. Both inflate overloads inflate that resource and hand the new tree to
 * bind. bind looks up every id below the root in a fixed order and calls the private constructor
 * only when all of them are found. Otherwise it throws a NullPointerException naming the first
 * missing id, so no instance ever holds a null field. An instance keeps nothing but these final
 * view references.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.zh.base.weight.AutoRecyclerLayout;

/**
 * The class is final and its constructor is private, so bind is the only way to obtain an
 * instance, and it checks every view before building one.
 */
public final class ActivityMyEarningsBinding implements ViewBinding {
  /**
   * This is the outermost view of the inflated layout. It stays private and is reached through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCash;

  @NonNull
  public final RadioButton checkbox1;

  @NonNull
  public final RadioButton checkbox2;

  @NonNull
  public final RadioButton checkbox3;

  @NonNull
  public final RadioButton checkbox4;

  @NonNull
  public final RadioButton checkbox5;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final LinearLayout mineSetxitongLy;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final AutoRecyclerLayout rvRecord;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvCashNav;

  @NonNull
  public final TextView tvCashRecord;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvGoldNav;

  @NonNull
  public final TextView tvGoldRecord;

  /**
   * The constructor only stores references and checks nothing itself. Every argument must already
   * have passed the null checks in bind.
   */
  private ActivityMyEarningsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCash,
      @NonNull RadioButton checkbox1, @NonNull RadioButton checkbox2,
      @NonNull RadioButton checkbox3, @NonNull RadioButton checkbox4,
      @NonNull RadioButton checkbox5, @NonNull ImageView iconBack,
      @NonNull LinearLayout mineSetxitongLy, @NonNull RadioGroup radioGroup,
      @NonNull AutoRecyclerLayout rvRecord, @NonNull TextView tvCash, @NonNull TextView tvCashNav,
      @NonNull TextView tvCashRecord, @NonNull TextView tvGold, @NonNull TextView tvGoldNav,
      @NonNull TextView tvGoldRecord) {
    this.rootView = rootView;
    this.btnCash = btnCash;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.iconBack = iconBack;
    this.mineSetxitongLy = mineSetxitongLy;
    this.radioGroup = radioGroup;
    this.rvRecord = rvRecord;
    this.tvCash = tvCash;
    this.tvCashNav = tvCashNav;
    this.tvCashRecord = tvCashRecord;
    this.tvGold = tvGold;
    this.tvGoldNav = tvGoldNav;
    this.tvGoldRecord = tvGoldRecord;
  }

  /**
   * Narrows the interface's View return type to LinearLayout, so callers get the concrete root
   * type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is left
   * unattached. Adding it anywhere is up to the caller.
   */
  @NonNull
  public static ActivityMyEarningsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyEarningsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the call returns the layout's own root rather than
    // parent, which is what bind must receive. A non-null parent still supplies the layout params
    // for that root.
    View root = inflater.inflate(R.layout.activity_my_earnings, parent, false);
    // Attaching is done by hand after inflation. Passing true requires a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree inflated from this layout, not only one from inflate. findChildViewById
   * searches the children of rootView, not rootView itself, so every id must sit on a descendant.
   */
  @NonNull
  public static ActivityMyEarningsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported. For example, if both btnCash and
      // tvGold are absent, the loop breaks at btnCash and only btnCash is named.
      id = R.id.btnCash;
      TextView btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.checkbox1;
      RadioButton checkbox1 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox1 == null) {
        break missingId;
      }

      id = R.id.checkbox2;
      RadioButton checkbox2 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox2 == null) {
        break missingId;
      }

      id = R.id.checkbox3;
      RadioButton checkbox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox3 == null) {
        break missingId;
      }

      id = R.id.checkbox4;
      RadioButton checkbox4 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox4 == null) {
        break missingId;
      }

      id = R.id.checkbox5;
      RadioButton checkbox5 = ViewBindings.findChildViewById(rootView, id);
      if (checkbox5 == null) {
        break missingId;
      }

      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.mine_setxitong_ly;
      LinearLayout mineSetxitongLy = ViewBindings.findChildViewById(rootView, id);
      if (mineSetxitongLy == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.rvRecord;
      AutoRecyclerLayout rvRecord = ViewBindings.findChildViewById(rootView, id);
      if (rvRecord == null) {
        break missingId;
      }

      id = R.id.tvCash;
      TextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tvCashNav;
      TextView tvCashNav = ViewBindings.findChildViewById(rootView, id);
      if (tvCashNav == null) {
        break missingId;
      }

      id = R.id.tvCashRecord;
      TextView tvCashRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRecord == null) {
        break missingId;
      }

      id = R.id.tvGold;
      TextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      id = R.id.tvGoldNav;
      TextView tvGoldNav = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldNav == null) {
        break missingId;
      }

      id = R.id.tvGoldRecord;
      TextView tvGoldRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldRecord == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups succeeded, and returning here skips the
      // throw below. The cast to LinearLayout runs after the children were found, so a root of
      // another type fails with ClassCastException rather than the missing-view error.
      return new ActivityMyEarningsBinding((LinearLayout) rootView, btnCash, checkbox1, checkbox2,
          checkbox3, checkbox4, checkbox5, iconBack, mineSetxitongLy, radioGroup, rvRecord, tvCash,
          tvCashNav, tvCashRecord, tvGold, tvGoldNav, tvGoldRecord);
    }
    // id still holds the lookup that failed, so the message carries its full resource name, e.g.
    // "com.calvevia.play:id/btnCash".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails at bind time with this runtime exception, rather than surfacing later
    // as a null field in use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout rooted at a LinearLayout to eleven required children: five RadioButtons, a
 * RadioGroup, an ImageView, a LinearLayout, an AutoRecyclerLayout and two TextViews. The inflate
 * overloads create the tree and pass it to bind, which finds each child by ID. bind returns an
 * instance only when all eleven exist and otherwise throws with the first missing ID. The binding
 * stores views only; checked state and text are left to whatever code receives it.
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

public final class ActivityMyCashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five RadioButtons are found by ID anywhere under the root, independently of radioGroup;
   * whether they sit inside that group is decided by the layout, not checked here.
   */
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

  /**
   * Typed as AutoRecyclerLayout, so the view under R.id.rvRecord must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final AutoRecyclerLayout rvRecord;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView withdrawalRecord;

  /**
   * Parameter order is the root, then the children alphabetically by field name, matching both the
   * argument order in bind and the field declarations.
   */
  private ActivityMyCashBinding(@NonNull LinearLayout rootView, @NonNull RadioButton checkbox1,
      @NonNull RadioButton checkbox2, @NonNull RadioButton checkbox3,
      @NonNull RadioButton checkbox4, @NonNull RadioButton checkbox5,
      @NonNull ImageView iconBack, @NonNull LinearLayout mineSetxitongLy,
      @NonNull RadioGroup radioGroup, @NonNull AutoRecyclerLayout rvRecord,
      @NonNull TextView tvCash, @NonNull TextView withdrawalRecord) {
    this.rootView = rootView;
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
    this.withdrawalRecord = withdrawalRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller decides where the root goes and when it gets
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-derived layout parameters while
    // returning the root itself; the manual addView below then attaches it, which requires parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_cash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCashBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out with id still set to the ID just tried; for example, if
    // radioGroup is missing, the five checkboxes, icon_back and mine_setxitong_ly are found first,
    // then the eighth lookup fails and rvRecord, tvCash and withdrawalRecord are skipped.
    missingId: {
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

      id = R.id.withdrawalRecord;
      TextView withdrawalRecord = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalRecord == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root cast requires a LinearLayout.
      return new ActivityMyCashBinding((LinearLayout) rootView, checkbox1, checkbox2, checkbox3,
          checkbox4, checkbox5, iconBack, mineSetxitongLy, radioGroup, rvRecord, tvCash,
          withdrawalRecord);
    }
    // Turns the int ID into a readable resource name for the message; this line runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the personal-profile form: three TextViews, two EditTexts and two ImageViews, seven views
 * in all. bind checks the seven ids in order and either returns a full binding or throws, naming
 * the first absent id. inflate builds the tree and calls bind.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_mine_setpersonal, the profile form.
 */
public final class ActivityMineSetpersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView birthday;

  @NonNull
  public final ImageView iconBack;

  @NonNull
  public final ImageView mineHead;

  /**
   * The field refers to the live EditText, so text read from it reflects what is currently typed,
   * not a value captured when bind ran.
   */
  @NonNull
  public final EditText nickName;

  @NonNull
  public final EditText signature;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSex;

  /**
   * Private; bind is the only caller, and only after all seven views were found.
   */
  private ActivityMineSetpersonalBinding(@NonNull LinearLayout rootView, @NonNull TextView birthday,
      @NonNull ImageView iconBack, @NonNull ImageView mineHead, @NonNull EditText nickName,
      @NonNull EditText signature, @NonNull TextView tvSave, @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.iconBack = iconBack;
    this.mineHead = mineHead;
    this.nickName = nickName;
    this.signature = signature;
    this.tvSave = tvSave;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSetpersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineSetpersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing a parent lets its LayoutParams apply to the root even when attachToParent is false.
    View root = inflater.inflate(R.layout.activity_mine_setpersonal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is birthday, icon_back, mineHead, nickName, signature, tvSave, tvSex. If
   * nickName and signature are both absent, only nickName is reported, because the block is left
   * at its check.
   */
  @NonNull
  public static ActivityMineSetpersonalBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      // The id is icon_back, while the field is named iconBack.
      id = R.id.icon_back;
      ImageView iconBack = ViewBindings.findChildViewById(rootView, id);
      if (iconBack == null) {
        break missingId;
      }

      id = R.id.mineHead;
      ImageView mineHead = ViewBindings.findChildViewById(rootView, id);
      if (mineHead == null) {
        break missingId;
      }

      id = R.id.nickName;
      EditText nickName = ViewBindings.findChildViewById(rootView, id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.signature;
      EditText signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      // The root is cast last, so a non-LinearLayout root that contains every id still fails here
      // with ClassCastException.
      return new ActivityMineSetpersonalBinding((LinearLayout) rootView, birthday, iconBack,
          mineHead, nickName, signature, tvSave, tvSex);
    }
    // Reached only through a break, so id always names a view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

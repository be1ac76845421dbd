/*
 * Exposes the playback-speed screen's seven views: the back icon, the RadioGroup and its five
 * RadioButtons. Each button is looked up directly under the root rather than through radioGroup,
 * so bind works as long as the ids appear anywhere below the root. It returns a full binding or
 * throws, naming the first missing id; inflate only builds the tree first.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;

/**
 * Binding for R.layout.activity_mine_speed. checkbox1 to checkbox5 are the radioGroup's speed
 * buttons, 0.75X to 2.0X.
 */
public final class ActivityMineSpeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held separately from radioGroup. Checking a button through this field or through the group
   * acts on the same view object.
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

  /**
   * The group containing the buttons. Its selection state lives in the view, not in this binding.
   */
  @NonNull
  public final RadioGroup radioGroup;

  private ActivityMineSpeedBinding(@NonNull LinearLayout rootView, @NonNull RadioButton checkbox1,
      @NonNull RadioButton checkbox2, @NonNull RadioButton checkbox3,
      @NonNull RadioButton checkbox4, @NonNull RadioButton checkbox5, @NonNull ImageView iconBack,
      @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.checkbox1 = checkbox1;
    this.checkbox2 = checkbox2;
    this.checkbox3 = checkbox3;
    this.checkbox4 = checkbox4;
    this.checkbox5 = checkbox5;
    this.iconBack = iconBack;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to the parent only when attachToParent is true, and only after inflation has
   * finished.
   */
  @NonNull
  public static ActivityMineSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Buttons come first, then icon_back, then radioGroup. Example: a layout with the group but no
   * checkbox3 reports checkbox3, and radioGroup is never reached.
   */
  @NonNull
  public static ActivityMineSpeedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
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

      // Looked up last, though it holds the buttons found above. The order here only decides which
      // id is reported when several are missing.
      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point; only the root cast can still fail.
      return new ActivityMineSpeedBinding((LinearLayout) rootView, checkbox1, checkbox2, checkbox3,
          checkbox4, checkbox5, iconBack, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

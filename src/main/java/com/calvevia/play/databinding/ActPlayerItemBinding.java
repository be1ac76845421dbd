/*
 * Binds the act_player_item layout to typed fields, including a SeekBar, an icon-font share view,
 * an ad container and a TXCloudVideoView. Both inflate overloads end in bind, which searches the
 * root's children for fourteen required ids in turn. Only if all of them resolve does it call the
 * private constructor; otherwise it throws NullPointerException with the resource name of the
 * missing view.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvevia.play.R;
import com.calvevia.play.weight.ExpandableTextView;
import com.calvevia.play.weight.IconFontTextView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public final class ActPlayerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icPlayer;

  /**
   * Here the share view is an IconFontTextView rather than the ImageView used by the ad item
   * binding, so code written against one binding's icShare type won't compile against the other.
   */
  @NonNull
  public final IconFontTextView icShare;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout layoutAd;

  @NonNull
  public final RelativeLayout layoutCatalogue;

  @NonNull
  public final ConstraintLayout layoutPlayMange;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ExpandableTextView theaterInfo;

  @NonNull
  public final TextView tvFree;

  @NonNull
  public final TextView tvSeeAll;

  @NonNull
  public final TextView tvSn;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TXCloudVideoView videoView;

  /**
   * Only bind calls this private constructor, and it stores each found view unchanged.
   */
  private ActPlayerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icPlayer,
      @NonNull IconFontTextView icShare, @NonNull ImageView ivCover,
      @NonNull LinearLayout layoutAd, @NonNull RelativeLayout layoutCatalogue,
      @NonNull ConstraintLayout layoutPlayMange, @NonNull LinearLayout layoutTitle,
      @NonNull SeekBar seekBar, @NonNull ExpandableTextView theaterInfo, @NonNull TextView tvFree,
      @NonNull TextView tvSeeAll, @NonNull TextView tvSn, @NonNull TextView tvTitle,
      @NonNull TXCloudVideoView videoView) {
    this.rootView = rootView;
    this.icPlayer = icPlayer;
    this.icShare = icShare;
    this.ivCover = ivCover;
    this.layoutAd = layoutAd;
    this.layoutCatalogue = layoutCatalogue;
    this.layoutPlayMange = layoutPlayMange;
    this.layoutTitle = layoutTitle;
    this.seekBar = seekBar;
    this.theaterInfo = theaterInfo;
    this.tvFree = tvFree;
    this.tvSeeAll = tvSeeAll;
    this.tvSn = tvSn;
    this.tvTitle = tvTitle;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActPlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: there is no parent, so nothing is attached and the caller adds the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActPlayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the inflater build layout params from it, while the
    // returned view stays the layout root.
    View root = inflater.inflate(R.layout.act_player_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActPlayerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block used as a forward jump: a null lookup breaks straight to the error path, with
    // id still set to the value just tried.
    missingId: {
      id = R.id.ic_player;
      ImageView icPlayer = ViewBindings.findChildViewById(rootView, id);
      if (icPlayer == null) {
        break missingId;
      }

      id = R.id.icShare;
      IconFontTextView icShare = ViewBindings.findChildViewById(rootView, id);
      if (icShare == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.layout_ad;
      LinearLayout layoutAd = ViewBindings.findChildViewById(rootView, id);
      if (layoutAd == null) {
        break missingId;
      }

      id = R.id.layout_catalogue;
      RelativeLayout layoutCatalogue = ViewBindings.findChildViewById(rootView, id);
      if (layoutCatalogue == null) {
        break missingId;
      }

      id = R.id.layout_playMange;
      ConstraintLayout layoutPlayMange = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlayMange == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // Fetched as a SeekBar, so a different widget at this id fails the cast instead of being
      // reported as missing.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.theater_info;
      ExpandableTextView theaterInfo = ViewBindings.findChildViewById(rootView, id);
      if (theaterInfo == null) {
        break missingId;
      }

      id = R.id.tv_free;
      TextView tvFree = ViewBindings.findChildViewById(rootView, id);
      if (tvFree == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      // Last lookup; if it is null, the break reports video_view even though all earlier views
      // were present.
      TXCloudVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Every view exists at this point; the root is cast to ConstraintLayout, so the layout's top
      // element must be of that type.
      return new ActPlayerItemBinding((ConstraintLayout) rootView, icPlayer, icShare, ivCover,
          layoutAd, layoutCatalogue, layoutPlayMange, layoutTitle, seekBar, theaterInfo, tvFree,
          tvSeeAll, tvSn, tvTitle, videoView);
    }
    // The message joins the fixed prefix with the resolved name of the id that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_benefit_page layout to typed, final fields, so callers reach its views
 * without repeated id lookups. Both inflate overloads inflate that layout and hand the tree to
 * bind. bind looks up every required child by id in a fixed order and only then calls the private
 * constructor. If any lookup comes back null, bind stops at that view and throws a
 * NullPointerException naming its resource id, so a returned binding always has every field set.
 * The root must be a CoordinatorLayout, because bind casts it to one and getRoot returns it with
 * that type.
 */
package com.calvevia.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.calvevia.play.R;
import com.zh.base.weight.AutoRecyclerLayout;

/**
 * Holds one reference per required view. Nothing is looked up again after bind, so each field
 * points at the view that was present when bind ran.
 */
public final class FragmentBenefitPageBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to CoordinatorLayout. It is private, so callers
   * reach it only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field matches a view id in the layout. camelCase ids keep their name, while
   * snake_case ids become camelCase: R.id.nested_scroll_view fills nestedScrollView and
   * R.id.title_bar1 fills titleBar1.
   */
  @NonNull
  public final MaterialButton btnCash;

  @NonNull
  public final MaterialButton btnGold;

  @NonNull
  public final LinearLayout llNewUser;

  @NonNull
  public final LinearLayout llTask;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final RelativeLayout reNewUserEveryDay;

  @NonNull
  public final RelativeLayout reNewUserKanJu;

  @NonNull
  public final RelativeLayout reNewUserSignIn;

  @NonNull
  public final RelativeLayout rlTaskSubsidy;

  /**
   * The four AutoRecyclerLayout fields take whatever view carries each id. The layout must declare
   * those views as that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoRecyclerLayout rvNewUserKanJu;

  @NonNull
  public final AutoRecyclerLayout rvNewUserSignIn;

  @NonNull
  public final AutoRecyclerLayout rvTaskVideoCumulative;

  @NonNull
  public final AutoRecyclerLayout rvTaskVideoSeek;

  @NonNull
  public final MaterialButton tiCash;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final LinearLayout titleBar1;

  @NonNull
  public final TextView tvCash;

  @NonNull
  public final TextView tvCashTip;

  @NonNull
  public final TextView tvCashTop;

  @NonNull
  public final TextView tvCoinTop;

  @NonNull
  public final TextView tvGold;

  @NonNull
  public final TextView tvGoldTip;

  @NonNull
  public final TextView tvNewUserEveryDay;

  @NonNull
  public final TextView tvNewUserEveryDayBtn;

  @NonNull
  public final TextView tvNewUserKanJu;

  @NonNull
  public final TextView tvNewUserKanJuBtn;

  @NonNull
  public final TextView tvNewUserKanJuReward;

  @NonNull
  public final TextView tvNewUserKanJuTip;

  @NonNull
  public final TextView tvNewUserSignIn;

  @NonNull
  public final TextView tvNewUserSignInBtn;

  @NonNull
  public final TextView tvNewUserSignInReward;

  @NonNull
  public final TextView tvNewUserSignInTip;

  @NonNull
  public final TextView tvTaskAdBtn;

  @NonNull
  public final TextView tvTaskAdReward;

  @NonNull
  public final TextView tvTaskAdTip;

  @NonNull
  public final TextView tvTaskAdTitle;

  @NonNull
  public final TextView tvTaskSubsidyBtn;

  @NonNull
  public final TextView tvTaskSubsidyReward;

  @NonNull
  public final TextView tvTaskSubsidyTip;

  @NonNull
  public final TextView tvTaskSubsidyTitle;

  @NonNull
  public final TextView tvTaskVideoBtn;

  @NonNull
  public final TextView tvTaskVideoListTitle;

  @NonNull
  public final TextView tvTaskVideoReward;

  @NonNull
  public final TextView tvTaskVideoTip;

  @NonNull
  public final TextView tvTaskVideoTitle;

  /**
   * viewBottom, viewBottom1, viewTop and viewTop1 are held as plain View. Any view type is
   * accepted at those ids, and callers get only View methods without a cast.
   */
  @NonNull
  public final View viewBottom;

  @NonNull
  public final View viewBottom1;

  @NonNull
  public final View viewTop;

  @NonNull
  public final View viewTop1;

  private FragmentBenefitPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnCash, @NonNull MaterialButton btnGold,
      @NonNull LinearLayout llNewUser, @NonNull LinearLayout llTask,
      @NonNull NestedScrollView nestedScrollView, @NonNull RelativeLayout reNewUserEveryDay,
      @NonNull RelativeLayout reNewUserKanJu, @NonNull RelativeLayout reNewUserSignIn,
      @NonNull RelativeLayout rlTaskSubsidy, @NonNull AutoRecyclerLayout rvNewUserKanJu,
      @NonNull AutoRecyclerLayout rvNewUserSignIn,
      @NonNull AutoRecyclerLayout rvTaskVideoCumulative,
      @NonNull AutoRecyclerLayout rvTaskVideoSeek, @NonNull MaterialButton tiCash,
      @NonNull LinearLayout titleBar, @NonNull LinearLayout titleBar1, @NonNull TextView tvCash,
      @NonNull TextView tvCashTip, @NonNull TextView tvCashTop, @NonNull TextView tvCoinTop,
      @NonNull TextView tvGold, @NonNull TextView tvGoldTip, @NonNull TextView tvNewUserEveryDay,
      @NonNull TextView tvNewUserEveryDayBtn, @NonNull TextView tvNewUserKanJu,
      @NonNull TextView tvNewUserKanJuBtn, @NonNull TextView tvNewUserKanJuReward,
      @NonNull TextView tvNewUserKanJuTip, @NonNull TextView tvNewUserSignIn,
      @NonNull TextView tvNewUserSignInBtn, @NonNull TextView tvNewUserSignInReward,
      @NonNull TextView tvNewUserSignInTip, @NonNull TextView tvTaskAdBtn,
      @NonNull TextView tvTaskAdReward, @NonNull TextView tvTaskAdTip,
      @NonNull TextView tvTaskAdTitle, @NonNull TextView tvTaskSubsidyBtn,
      @NonNull TextView tvTaskSubsidyReward, @NonNull TextView tvTaskSubsidyTip,
      @NonNull TextView tvTaskSubsidyTitle, @NonNull TextView tvTaskVideoBtn,
      @NonNull TextView tvTaskVideoListTitle, @NonNull TextView tvTaskVideoReward,
      @NonNull TextView tvTaskVideoTip, @NonNull TextView tvTaskVideoTitle,
      @NonNull View viewBottom, @NonNull View viewBottom1, @NonNull View viewTop,
      @NonNull View viewTop1) {
    // Plain assignments with no checks. Null safety rests entirely on bind having checked each
    // argument first.
    this.rootView = rootView;
    this.btnCash = btnCash;
    this.btnGold = btnGold;
    this.llNewUser = llNewUser;
    this.llTask = llTask;
    this.nestedScrollView = nestedScrollView;
    this.reNewUserEveryDay = reNewUserEveryDay;
    this.reNewUserKanJu = reNewUserKanJu;
    this.reNewUserSignIn = reNewUserSignIn;
    this.rlTaskSubsidy = rlTaskSubsidy;
    this.rvNewUserKanJu = rvNewUserKanJu;
    this.rvNewUserSignIn = rvNewUserSignIn;
    this.rvTaskVideoCumulative = rvTaskVideoCumulative;
    this.rvTaskVideoSeek = rvTaskVideoSeek;
    this.tiCash = tiCash;
    this.titleBar = titleBar;
    this.titleBar1 = titleBar1;
    this.tvCash = tvCash;
    this.tvCashTip = tvCashTip;
    this.tvCashTop = tvCashTop;
    this.tvCoinTop = tvCoinTop;
    this.tvGold = tvGold;
    this.tvGoldTip = tvGoldTip;
    this.tvNewUserEveryDay = tvNewUserEveryDay;
    this.tvNewUserEveryDayBtn = tvNewUserEveryDayBtn;
    this.tvNewUserKanJu = tvNewUserKanJu;
    this.tvNewUserKanJuBtn = tvNewUserKanJuBtn;
    this.tvNewUserKanJuReward = tvNewUserKanJuReward;
    this.tvNewUserKanJuTip = tvNewUserKanJuTip;
    this.tvNewUserSignIn = tvNewUserSignIn;
    this.tvNewUserSignInBtn = tvNewUserSignInBtn;
    this.tvNewUserSignInReward = tvNewUserSignInReward;
    this.tvNewUserSignInTip = tvNewUserSignInTip;
    this.tvTaskAdBtn = tvTaskAdBtn;
    this.tvTaskAdReward = tvTaskAdReward;
    this.tvTaskAdTip = tvTaskAdTip;
    this.tvTaskAdTitle = tvTaskAdTitle;
    this.tvTaskSubsidyBtn = tvTaskSubsidyBtn;
    this.tvTaskSubsidyReward = tvTaskSubsidyReward;
    this.tvTaskSubsidyTip = tvTaskSubsidyTip;
    this.tvTaskSubsidyTitle = tvTaskSubsidyTitle;
    this.tvTaskVideoBtn = tvTaskVideoBtn;
    this.tvTaskVideoListTitle = tvTaskVideoListTitle;
    this.tvTaskVideoReward = tvTaskVideoReward;
    this.tvTaskVideoTip = tvTaskVideoTip;
    this.tvTaskVideoTitle = tvTaskVideoTitle;
    this.viewBottom = viewBottom;
    this.viewBottom1 = viewBottom1;
    this.viewTop = viewTop;
    this.viewTop1 = viewTop1;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so CoordinatorLayout methods are
   * available on the root without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBenefitPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent. The root's layout params are then not resolved against any parent,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBenefitPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attachToParent is true. parent is used
    // only to build layout params for the root, and the root itself is returned rather than the
    // parent. Attaching, when asked for, happens just below.
    View root = inflater.inflate(R.layout.fragment_benefit_page, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly. A null parent with true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching. If a view is missing, the exception is thrown only after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBenefitPageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with a single break. The
    // only normal exit is the return, so reaching the code after the block means id holds the view
    // that was not found.
    missingId: {
      // Lookups run in field declaration order and stop at the first null. Only the first missing
      // view is reported, even when several are absent.
      id = R.id.btnCash;
      MaterialButton btnCash = ViewBindings.findChildViewById(rootView, id);
      if (btnCash == null) {
        break missingId;
      }

      id = R.id.btnGold;
      MaterialButton btnGold = ViewBindings.findChildViewById(rootView, id);
      if (btnGold == null) {
        break missingId;
      }

      id = R.id.llNewUser;
      LinearLayout llNewUser = ViewBindings.findChildViewById(rootView, id);
      if (llNewUser == null) {
        break missingId;
      }

      id = R.id.llTask;
      LinearLayout llTask = ViewBindings.findChildViewById(rootView, id);
      if (llTask == null) {
        break missingId;
      }

      // The id here is snake_case while the local and field are camelCase. Renaming the id in the
      // layout means changing this reference too.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.reNewUserEveryDay;
      RelativeLayout reNewUserEveryDay = ViewBindings.findChildViewById(rootView, id);
      if (reNewUserEveryDay == null) {
        break missingId;
      }

      id = R.id.reNewUserKanJu;
      RelativeLayout reNewUserKanJu = ViewBindings.findChildViewById(rootView, id);
      if (reNewUserKanJu == null) {
        break missingId;
      }

      id = R.id.reNewUserSignIn;
      RelativeLayout reNewUserSignIn = ViewBindings.findChildViewById(rootView, id);
      if (reNewUserSignIn == null) {
        break missingId;
      }

      id = R.id.rlTaskSubsidy;
      RelativeLayout rlTaskSubsidy = ViewBindings.findChildViewById(rootView, id);
      if (rlTaskSubsidy == null) {
        break missingId;
      }

      // These lookups check only that a view exists. The AutoRecyclerLayout type is enforced by
      // the assignment, not by findChildViewById.
      id = R.id.rvNewUserKanJu;
      AutoRecyclerLayout rvNewUserKanJu = ViewBindings.findChildViewById(rootView, id);
      if (rvNewUserKanJu == null) {
        break missingId;
      }

      id = R.id.rvNewUserSignIn;
      AutoRecyclerLayout rvNewUserSignIn = ViewBindings.findChildViewById(rootView, id);
      if (rvNewUserSignIn == null) {
        break missingId;
      }

      id = R.id.rvTaskVideoCumulative;
      AutoRecyclerLayout rvTaskVideoCumulative = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskVideoCumulative == null) {
        break missingId;
      }

      id = R.id.rvTaskVideoSeek;
      AutoRecyclerLayout rvTaskVideoSeek = ViewBindings.findChildViewById(rootView, id);
      if (rvTaskVideoSeek == null) {
        break missingId;
      }

      id = R.id.tiCash;
      MaterialButton tiCash = ViewBindings.findChildViewById(rootView, id);
      if (tiCash == null) {
        break missingId;
      }

      // Same snake_case-to-camelCase mapping: the title_bar and title_bar1 ids fill titleBar and
      // titleBar1.
      id = R.id.title_bar;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_bar1;
      LinearLayout titleBar1 = ViewBindings.findChildViewById(rootView, id);
      if (titleBar1 == null) {
        break missingId;
      }

      id = R.id.tvCash;
      TextView tvCash = ViewBindings.findChildViewById(rootView, id);
      if (tvCash == null) {
        break missingId;
      }

      id = R.id.tvCashTip;
      TextView tvCashTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTip == null) {
        break missingId;
      }

      id = R.id.tvCashTop;
      TextView tvCashTop = ViewBindings.findChildViewById(rootView, id);
      if (tvCashTop == null) {
        break missingId;
      }

      id = R.id.tvCoinTop;
      TextView tvCoinTop = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinTop == null) {
        break missingId;
      }

      // Example: if the layout lacks tvGold, the twenty lookups before it succeed and id is set to
      // R.id.tvGold here. The check then fails and control leaves the block. The exception message
      // ends with the package-qualified resource name ending in id/tvGold.
      id = R.id.tvGold;
      TextView tvGold = ViewBindings.findChildViewById(rootView, id);
      if (tvGold == null) {
        break missingId;
      }

      id = R.id.tvGoldTip;
      TextView tvGoldTip = ViewBindings.findChildViewById(rootView, id);
      if (tvGoldTip == null) {
        break missingId;
      }

      id = R.id.tvNewUserEveryDay;
      TextView tvNewUserEveryDay = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserEveryDay == null) {
        break missingId;
      }

      id = R.id.tvNewUserEveryDayBtn;
      TextView tvNewUserEveryDayBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserEveryDayBtn == null) {
        break missingId;
      }

      id = R.id.tvNewUserKanJu;
      TextView tvNewUserKanJu = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserKanJu == null) {
        break missingId;
      }

      id = R.id.tvNewUserKanJuBtn;
      TextView tvNewUserKanJuBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserKanJuBtn == null) {
        break missingId;
      }

      id = R.id.tvNewUserKanJuReward;
      TextView tvNewUserKanJuReward = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserKanJuReward == null) {
        break missingId;
      }

      id = R.id.tvNewUserKanJuTip;
      TextView tvNewUserKanJuTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserKanJuTip == null) {
        break missingId;
      }

      id = R.id.tvNewUserSignIn;
      TextView tvNewUserSignIn = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserSignIn == null) {
        break missingId;
      }

      id = R.id.tvNewUserSignInBtn;
      TextView tvNewUserSignInBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserSignInBtn == null) {
        break missingId;
      }

      id = R.id.tvNewUserSignInReward;
      TextView tvNewUserSignInReward = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserSignInReward == null) {
        break missingId;
      }

      id = R.id.tvNewUserSignInTip;
      TextView tvNewUserSignInTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNewUserSignInTip == null) {
        break missingId;
      }

      id = R.id.tvTaskAdBtn;
      TextView tvTaskAdBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdBtn == null) {
        break missingId;
      }

      id = R.id.tvTaskAdReward;
      TextView tvTaskAdReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdReward == null) {
        break missingId;
      }

      id = R.id.tvTaskAdTip;
      TextView tvTaskAdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdTip == null) {
        break missingId;
      }

      id = R.id.tvTaskAdTitle;
      TextView tvTaskAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskAdTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskSubsidyBtn;
      TextView tvTaskSubsidyBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubsidyBtn == null) {
        break missingId;
      }

      id = R.id.tvTaskSubsidyReward;
      TextView tvTaskSubsidyReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubsidyReward == null) {
        break missingId;
      }

      id = R.id.tvTaskSubsidyTip;
      TextView tvTaskSubsidyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubsidyTip == null) {
        break missingId;
      }

      id = R.id.tvTaskSubsidyTitle;
      TextView tvTaskSubsidyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskSubsidyTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskVideoBtn;
      TextView tvTaskVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoBtn == null) {
        break missingId;
      }

      id = R.id.tvTaskVideoListTitle;
      TextView tvTaskVideoListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoListTitle == null) {
        break missingId;
      }

      id = R.id.tvTaskVideoReward;
      TextView tvTaskVideoReward = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoReward == null) {
        break missingId;
      }

      id = R.id.tvTaskVideoTip;
      TextView tvTaskVideoTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoTip == null) {
        break missingId;
      }

      id = R.id.tvTaskVideoTitle;
      TextView tvTaskVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskVideoTitle == null) {
        break missingId;
      }

      // The plain View lookups still fail on null like the typed ones, even though they accept any
      // view type.
      id = R.id.viewBottom;
      View viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      id = R.id.viewBottom1;
      View viewBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom1 == null) {
        break missingId;
      }

      id = R.id.viewTop;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Last of the 49 lookups; getting past this check means every required view was found.
      id = R.id.viewTop1;
      View viewTop1 = ViewBindings.findChildViewById(rootView, id);
      if (viewTop1 == null) {
        break missingId;
      }

      // The root's type is checked only by this cast. A root of another type passes every lookup
      // and then fails with ClassCastException, not the missing-view exception.
      return new FragmentBenefitPageBinding((CoordinatorLayout) rootView, btnCash, btnGold,
          llNewUser, llTask, nestedScrollView, reNewUserEveryDay, reNewUserKanJu, reNewUserSignIn,
          rlTaskSubsidy, rvNewUserKanJu, rvNewUserSignIn, rvTaskVideoCumulative, rvTaskVideoSeek,
          tiCash, titleBar, titleBar1, tvCash, tvCashTip, tvCashTop, tvCoinTop, tvGold, tvGoldTip,
          tvNewUserEveryDay, tvNewUserEveryDayBtn, tvNewUserKanJu, tvNewUserKanJuBtn,
          tvNewUserKanJuReward, tvNewUserKanJuTip, tvNewUserSignIn, tvNewUserSignInBtn,
          tvNewUserSignInReward, tvNewUserSignInTip, tvTaskAdBtn, tvTaskAdReward, tvTaskAdTip,
          tvTaskAdTitle, tvTaskSubsidyBtn, tvTaskSubsidyReward, tvTaskSubsidyTip,
          tvTaskSubsidyTitle, tvTaskVideoBtn, tvTaskVideoListTitle, tvTaskVideoReward,
          tvTaskVideoTip, tvTaskVideoTitle, viewBottom, viewBottom1, viewTop, viewTop1);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form, so the message shows which view is missing instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps bind's @NonNull result. Callers that want to
    // recover from a missing view must catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds the profile tab: the user header, the VIP card, the watch-history list and a grid of
 * extra buttons. Three GET requests fill it, and their responses come back to onSucceed, which
 * routes each one by its task id. onResume sends all three requests each time the tab becomes
 * active. The settings screen, launched through systemActivityResult, sends them again when it
 * returns RESULT_OK and then posts a tab-switch event. userInfoData, set from the user-info
 * response, decides whether header clicks open personal settings or the login flow.
 */
package com.calvevia.play.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.calvevia.play.adapter.MineHistoryAdapter;
import com.calvevia.play.adapter.OtherBtnListAdapter;
import com.calvevia.play.base.BaseFragment;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.bean.EventBean;
import com.calvevia.play.databinding.FragmentMinePageBinding;
import com.calvevia.play.listener.AdapterItemOnClickListener;
import com.calvevia.play.model.OtherBtnModel;
import com.calvevia.play.model.PlayletModel;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.ui.activity.MinSpeedSetActivity;
import com.calvevia.play.ui.activity.MineSetPersonalActivity;
import com.calvevia.play.ui.activity.MineSetSystemActivity;
import com.calvevia.play.ui.activity.MyFollowActivity;
import com.calvevia.play.ui.activity.MyLikeActivity;
import com.calvevia.play.ui.activity.WebViewJSActivity;
import com.calvevia.play.ui.login.LoginManager;
import com.calvevia.play.ui.main.MainActivity;
import com.calvevia.play.ui.vip.MineVipOpenActivity;
import com.calvevia.play.ui.vip.VIPCodeOpenActivity;
import com.calvevia.play.utils.SystemTools;
import com.calvevia.play.utils.TextUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.GridItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MineFragment  extends BaseFragment implements ResponseCallBack {

	private final static String TAG = "MineFragment_123";

	private FragmentMinePageBinding binding;
	private Context mContext;
	private MineHistoryAdapter mineHistoryAdapter;
	private OtherBtnListAdapter btnAdapter;

	private List<OtherBtnModel> btnLists = new ArrayList<>();

	MineFragment mineFragment;

	private ActivityResultLauncher<Intent> systemActivityResult;

	private UserInfoData userInfoData;

	/**
	 * Switch for showing the VIP card, read from the mine config. A value of 2 hides the card; any
	 * other value, including the default 1, shows it.
	 */
	private int vip_show = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// binding is kept when the view is recreated, so window flags, inflation, listeners and
		// the result launcher are set up only on the first call. Later calls return the same root
		// view.
		if (binding==null){
			// These flags apply to the whole activity window: content is laid out under a
			// transparent status bar with dark icons.
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
			// attachToRoot is false because the fragment container adds the returned root view
			// itself.
			binding = FragmentMinePageBinding.inflate(inflater,container,false);
			mContext = getActivity();
			mineFragment = this;

			initOnClick();
			initView();
		}

		return binding.getRoot();
	}


	private void initView(){

		// modelList and historyResult are declared further down, but as field initializers they
		// already hold their values when the fragment is constructed, so modelList is not null here.
		mineHistoryAdapter = new MineHistoryAdapter(getContext(),modelList);
		mineHistoryAdapter.setAdapterItemOnClickListener(new AdapterItemOnClickListener<PlayletModel>() {
			@Override
			public void onItemClick(View view, String tag, PlayletModel item,int position) {
				SystemTools.jumpPlayerVideo(getActivity(), item);
			}
		});
		binding.history.recyclerView.setAdapter(mineHistoryAdapter);

		// The mine config is optional JSON with a config object. If it is empty, vip_show keeps
		// its default of 1. A missing key gives 0 from getIntValue, which also shows the card.
		String mineConfig = AppModel.getInstance().getMineConfig();
		if (!TextUtils.isEmpty(mineConfig)){
			JSONObject jsonObject = JSONObject.parseObject(mineConfig);
			JSONObject config = jsonObject.getJSONObject("config");
			vip_show =  config.getIntValue("vip_show");
		}

		if(vip_show == 2){
			binding.vipCard.setVisibility(View.GONE);
		} else {
			binding.vipCard.setVisibility(View.VISIBLE);
		}

		//分割线
		int radius = Utility.dp2px(getContext(), 15f);
		// num is used both as the grid span count and by the divider decoration, so the spacing
		// math matches the four columns.
		int num = 4;
		GridLayoutManager manager = new GridLayoutManager(getContext(), num);
		GridItemDividerDecoration decoration = new GridItemDividerDecoration(radius, num);

		binding.otherrecyView.addItemDecoration(decoration);
		binding.otherrecyView.setLayoutManager(manager);

		btnAdapter = new OtherBtnListAdapter(getContext(),btnLists);
		binding.otherrecyView.setAdapter(btnAdapter);

		btnAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reads btnLists when the click happens. Each button-list response replaces that
				// field, so position indexes the list most recently given to the adapter.
				OtherBtnModel model = btnLists.get(position);

				// Known types open fixed screens. Any other type is opened as a web page, with the
				// item's name as the title and its href as the URL.
				switch (model.getType()){
					case "speed":
						Intent intent = new Intent(getContext(), MinSpeedSetActivity.class);
						startActivity(intent);
						break;
					case "follow":
						Intent intentFollow = new Intent(getContext(), MyFollowActivity.class);
						startActivity(intentFollow);
						break;
					case "like":
						Intent intentLike = new Intent(getContext(), MyLikeActivity.class);
						startActivity(intentLike);
						break;
					case "activate":

						// Fetches the VIP config first, so the code-entry screen can show the
						// invite tips.
						getCodeTps();

						break;
					default:
						//自定义跳转
						Intent intentapp = new Intent(getActivity(), WebViewJSActivity.class);
						intentapp.putExtra("type",0);
						intentapp.putExtra("titleStr",model.getName());
						intentapp.putExtra("url",model.getHref());
						startActivity(intentapp);

						break;
				}

			}
		});

		// The launcher must be registered before the fragment reaches STARTED. This runs inside
		// the first onCreateView, so it is registered once.
		systemActivityResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
			Timber.d("ActivityResultLauncher : 回调成功");
			// Only RESULT_OK from the settings screen refreshes user info, buttons and history and
			// posts a goFirst tab change. Any other result does nothing.
			if (result.getResultCode() == Activity.RESULT_OK) {
				//有回调需要刷新数据
				refreshData();
				httpHistory();


				EventBean eventBean = new EventBean();
				eventBean.setActon("goFirst");
				eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
				EventBus.getDefault().post(eventBean);

			}
		});


	}

	private void getCodeTps(){

		// Task id 10026 is passed, but this anonymous callback handles the response itself, so the
		// response never reaches the fragment's own onSucceed.
		OkHttpManager.getInstance().doGet(HttpApi.GET_VIP_LIST, 10026, "", getActivity(), new ResponseCallBack() {
			@Override
			public void onSucceed(String result, int taskId) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					JSONObject config = jsonObject.getJSONObject("config");

					// If the response has no config object, nothing opens. invite_tips may be null
					// and is passed on unchanged.
					if(config!=null){
						String inviteTips = config.getString("invite_tips");
						Intent intent = new Intent(mContext, VIPCodeOpenActivity.class);
						intent.putExtra("codeTips",inviteTips);
						startActivity(intent);
					}

			}

			@Override
			public void onFail(int statusCode, String msgStr) {
				// Failures show the message as a toast here, while the fragment's own failure
				// callbacks do nothing.
				ToastUtil.showToast(mContext, msgStr);
			}

			@Override
			public void onError(int taskId, String msgStr) {
				ToastUtil.showToast(mContext, msgStr);

			}
		});
	}


	/**
	 * Last avatar URL loaded, used so a refresh with the same URL does not reload the image.
	 * Starting from "" makes the first non-empty URL always load; a missing URL is stored as null.
	 */
	String headUrl = "";

	/**
	 * Fills the header and the VIP card from the user info. The VIP state comes from the user info
	 * stored in AppModel, not from data; onSucceed stores data there first, so on that path both
	 * are the same.
	 */
	public void upDataLayout(UserInfoData data){

		if(!Objects.equals(headUrl, data.getHeadimg())){

			GlideUtils.loadImage(mContext,data.getHeadimg(),binding.mineImgHead,200);
			headUrl = data.getHeadimg();
		}

		String sn = data.getSn();
		// An empty nickname shows the login prompt text in its place.
		String nickname = TextUtils.isEmpty(data.getNickname())?"立即登录":data.getNickname();
		binding.mineTvLoginname.setText(nickname);
		binding.mineTvLoginid.setText("ID:"+sn);
		//Is_vip字段 1=vip
		if(AppModel.getInstance().getUserInfoData().getIs_vip() == 1){
			binding.vip.mineVipOpen.setText("已开通");
			binding.vip.mineTvMore.setText(data.getExpiration_show() + "到期");
		} else {
			binding.vip.mineVipOpen.setText("去开通");
			binding.vip.mineTvMore.setText("开通VIP会员，解锁更多特权");
		}

		binding.vip.markText.setText(data.getMarket_text());

		// The avatar is reloaded only when its URL changes, but the VIP rights image is reloaded
		// on every refresh.
		Glide.with(getContext())
				.load(data.getVip_right())
				.into(binding.vip.vipGainImage);

	}

	/**
	 * Requests user info (task 10002) and the button list (task 10033). Both responses arrive in
	 * onSucceed.
	 */
	private void refreshData(){
		OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10002, "", getActivity(), this);
		queryOtherBtn();
	}

	private void httpHistory(){
		OkHttpManager.getInstance().doGet(HttpApi.GET_VIDEOTRACE_List, 10005, "", getActivity(), this);

	}

	private void queryOtherBtn(){
		OkHttpManager.getInstance().doGet(HttpApi.GET_MAIN_OTHER_BTN_LIST, 10033, "", getActivity(), this);
	}

	@Override
	public void onSucceed(String result, int taskId) {
		// A null or empty body for any task goes to onError, which does nothing, so the screen
		// keeps its previous content.
		if (result != null && !Utility.isEmpty(result)) {
			switch (taskId){
				case 10005:
					List<PlayletModel> modelList = JSON.parseArray(result, PlayletModel.class);

					// historyResult starts null, so the first response always applies, even an
					// empty one, which hides the section. After that the list is redrawn only when
					// the response differs from the last one shown.
					if(!result.equals(historyResult)){
						if(modelList.size()>0){
							binding.history.getRoot().setVisibility(View.VISIBLE);
						} else {
							binding.history.getRoot().setVisibility(View.GONE);
						}
						mineHistoryAdapter.setData(modelList);
						historyResult = result;
					}
					break;
				case 10002:
					// Stores the parsed user in userInfoData for the login checks in the click
					// handlers. It is also saved in AppModel before redrawing, because
					// upDataLayout reads the VIP flag from there.
					UserInfoData userData = JSON.parseObject(result, UserInfoData.class);
					userInfoData = userData;
					//先保存一下用户信息
					AppModel.getInstance().setUserInfoData(userData);
					//刷新数据
					upDataLayout(userData);

					break;
				case 10033:
					// The field is replaced, not updated in place, so click handling uses the new
					// list straight away.
					btnLists = JSON.parseArray(result, OtherBtnModel.class);
					btnAdapter.setData(btnLists);
					break;
			}
		} else {
			onError(taskId, "数据错误");
		}
	}


	private void toLogin(){
		LoginManager.getInstance().toLogin(getActivity());
	}

	private void initOnClick() {
		//去设置写入昵称
		binding.mineTvLoginname.setOnClickListener(new View.OnClickListener() {
			// userInfoData stays null until the first user-info response arrives, so a click
			// before then goes to login.
			@Override
			public void onClick(View v) {
				//先判断是否登录
				if(userInfoData !=null &&userInfoData.isLogin()){
					Intent intent = new Intent(getContext(), MineSetPersonalActivity.class);
					startActivity(intent);
				}else {
					toLogin();
				}

			}
		});
		//去登录
		binding.layoutLogin.setOnClickListener(new View.OnClickListener() {
			// Once the user is logged in, clicking the login area does nothing.
			@Override
			public void onClick(View v) {
				//先判断是否登录
				if(userInfoData ==null||!userInfoData.isLogin()){
					//登录
					toLogin();
				}
			}
		});

		//去设置
		binding.mineImgSet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getContext(), MineSetSystemActivity.class);
				// Launched through the registered launcher, so the result callback in initView can
				// refresh the data when settings close.
				systemActivityResult.launch(intent);

			}
		});
		//消息界面
		binding.mineImgMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		//去设置个人信息
		binding.mineImgHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//先判断是否登录
				if(userInfoData !=null &&userInfoData.isLogin()){
					Intent intent = new Intent(getContext(), MineSetPersonalActivity.class);
					startActivity(intent);
				}else {
					toLogin();
				}
			}
		});

		binding.vip.mineVipOpen.setOnClickListener(v -> {
			Intent intent = new Intent(getContext(), MineVipOpenActivity.class);
			startActivity(intent);

		});

		binding.history.mineMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Posts an EventBean on the default bus with type EVENT_CHANGE_TAB and action
				// goHistory, to move to the history tab.
				EventBean eventBean = new EventBean();
				eventBean.setActon("goHistory");
				eventBean.setType(MainActivity.EVENT_CHANGE_TAB);
				EventBus.getDefault().post(eventBean);

			}
		});

	}
	/**
	 * The empty list first given to the history adapter. Later responses reach the adapter through
	 * setData; in onSucceed a local variable with the same name hides this field.
	 */
	List<PlayletModel> modelList = new ArrayList<>();

	String historyResult;

	@Override
	public void onResume() {
		super.onResume();

		Timber.d("MineFragment onResume");

		// Runs on every resume, so coming back from any screen fetches everything again. The
		// checks on historyResult and headUrl stop identical responses from redrawing the list or
		// reloading the avatar.
		refreshData();
		httpHistory();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both failure callbacks for this fragment's own requests are empty, so a failed refresh
	 * leaves the current display as it is.
	 */
	@Override
	public void onError(int statusCode, String msgStr) {

	}

	@Override
	public void onFail(int statusCode, String msgStr) {

	}

}

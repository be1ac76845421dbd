/*
 * Lets the user edit their profile: nickname, signature, birthday, sex and avatar. initView wires
 * the pickers and loads the current profile (flag 10001), whose response fills the form, replaces
 * userInfoData and updates AppModel. Picking an avatar runs the system content picker, then a
 * square UCrop crop, then a multipart upload (flag 30016) whose response text becomes headimg in
 * userInfoData. Saving copies the text fields into that same userInfoData and posts the whole
 * profile (flag 30013), so sex and headimg come from the picker and the upload rather than from
 * the form.
 */
package com.calvevia.play.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.alibaba.fastjson.JSON;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.calvevia.play.base.BaseActivity;
import com.calvevia.play.base.BaseApplication;
import com.calvevia.play.bean.AppModel;
import com.calvevia.play.databinding.ActivityMineSetpersonalBinding;
import com.calvevia.play.model.UserInfoData;
import com.calvevia.play.network.HttpApi;
import com.calvevia.play.network.OkHttpManager;
import com.calvevia.play.network.ResponseCallBack;
import com.calvevia.play.sdk.glide.GlideUtils;
import com.calvevia.play.utils.ToastUtil;
import com.calvevia.play.utils.Utility;
import com.calvevia.play.weight.DialogUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Calendar;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class MineSetPersonalActivity extends BaseActivity implements ResponseCallBack {
    ActivityMineSetpersonalBinding binding;
    private ActivityResultLauncher<String> getContentLauncher;
    /**
     * Starts as an empty model so the sex picker and save can run before the profile load returns;
     * the load response then replaces it.
     */
    UserInfoData userInfoData = new UserInfoData();

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        binding = ActivityMineSetpersonalBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        binding.iconBack.setOnClickListener(v -> finish());
        binding.mineHead.setOnClickListener(v -> pickAvatar());
        binding.tvSave.setOnClickListener(v -> save());
        binding.tvSex.setOnClickListener(v -> DialogUtils.getDialogUtils().initBottomDialogSex(this, new DialogUtils.onClickListener<String>() {
            @Override
            public void onClick(View itemView, int position, String data) {
                MineSetPersonalActivity.this.binding.tvSex.setText(data);
                // The chosen list position is stored as the sex code; upDataLayout reads 0, 1 and
                // 2 back as 保密, 男 and 女.
                MineSetPersonalActivity.this.userInfoData.setSex(position);
            }
        }));
        binding.birthday.setOnClickListener(v -> {
            DatePicker picker = new DatePicker(this);
            DateEntity startDate = DateEntity.target(1990, 1, 1);
            Calendar calendar = Calendar.getInstance();
            // Calendar.MONTH is zero-based, hence the +1; the picker range runs from 1990-01-01 to
            // today and opens on 2000-01-01.
            DateEntity endDate = DateEntity.target(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            DateEntity defaultDate = DateEntity.target(2000, 1, 1);
            picker.getWheelLayout().setRange(startDate, endDate, defaultDate);
            picker.setOnDatePickedListener(new OnDatePickedListener() {
                @Override
                public void onDatePicked(int year, int month, int day) {
                    // Month and day are zero-padded to two digits, so picking 2000, 3, 7 shows
                    // "2000-03-07"; the date reaches the model only when save reads this text.
                    String m = month + "", d = day + "";
                    if (month < 10)
                        m = "0" + m;
                    if (day < 10)
                        d = "0" + d;

                    MineSetPersonalActivity.this.binding.birthday.setText(year + "-" + m + "-" + d);
                }
            });
            picker.show();
        });

        // AndroidX requires launchers to be registered before the activity is started, so this
        // registration must stay in code that runs during creation; a cancelled pick delivers a
        // null uri and nothing happens.
        getContentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        if (uri != null) {
                            startCrop(uri);
                        }
                    }
                });
        // Loads the current profile; its response arrives in onSucceed under flag 10001 and
        // overwrites both the form and userInfoData, including any sex chosen before it arrives.
        OkHttpManager.getInstance().doGet(HttpApi.GET_USER_INFO, 10001, "", this, this);
    }


    @Override
    public void onDestroy() {
        //回收dialogHold
        DialogUtils.getDialogUtils().onRecycled();
        super.onDestroy();
    }

    private void pickAvatar() {
        getContentLauncher.launch("image/*");  // 启动系统相册选择
    }

    /**
     * Nickname and birthday are required. An empty signature is replaced with default text before
     * it is read into the model. If the profile has not loaded yet, the fresh UserInfoData the
     * field starts with is filled instead.
     */
    private void save() {
        if (Utility.isEmpty(binding.nickName.getText().toString())) {
            ToastUtil.showToast(getBaseContext(), "昵称不能为空");
            return;
        }
        if (Utility.isEmpty(binding.birthday.getText().toString())) {
            ToastUtil.showToast(getBaseContext(), "生日不能为空");
            return;
        }
        if (Utility.isEmpty(binding.signature.getText().toString())) {
            binding.signature.setText("这个人很懒，没有签名...");
        }
        if (userInfoData == null) {
            userInfoData = new UserInfoData();
        }
        userInfoData.setNickname(binding.nickName.getText().toString());
        userInfoData.setMetto(binding.signature.getText().toString());
        userInfoData.setBirthday(binding.birthday.getText().toString());
        httpEditInfo(userInfoData);
    }

    private void upDataLayout(UserInfoData userInfoData) {
        binding.nickName.setText(userInfoData.getNickname());
        binding.signature.setText(userInfoData.getMetto());
        binding.birthday.setText(userInfoData.getBirthday());
        // Sex codes other than 0, 1 and 2 leave the label as it was.
        switch (userInfoData.getSex()) {
            case 0:
                binding.tvSex.setText("保密");
                break;
            case 1:
                binding.tvSex.setText("男");
                break;
            case 2:
                binding.tvSex.setText("女");
                break;
        }
        GlideUtils.loadImage(this, userInfoData.getHeadimg(), binding.mineHead, 200);
    }

    //开始裁剪处理
    private void startCrop(Uri sourceUri) {
        // The timestamp gives repeated crops distinct file names in the app cache directory, so an
        // earlier crop is not overwritten.
        String destinationFileName = "cropped_" + System.currentTimeMillis() + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), destinationFileName));

        UCrop.of(sourceUri, destinationUri)
                .withAspectRatio(1, 1)  // 设置裁剪比例为正方形
                .withMaxResultSize(500, 500)  // 设置最大输出尺寸
                .start(this);  // 启动裁剪，后续逻辑在onActivityResult中处理
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UCrop returns through this activity-result callback with UCrop.REQUEST_CROP; a cancelled
        // crop or any other request code is ignored. The cropped file is shown locally at once,
        // before the upload finishes.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // 获取裁剪后的图片URI
            Uri croppedImageUri = UCrop.getOutput(data);
            // 显示裁剪后的图片
            GlideUtils.loadImage(this, croppedImageUri.toString(), binding.mineHead, 200);
            // getPath yields a file path because destinationUri was built with Uri.fromFile.
            httpEditHeadImage(croppedImageUri.getPath());
        }
    }

    private void httpEditHeadImage(String path) {
        File file = new File(path);
        // 创建请求体（RequestBody）
        RequestBody requestBody = RequestBody.create(new File(path), MediaType.parse("image/*"));
        // 创建文件的 Part（MultipartBody.Part）
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // 构建最终的 MultipartBody
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(body)
                .build();
        OkHttpManager.getInstance().doPost(HttpApi.POST_USER_HEAD_IMG, 30016, multipartBody, this, this);

    }

    /**
     * Every profile field is sent as form text, with sex as its decimal string. headimg carries
     * the value returned by the last avatar upload, or is empty when there is none.
     */
    private void httpEditInfo(UserInfoData info) {
        FormBody body = new FormBody.Builder()
                .add("sex", info.getSex() + "")
                .add("birthday", info.getBirthday() + "")
                .add("metto", info.getMetto() + "")
                .add("nickname", info.getNickname() + "")
                .add("headimg", info.getHeadimg() == null ? "" : info.getHeadimg())
                .build();
        // A successful save only shows a toast; neither userInfoData nor AppModel is refreshed
        // from the response.
        OkHttpManager.getInstance().doPost(HttpApi.POST_USER_EDIT, 30013, body, this, this);
    }

    @Override
    public void onSucceed(String data, int flag) {
        // Unlike the failure callbacks, an empty or null body here is ignored without any toast.
        if (data != null && !Utility.isEmpty(data)) {
            switch (flag) {
                case 10001: {
                    userInfoData = JSON.parseObject(data, UserInfoData.class);
                    upDataLayout(userInfoData);
                    AppModel.getInstance().setUserInfoData(userInfoData);

                }
                break;
                case 30013: {
                    ToastUtil.showToast(getBaseContext(), "修改成功");
                }
                break;
                case 30016: {
                    Timber.d("onSucceed: " + data);
                    // The raw response body is stored as headimg, so it reaches the server only on
                    // the next save.
                    userInfoData.setHeadimg(data);
                }
                break;
            }
        }
    }

    @Override
    public void onFail(int code, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), "FailCode=" + code + " " + message);
    }

    @Override
    public void onError(int code, String message) {
        ToastUtil.showToast(BaseApplication.getContext(), "ErrorCode=" + code + " " + message);
    }
}

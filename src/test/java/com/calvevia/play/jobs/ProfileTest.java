/*
 * Robolectric tests drive the personal-info screen against the test server and read the saved
 * profile back through the user-info API. Each test stores a login token under the sign-in
 * preference key before the screen is built; the user() helper reads the same token. The avatar
 * path runs in order: a gallery pick result, then the uCrop request, then the crop result, then
 * the upload. The upload's address is taken from a "onSucceed: " log message, which a Timber tree
 * records while it is planted.
 */
package com.calvevia.play.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvevia.play.AppTestBase;
import com.calvevia.play.R;
import com.calvevia.play.config.Constants;
import com.calvevia.play.ui.activity.MineSetPersonalActivity;
import com.calvevia.play.utils.PreferenceUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/** Editing the personal info and the avatar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTestBase {

    /**
     * Stores the token from MineTest.login, builds the screen, and waits until the nickname shows
     * "用户" plus the phone from index 7 on; for "13500003333" that is "用户3333".
     */
    private static MineSetPersonalActivity open(String phone) throws Exception {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, MineTest.login(phone));
        MineSetPersonalActivity screen = Robolectric.buildActivity(MineSetPersonalActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.nickName).equals("用户" + phone.substring(7)));
        return screen;
    }

    /** A Timber tree that keeps each message the app logs while planted. */
    private static Timber.Tree logsInto(List<String> logs) {
        // Only the message is kept; priority, tag and throwable are dropped.
        return new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logs.add(message);
            }
        };
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Makes a fresh request on each call with the stored token, or an empty token if none is
     * stored, so it reflects what the server last saved.
     */
    private static JSONObject user() throws Exception {
        return api("/api/user/info", PreferenceUtils.getPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, ""))
                .getJSONObject("data");
    }

    /**
     * A 240×320 solid-colour bitmap encoded as lossless PNG; the crop check later expects 240×240,
     * the width of this image.
     */
    private static byte[] png() {
        Bitmap b = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void editsNameSexBirthdayAndAvatar() throws Exception {
        MineSetPersonalActivity screen = open("13500003333");
        // The sex field's value before any edit.
        assertEquals("保密", text(screen, R.id.tvSex));

        // Sex from the bottom sheet, birthday from the date picker.
        screen.findViewById(R.id.tvSex).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout);
        // Option index 2 shows "女" and is saved as sex 2; the second test's index 1 is saved as
        // sex 1.
        options.getChildAt(2).performClick();
        assertEquals("女", text(screen, R.id.tvSex));
        screen.findViewById(R.id.birthday).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        // Wheels 0, 1 and 2 are year, month and day; the year opens at 2000, and 1990 is its
        // lowest value.
        assertEquals(2000, ((NumberPicker) wheels.getChildAt(0)).getValue());
        assertEquals(1990, ((NumberPicker) wheels.getChildAt(0)).getMinValue());
        ((NumberPicker) wheels.getChildAt(0)).setValue(1995);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        ((NumberPicker) wheels.getChildAt(2)).setValue(7);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs work posted by the positive button so the birthday text is set before it is read;
        // 1995, 3, 7 shows as "1995-03-07", with the month and day zero-padded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1995-03-07", text(screen, R.id.birthday));
        ((EditText) screen.findViewById(R.id.nickName)).setText("小青");

        // Avatar: the gallery hands an image, uCrop crops it, the crop is uploaded.
        List<String> logs = new ArrayList<>();
        Timber.Tree tree = logsInto(logs);
        screen.findViewById(R.id.mineHead).performClick();
        // The avatar tap must start an ACTION_GET_CONTENT pick for a result; the test answers it
        // with a file URI to a PNG it just wrote to the cache dir.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File picked = new File(screen.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The pick result must start uCrop under REQUEST_CROP with the picked file as input; the
        // output URI uCrop was given is where the crop is read later.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // uCrop's own screen loads the picked photo and crops it into the output.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // Chooses the crop menu item only once the uCrop view is fully opaque, which this test
        // takes as the photo having loaded.
        waitFor(() -> cropper.findViewById(com.yalantis.ucrop.R.id.ucrop).getAlpha() == 1f);
        cropper.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        waitFor(cropper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertEquals(output, UCrop.getOutput(shadowOf(cropper).getResultIntent()));
        // These bytes are compared byte for byte with what the uploaded address serves.
        byte[] cropped = Files.readAllBytes(new File(output.getPath()).toPath());
        Bitmap square = BitmapFactory.decodeByteArray(cropped, 0, cropped.length);
        assertEquals(240, square.getWidth());
        assertEquals(240, square.getHeight());
        // Planted only while the crop result is delivered and the upload runs; the finally uproots
        // it even when the wait fails.
        Timber.plant(tree);
        try {
            shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
            waitFor(() -> logs.stream().anyMatch(m -> m.startsWith("onSucceed: ")));
        } finally {
            Timber.uproot(tree);
        }
        // substring(11) removes the 11-character "onSucceed: " prefix and leaves the uploaded
        // file's URL.
        String url = logs.stream().filter(m -> m.startsWith("onSucceed: ")).findFirst().get().substring(11);
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream got = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the stream in 4096-byte chunks until read reports the end.
            for (int n; (n = in.read(buf)) > 0; ) got.write(buf, 0, n);
            assertArrayEquals(cropped, got.toByteArray());
        }

        // Saved with an empty signature, which gets the default text.
        screen.findViewById(R.id.tvSave).performClick();
        // Saving is asynchronous, so the test waits for the success toast before it checks the
        // screen or the server.
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The empty signature is replaced by the default text on screen and in the "metto" field.
        assertEquals("这个人很懒，没有签名...", text(screen, R.id.signature));
        JSONObject user = user();
        assertEquals("小青", user.getString("nickname"));
        assertEquals(2, user.getIntValue("sex"));
        assertEquals("1995-03-07", user.getString("birthday"));
        assertEquals("这个人很懒，没有签名...", user.getString("metto"));
        assertEquals(url, user.getString("headimg"));
    }

    @Test
    public void aProfileThatFailedToLoadStillTakesSexAvatarAndSave() throws Exception {
        // The token is stored before the network goes off, so only the screen's profile load
        // fails.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), Constants.SIGIN, MineTest.login("13500005555"));
        // Builds the screen while offline and waits for the "ErrorCode=" toast; online() in the
        // finally restores the network for the later steps.
        offline();
        MineSetPersonalActivity screen;
        try {
            screen = Robolectric.buildActivity(MineSetPersonalActivity.class).setup().get();
            waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("ErrorCode="));
        } finally {
            online();
        }
        screen.findViewById(R.id.tvSex).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout)).getChildAt(1).performClick();
        ((EditText) screen.findViewById(R.id.nickName)).setText("小白");
        ((TextView) screen.findViewById(R.id.birthday)).setText("1999-09-09");
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject user = user();
        assertEquals("小白", user.getString("nickname"));
        assertEquals(1, user.getIntValue("sex"));

        // The avatar uploads; the next save sends the address it got.
        List<String> logs = new ArrayList<>();
        Timber.Tree tree = logsInto(logs);
        screen.findViewById(R.id.mineHead).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        File picked = new File(screen.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), png());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        Timber.plant(tree);
        try {
            // No uCrop screen runs: the crop result is a hand-built intent whose output URI is the
            // picked file, so that PNG is what gets uploaded.
            shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picked)));
            waitFor(() -> logs.stream().anyMatch(m -> m.startsWith("onSucceed: ")));
        } finally {
            Timber.uproot(tree);
        }

        // Clears the earlier success toast so the wait below cannot match it.
        ShadowToast.reset();
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second save sends the address from the upload log as "headimg".
        assertEquals(logs.stream().filter(m -> m.startsWith("onSucceed: ")).findFirst().get().substring(11), user().getString("headimg"));
    }

    @Test
    public void nicknameAndBirthdayAreRequiredAndNothingPickedChangesNothing() throws Exception {
        MineSetPersonalActivity screen = open("13500004444");
        // Recorded before any edit, to check at the end that a save without an upload keeps it.
        String avatar = user().getString("headimg");
        // The birthday is still empty, so its check fires before the nickname check.
        screen.findViewById(R.id.tvSave).performClick();
        assertEquals("生日不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.birthday)).setText("2001-01-02");
        ((EditText) screen.findViewById(R.id.nickName)).setText("");
        screen.findViewById(R.id.tvSave).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // After the posted work runs, the server still has an empty birthday, so neither rejected
        // save reached it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", user().getString("birthday"));

        // Leaving the gallery without a choice starts no crop.
        screen.findViewById(R.id.mineHead).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // A cancelled pick with no data intent must start nothing further.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        // A saved profile keeps the avatar it had.
        ((EditText) screen.findViewById(R.id.nickName)).setText("阿明");
        screen.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("阿明", user().getString("nickname"));
        assertEquals("2001-01-02", user().getString("birthday"));
        assertEquals(avatar, user().getString("headimg"));
    }
}

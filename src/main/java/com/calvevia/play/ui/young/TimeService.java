package com.calvevia.play.ui.young;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calvevia.play.utils.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

/**
 * Teen-mode time lock, running while teen mode is on. Each minute of use is added to the day's
 * total; at 60 minutes (type 4), or from 22:00 to 06:00 (type 3), TeenagePasswordActivity asks
 * for the password, and asks again each minute until resetServiceTimer grants another 60
 * minutes.
 */
public class TimeService extends Service {
    public static boolean isRunning = false;
    private static final String ACTION_RESET = "resetTimer";
    private static final String KEY_USED = "teenageUsedMinutes";
    private static final String KEY_DAY = "teenageUsedDay";
    private static final int LIMIT_MINUTES = 60;
    private static final long MINUTE = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int usedMinutes;
    /**
     * Set when the password is given at night, so the night lock waits for the next 60 minutes.
     */
    private boolean nightAllowed = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            addMinute();
            check();
            handler.postDelayed(this, MINUTE);
        }
    };

    /**
     * After the password on the lock screen: the count starts again from zero.
     */
    public static void resetServiceTimer(Context context) {
        Intent intent = new Intent(context, TimeService.class);
        intent.setAction(ACTION_RESET);
        context.startService(intent);
    }

    /**
     * Teen mode is off: the lock stops.
     */
    public static void stopServiceTimer(Context context) {
        context.stopService(new Intent(context, TimeService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        usedMinutes = today().equals(PreferenceUtils.getPrefString(this, KEY_DAY, ""))
                ? PreferenceUtils.getPrefInt(this, KEY_USED, 0) : 0;
        // The first check runs at once, so a start at night or over the limit locks straight away.
        check();
        handler.postDelayed(tick, MINUTE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_RESET.equals(intent.getAction())) {
            usedMinutes = 0;
            nightAllowed = isNight();
            save();
            // The next minute is counted from now.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, MINUTE);
        }
        return START_STICKY;
    }

    private void addMinute() {
        String day = today();
        // A new day starts the count again.
        if (!day.equals(PreferenceUtils.getPrefString(this, KEY_DAY, ""))) {
            usedMinutes = 0;
        }
        usedMinutes++;
        save();
    }

    private void save() {
        PreferenceUtils.setPrefString(this, KEY_DAY, today());
        PreferenceUtils.setPrefInt(this, KEY_USED, usedMinutes);
    }

    private void check() {
        if (!isNight()) {
            nightAllowed = false;
        }
        if (usedMinutes >= LIMIT_MINUTES) {
            lock(4);
        } else if (isNight() && !nightAllowed) {
            lock(3);
        }
    }

    private void lock(int type) {
        Timber.d("TimeService lock type=%d used=%d", type, usedMinutes);
        Intent intent = new Intent(this, TeenagePasswordActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private static boolean isNight() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 22 || hour < 6;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

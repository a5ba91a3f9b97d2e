/*
 * Runs as a started, unbound service that moves into the foreground on creation, with a
 * notification whose tap opens MainActivity2. On creation it also reads the device brand, records
 * whether it matches a listed brand, and registers a foreground-change listener on a
 * KeepAliveUtil. If launching MainActivity2 from the service throws, a silent track is looped as a
 * fallback. onDestroy stops that playback, unregisters the monitor and removes the notification.
 */
package com.cydetec.anchang;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.util.KeepAliveUtil;
import com.cydetec.common.log.Logg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Random;

/**
 * 保活：
 * 建立前台服务，使服务常驻系统
 */

public class ForegroundService extends Service {

    private static final String TAG = "KeepAlive";
    public static final int FOREGROUND_NOTIFY_ID = 119;

    /**
     * Stays null until startPlayMusic creates it, which is why both play methods check for null
     * first.
     */
    private MediaPlayer mMediaPlayer;
    private KeepAliveUtil mKeepAliveUtil;

    private boolean isScreenOn = true;
    /**
     * Lowercase entries, compared with the lowercased encoded brand in onCreate.
     */
    private static final String[] HUAWEI_BARNDS = {"huawei", "honor"};
    private boolean isHuaweiPhone =false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private String getPhoneBrand(){
        String phoneBrand = "";
        try {
            // Encoding turns spaces and special characters into escapes. If it throws, the brand
            // stays empty and matches no entry.
            phoneBrand = URLEncoder.encode(android.os.Build.BRAND, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return phoneBrand;
    }

    private void createForegroundService() {
        Intent intent = new Intent(this, MainActivity2.class);

        // A random request code keeps each PendingIntent apart from earlier ones. On a rare
        // collision, FLAG_UPDATE_CURRENT updates the existing one instead.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon))
                .setContentTitle("案场Link")
                .setContentText("您的案场Link正在运行中")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Uses notification id 110; stopForeground(true) in onDestroy removes this notification.
        startForeground(110, builder.build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logg.i(TAG, "onCreate--->ForegroundService");
        String phoneBrand = getPhoneBrand();
        Logg.i(TAG, "phoneBrand = "+phoneBrand);
        // Example: BRAND "HONOR" lowercases to "honor" and sets the flag; "Xiaomi" leaves it
        // false.
        isHuaweiPhone = Arrays.asList(HUAWEI_BARNDS).contains(phoneBrand.toLowerCase());

        createForegroundService();

        //开启前台监听

        mKeepAliveUtil = new KeepAliveUtil(this);
        mKeepAliveUtil.setForegroundChangedListener(new KeepAliveUtil.ForegroundChangedListener() {
            @Override
            public void onForegroundChanged(boolean isInFront) {
                if (!isScreenOn) return;

                if (!isHuaweiPhone) {
                    return;
                }

            }
        });
    }

    /**
     * 开启Activity,尽量做到保活.
     */
    private void startSinglePixelActivity() {
        try {
            Intent intent = new Intent(this, MainActivity2.class);
            // NEW_TASK is needed because a Service has no activity task to launch into.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Logg.e(TAG, "startSinglePixelActivity error", e);
            // Any launch failure falls back to silent looping playback.
            startPlayMusic();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logg.i(TAG, "onStartCommand--->ForegroundService");
        // Uses the default return value, which for modern target SDKs is START_STICKY, so the
        // system may recreate the service after killing it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logg.i(TAG, "onDestroy--->ForegroundService");
        stopPlayMusic();
        // Relies on onCreate having run, since mKeepAliveUtil is assigned only there.
        mKeepAliveUtil.unregisterMonitor();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * 循环播放无声音乐，尽量做到保活
     */
    private void startPlayMusic() {
        try {
            // 正在播放，不重复播放
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                return;
            }
            Logg.i(TAG, "---start play silent music---");
            // MediaPlayer.create returns null on failure; the next call would then throw into the
            // catch below.
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
            mMediaPlayer.setLooping(true); // 设置循环
            mMediaPlayer.start();
        } catch (Exception e) {
            Logg.e(TAG, "start play silent music error", e);
        }
    }

    private void stopPlayMusic() {
        try {
            // 正在播放时才停止
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                Logg.i(TAG, "---stop play silent music---");
                // Stops without releasing, so a later startPlayMusic sees isPlaying false and
                // creates a new player.
                mMediaPlayer.stop();
            }
        } catch (Exception e) {
            Logg.e(TAG, "stop play silent music error", e);
        }
    }

}

package com.teltetec.topmediaplayer;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.TextView;

import com.teltetec.topmediaplayer.service.Mp3Service;

/**
 * A lazily created single instance. It extends PlayerApplication, so it reads savedPosition
 * directly.
 */
public class SleepTimer extends PlayerApplication {

    /**
     * SleepTimerTask checks this once per second. Clearing it ends the countdown at the next tick.
     */
    private static boolean timerRunning = false;
    static TextView timerText;
    private AsyncTask timerTask;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    private static SleepTimer instance;

    public static SleepTimer getInstance() {
        if (instance == null) {
            instance = new SleepTimer();
        }
        return instance;
    }

    public static void setTimerRunning(boolean value) {
        timerRunning = value;
    }

    public static boolean isTimerRunning() {
        return timerRunning;
    }

    /* 어플리케이션 종료 */
    final void exitApp() {

        try {
            setTimerRunning(false);

            Mp3Service mp3Service = Mp3Service.getInstance();
            mp3Service.hideNotification();

        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 환경 설정 저장 */
        prefsEditor.putInt("mp3_position", savedPosition);
        prefsEditor.commit();

        System.exit(0);

    }

    /**
     * A task still counting is cancelled first: the new one sets the flag again, so the old one
     * would otherwise count on and close the app at its own time.
     */
    public void startTimer(int minutes) {
        if (timerTask != null) {
            timerTask.cancel(true);
        }
        timerTask = new SleepTimerTask(this, minutes);
        timerTask.execute(new Void[0]);
    }

    public void setTimerText(TextView textView) {
        this.timerText = textView;
    }

    /**
     * This only clears the flag. The running task sees it within a second and shows "00:00".
     */
    public void cancelTimer() {
        if (timerTask != null) {
            setTimerRunning(false);
        }
    }

}

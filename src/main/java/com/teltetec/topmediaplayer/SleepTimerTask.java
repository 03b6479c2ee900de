package com.teltetec.topmediaplayer;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.teltetec.topmediaplayer.util.Logger;

/**
 * Counts down in the background and publishes the remaining seconds once per second. At the end it
 * either closes the app or reports that the timer stopped.
 */
class SleepTimerTask extends AsyncTask<Void, Integer, Boolean> {

    final SleepTimer owner;

    private final int minutes;
    private int remainingSeconds;

    SleepTimerTask(SleepTimer owner, int minutes) {
        this.owner = owner;
        this.minutes = minutes;
        // For example, 5 minutes gives 300 seconds.
        this.remainingSeconds = minutes * 60;
    }

    /**
     * countDown 설명<br>
     * 1초마다 남은 시간을 알리고, 타이머가 중지되면 false를 반환한다.<br>
     *
     * @param values
     * @return 시간이 다 지난 경우 true
     */
    protected Boolean countDown(Void... values) {
        // The sleep comes before the check, so a cancel takes effect up to a second later; a task
        // cancelled by a new start stops at once. If minutes is 0 the loop never runs and the app
        // closes at once.
        for (int i = 0; i < remainingSeconds; i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!SleepTimer.isTimerRunning() || isCancelled()) {
                return false;
            }
            // With 300 seconds, the first tick publishes 299 and the last publishes 0.
            publishProgress(remainingSeconds - (i + 1)); // 남은 시간 = 전체 시간 - 현재 시간(초)
        }

        return true;
    }

    /**
     * onTimerFinished 설명<br>
     * 타이머가 완료된 경우 어플리케이션을 종료하거나 관련 UI를 업데이트한다.<br>
     *
     * @param result
     */
    protected void onTimerFinished(Boolean result) {
        if (result) {
            owner.exitApp();
        } else {
            owner.timerText.setText("00:00");
            Toast.makeText(PlayerApplication.appContext, PlayerApplication.appContext.getResources().getString(R.string.option_timer_stop), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * updateTimerText 설명<br>
     * 남은 시간을 분:초 형태로 업데이트한다.<br> ex) 6:30
     *
     * @param values Integer 타입의 남은 시간 (초)
     */
    protected void updateTimerText(Integer... values) {
        // Seconds are zero-padded but minutes are not. 5 seconds shows "0:05" and 3900 seconds
        // shows "65:00".
        String time = String.format("%s:%02d", values[0] / 60, values[0] % 60);
        Logger.log("timer_time", "time : " + time);

        SleepTimer.timerText.setText(time);
    }

    @Override
    protected Boolean doInBackground(Void... values) {
        return countDown(values);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onTimerFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The preferences and editor are created once and kept on the owner. exitApp later writes
        // through the same editor.
        if (owner.prefs == null) {
            owner.prefs = PlayerApplication.appContext.getSharedPreferences(PlayerApplication.prefName, Context.MODE_PRIVATE);
        }

        if (owner.prefsEditor == null) {
            owner.prefsEditor = owner.prefs.edit();
        }

        owner.prefsEditor.putInt("sleep_time", minutes); // 타이머 시간 저장
        owner.prefsEditor.commit();

        Toast.makeText(PlayerApplication.appContext, PlayerApplication.appContext.getResources().getString(R.string.option_timer_start),
                Toast.LENGTH_SHORT).show();
        // This runs on the UI thread before doInBackground starts, so the first check already sees
        // the timer running.
        SleepTimer.setTimerRunning(true);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        updateTimerText(values);
    }

}

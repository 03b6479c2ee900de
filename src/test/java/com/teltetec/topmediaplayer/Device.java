package com.teltetec.topmediaplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.teltetec.topmediaplayer.activity.IntroActivity;
import com.teltetec.topmediaplayer.service.Mp3Service;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import mediastore.MediaStoreProvider;

/**
 * The device's part under Robolectric: a media store over a folder of MP3 files, their media info
 * for the player, start and bind intents delivered to Mp3Service, and each activity the app starts
 * launched in turn.
 */
public class Device {

    /** The MP3 folder: the system property "music", else the test songs. */
    public static final File MUSIC = new File(System.getProperty("music", "src/test/resources/music"));

    public static Mp3Service service;
    private static int startId;
    private static int bindsSeen;
    private static final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** Boots the app from its launcher activity to the main screen. */
    public static Activity start() {
        settle(); // what a test before left running ends before the app starts again
        Application app = RuntimeEnvironment.getApplication();
        bindsSeen = 0;
        MediaStoreProvider.folder = MUSIC.getAbsoluteFile();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Cursor songs = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION }, null, null, null);
        while (songs.moveToNext()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(songs.getString(0)), new MediaInfo(songs.getInt(1), 0));
        }
        songs.close();
        service = Robolectric.buildService(Mp3Service.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Mp3Service.class),
                service.onBind(null));
        screens.add(Robolectric.buildActivity(IntroActivity.class).setup());
        run(Duration.ofSeconds(2));
        return next();
    }

    /** Launches the activity the app started last, or returns null if it started none. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            closeFinished();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            run(Duration.ofSeconds(1));
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Destroys the finished screens before the next one is launched, as the phone does. */
    private static void closeFinished() {
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                if (!screen.get().isDestroyed()) {
                    screen.close();
                }
                screens.remove(screen);
            }
        }
    }

    /** Closes the screens still open, as leaving the app does; tests call it when they end. */
    public static void stop() {
        for (ActivityController<? extends Activity> screen : screens) {
            if (!screen.get().isDestroyed()) {
                screen.get().finish();
                screen.pause().stop().destroy();
            }
        }
        screens.clear();
    }

    /**
     * Lets the given time pass on the main looper, delivering each start intent to the service and
     * waiting for the AsyncTasks queued on the serial executor, as a phone's threads would run them.
     * Robolectric also lists each bind among the started services: those intents are skipped.
     */
    public static void run(Duration time) {
        Application app = RuntimeEnvironment.getApplication();
        Duration step = Duration.ofMillis(100);
        for (Duration left = time; ; left = left.minus(step)) {
            for (int round = 0; round < 3; round++) {
                settle();
                int binds = shadowOf(app).getBoundServiceConnections().size() - bindsSeen;
                bindsSeen += binds;
                for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                    if (binds-- <= 0) {
                        service.onStartCommand(intent, 0, ++startId);
                    }
                }
            }
            if (left.compareTo(step) < 0) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(step);
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        try {
            done.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then lets the main looper run. */
    public static void tap(View view) {
        view.performClick();
        run(Duration.ZERO);
    }

    /** Taps a row of a list, then lets the main looper run. */
    public static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        run(Duration.ZERO);
    }

    /** Picks a row of the list dialog shown last. */
    public static void choose(int position) {
        tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.ldg_list_view), position);
    }

    /** Runs the action, stopping the System.exit it may call; says whether it called it. */
    @SuppressWarnings("removal")
    public static boolean exits(Runnable action) {
        class Exit extends SecurityException {
        }
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit();
            }
        });
        try {
            action.run();
            return false;
        } catch (Exit e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }
}

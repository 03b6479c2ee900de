/*
 * Application subclass used as a global store: its public static fields hold shared views, the
 * song, folder and playlist lists, the single MediaPlayer, the ViewPager, a Handler and player
 * flags. Other classes read and write these fields directly. BaseActivity and LaunchActivity set
 * appContext, PlaybackFragment drives mediaPlayer and pager, and the sleep timer reads appContext
 * and prefName and saves savedPosition.
 */
package com.teltetec.topmediaplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.teltetec.topmediaplayer.data.DbManager;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.theme.BackColor;

import java.util.ArrayList;

public class PlayerApplication extends Application {

    public static AdView controllerAdView;
    public static boolean notificationPending = false;

    /* UI */
    public static View rootView;

    public static TextView titleText;
    public static TextView artistText;
    public static TextView timeText;
    public static TextView listCountText;
    public static SeekBar progressBar;
    public static Button playButton;
    public static ImageView albumArt;

    /* 플레이어 */
    public static String kakaoMessage;
    public static String languageCode;
    public static int currentIndex;
    public static boolean isBusy;

    public static ArrayList<MediaItem> songList = new ArrayList<MediaItem>();
    public static ArrayList<MediaItem> folderList = new ArrayList<MediaItem>();

    public static ArrayList<MediaItem> playlist = new ArrayList<MediaItem>();

    public static boolean colorScreenOpen;
    /**
     * Set true by PlaybackFragment.stopPlayback after the player is reset, and set false again by
     * restartPlayer.
     */
    public static boolean isStopped;
    public static boolean isReady = false;

    public static boolean isInitialized = false;
    public static boolean resumeFromPosition;
    public static int repeatMode = 200;
    public static int activePlayer = 0;

    public static String deviceLanguage;
    public static int lastIndex = 0;

    /**
     * One player is created when the class loads and is shared by all screens; stopPlayback
     * pauses, stops and resets this same instance rather than replacing it.
     */
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static BackColor backColor;
    public static DbManager dataHelper;

    public static int resumePosition = 0;
    public static boolean playDuringCalls = false;
    public static int savedPosition = 0;
    public static boolean isLoading = false;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first
     * initializes this class, and that thread must have one.
     */
    public static Handler handler = new Handler();
    public static int updateInterval = 60000;

    public static int warningTime = 59000;

    public static String[] languageNames;

    public static int screenWidth;

    public static int mainAlphaPercent = 65;
    public static int dialogAlphaPercent = 70;
    public static LinearLayout bottomLayout;

    /**
     * Filled in by the activities' onCreate; the sleep timer uses it for toasts, string resources
     * and shared preferences.
     */
    public static Context appContext;
    public static Activity currentActivity;

    public static int notificationId = 2032;

    /* 환경 설정 */
    public static String prefName = "pref";

    public static ViewPager pager;

    public static String marketUrl = "market://details?id=com.teltetec.topmediaplayer";
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.teltetec.topmediaplayer";
    public static String kakaoTalkMarketUrl = "market://details?id=com.kakao.talk";
    public static String tStoreUrl = "http://m.tstore.co.kr/mobilepoc/apps/appsDetail.omp?prodId=0000649177";
    public static String smsMarketUrl = "market://details?id=com.teltetec.sms";
}

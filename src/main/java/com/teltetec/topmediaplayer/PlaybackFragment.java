/*
 * Common base for every pager page, holding static player-control flags shared by all instances
 * and helpers that drive the MediaPlayer and ViewPager kept in PlayerApplication. Page indexes
 * follow TabPagerAdapter, where 1 is PlaylistFragment and 2 is PlayScreenFragment.
 */
package com.teltetec.topmediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.teltetec.topmediaplayer.dialog.LoadingDialog;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.explorer.PlaylistFragment;

import java.util.ArrayList;

public class PlaybackFragment extends Fragment {

    /* 플레이어 */
    public static boolean isPaused = false;

    /* 플레이어 제어 */
    public static int currentPage = -1;
    public static ArrayList pendingSongs = new ArrayList();

    public static boolean addingToPlaylist = false;

    public static void showPlaylistPage() {
        PlaylistFragment pf = PlaylistFragment.getInstance();
        pf.showPlaylistNames();

        setPage(1);
    }

    /**
     * Needs PlayerApplication.pager to be assigned first; an unset pager makes this throw.
     */
    public static void setPage(int position) {
        PlayerApplication.pager.setCurrentItem(position);
    }

    /* 플레이어 */
    protected void restartPlayer() {
        PlayerApplication.isStopped = false;

        PlayScreenFragment ps = PlayScreenFragment.getInstance();
        ps.refreshPlayScreen();
    }

    /**
     * After pause, stop and reset the MediaPlayer is back in its idle state, so a new data source
     * must be set and prepared before it can play again.
     */
    protected void stopPlayback() {
        PlayerApplication.mediaPlayer.pause();
        PlayerApplication.mediaPlayer.stop();
        PlayerApplication.mediaPlayer.reset();
        PlayerApplication.isStopped = true;

        setPage(2);
        PlayScreenFragment ps = PlayScreenFragment.getInstance();
        ps.refreshPlayScreen();
    }

    public LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}

/*
 * Supplies the five pager pages, each a PlaybackFragment subclass fetched with its getInstance: 0
 * MusicDbFragment, 1 PlaylistFragment, 2 PlayScreenFragment, 3 MusicExplorerFragment and 4
 * OptionFragment. PlaybackFragment.setPage and showPlaylistPage rely on indexes 1 and 2.
 */
package com.teltetec.topmediaplayer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltetec.topmediaplayer.PlaybackFragment;
import com.teltetec.topmediaplayer.explorer.MusicDbFragment;
import com.teltetec.topmediaplayer.explorer.MusicExplorerFragment;
import com.teltetec.topmediaplayer.explorer.OptionFragment;
import com.teltetec.topmediaplayer.explorer.PlayScreenFragment;
import com.teltetec.topmediaplayer.explorer.PlaylistFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	public TabPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}

	@Override
	public Fragment getItem(int position) {

		PlaybackFragment playbackFragment = null;

		// A position outside 0 to 4 leaves the result null.
		switch (position) {

		// 전체 목록
		case 0:
			playbackFragment = MusicDbFragment.getInstance();
			break;

		// 재생 목록
		case 1:
			playbackFragment = PlaylistFragment.getInstance();
			break;

		// 재생 정보
		case 2:
			playbackFragment = PlayScreenFragment.getInstance();
			break;

		// 탐색기
		case 3:
			playbackFragment = MusicExplorerFragment.getInstance();
			break;

		// 환경 설정
		case 4:
			playbackFragment = OptionFragment.getInstance();
			break;
		}

		return playbackFragment;
	}

	@Override
	public int getCount() {

		// Must match the switch cases above; a larger count would make the pager ask for a page
		// that comes back null.
		return 5;
	}

}

/*
 * Switches the song list in MusicDbFragment into multiple-choice check mode and swaps the select
 * bar for the check bar. ListOptionClickListener tests the check bar's visibility to tell which
 * mode it is in.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.ListView;

class ChoiceModeClickListener implements
        View.OnClickListener {
    final MusicDbFragment searchFragment;

    ChoiceModeClickListener(MusicDbFragment original) {
        searchFragment = original;
    }

    @Override
    public void onClick(View v) {
        searchFragment.songListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        searchFragment.songAdapter.setCheckMode(true);
        searchFragment.songAdapter.notifyDataSetChanged();
        searchFragment.selectLayout.setVisibility(View.GONE);
        searchFragment.checkLayout.setVisibility(View.VISIBLE);
    }
}

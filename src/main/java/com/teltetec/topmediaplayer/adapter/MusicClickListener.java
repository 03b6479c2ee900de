/*
 * On a row checkbox click, clears MusicListAdapter2's allChecked flag, so later binds show each
 * item's own checked flag.
 */
package com.teltetec.topmediaplayer.adapter;

import android.view.View;

class MusicClickListener implements View.OnClickListener {
    final MusicListAdapter2 adapter;

    MusicClickListener(MusicListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.allChecked) {
            adapter.allChecked = false;
        }
    }
}

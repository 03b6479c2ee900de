/*
 * On a row checkbox click, clears MusicCheckAdapter's allChecked flag, so later binds show each
 * item's own checked flag.
 */
package com.teltetec.topmediaplayer.adapter;

import android.view.View;

class CheckClickListener implements View.OnClickListener {
    final MusicCheckAdapter adapter;

    CheckClickListener(MusicCheckAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.allChecked) {
            adapter.allChecked = false;
        }
    }
}

package com.teltetec.topmediaplayer;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The device's player: before a data source is set, getDuration gives 0 as on a phone, where
 * Robolectric's shadow throws.
 */
@Implements(MediaPlayer.class)
public class IdleMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected int getDuration() {
        return getMediaInfo() == null ? 0 : super.getDuration();
    }
}

/*
 * Smoke test: one start must land on MainActivity, with the song list filled from the three test
 * songs and the count label matching.
 */
package com.teltetec.topmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.teltetec.topmediaplayer.activity.MainActivity;
import com.teltetec.topmediaplayer.model.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheMainScreenListingTheSongs() {
        Activity main = Device.start();

        assertTrue(main instanceof MainActivity);
        ListView songs = (ListView) main.findViewById(R.id.music_db_listview);
        assertEquals(3, songs.getAdapter().getCount());
        // The list starts in title order, so morning.mp3, whose artist is Alice, comes first of
        // the three.
        assertEquals("morning.mp3", ((MediaItem) songs.getAdapter().getItem(0)).getFileName());
        assertEquals("Alice", ((MediaItem) songs.getAdapter().getItem(0)).getArtist());
        assertEquals("Count : 3", ((TextView) main.findViewById(R.id.music_db_count_view)).getText().toString());
    }
}

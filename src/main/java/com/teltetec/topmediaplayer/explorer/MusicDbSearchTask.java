/*
 * Filters PlayerApplication.songList off the main thread by a lowercase substring match and shows
 * the matches in the music database list. onPreExecute makes a fresh result list and raises the
 * fragment's shared searchActive flag; searchInBackground fills the list and lowers the flag;
 * showResult, run from onPostExecute, applies the list only if the flag is still down, then
 * re-sorts it with the saved order.
 */
package com.teltetec.topmediaplayer.explorer;

import android.os.AsyncTask;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.model.MediaItem;
import com.teltetec.topmediaplayer.util.Logger;

import java.util.ArrayList;

class MusicDbSearchTask extends AsyncTask<String, Void, String> {
    private ArrayList results;
    final MusicDbFragment owner;

    MusicDbSearchTask(MusicDbFragment owner) {
        this.owner = owner;
    }

    /**
     * An empty or null query copies every song unfiltered; otherwise each song's file name or
     * artist is tested against the lowered query.
     */
    protected String searchInBackground(String... arg0){
        Logger.log("check_test", "doInBackground()");
        String inputData = arg0[0];
        if(inputData == null || (inputData != null && inputData.length() < 1)){
            Logger.log("check_test", "fileCheckList before");
            Logger.log("check_test", "fileCheckList.clear()");
            for(int i = 0 ; i < PlayerApplication.songList.size(); i ++){
                owner.searchActive = true;
                results.add((MediaItem) PlayerApplication.songList.get(i));
            }
            owner.searchActive = false;
            return "true";
        }
        Logger.log("check_test", "fileCheckList before");
        Logger.log("check_test", "fileCheckList.clear()");
        for(int i = 0 ; i < PlayerApplication.songList.size(); i ++){
            owner.searchActive = true;
            // For example query "LI" becomes "li" and matches the name "Live" from "Live.mp3".
            inputData = inputData.toLowerCase();
            String compareData = null;
            // searchPosition 0 matches on file name, 1 on artist.
            if(owner.searchPosition == 0)
                compareData = PlayerApplication.songList.get(i).getFileName().replaceAll("\\.mp3$", "");
            else if(owner.searchPosition == 1)
                compareData = PlayerApplication.songList.get(i).getArtist();
            compareData  = compareData.toLowerCase();
            if(compareData.contains(inputData)){
                results.add((MediaItem) PlayerApplication.songList.get(i));
            }
        }
        // Lowered only after the full pass; a newer search raising it again in between keeps this
        // result from being shown.
        owner.searchActive = false;
        return "true";
    }


    protected void showResult(String result){
        super.onPostExecute(result);
        if(result == null || (result != null && result.length() < 1))
            return;
        Logger.log("check_test", "onPostExecute()");
        // Results are applied only while searchActive is false; while it is true they are dropped.
        if(!owner.searchActive){
            owner.countView.setText("Count : " + results.size());
            // The matches replace songList, so later sorts act on the filtered list.
            owner.songList = (ArrayList<MediaItem>)results;
            owner.songAdapter.setItems(owner.songList);
            // Re-sorts with the saved order, which defaults to 3, file name ascending.
            owner.sortList(owner.songList, owner.prefs.getInt("db_sort_position", 3));
        }
    }

    @Override
    protected String doInBackground(String... arg0) {
        return searchInBackground(arg0);
    }

    @Override
    protected void onPostExecute(String result) {
        showResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.searchActive = true;
        // Created here, on the main thread, before doInBackground adds to it.
        results = new ArrayList();
        Logger.log("check_test", "onPreExecute()");

    }
}

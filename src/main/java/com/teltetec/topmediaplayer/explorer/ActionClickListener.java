package com.teltetec.topmediaplayer.explorer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class ActionClickListener implements AdapterView.OnItemClickListener {
    
    final MusicExplorerFragment fragment;    
    private final CheckListDialog dialog;

    ActionClickListener(MusicExplorerFragment musicExplorerFragment, CheckListDialog dialog) {
        this.fragment = musicExplorerFragment;
        this.dialog            = dialog;  
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int which, long id) {
        
        
        // This toast covers a visible check layout with nothing checked, and ends the choice.
        if ((fragment.checkLayout.getVisibility() == View.VISIBLE) && fragment.adapter.getSelectedItems().size() <= 0) {
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(R.string.no_check), Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }
        
          // which 0 adds to the queue, 1 plays and 2 selects. Each branch depends on whether the
          // check layout is visible and whether the folders are shown.
          switch (which) {
          case 0:
          if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingFolders()) { 
                    fragment.queueCheckedFolders();
                } else {
                    fragment.clearBeforeAdd = false;
                    fragment.addCheckedItemsToQueue();
                }
            } else { 
                fragment.addCurrentItemToQueue(); 
            }
          
              break;
          case 1:
          if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingFolders()) { 
                    fragment.playCheckedFolders();
                } else { 
                    fragment.playCheckedItems(); 
                }
            } else { fragment.playCurrentItem(); }
              break;
          case 2:	
        	  // The static checked set is cleared and addingToPlaylist is set before either selection
        	  // path runs.
        	  MusicExplorerFragment.pendingSongs.clear();
        	  MusicExplorerFragment.addingToPlaylist       = true;
      		if (fragment.checkLayout.getVisibility() == View.VISIBLE) {
                if (fragment.isShowingFolders()) { 
                    fragment.collectMatchingSongs();
                } else { 
                    fragment.setPendingFromChecked();
                }
            } else { 
                fragment.addCurrentToPending(); 
            }  
              break;
          default:
              break;
          }
          // The dialog closes for every choice, including an index outside 0 to 2.
          dialog.dismiss();
           
    }
}

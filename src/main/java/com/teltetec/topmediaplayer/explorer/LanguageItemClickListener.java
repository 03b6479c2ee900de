/*
 * Handles a choice in the language dialog. The picked position is stored as "language_data", the
 * dialog closes, and the current activity is finished and replaced by a new IntroActivity.
 */
package com.teltetec.topmediaplayer.explorer;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.activity.IntroActivity;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {

	final OptionFragment fragment;
	private final CheckListDialog dialog;
	
	LanguageItemClickListener(final OptionFragment parent, final CheckListDialog d){
		fragment = parent;
		dialog = d;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
		fragment.getResources().getStringArray(R.array.locale_list);

		// position is the index into languageNames, the same index initViews reads from
		// "language_data".
		fragment.prefsEditor.putInt("language_data", position);
		// commit writes synchronously, so the choice is saved before the activity is finished.
		fragment.prefsEditor.commit();

		dialog.dismiss();
		// finish only schedules the close, so the fragment is still attached and can start
		// IntroActivity right after.
		fragment.getActivity().finish();
		final Intent intent = new Intent(fragment.getActivity(), IntroActivity.class);
		fragment.startActivity(intent);
		
	}

}

/*
 * Forwards clicks on any of the three language-spinner views to OptionFragment.showLanguageDialog.
 */
package com.teltetec.topmediaplayer.explorer;

import android.view.View;

class LanguageDialogClickListener implements View.OnClickListener{
	final OptionFragment fragment;
	LanguageDialogClickListener(final OptionFragment parent){
		fragment = parent;
	}
	@Override
	public void onClick(View v) {
		fragment.showLanguageDialog();
	}
}

/*
 * Shows a progress dialog whose content is replaced by a custom layout with a spinning image. The
 * layout and animation are set in onCreate, which Dialog runs when the dialog is first shown; show
 * and dismiss only forward to ProgressDialog.
 */
package com.teltetec.topmediaplayer.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.teltetec.topmediaplayer.R;

public class LoadingDialog extends ProgressDialog {

	/**
	 * Kept because loadAnimation in onCreate needs a context.
	 */
	private Context context = null;
	private ImageView spinView = null;
	private Animation spinAnimation = null;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public void dismiss() {
		super.dismiss();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.circle_progress_dialog);

		spinView = (ImageView)this.findViewById(R.id.progress_anim_view);

		spinAnimation = AnimationUtils.loadAnimation(context, R.anim.circle_progress);
		spinView.setAnimation(spinAnimation);
	}
	@Override
	public void show() {
		super.show();
	}
}

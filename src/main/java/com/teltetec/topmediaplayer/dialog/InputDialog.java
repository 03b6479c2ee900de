/*
 * Shows a confirm or cancel dialog with a message and an optional text field, and reports the
 * choice through a ResultCallback. setupDialog, or showDialog, sets the layout, theme, button
 * widths and listeners, and must run before show, setMessage or getInputText. A button press
 * stores a result code and dismisses the dialog. The dismiss listener turns that code into
 * onConfirm or onCancel, and the caller can read the field with getInputText.
 */
package com.teltetec.topmediaplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;

public class InputDialog extends Dialog {

	private Button okButton;
	private Button cancelButton;

	private LinearLayout backgroundLayout;

	private EditText inputEdit;
	private TextView messageView;

	Context context;
	ResultCallback callback;
	/**
	 * 0 means no choice, 10 means OK and 20 means cancel.
	 */
	int result = 0;
	
	
	/**
	 * For example, a list size of 600 and spacing of 20 give an OK button 280 wide and a cancel
	 * button 300 wide.
	 */
	private void applyButtonWidths(){
		int displayWidth = ((WindowManager) this.context.getSystemService(context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int listSize = (int) context.getResources().getDimension(R.dimen.palyscreen_list_size);
		int spacing = (int) context.getResources().getDimension(R.dimen.palyscreen_minus_size);
		int buttonWidth = (listSize / 2) - spacing;
		this.okButton.setWidth(buttonWidth);
		this.cancelButton.setWidth(listSize / 2);
	}
	/**
	 * The returned dialog is not shown and cannot be closed by back press or outside touch.
	 */
	public LoadingDialog createLoadingDialog(){	// 로딩다이얼로그 생성
		LoadingDialog progRing = new LoadingDialog(this.context);
		progRing.setCanceledOnTouchOutside(false);
		progRing.setCancelable(false);
		return progRing;
	}
	public InputDialog(Context context) {
		super(context);
		this.context = context;
		// Transparent and untitled; the feature request comes before the setContentView in
		// setupDialog.
		getWindow().setBackgroundDrawable(new ColorDrawable(0x0000ff00));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	public void setCallback(ResultCallback setCallback){
		this.callback = setCallback;
	}
	View.OnClickListener okListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The code is stored before dismiss because the dismiss listener reads it.
			result = 10;
			InputDialog.this.dismiss();
		}
	};
	View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			result = 20;
			InputDialog.this.dismiss();
		}
	};
	/**
	 * Only the OK and cancel buttons set result, so closing by back press or outside touch calls
	 * neither callback. A callback must be set before either button is pressed. Each close clears
	 * result, so a dialog shown again starts with none.
	 */
	OnDismissListener dismissListener = new OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			InputDialog.this.createLoadingDialog();
			switch(result){
			case 10:	// 예. 결과가 OK 일때.
				callback.onConfirm();
				break;
			case 20: // 아니오. 결과가 취소(Cancel) 일때.
				callback.onCancel();
				break;
			default:
				break;
			}
			result = 0;
		}
	};
	public void setMessage(String message){
		this.messageView.setText(message);
	}
	public void showDialog(boolean showInputView){
		setupDialog(showInputView, null);
	}
	public void setupDialog(boolean showInputView, String message){
		this.setContentView(R.layout.dialog_text_ok_cancel);
		backgroundLayout = (LinearLayout) findViewById(R.id.dialog_background);
		backgroundLayout.setBackgroundDrawable(PlayerApplication.backColor.getBackDrawable(context));
		messageView = (TextView) findViewById(R.id.dialog_text);
		// A null message keeps the text from the layout.
		if(message != null){
			messageView.setText(message);
		}
		okButton = (Button) findViewById(R.id.dialog_btn_ok);
		okButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnViewDrawable(context));
		cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
		cancelButton.setBackgroundDrawable(PlayerApplication.backColor.getBtnViewDrawable(context));
		inputEdit = (EditText) findViewById(R.id.dialog_text_edit);
		inputEdit.setBackgroundDrawable(PlayerApplication.backColor.getViewDrawable(context));
		if(showInputView){
			inputEdit.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			// Focuses the field, opens the keyboard and resizes the window to fit around it.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
					| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}else{
			inputEdit.setVisibility(View.GONE);
		}
		applyButtonWidths();
		okButton.setOnClickListener(okListener);
		cancelButton.setOnClickListener(cancelListener);
		this.setOnDismissListener(dismissListener);
	}
	public String getInputText(){
		return inputEdit.getText().toString();
	}

}

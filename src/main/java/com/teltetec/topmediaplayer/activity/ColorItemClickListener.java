package com.teltetec.topmediaplayer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;
import com.teltetec.topmediaplayer.theme.BackColor;

class ColorItemClickListener implements AdapterView.OnItemClickListener {
	private final CheckListDialog dialog;
	final ColorActivity activity;

	// 생성자로 데이터를 넘겨 받는다..
	ColorItemClickListener(ColorActivity activity, CheckListDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		// 클릭한 아이템 가지고와서 현재 컬러에 설정하고 테마를 설정한다..
		LabelCount item = (LabelCount) (parent.getItemAtPosition(position));
		// The item's count is used as the theme index. It is previewed at once, but stored under
		// "back_cr" and applied app-wide only when confirm is pressed, so a cancelled screen keeps
		// the old theme.
		activity.currentColor = item.getCount();
		activity.colorTheme = BackColor.fromIndex(activity.currentColor);

		
		// 설정된 현재 컬러 기반으로 이름과 메시지를 설정하고..
		// 컬러를 적용한다..
		activity.nameText.setText(activity.colorTheme.getColorName(activity));
		activity.messageText.setText(activity.colorTheme.getColorMessage(activity));
		activity.applyColors();
		
		// 체크 다이얼로그를 없애준다..
		dialog.dismiss();
	}
}

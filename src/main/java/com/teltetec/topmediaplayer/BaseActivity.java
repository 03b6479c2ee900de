/*
 * Base FragmentActivity that, on creation, drops the window title and publishes the application
 * context to PlayerApplication.appContext, and builds loading dialogs the user cannot dismiss.
 */
package com.teltetec.topmediaplayer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.teltetec.topmediaplayer.dialog.LoadingDialog;

public class BaseActivity extends FragmentActivity {

    /**
     * createDialog 설명<br>
     * 취소할 수 없는 로딩 다이얼로그를 생성한다.<br>
     *
     * @param context
     * @return LoadingDialog
     */
    public LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * requestWindowFeature must run before any content view is set, so a subclass should call
     * super.onCreate before its setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PlayerApplication.appContext = getApplicationContext();
    }

}

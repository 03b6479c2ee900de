/*
 * Plain Activity that hides its window title and stores the application context in
 * PlayerApplication.appContext when created; it sets no content of its own.
 */
package com.teltetec.topmediaplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PlayerApplication.appContext = getApplicationContext();
    }

}

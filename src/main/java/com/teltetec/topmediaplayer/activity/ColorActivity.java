/*
 * Shows a theme selection screen over the shared player theme held in PlayerApplication.backColor.
 * onCreate opens the shared preferences, takes that theme and its index, finds and wires the
 * views, then paints them from the theme. Taps and touches on the spinner row, the ok and cancel
 * buttons and the check box go to separate listener objects that are given this activity.
 * showColorPicker lists five theme names in a CheckListDialog, and applyColors repaints the screen
 * from colorTheme.
 */
package com.teltetec.topmediaplayer.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetec.topmediaplayer.LaunchActivity;
import com.teltetec.topmediaplayer.PlayerApplication;
import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.theme.BackColor;
import com.teltetec.topmediaplayer.dialog.CheckListDialog;
import com.teltetec.topmediaplayer.model.LabelCount;

import java.util.ArrayList;

/**
 * This is the color selection activity, allows user to choose a different theme for the app
 */
public class ColorActivity extends LaunchActivity {

    private LinearLayout rootLayout;
    private TextView titleText;

    /**
     * Package-private, like the other non-private fields, so other classes in this package, such
     * as the listeners given this activity, can reach them.
     */
    TextView nameText;
    TextView messageText;
    LinearLayout spinnerLayout;
    TextView spinnerText;
    Button spinnerButton;

    private Button okButton;
    private Button cancelButton;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private CheckBox checkBox;

    /**
     * Theme index read from colorTheme in onCreate, before the user picks anything.
     */
    int currentColor;
    BackColor colorTheme;

    // Handles taps on the ok and cancel buttons

    View.OnClickListener buttonClickListener = new ColorConfirmClickListener(this);

    // Handles touches on the spinner views

    View.OnTouchListener touchListener = new ColorPressTouchListener(this);

    // Handles taps on the spinner views

    View.OnClickListener spinnerClickListener = new ColorRefreshClickListener(this);

    // Applies the current theme to the screen

    final void applyColors() {
        // Any exception, such as a view not yet found, stops the remaining steps and is swallowed,
        // so later views keep their old look.
        try {
            rootLayout.setBackgroundDrawable(colorTheme.getBackDrawable(this));
            titleText.setBackgroundDrawable(colorTheme.getViewDrawable(this));
            spinnerLayout.setBackgroundDrawable(colorTheme.getBtnAltDrawable(this));
            okButton.setBackgroundDrawable(colorTheme.getBtnAltDrawable(this));
            cancelButton.setBackgroundDrawable(colorTheme.getBtnAltDrawable(this));

            // The theme name appears twice, in the name text and in the spinner text.
            nameText.setText(colorTheme.getColorName(this));
            messageText.setText(colorTheme.getColorMessage(this));
            spinnerText.setText(colorTheme.getColorName(this));
        } catch (Exception e) {

        }
    }

    private void initViews() {

        rootLayout = (LinearLayout) findViewById(R.id.act_color_layout);
        titleText = (TextView) findViewById(R.id.act_color_title);

        nameText = (TextView) findViewById(R.id.act_color_name);
        messageText = (TextView) findViewById(R.id.act_color_message);
        spinnerLayout = (LinearLayout) findViewById(R.id.act_color_btn_spinner);
        spinnerText = (TextView) findViewById(R.id.act_color_btn_spinner_text);
        spinnerButton = (Button) findViewById(R.id.act_color_btn_spinner_btn);

        // All three spinner views share one touch listener and one click listener, so a tap
        // anywhere on the row acts the same.
        spinnerLayout.setOnTouchListener(touchListener);
        spinnerText.setOnTouchListener(touchListener);
        spinnerButton.setOnTouchListener(touchListener);

        spinnerLayout.setOnClickListener(spinnerClickListener);
        spinnerText.setOnClickListener(spinnerClickListener);
        spinnerButton.setOnClickListener(spinnerClickListener);

        okButton = (Button) findViewById(R.id.act_color_ok);
        okButton.setOnClickListener(buttonClickListener);

        cancelButton = (Button) findViewById(R.id.act_color_cancel);
        cancelButton.setOnClickListener(buttonClickListener);
        checkBox = (CheckBox) findViewById(R.id.act_color_check_box);
        // With no saved "color_act" value the box starts checked.
        checkBox.setChecked(prefs.getBoolean("color_act", true));
        checkBox.setOnCheckedChangeListener(new ColorActCheckListener(this));

        PlayerApplication.colorScreenOpen = false;
    }

    // Shows the color chooser for selecting the theme

    final void showColorPicker() {

        ArrayList list = new ArrayList();

        String[] colorNames = getResources().getStringArray(R.array.color_list);

        // The color_list array needs at least five entries or this throws; entry i pairs
        // colorNames[i] with i, e.g. colorNames[2] with 2.
        list.add(new LabelCount(colorNames[0], 0));
        list.add(new LabelCount(colorNames[1], 1));
        list.add(new LabelCount(colorNames[2], 2));
        list.add(new LabelCount(colorNames[3], 3));
        list.add(new LabelCount(colorNames[4], 4));

        CheckListDialog dialog = new CheckListDialog(this);
        // The item listener gets the dialog itself along with this activity.
        dialog.showItemsThemed(list, new ColorItemClickListener(this, dialog), colorTheme);

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.color_activity);
        // Preferences must be opened before initViews, which reads "color_act" from them.
        prefs = getSharedPreferences(PlayerApplication.prefName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        colorTheme = PlayerApplication.backColor;
        // Calls getIndex on the shared theme, so PlayerApplication.backColor must be set before
        // this screen opens.
        currentColor = colorTheme.getIndex(this);
        initViews();
        // Runs after initViews because it paints views that initViews finds.
        applyColors();
    }

    @Override
    public boolean onTouchEvent(MotionEvent touchEvent) {
        // Returning false reports every screen touch as not handled by the activity.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true stops the default back handling, so the back key does not close this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // the back key is consumed
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

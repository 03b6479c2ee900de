/*
 * Maps the app's color themes to drawables, strings and an integer index. fromIndex turns 0 to 4
 * into a constant and getIndex turns it back. Each resource getter picks its result by testing
 * this against the constants in declaration order. CR_TRANS takes part in none of this: fromIndex
 * never returns it, getIndex gives -1, and every resource getter returns null for it. CR_BLUE is
 * the one theme whose resources depart from the per-color naming the others follow.
 */
package com.teltetec.topmediaplayer.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.teltetec.topmediaplayer.R;
import com.teltetec.topmediaplayer.util.Logger;

public enum BackColor {
	/**
	 * The first five ordinals match the indexes used by fromIndex and getIndex, but both methods
	 * map values explicitly and do not use ordinal().
	 */
	CR_RED, CR_GREEN, CR_ORANGE, CR_BLUE, CR_PURPLE, CR_TRANS;

    /**
     * Inverse of getIndex for 0 to 4, so 3 gives CR_BLUE. Any other value, negatives included,
     * returns null without logging, so callers must null-check before calling a getter.
     */
    public static BackColor fromIndex(int index) {
		switch (index) {
		case 0:
			Logger.log("BackCr", "CR_RED");
			return BackColor.CR_RED;
		case 1:
			Logger.log("BackCr", "CR_GREEN");
			return BackColor.CR_GREEN;
		case 2:
			Logger.log("BackCr", "CR_ORANGE");
			return BackColor.CR_ORANGE;
		case 3:
			Logger.log("BackCr", "CR_BLUE");
			return BackColor.CR_BLUE;
		case 4:
			Logger.log("BackCr", "CR_PURPLE");
			return BackColor.CR_PURPLE;
		default:
			return null;
		}
	}

    /**
     * Every getter below has the same shape: an if-chain over the five indexed constants that
     * falls through to null for CR_TRANS, so callers that pass the result to a view must handle
     * null.
     */
    public Drawable getBackDrawable(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.v_red_back_color);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.v_green_back_color);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.v_orange_back_color);
		} else if (this == CR_BLUE) {
            // CR_BLUE uses back_blue instead of the v_<color>_back_color naming the other four
            // follow.
            return _context.getResources().getDrawable(R.drawable.back_blue);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.v_purple_back_color);
		}
		return null;
	}
	
	/**
	 * The context is unused. Values round-trip with fromIndex: CR_ORANGE gives 2 and fromIndex(2)
	 * gives CR_ORANGE back, while CR_TRANS gives -1, which fromIndex turns into null.
	 */
	public int getIndex(Context _context) {
		if (this == CR_RED) {
			return 0;
		} else if (this == CR_GREEN) {
			return 1;
		} else if (this == CR_ORANGE) {
			return 2;
		} else if (this == CR_BLUE) {
			return 3;
		} else if (this == CR_PURPLE) {
			return 4;
		} 
		return -1;
	}
	
	public Drawable getIcon0Normal(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_normal_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_normal_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_normal_orange);
		} else if (this == CR_BLUE) {
            // CR_BLUE returns icon_cloud_normal for slots 0, 1 and 2, and icon_cloud_selected for
            // all three selected states, so its three icons are identical while every other theme
            // has one drawable per slot.
            return _context.getResources().getDrawable(R.drawable.icon_cloud_normal);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_normal_purple);
		} 
		return null;
	}
	
	
	/**
	 * Same color order as getIcon0Normal, returning the selected drawables instead of the normal
	 * ones.
	 */
	public Drawable getIcon0Selected(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_selected_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_selected_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_selected_orange);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.icon_cloud_selected);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon0_selected_purple);
		} 
		return null;
	}
	
	
	/**
	 * Slot 1 follows the slot 0 pattern with only the icon number in the resource names changed,
	 * except for CR_BLUE.
	 */
	public Drawable getIcon1Normal(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_normal_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_normal_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_normal_orange);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.icon_cloud_normal);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_normal_purple);
		} 
		return null;
	}
	
	
	public Drawable getIcon1Selected(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_selected_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_selected_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_selected_orange);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.icon_cloud_selected);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon1_selected_purple);
		} 
		return null;
	}
	
	
	public Drawable getIcon2Normal(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_normal_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_normal_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_normal_orange);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.icon_cloud_normal);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_normal_purple);
		} 
		return null;
	}
	
	
	/**
	 * For CR_BLUE this returns the same drawable as getIcon0Selected and getIcon1Selected.
	 */
	public Drawable getIcon2Selected(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_selected_red);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_selected_green);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_selected_orange);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.icon_cloud_selected);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.btn_touch_icon2_selected_purple);
		} 
		return null;
	}
	
	
	/**
	 * Red, green, orange and purple return the same v_<color>_btn_color drawable here, in
	 * getBtnAltDrawable and in getBtnViewDrawable; only CR_BLUE gives three different drawables.
	 */
	public Drawable getBtnDrawable(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.v_red_btn_color);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.v_green_btn_color);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.v_orange_btn_color);
		} else if (this == CR_BLUE) {
            return _context.getResources().getDrawable(R.drawable.v_blue_btn_color);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.v_purple_btn_color);
		} 
		return null;
	}
	
	
	public Drawable getBtnAltDrawable(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.v_red_btn_color);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.v_green_btn_color);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.v_orange_btn_color);
		} else if (this == CR_BLUE) {
            // v_blue2_btn_color is the only place where this method differs from getBtnDrawable.
            return _context.getResources().getDrawable(R.drawable.v_blue2_btn_color);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.v_purple_btn_color);
		} 
		return null;
	}
	
	
	
	public Drawable getBtnViewDrawable(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.v_red_btn_color);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.v_green_btn_color);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.v_orange_btn_color);
		} else if (this == CR_BLUE) {
            // Likewise, v_blue_btn_view_color is this method's only difference from
            // getBtnDrawable.
            return _context.getResources().getDrawable(R.drawable.v_blue_btn_view_color);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.v_purple_btn_color);
		} 
		return null;
	}
	
	
	public Drawable getViewDrawable(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getDrawable(R.drawable.v_red_view_color);
		} else if (this == CR_GREEN) {
			return _context.getResources().getDrawable(R.drawable.v_green_view_color);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getDrawable(R.drawable.v_orange_view_color);
		} else if (this == CR_BLUE) {
            // CR_BLUE's view background is back_white, not a blue-named drawable.
            return _context.getResources().getDrawable(R.drawable.back_white);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getDrawable(R.drawable.v_purple_view_color);
		} 
		return null;
	}
	
	
	public String getColorName(Context _context) {
        // color_list is loaded on every call, CR_TRANS included. Entries are positional, matching
        // getIndex, so index 3 holds CR_BLUE's name. The array needs at least five entries: with
        // fewer, CR_PURPLE throws ArrayIndexOutOfBoundsException, and so does any constant whose
        // index reaches the array length.
        String[] colorName = _context.getResources().getStringArray(R.array.color_list);
		if (this == CR_RED) {
			return colorName[0];
		} else if (this == CR_GREEN) {
			return colorName[1];
		} else if (this == CR_ORANGE) {
			return colorName[2];
		} else if (this == CR_BLUE) {
			return colorName[3];
		} else if (this == CR_PURPLE) {
			return colorName[4];
		} 
		return null;
	}
	
	/**
	 * Each constant reads its own string resource, unlike getColorName's shared array, so these
	 * messages need no particular order in the resources.
	 */
	public String getColorMessage(Context _context) {
		if (this == CR_RED) {
            return _context.getResources().getString(R.string.color_red_message);
		} else if (this == CR_GREEN) {
			return _context.getResources().getString(R.string.color_green_message);
		} else if (this == CR_ORANGE) {
			return _context.getResources().getString(R.string.color_orange_message);
		} else if (this == CR_BLUE) {
			return _context.getResources().getString(R.string.color_blue_message);
		} else if (this == CR_PURPLE) {
			return _context.getResources().getString(R.string.color_purple_message);
		} 
		return null;
	}
}

package com.tallatix.android.view.customControls.slidingLayer.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.customControls.daynight.DayNightNormalView;
import com.tallatix.android.view.customControls.slidingLayer.SlidingMenu;

/**
 * A page with a side menu beneath its content. The menu's layout is given by
 * setBehindContentView; the content set by setContentView is moved onto the sliding layer once
 * the page is created.
 */
public class SlidingFragmentActivity extends BaseActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slidingMenu.attachToActivity(this);
        // BaseActivity lays no night layer over this page's content, so it goes over the menu and the content here.
        if (isHasDayNightView()) {
            iDayNight = new DayNightNormalView(this);
            ((ViewGroup) findViewById(android.R.id.content)).addView((View) iDayNight);
        }
    }

    public void setBehindContentView(int layoutResID) {
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
    }

    /** Views of the menu can be found before the menu is attached in onPostCreate. */
    @Override
    public <T extends View> T findViewById(int id) {
        T view = super.findViewById(id);
        if (view == null && slidingMenu != null) {
            return slidingMenu.findViewById(id);
        }
        return view;
    }

    /** BACK with the menu open closes the menu and goes no further. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
}

package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Activities hosting a SlidingMenu implement this so callers can set the view behind the content
 * and open, close or toggle the menu without knowing the activity's base class.
 */
public interface SlidingActivityBase {
	/**
	 * SlidingMenu 的getter
	 *
	 * @return the SlidingMenu associated with this activity.
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * 把一个视图设置为Behind the SlidingMenu
	 *
	 * @param contentRes 设置为Behind content的视图的id
	 */
	public void setBehindContentView(int contentRes);

	/**
	 * 把一个视图设置为Behind the SlidingMenu
	 *
	 * @param view 设置为Behind content的视图
	 */
	public void setBehindContentView(View view);

	/**
	 * 把一个视图设置为Behind the SlidingMenu
	 *
	 * @param view 设置为Behind content的视图
	 * @param layoutParams 布局
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * 切换SlidingMenu的开关状态
	 */
	public void toggle();

	/**
	 * Opens the menu and shows the menu view.
	 */
	public void showMenu();

	/**
	 * Opens the menu and shows the secondary menu view.
	 */
	public void showSecondaryMenu();

	/**
	 * Closes the menu and shows the above content view.
	 */
	public void showContent();

	/**
	 * 设置SlidingMenu是否覆盖ActionBar
	 *
	 * @param b 是否开启SlidingMenu onActionBar的状态
	 */
	public void setSlidingActionBarEnabled(boolean b);
}

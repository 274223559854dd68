/*
 * Holds one slide-menu entry: the id and name go to SimpleBean, and this class adds an icon
 * drawable and an enabled flag with plain getters and setters.
 */
package com.calrobex.smithfishchip.dto;

import android.graphics.drawable.Drawable;

public class BeanSlideMenu extends SimpleBean {

	public static final String OBJ_NAME = "BeanSlideMenu";



	private Drawable drawable;
	/**
	 * Package-private, so classes in this package can read the flag directly as well as through
	 * isEnable.
	 */
	boolean isEnable;

	public BeanSlideMenu(int id, String name, Drawable drawable, boolean isEnable) {
		super(id, name);
		this.drawable = drawable;
		this.isEnable = isEnable;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	
}

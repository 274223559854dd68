package com.calrobex.smithfishchip.dto;

import android.graphics.drawable.Drawable;

/**
 * Slide menu entry: SimpleBean gets the id and name, and this class adds an icon and an enabled
 * flag.
 */
public class BeanSlideMenu extends SimpleBean {

	public static final String OBJ_NAME = "BeanSlideMenu";



	/**
	 * Holds the Drawable itself, not a resource id.
	 */
	private Drawable drawableId;
	boolean isEnable;

	public BeanSlideMenu(int id, String name, Drawable drawable, boolean isEnable) {
		super(id, name);
		this.drawableId = drawable;
		this.isEnable = isEnable;
	}

	public Drawable getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(Drawable drawableId) {
		this.drawableId = drawableId;
	}

	public boolean isEnable() {
		return isEnable;
	}

	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
	}
	
	
}

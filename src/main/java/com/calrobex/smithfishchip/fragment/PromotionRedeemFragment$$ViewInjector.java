/*
 * Binds the redeem fragment's four views from its inflated layout to the fragment's fields through
 * the ButterKnife Finder, and clears them again. inject looks up each required view by id and then
 * casts it to the field's declared type; reset nulls the same four fields.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class PromotionRedeemFragment$$ViewInjector<T extends PromotionRedeemFragment>
        implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("all")
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
	View view;
	// The description string names the field in the error that ButterKnife raises when the id is
	// missing from the layout, so each id here must exist in the fragment's layout.
	view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
	target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
	view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
	target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
	view = finder.findRequiredView(source, R.id.LLImageContainer,
		"field 'LLImageContainer'");
	target.LLImageContainer = finder.castView(view, R.id.LLImageContainer,
		"field 'LLImageContainer'");
	view = finder.findRequiredView(source, R.id.imgQrCode,
		"field 'imgQrCode'");
	target.imgQrCode = finder.castView(view, R.id.imgQrCode,
		"field 'imgQrCode'");
    }

    @Override
    public void reset(T target) {
	// Clears every field set by inject, so the fragment holds no references to views after reset.
	target.tv1 = null;
	target.tv2 = null;
	target.LLImageContainer = null;
	target.imgQrCode = null;
    }
}

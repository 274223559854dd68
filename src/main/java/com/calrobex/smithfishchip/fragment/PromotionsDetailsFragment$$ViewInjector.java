/*
 * Binds the details fragment's five views (validity text, content text, image container, product
 * image and redeem button) from its layout through the ButterKnife Finder. inject looks up each
 * required view by id and casts it to the field's type, and reset nulls the same fields. The
 * details fragment calls inject from onCreateView and then reads these fields in onViewCreated.
 */
package com.calrobex.smithfishchip.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calrobex.smithfishchip.R;

public class PromotionsDetailsFragment$$ViewInjector<T extends PromotionsDetailsFragment>
        implements ButterKnife.Injector<T> {
    @Override
    @SuppressWarnings("all")
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
	View view;
	view = finder.findRequiredView(source, R.id.textViewValidity,
		"field 'textViewValidity'");
	target.textViewValidity = finder.castView(view,
		R.id.textViewValidity, "field 'textViewValidity'");
	view = finder.findRequiredView(source, R.id.textViewContent,
		"field 'textViewContent'");
	target.textViewContent = finder.castView(view, R.id.textViewContent,
		"field 'textViewContent'");
	view = finder.findRequiredView(source, R.id.LLImageContainer,
		"field 'LLImageContainer'");
	target.LLImageContainer = finder.castView(view, R.id.LLImageContainer,
		"field 'LLImageContainer'");
	view = finder.findRequiredView(source, R.id.imgProductDetail,
		"field 'imgProductDetail'");
	target.imgProductDetail = finder.castView(view,
		R.id.imgProductDetail, "field 'imgProductDetail'");
	// The details fragment registers its click handling on this button after injection, so a
	// missing btnRedeem id fails here rather than later.
	view = finder.findRequiredView(source, R.id.btnRedeem,
		"field 'btnRedeem'");
	target.btnRedeem = finder.castView(view, R.id.btnRedeem,
		"field 'btnRedeem'");
    }

    @Override
    public void reset(T target) {
	// Clears all five injected fields so the fragment keeps no view references.
	target.textViewValidity = null;
	target.textViewContent = null;
	target.LLImageContainer = null;
	target.imgProductDetail = null;
	target.btnRedeem = null;
    }
}

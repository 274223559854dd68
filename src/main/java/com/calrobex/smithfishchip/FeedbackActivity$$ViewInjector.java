/*
 * Binds the views of the feedback layout to the package-visible fields of a FeedbackActivity and
 * later clears them. inject asks the Finder for each required view by resource id in the given
 * source, then casts it to the widget type of the matching field. The quoted field name is passed
 * along so that a missing or wrongly typed view can be reported by field. reset sets the same
 * thirteen fields back to null.
 */
package com.calrobex.smithfishchip;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class FeedbackActivity$$ViewInjector<T extends com.calrobex.smithfishchip.FeedbackActivity>  implements ButterKnife.Injector<T> {
  /**
   * The layout must already be set on the source before this runs, because every lookup is a
   * required one. Fields are assigned in declaration order, reusing one local view between the
   * find and the cast.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv1, "field \'tv1\'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field \'tv1\'");
    view = finder.findRequiredView(source, R.id.etTopics, "field \'etTopics\'");
    target.etTopics = (EditText) finder.castView(view, R.id.etTopics, "field \'etTopics\'");
    view = finder.findRequiredView(source, R.id.LLFeedbackContainer, "field \'LLFeedbackContainer\'");
    target.LLFeedbackContainer = (LinearLayout) finder.castView(view, R.id.LLFeedbackContainer, "field \'LLFeedbackContainer\'");
    view = finder.findRequiredView(source, R.id.LLSpaceContainer, "field \'LLSpaceContainer\'");
    target.LLSpaceContainer = (LinearLayout) finder.castView(view, R.id.LLSpaceContainer, "field \'LLSpaceContainer\'");
    view = finder.findRequiredView(source, R.id.LLSpaceContainer1, "field \'LLSpaceContainer1\'");
    target.LLSpaceContainer1 = (LinearLayout) finder.castView(view, R.id.LLSpaceContainer1, "field \'LLSpaceContainer1\'");
    view = finder.findRequiredView(source, R.id.LLSpaceContainer2, "field \'LLSpaceContainer2\'");
    target.LLSpaceContainer2 = (LinearLayout) finder.castView(view, R.id.LLSpaceContainer2, "field \'LLSpaceContainer2\'");
    // The resource id is spelled etFeedback while the field is etFeedBack, so the description
    // string follows the field name rather than the id.
    view = finder.findRequiredView(source, R.id.etFeedback, "field \'etFeedBack\'");
    target.etFeedBack = (EditText) finder.castView(view, R.id.etFeedback, "field \'etFeedBack\'");
    view = finder.findRequiredView(source, R.id.btnSubmit, "field \'btnSubmit\'");
    target.btnSubmit = (Button) finder.castView(view, R.id.btnSubmit, "field \'btnSubmit\'");
    view = finder.findRequiredView(source, R.id.etAttachScreenshot, "field \'etAttachScreenshot\'");
    target.etAttachScreenshot = (EditText) finder.castView(view, R.id.etAttachScreenshot, "field \'etAttachScreenshot\'");
    view = finder.findRequiredView(source, R.id.imgFeedback, "field \'imgFeedback\'");
    target.imgFeedback = (ImageView) finder.castView(view, R.id.imgFeedback, "field \'imgFeedback\'");
    view = finder.findRequiredView(source, R.id.LLImageContainer, "field \'LLImageContainer\'");
    target.LLImageContainer = (LinearLayout) finder.castView(view, R.id.LLImageContainer, "field \'LLImageContainer\'");
    view = finder.findRequiredView(source, R.id.tvImageName, "field \'tvImageName\'");
    target.tvImageName = (TextView) finder.castView(view, R.id.tvImageName, "field \'tvImageName\'");
    view = finder.findRequiredView(source, R.id.tvCancel, "field \'tvCancel\'");
    target.tvCancel = (TextView) finder.castView(view, R.id.tvCancel, "field \'tvCancel\'");
  }

  /**
   * Nulls every field assigned in inject so the target keeps no references to views of a layout
   * that is no longer used.
   */
  @Override public void reset(T target) {
    target.tv1 = null;
    target.etTopics = null;
    target.LLFeedbackContainer = null;
    target.LLSpaceContainer = null;
    target.LLSpaceContainer1 = null;
    target.LLSpaceContainer2 = null;
    target.etFeedBack = null;
    target.btnSubmit = null;
    target.etAttachScreenshot = null;
    target.imgFeedback = null;
    target.LLImageContainer = null;
    target.tvImageName = null;
    target.tvCancel = null;
  }
}

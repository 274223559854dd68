/*
 * Binds the two text views of the rewards layout to the fields of a RewardsActivity. inject finds
 * each required view by id and casts it to TextView, naming the field for error messages, and
 * reset clears both fields.
 */
package com.calrobex.smithfishchip;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RewardsActivity$$ViewInjector<T extends com.calrobex.smithfishchip.RewardsActivity>  implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids use underscores, such as tv_reward_info, while the fields are tvRewardsInfo and
    // tvRewardsTitle, so the messages follow the field names.
    view = finder.findRequiredView(source, R.id.tv_reward_info, "field \'tvRewardsInfo\'");
    target.tvRewardsInfo = (TextView) finder.castView(view, R.id.tv_reward_info, "field \'tvRewardsInfo\'");
    view = finder.findRequiredView(source, R.id.tv_reward_title, "field \'tvRewardsTitle\'");
    target.tvRewardsTitle = (TextView) finder.castView(view, R.id.tv_reward_title, "field \'tvRewardsTitle\'");
  }

  @Override public void reset(T target) {
    target.tvRewardsInfo = null;
    target.tvRewardsTitle = null;
  }
}

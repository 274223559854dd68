/*
 * Shows a static rewards screen made of a title and an information text. onCreate sets the layout,
 * binds both views and sizes their fonts through UiUtils. It then fills each view from a string
 * resource parsed as HTML, so markup in the resource is rendered rather than shown as text. The
 * options menu works as on the other screens.
 */
package com.calrobex.smithfishchip;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calrobex.smithfishchip.constant.AppConst;
import com.calrobex.utils.UiUtils;

public class RewardsActivity extends BaseActivity {


    @InjectView(R.id.tv_reward_info)
    TextView tvRewardsInfo;
    @InjectView(R.id.tv_reward_title)
    TextView tvRewardsTitle;

    public RewardsActivity() {
        super(R.string.prop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        // Must come after setContentView, since both views are required lookups in the layout that
        // was just set.
        ButterKnife.inject(this);
        setActionBar(getString(R.string.sc_rewards));
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(this, tvRewardsTitle, AppConst.FONT_SIZE_LARGE, Typeface.BOLD);
        UiUtils.setTextViewFontSizeBasedOnScreenDensity(this, tvRewardsInfo, AppConst.FONT_SIZE_MEDIUM);

        // Html.fromHtml turns tags in the resource text into styled spans; for example, a bold tag
        // would show its text in bold.
        tvRewardsTitle.setText(Html.fromHtml(getString(R.string.reward_title)));
        tvRewardsInfo.setText(Html.fromHtml(getString(R.string.reward_info)));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_generics, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}

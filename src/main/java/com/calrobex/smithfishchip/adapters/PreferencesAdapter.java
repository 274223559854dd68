/*
 * Shows each preference with a switch and keeps the switch states in sp, keyed by row position, so
 * a caller can read the user's choices through getSp. The constructor seeds sp from each
 * preference's name and status. getView then binds every switch to sp and writes each toggle back
 * to it.
 */
package com.calrobex.smithfishchip.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calrobex.smithfishchip.R;
import com.calrobex.smithfishchip.dto.BeanPreference;
import com.calrobex.smithfishchip.dto.SwitchPosition;

import java.util.ArrayList;

import org.apache.commons.collections4.map.HashedMap;

/**
 * One row per preference: its description and a switch. getSp holds each row's preference name
 * and current on/off state, which the switch keeps up to date.
 */
public class PreferencesAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<BeanPreference> mList;
    /**
     * Keys are row positions 0 to size-1, in mList order; each SwitchPosition pairs a preference
     * name with its current on/off state.
     */
    private HashedMap<Integer, SwitchPosition> sp = new HashedMap<>();

    public PreferencesAdapter(Activity context, ArrayList<BeanPreference> list) {
        mContext = context;
        mList = list;
        for (int i = 0; i < list.size(); i++) {
            SwitchPosition s = new SwitchPosition();
            s.setDes(list.get(i).getName());
            s.setStatus(list.get(i).isStatus());
            sp.put(i, s);
        }
    }

    public HashedMap<Integer, SwitchPosition> getSp() {
        return sp;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BeanPreference getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, matching the keys of sp.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.cell_preference, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvPrefDescription)).setText(mList.get(position).getDescription());
        CompoundButton switchPref = (CompoundButton) convertView.findViewById(R.id.switchPref);
        // The listener is cleared first, so showing a recycled row changes no state.
        switchPref.setOnCheckedChangeListener(null);
        // The state comes from sp rather than from the BeanPreference, so a toggled switch keeps
        // its state when its row scrolls away and back.
        switchPref.setChecked(sp.get(position).getStatus());
        switchPref.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only sp is updated; the BeanPreference in mList keeps its original status.
                sp.get(position).setStatus(isChecked);
            }
        });
        return convertView;
    }
}

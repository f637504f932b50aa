/*
 * Opens the map at the institution's coordinate when the map box is clicked.
 */
package com.talnelio.jzb.app.community.activity.main.comm;

import android.view.View;

import com.talnelio.jzb.app.community.nav.Navigator;

class MapClickListener implements View.OnClickListener {

    final IndexRefreshTask task;
    final String coordinate;
    final String name;

    /**
     * name is the institution's name.
     */
    MapClickListener(IndexRefreshTask task, String coordinate, String name) {
        this.task = task;
        this.coordinate = coordinate;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        // The name is the marker label, and the title adds a map suffix, e.g. name "X" gives "X
        // 地图".
        Navigator.openMap(task.fragment.getActivity(), coordinate, name, name + " 地图");
    }
}

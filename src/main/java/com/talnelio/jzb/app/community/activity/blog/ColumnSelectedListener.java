/*
 * Refills the type spinner each time a column is picked by calling updateTypeOptions; losing the
 * selection changes nothing.
 */
package com.talnelio.jzb.app.community.activity.blog;

import android.view.View;
import android.widget.AdapterView;

class ColumnSelectedListener implements AdapterView.OnItemSelectedListener {
    final ActivityCreateBlog blog;

    ColumnSelectedListener(ActivityCreateBlog blog) {
        this.blog = blog;
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View aView, int position, long id) {
        blog.updateTypeOptions();
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }
}

/*
 * Shows the activity_xie_yi layout with a toolbar whose navigation button closes the activity.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;

public class XieYiActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xie_yi);
        // Binding after setContentView makes sure tvToolbar is set before the listener is
        // attached.
        ButterKnife.bind(this);

        tvToolbar.setNavigationOnClickListener(view -> finish());
    }
}

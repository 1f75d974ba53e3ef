/*
 * Shows the avatar, nickname and id read from the intent extras, under a toolbar whose back arrow
 * closes the screen.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.GlideUtil;

/**
 * The account's avatar, nickname and id, as the Me tab hands them in.
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        this.<Toolbar>findViewById(R.id.tv_toolbar).setNavigationOnClickListener(v -> finish());
        GlideUtil.show(mContext, getIntent().getStringExtra("user_img"), findViewById(R.id.img_head));
        this.<TextView>findViewById(R.id.tv_nick_name).setText(getIntent().getStringExtra("user_nick_name"));
        // user_id is read as an int: 123 shows "ID: 123", and a missing extra shows "ID: 0".
        this.<TextView>findViewById(R.id.tv_user_id).setText("ID: " + getIntent().getIntExtra("user_id", 0));
    }
}

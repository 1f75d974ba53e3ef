/*
 * Starts WeChat's OAuth sign-in: the API object is created and registered with the app id, and the
 * login button sends a SendAuth request for the user-info scope. The agreement link opens
 * XieYiActivity.
 */
package com.brivolix.catv.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;

import java.util.UUID;

/**
 * WeChat login: WeChat answers through wxapi.WXEntryActivity, which signs in on the server.
 */
public class LoginActivity extends BaseActivity {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // Registers with the same id that was given to createWXAPI.
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        findViewById(R.id.btn_wx_login).setOnClickListener(v -> {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A fresh random state is made for every request.
            req.state = UUID.randomUUID().toString();
            api.sendReq(req);
        });
        findViewById(R.id.tv_xie_yi).setOnClickListener(v -> startActivity(new Intent(mContext, XieYiActivity.class)));
    }
}

/*
 * Receives the WeChat SDK's answer to an auth request and turns its code into a server call. A
 * failed or non-auth answer shows a toast and finishes. When pay_open_id is 1 and the state equals
 * RechargeActivity.uuid, the code is sent to getOpenId. The stored openid is then announced with
 * MaoMiBusBean. Otherwise wxLogin signs in, stores the account's values in SPUtils, and opens
 * MainActivity or RechargeActivity by the vip expiry.
 */
package com.brivolix.catv.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.MainActivity;
import com.brivolix.catv.MyApplication;
import com.brivolix.catv.activity.RechargeActivity;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.entity.LoginBean;
import com.brivolix.catv.entity.MaoMiBusBean;
import com.brivolix.catv.entity.ResultBean;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;

/**
 * WeChat's answer to an auth request. The 换取 flow of RechargeActivity (its uuid as state, pay_open_id = 1)
 * trades the code for the openid to pay with; any other auth answer signs in on the server with the code.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        // handleIntent reads the SDK's answer from the intent and calls back onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when WeChat delivers a new answer to an activity that
        // is already running.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any error code, or a success that is not a SendAuth.Resp, ends here. A user cancel gets
        // its own toast text, and every other case shares one.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            ToastUtils.showShortToast(mContext, resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消授权" : "授权失败");
            finish();
            return;
        }
        SendAuth.Resp authResp = (SendAuth.Resp) resp;
        SPUtils.getInstance(mContext);
        // Both checks must hold. With pay_open_id unset, the default 0 sends the code to login,
        // and so does a state that differs from the recharge screen's uuid.
        if ((int) SPUtils.get("pay_open_id", 0) == 1 && TextUtils.equals(authResp.state, RechargeActivity.uuid)) {
            getOpenId(authResp.code);
        } else {
            login(authResp.code);
        }
    }

    private void getOpenId(String code) {
        ApiUtils.post(mContext, "getOpenId").addParams("code", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(mContext, "授权失败");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                // The raw ResultBean leaves data as whatever Gson makes of the JSON. SPUtils.put
                // then stores it, as text unless it is an Integer, Long, Boolean or Float.
                ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                if (bean.getCode() == 200) {
                    SPUtils.getInstance(mContext);
                    SPUtils.put("wx_openid", bean.getData());
                    // Clearing the flag sends later auth answers back to the login path.
                    SPUtils.remove("pay_open_id");
                    EventBus.getDefault().post(new MaoMiBusBean(true));
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
                // Runs for both success and failure codes, so the activity closes after any server
                // answer.
                finish();
            }
        });
    }

    private void login(String code) {
        ApiUtils.post(mContext, "wxLogin").addParams("code", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(mContext, "登录失败,请重试~");
                finish();
            }

            @Override
            public void onResponse(String response, int id) {
                LoginBean bean = GsonUtils.gsonToBean(response, LoginBean.class);
                // Any code other than 200 shows the server's message and finishes before anything
                // is stored.
                if (bean.getCode() != 200) {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                    finish();
                    return;
                }
                LoginBean.DataBean data = bean.getData();
                SPUtils.getInstance(mContext);
                // These keys are what ApiUtils.post reads as uid and token for every later signed
                // request.
                SPUtils.put("user_id", data.getUid());
                SPUtils.put("user_token", data.getToken());
                SPUtils.put("is_login", true);
                // Stored as the uid and the image joined by a comma, for example uid 42 with image
                // a.png gives "42,a.png".
                SPUtils.put("user_img", data.getUid() + "," + data.getImage());
                // These are the prefixes that CircleFragment and the material lists read file
                // names against.
                SPUtils.put("img_url", data.getImgUrl());
                SPUtils.put("video_url", data.getVideoUrl());
                SPUtils.put("contact_phone", data.getContactPhone());
                SPUtils.put("is_show_jh", data.getIsShowJh());
                SPUtils.put("vip_type", data.getVipType());
                SPUtils.put("vip_time", data.getVipTime());
                SPUtils.put("total_count", data.getTotalCount());
                MyApplication.getInstance().closeActivity();
                // vipTime and currentTimeMillis are both epoch milliseconds. A membership that has
                // not yet expired opens MainActivity, and an expired one opens RechargeActivity.
                if (data.getVipTime() > System.currentTimeMillis()) {
                    startActivity(new Intent(mContext, MainActivity.class));
                } else {
                    // is_from_login set to 1 marks the recharge screen as reached straight from
                    // login.
                    SPUtils.put("is_from_login", 1);
                    startActivity(new Intent(mContext, RechargeActivity.class));
                }
            }
        });
    }
}

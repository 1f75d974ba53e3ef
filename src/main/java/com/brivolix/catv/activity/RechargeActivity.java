/*
 * Shows the recharge product list and takes the user through paying for one item. On create,
 * requestInfo loads the list and keeps only type 2 items whose state is not 2. Tapping buy saves
 * that item's price and productId and calls getWxAppId; only a 200 reply from that request stores
 * payParamsBean and opens the bottom popup built in getChildView. The popup's confirm button sends
 * the request by payType: payZFB runs the Alipay PayTask on a new thread and posts the result to
 * mHandler, and payWeiXin passes server-signed fields to the WeChat API. An Alipay 9000 result and
 * a successful activation both lead to requestUserInfo, which polls every two seconds until the
 * account's VIP time is in the future; its failures, and network errors in payMdXcx, call reLogin,
 * which clears the stored session.
 */
package com.brivolix.catv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.MainActivity;
import com.brivolix.catv.MyApplication;
import com.brivolix.catv.R;
import com.brivolix.catv.adapter.PayTypeAdapter;
import com.brivolix.catv.adapter.RechargeAdapter;
import com.brivolix.catv.alipay.PayResult;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.entity.MaoMiBusBean;
import com.brivolix.catv.entity.PayParamsBean;
import com.brivolix.catv.entity.RechargeBean;
import com.brivolix.catv.entity.RefreshUserInfo;
import com.brivolix.catv.entity.ResultBean;
import com.brivolix.catv.entity.UserInfoBean;
import com.brivolix.catv.entity.WxPayBean;
import com.brivolix.catv.entity.ZfbBean;
import com.brivolix.catv.utils.APKVersionCodeUtils;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.DensityUtil;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.MD5Util;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.SystemUtil;
import com.brivolix.catv.utils.ToastUtils;
import com.brivolix.catv.widget.CommonPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//充值
public class RechargeActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    //微信授权请求的state
    public static String uuid;
    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_total_num)
    TextView tvTotalNum;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_get)
    Button btnGet;
    @BindView(R.id.btn_huanqi)
    Button btnHuanQi;
    /**
     * Made visible in onCreate only when the stored is_show_jh value is 1; nothing in this class
     * hides it again.
     */
    @BindView(R.id.ll_ji_huo_content)
    LinearLayout ll_ji_huo_content;
    /**
     * Holds the same listDatas instance, so requestInfo only appends to the list and notifies;
     * nothing replaces the list object.
     */
    private RechargeAdapter adapter;
    /**
     * Filled only by requestInfo. Buy clicks index into it by row position, while payMiaoDao and
     * the huanqi button read only element 0 and first check that it is not empty.
     */
    private List<RechargeBean.DataBean> listDatas = new ArrayList<>();
    //微信
    private IWXAPI api;
    //支付的价格
    private String money;
    /**
     * Set together with money on each buy click and read later by the popup's confirm button for
     * payZFB or payWeiXin, so the last tapped item is the one paid for.
     */
    private String productId;
    /**
     * Kept so showPayPop can refuse a second popup while one is showing, and so the close button,
     * the confirm button and onDestroy can dismiss it.
     */
    private CommonPopupWindow popupWindow;
    //支付的参数
    private PayParamsBean payParamsBean;
    /**
     * The what value aliPay puts on its result message; mHandler's switch acts on this value only.
     */
    private static final int SDK_PAY_FLAG = 2;
    //当前选中的支付 0=未选中,1=支付宝,2=微信,3=秒到
    private int payType = 0;
    /**
     * Read once in onCreate from is_from_login with a default of 0. When it is 1, a confirmed VIP
     * in requestUserInfo opens MainActivity, removes the key and finishes this screen.
     */
    private int isFromLogin;

    /**
     * EventBus handler, active only between the register call in onCreate and the unregister call
     * in onDestroy. With the default thread mode it runs on whichever thread posted the event. It
     * acts only when the event reports isPayXcx.
     */
    @Subscribe
    public void payMiaoDao(MaoMiBusBean bean) {
        Logger.e("-- 支付 --" + bean.isPayXcx());
        if (bean.isPayXcx() && !listDatas.isEmpty()) {
            SPUtils.getInstance(mContext);
            // The empty default means a missing openId still goes to payMdXcx from here, unlike
            // the huanqi button, which checks for an openId first.
            String openId = (String) SPUtils.get("wx_openid", "");
            Logger.e("openId" + openId);

            // This always uses the first product in the list, with type "6". Nothing is paid until
            // requestInfo has loaded at least one item.
            payMdXcx(listDatas.get(0).getProductId(), openId, "6");
        }
    }

    /**
     * Only logs. The new intent is not stored and nothing on the screen is reloaded when the
     * activity is reached this way.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.e("onnew intent");
    }

    /**
     * Binds views, registers for events and sets up the WeChat API, then reads stored flags, draws
     * the list and starts requestInfo. The buy and huanqi listeners attached here depend on
     * listDatas, which fills in later when the list response arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy; payMiaoDao gets events only while
        // this instance is registered.
        EventBus.getDefault().register(this);
        tvToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // This api field is used by payMdXcx, payWeiXin and the authorization request from the
        // huanqi button; it is created and registered once here.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        SPUtils.getInstance(mContext);
        // The stored int defaults to 0, so the activation section appears only when the flag was
        // saved as exactly 1.
        int isShowJh = (int) SPUtils.get("is_show_jh", 0);
        if (isShowJh == 1) { //是否显示激活
            ll_ji_huo_content.setVisibility(View.VISIBLE);
        }
        SPUtils.getInstance(mContext);
        isFromLogin = (int) SPUtils.get("is_from_login", 0);


        SPUtils.getInstance(mContext);
        // Shows the stored count, or 0 when the key is absent, for example "已有0用户加入" on a fresh
        // install.
        int totalCount = (int) SPUtils.get("total_count", 0);
        tvTotalNum.setText("已有" + totalCount + "用户加入");
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setNestedScrollingEnabled(false);
        adapter = new RechargeAdapter(listDatas);
        recycleView.setAdapter(adapter);
        // The request is asynchronous and its reply comes back later, after onCreate has returned,
        // so the click listeners set below are already attached when the list shows.
        requestInfo();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Only the buy button inside a row starts payment. For example, tapping the buy
                // button of row 2 stores that row's price, which the popup shows as ¥ plus the
                // price, and its productId, which the confirm button sends.
                if (view.getId() == R.id.btn_buy) {
                    //获取价格
                    money = listDatas.get(i).getPrice();
                    productId = listDatas.get(i).getProductId();
                    // Fetches the payment methods each time; the popup opens only if that request
                    // returns code 200.
                    getWxAppId();
                }
            }
        });

        btnHuanQi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded list there is no first item to pay for, so the click is
                // ignored.
                if (listDatas.isEmpty()) return;
                SPUtils.getInstance(mContext);
                String openId = (String) SPUtils.get("wx_openid", "");
                //是否有
                if (!TextUtils.isEmpty(openId)) {
                    payMdXcx(listDatas.get(0).getProductId(), openId, "6");
                } else {  //需要先换取
                    SPUtils.getInstance(mContext);
                    // pay_open_id is stored as 1 and a fresh uuid is made before sending. uuid is
                    // public and static, so code outside this instance can read the value that
                    // req.state carries.
                    SPUtils.put("pay_open_id", 1);
                    uuid = UUID.randomUUID().toString();

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = uuid;
                    api.sendReq(req);
                }
            }
        });
    }

    /**
     * 请求秒到支付接口,看看是否能调通支付
     */

    private void payMdXcx(String productId, String openId, String payType) {
        // Shows the loading dialog; onResponse dismisses it whatever the reply code.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        // Each request in this class signs the same five values: the command name, channel, device
        // maker plus model, the millisecond time and the version name go to
        // ApiUtils.reuqestEncode, and the result of MD5Util.encode is sent as commonsign next to
        // those same fields.
        String commonSign = ApiUtils.reuqestEncode("miaoDaoPay", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        // user_id defaults to 0 when no user is stored, so the request then goes out with uid 0.
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "miaoDaoPay")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        // An empty token is sent when none is stored.
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("productId", productId)
                .addParams("openId", openId)
                .addParams("type", payType).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network failure here is treated as a lost session and sends the user to log in
                // again.
                reLogin();
            }

            @Override
            public void onResponse(String s, int i) {
                loadingDialog.dismiss();
                WxPayBean bean = GsonUtils.gsonToBean(s, WxPayBean.class);
                // On code 200 the server's signed order fields are copied one by one into a PayReq
                // and sent to the WeChat app. This class does not handle the outcome of that
                // payment.
                if (bean.getCode() == 200) { //成功
                    PayReq req = new PayReq();
                    req.appId = bean.getData().getAppid();
                    req.partnerId = bean.getData().getPartnerid();
                    req.prepayId = bean.getData().getPrepayid();
                    req.packageValue = bean.getData().getPackageValue();
                    req.nonceStr = bean.getData().getNoncestr();
                    req.timeStamp = bean.getData().getTimestamp();
                    req.sign = bean.getData().getPaySign();
                    api.sendReq(req);
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {
        // Called after an Alipay 9000 result, after activation succeeds, and again by itself
        // through mHandler while it waits for the payment to show on the account.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String commonSign = ApiUtils.reuqestEncode("getAccount", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "getAccount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                reLogin();
            }

            @Override
            public void onResponse(String s, int i) {
                UserInfoBean userInfoBean = GsonUtils.gsonToBean(s, UserInfoBean.class);
                if (userInfoBean.getCode() == 200) {
                    //判断充值时间是否大于当前时间
                    if (userInfoBean.getData().getVipTime() > System.currentTimeMillis()) {
                        ToastUtils.showShortToast(mContext, "支付成功！！！");
                        loadingDialog.dismiss();
                        SPUtils.getInstance(mContext);
                        // vip_type and vip_time are saved only on this path; reLogin removes the
                        // same two keys.
                        SPUtils.put("vip_type", userInfoBean.getData().getVipType());
                        SPUtils.getInstance(mContext);
                        SPUtils.put("vip_time", userInfoBean.getData().getVipTime());
                        // Only a user who came here from login is moved on to MainActivity.
                        // is_from_login is removed, so later visits read 0 and stay on this screen
                        // after paying.
                        if (isFromLogin == 1) {
                            startActivity(new Intent(mContext, MainActivity.class));
                            SPUtils.getInstance(mContext);
                            SPUtils.remove("is_from_login");
                            finish();
                        }

                    } else {
                        // The payment is not on the account yet: ask again in two seconds.
                        mHandler.postDelayed(() -> requestUserInfo(), 2000);
                    }
                } else {
                    // A non-200 reply is handled like a network error.
                    reLogin();
                }
            }
        });
    }

    /**
     * 重新登陆
     */
    private void reLogin() {
        // Removes six stored keys (user_id, is_login, user_token, vip_type, vip_time, user_img),
        // opens LoginActivity, then calls MyApplication.closeActivity. Other keys such as
        // wx_openid and is_from_login stay in place. As everywhere in this class,
        // SPUtils.getInstance(mContext) is called before each static get, put or remove.
        ToastUtils.showShortToast(mContext, "服务器繁忙,请重新登陆~");
        SPUtils.getInstance(mContext);
        SPUtils.remove("user_id");
        SPUtils.getInstance(mContext);
        SPUtils.remove("is_login");
        SPUtils.getInstance(mContext);
        SPUtils.remove("user_token");
        SPUtils.getInstance(mContext);
        SPUtils.remove("vip_type");
        SPUtils.getInstance(mContext);
        SPUtils.remove("vip_time");
        SPUtils.getInstance(mContext);
        SPUtils.remove("user_img");
        startActivity(new Intent(mContext, LoginActivity.class));
        MyApplication.getInstance().closeActivity();
    }


    /**
     * 获取支付方式的参数
     */
    private void getWxAppId() {
        // No loading dialog is shown. On success payParamsBean is stored
        // before showPayPop, because getChildView reads it while the popup is built.
        long time = System.currentTimeMillis();
        // Unlike the payment and account requests, this one sends no uid or token.
        String commonSign = ApiUtils.reuqestEncode("getDeploy", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));

        OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "getDeploy")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Failure only shows a toast. money and productId stay set from the click, and the
                // next buy tap repeats the whole request.
                ToastUtils.showShortToast(mContext, "获取支付方式失败,请重试！");
            }

            @Override
            public void onResponse(String s, int i) {
                PayParamsBean resultBean = GsonUtils.gsonToBean(s, PayParamsBean.class);
                if (resultBean.getCode() == 200) {
                    payParamsBean = resultBean;
                    //展示弹框
                    showPayPop();
                } else {
                    ToastUtils.showShortToast(mContext, "获取支付方式失败,请重试！");
                }
            }
        });
    }

    /**
     * Loads the recharge list once, from onCreate. A network error dismisses the dialog and closes
     * the screen, while a non-200 reply shows the server message and leaves the list empty.
     */
    private void requestInfo() {
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String commonSign = ApiUtils.reuqestEncode("getRechargeList", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));

        OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "getRechargeList")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取充值信息失败~");
                finish();
            }

            @Override
            public void onResponse(String s, int i) {
                loadingDialog.dismiss();
                RechargeBean rechargeBean = GsonUtils.gsonToBean(s, RechargeBean.class);
                if (rechargeBean.getCode() == 200) {
                    for (RechargeBean.DataBean dataBean : rechargeBean.getData()) {
                        //只放入type为2且state不为2的数据
                        if (dataBean.getType() == 2 && dataBean.getState() != 2) {
                            // Items are appended to the shared list. onCreate is the only caller,
                            // so the list is empty before this runs.
                            listDatas.add(dataBean);
                        }
                    }
                    // One notify after the loop refreshes the whole list, which also covers the
                    // case where no item passed the filter.
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, rechargeBean.getMessage());
                }
            }
        });
    }

    /**
     * 请求微信的支付参数
     */
    private void payWeiXin(String productId) {
        // Signs like the other calls and adds token, uid and productId. On code 200 the returned
        // fields fill a PayReq for the WeChat app. A network error only closes the dialog, with no
        // message.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String commonSign = ApiUtils.reuqestEncode("wxAppPay", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "wxAppPay")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("uid", String.valueOf(userId))
                .addParams("productId", productId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
            }

            @Override
            public void onResponse(String s, int i) {
                loadingDialog.dismiss();
                WxPayBean bean = GsonUtils.gsonToBean(s, WxPayBean.class);
                if (bean.getCode() == 200) {
                    PayReq req = new PayReq();
                    req.appId = bean.getData().getAppid();
                    req.partnerId = bean.getData().getPartnerid();
                    req.prepayId = bean.getData().getPrepayid();
                    req.packageValue = bean.getData().getPackageValue();
                    req.nonceStr = bean.getData().getNoncestr();
                    req.timeStamp = bean.getData().getTimestamp();
                    req.sign = bean.getData().getPaySign();
                    api.sendReq(req);

                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }

    /**
     * 用于调转支付宝
     */
    private void payZFB(String productId) {
        // Asks the server for an Alipay order for productId. Both the error and non-200 paths
        // dismiss the dialog and show a toast.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String commonSign = ApiUtils.reuqestEncode("aliAppPay", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "aliAppPay")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("uid", String.valueOf(userId))
                .addParams("productId", productId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        loadingDialog.dismiss();
                        ToastUtils.showShortToast(mContext, "获取支付信息失败");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        loadingDialog.dismiss();
                        ZfbBean bean = GsonUtils.gsonToBean(s, ZfbBean.class);
                        if (bean.getCode() == 200) {
                            // The data string is passed to aliPay exactly as returned and becomes
                            // the order argument to PayTask.payV2.
                            aliPay(bean.getData());
                        } else {
                            ToastUtils.showShortToast(mContext, bean.getMessage());
                        }
                    }
                });
    }

    //展示支付的弹框
    public void showPayPop() {
        // Returns early while a popup is showing, so two getWxAppId replies from quick buy taps
        // cannot stack two popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This copy is inflated only to measure its height. The builder gets the layout id, not
        // this view.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        DensityUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_pay)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.3f)//取值范围0.0f-1.0f 值越小越暗
                .setAnimationStyle(R.style.AnimUp)
                .setOutsideTouchable(false)
                .setViewOnclickListener(this)
                .create();
        // Anchored to the activity's content root at the bottom edge, with no offset.
        popupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }


    /**
     * Fills the popup. It shows the price saved by the buy click, sorts the payment methods and
     * preselects the top one, then wires the close, row and confirm clicks. It reads
     * payParamsBean, which getWxAppId sets before it calls showPayPop.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        ImageView imgClose = view.findViewById(R.id.img_close);
        TextView tvMoney = view.findViewById(R.id.tv_money);
        RecyclerView recyclerViewPay = view.findViewById(R.id.recycleViewPay);
        // money is shown as the server sent it, so a price of "9.9" appears as ¥9.9.
        tvMoney.setText("¥" + money);
        Button btnPay = view.findViewById(R.id.btn_pay);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        // data is the list held inside payParamsBean, so the sort and the check flags change it in
        // place. They remain until the next getWxAppId reply replaces the bean.
        List<PayParamsBean.DataBean> data = payParamsBean.getData();
        if (data != null && data.size() > 0) {
            //按show降序排序
            Collections.sort(data, new Comparator<PayParamsBean.DataBean>() {
                @Override
                public int compare(PayParamsBean.DataBean dataBean, PayParamsBean.DataBean t1) {
                    // Subtracting the first item's show from the second's puts larger show values
                    // first; for example, shows 1, 5, 3 come out as 5, 3, 1.
                    return t1.getShow() - dataBean.getShow();
                }
            });
            //默认选中第一个
            for (int a = 0; a < data.size(); a++) {
                Logger.e("" + data.get(a).getOpenAppId());
                // After sorting, the top item is checked and its type becomes payType, so pressing
                // confirm without a choice pays with that method. If data is null or empty,
                // payType keeps its previous value, which is 0 before any popup has set it.
                if (a == 0) {
                    data.get(a).setCheck(true);
                    payType = data.get(a).getType();
                } else {
                    data.get(a).setCheck(false);
                }
            }
        }
        recyclerViewPay.setLayoutManager(new LinearLayoutManager(mContext));
        // This local adapter is the PayTypeAdapter and hides the RechargeAdapter field of the same
        // name, so the listener below refreshes the payment rows.
        PayTypeAdapter adapter = new PayTypeAdapter(data);
        recyclerViewPay.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, final int i) {
                // Selection is matched by type rather than by position, so every row that shares
                // the tapped row's type becomes checked.
                int type = data.get(i).getType();
                payType = data.get(i).getType();
                for (int a = 0; a < data.size(); a++) {
                    if (type == data.get(a).getType()) {
                        data.get(a).setCheck(true);
                    } else {
                        data.get(a).setCheck(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        //确定按钮
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before payType is checked, so with payType 0 the toast appears
                // after the popup is gone and the user must tap buy again.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //0=未选中,1=支付宝,2=微信,3=秒到
                Logger.e("支付方式" + payType);
                if (payType == 0) {
                    ToastUtils.showShortToast(mContext, "请选择支付方式!");
                } else if (payType == 1) {
                    payZFB(productId);
                } else if (payType == 2) {
                    payWeiXin(productId);
                } else if (payType == 3) {
                    // Type 3 only shows a toast; no request is sent from this branch.
                    ToastUtils.showShortToast(mContext, "秒到微信支付");
                }
            }
        });
    }

    /**
     * @param orderInfo 订单信息
     */
    private void aliPay(final String orderInfo) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map returns to the main thread through mHandler as a message with what set to
        // SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Made with the no-argument Handler constructor while the activity is built, so it uses the
     * main thread's looper. It handles aliPay's result messages and also runs the requestUserInfo
     * polls posted with postDelayed.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // resultStatus is compared as a string. Only 9000 leads to requestUserInfo;
                    // every other code only shows a toast, with unknown codes added to the failure
                    // text.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (resultInfo.equals("9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        requestUserInfo();  //再次请求用户信息
                    } else if (resultInfo.equals("8000")) {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtils.showShortToast(mContext, "支付结果确认中");
                    } else if (TextUtils.equals(resultInfo, "6001")) {
                        ToastUtils.showShortToast(mContext, "支付取消");
                    } else if (TextUtils.equals(resultInfo, "6002")) {
                        ToastUtils.showShortToast(mContext, "网络异常");
                    } else if (TextUtils.equals(resultInfo, "5000")) {
                        ToastUtils.showShortToast(mContext, "重复请求");
                    } else {
                        // 其它值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        ToastUtils.showShortToast(mContext, "支付失败 " + resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The empty check trims the text, but jihuo reads editCode again and sends the code as typed,
     * spaces included.
     */
    @OnClick(R.id.btn_get)
    public void onViewClicked() {
        //先判断是否输入激活码
        if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
            ToastUtils.showShortToast(mContext, "请输入激活码");
            return;
        }
        jihuo();
    }

    /**
     * 激活用户
     */
    private void jihuo() {
        // Sends the code with uid and token. On code 200 it posts RefreshUserInfo(true) for other
        // subscribers, then starts requestUserInfo, which keeps its loading dialog up until the
        // account shows a future VIP time.
        getLoadingDialog().show();
        long time = System.currentTimeMillis();
        String commonSign = ApiUtils.reuqestEncode("activation", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int userId = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post().url("https://api.example/")
                .addParams("cmd", "activation")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(commonSign))
                .addParams("uid", String.valueOf(userId));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("code", editCode.getText().toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "领取失败,请重试~");
            }

            @Override
            public void onResponse(String s, int i) {
                loadingDialog.dismiss();
                ResultBean resultBean = GsonUtils.gsonToBean(s, ResultBean.class);
                if (resultBean.getCode() == 200) {
                    ToastUtils.showShortToast(mContext, "领取成功");
                    EventBus.getDefault().post(new RefreshUserInfo(true));
                    requestUserInfo(); //激活完成之后,用户信息要重新请求一遍
                } else {
                    ToastUtils.showShortToast(mContext, resultBean.getMessage());
                }
            }
        });
    }

    /**
     * Dismisses a showing popup and stops EventBus delivery. It also clears every pending message
     * and callback on mHandler, which cancels a waiting requestUserInfo poll and any Alipay result
     * already queued.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 打开微信小程序
     */
    private void openXcx() {
        // Creates its own IWXAPI here instead of using the field from onCreate, and asks WeChat to
        // open the mini program page at req.path.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "MINI_PROGRAM_ID_PLACEHOLDER"; // 填小程序原始id
        req.path = "pages/index/index?app_key=123456";                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 2;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}

/*
 * Shows the signed-in user's profile screen. When the page loads lazily, it fills the support
 * phone number from shared preferences and posts a signed getAccount request. The reply is then
 * used to cache the VIP fields, fill in the nickname, avatar and VIP expiry, or, on code 1000, to
 * clear the stored login keys and send the user to login. A RefreshUserInfo event with isRefresh
 * true repeats the same request. Every bound click goes through one switch in onViewClicked. The
 * fields uid, imgUrl, name and total are set only by a successful reply and are read later by the
 * click handlers, so until then they hold null or 0.
 */
package com.brivolix.catv.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.MyApplication;
import com.brivolix.catv.R;
import com.brivolix.catv.activity.FeedBackActivity;
import com.brivolix.catv.activity.LoginActivity;
import com.brivolix.catv.activity.MyPublishActivity;
import com.brivolix.catv.activity.MyWebViewActivity;
import com.brivolix.catv.activity.RechargeActivity;
import com.brivolix.catv.activity.UserInfoActivity;
import com.brivolix.catv.base.BaseLazyFragment;
import com.brivolix.catv.entity.RefreshUserInfo;
import com.brivolix.catv.entity.UserInfoBean;
import com.brivolix.catv.utils.APKVersionCodeUtils;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GlideUtil;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.MD5Util;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.StringUtils;
import com.brivolix.catv.utils.SystemUtil;
import com.brivolix.catv.utils.ToastUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BaseLazyFragment {

    @BindView(R.id.img_head)
    RoundedImageView imgHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.img_vip_flag)
    ImageView img_vip_flag;
    @BindView(R.id.tv_vip_time)
    TextView tv_vip_time;

    @BindView(R.id.ll_yi_fabu)
    LinearLayout llYiFabu;
    @BindView(R.id.ll_dai_shen_he)
    LinearLayout llDaiShenHe;
    @BindView(R.id.ll_ju_jue)
    LinearLayout llJuJue;
    @BindView(R.id.ll_yi_delete)
    LinearLayout llYiDelete;
    @BindView(R.id.rl_vip)
    LinearLayout rlVip;
    @BindView(R.id.rl_xie_yi)
    LinearLayout rlXieYi;
    @BindView(R.id.rl_reek_back)
    LinearLayout rlReekBack;
    @BindView(R.id.rl_login_out)
    LinearLayout rlLoginOut;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_ke_fu)
    RelativeLayout rlKeFu;
    /**
     * imgUrl, name and uid are passed as extras to UserInfoActivity when the avatar is tapped;
     * they stay null or 0 until a code-200 reply arrives.
     */
    private String imgUrl;
    private String name;
    private int uid;
    /**
     * Total count from the last successful reply, passed on to RechargeActivity; it is 0 before
     * any reply.
     */
    private int total;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return true;
    }

    /**
     * Shows the customer-service row only when the channel equals "2" and hides it with GONE
     * otherwise. ApiUtils.getChannel must not return null, since equals is called on its result.
     */
    @Override
    protected void initData() {
        String channel = ApiUtils.getChannel();
        if (channel.equals("2")) {
            rlKeFu.setVisibility(View.VISIBLE);
        } else {
            rlKeFu.setVisibility(View.GONE);
        }

    }

    /**
     * EventBus delivers this event because isRegisteredEventBus returns true. An event whose
     * isRefresh is false is only logged and makes no request.
     */
    @Subscribe
    public void updateUserInfo(RefreshUserInfo refreshUserInfo) {
        Logger.e("-- 刷新用戶信息 --" + refreshUserInfo.isRefresh());
        if (refreshUserInfo.isRefresh()) {
            requestUserInfo();
        }
    }

    /**
     * Always forwards true to the base class, whatever flag the caller passed.
     */
    @Override
    public void prepareFetchData(boolean forceUpdate) {
        super.prepareFetchData(true);
    }

    /**
     * Fills the support number before requesting the account, because the rl_ke_fu click later
     * dials whatever text tvPhone holds. With no stored contact_phone the text is empty.
     */
    @Override
    protected void loadLazyData() {
        Logger.e("MeFragment");
        // SPUtils.getInstance is called before each static get, put or remove throughout this
        // class, so that order should be kept wherever shared preferences are touched.
        SPUtils.getInstance(mContext);
        String contactPhone = (String) SPUtils.get("contact_phone", "");
        tvPhone.setText(contactPhone);
        tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        requestUserInfo();
    }

    /**
     * Builds a sign from the command name, channel, device string, timestamp and version name, and
     * sends its MD5 as commonsign. The same time value is used in the sign and in the time
     * parameter, so both must come from this one variable for the pair to match.
     */
    private void requestUserInfo() {
        long time = System.currentTimeMillis();
        String deviceFactory = SystemUtil.getDeviceFactory();
        String deviceType = SystemUtil.getDeviceType();
        // The value sent as imei is the manufacturer string joined directly to the model string,
        // not a hardware identifier.
        String imei = deviceFactory + deviceType;
        String channel = ApiUtils.getChannel();
        String versionName = APKVersionCodeUtils.getVerName(mContext);
        String sign = ApiUtils.reuqestEncode("getAccount", channel, imei, String.valueOf(time), versionName);
        SPUtils.getInstance(mContext);
        // When no user is stored, the default 0 is sent as uid "0".
        int userId = (int) SPUtils.get("user_id", 0);
        OkHttpUtils.post()
                .url("https://api.service.example/")
                .addParams("cmd", "getAccount")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(sign))
                .addParams("uid", String.valueOf(userId))
                .addParams("token", (String) SPUtils.get("user_token", ""))
                .build()
                .execute(new StringCallback() {
                    // A network failure only shows a toast, so the views keep whatever they showed
                    // before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(mContext, "获取用户失败,请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UserInfoBean userInfoBean = GsonUtils.gsonToBean(response, UserInfoBean.class);
                        // Code 200 caches vip_type, vip_time and total_count for other screens,
                        // then fills in this fragment's fields and views.
                        if (userInfoBean.getCode() == 200) {
                            SPUtils.getInstance(mContext);
                            SPUtils.put("vip_type", userInfoBean.getData().getVipType());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("vip_time", userInfoBean.getData().getVipTime());
                            SPUtils.getInstance(mContext);
                            SPUtils.put("total_count", userInfoBean.getData().getTotalCount());
                            uid = userInfoBean.getData().getUid();
                            imgUrl = userInfoBean.getData().getImage();
                            name = userInfoBean.getData().getName();
                            // Passes the fresh uid to setHead, which loads the avatar only if the
                            // cached user_img belongs to that same uid.
                            setHead(String.valueOf(uid));
                            tvNickName.setText(userInfoBean.getData().getName());
                            total = userInfoBean.getData().getTotalCount();
                            // vipTime is compared with System.currentTimeMillis, so it is handled
                            // as epoch milliseconds.
                            if (userInfoBean.getData().getVipType() > 0) {//vip会员
                                if (userInfoBean.getData().getVipTime() > System.currentTimeMillis()) {//没过期

                                    long min = userInfoBean.getData().getVipTime() - System.currentTimeMillis();
                                    // Integer division drops partial days. For example,
                                    // 129,600,000 ms left is 1.5 days, and 129600000/1000/60/60/24
                                    // gives 1, so the label shows 1.
                                    long day = min / 1000 / 60 / 60 / 24;
                                    tv_vip_time.setText("VIP:" + StringUtils.longToDateDay(userInfoBean.getData().getVipTime()) + " 剩余(" + day + ")天");
                                    img_vip_flag.setVisibility(View.VISIBLE);
                                    tv_vip_time.setVisibility(View.VISIBLE);
                                } else {//已过期
                                    img_vip_flag.setVisibility(View.INVISIBLE);
                                    tv_vip_time.setText("您的VIP已过期");
                                    tv_vip_time.setVisibility(View.VISIBLE);
                                }
                            } else {
                                img_vip_flag.setVisibility(View.INVISIBLE);
                                tv_vip_time.setVisibility(View.GONE);
                            }
                        } else if (userInfoBean.getCode() == 1000) {
                            ToastUtils.showShortToast(mContext, userInfoBean.getMessage());
                            startActivity(new Intent(mContext, LoginActivity.class));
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
                            getActivity().finish();
                        } else {
                            ToastUtils.showShortToast(mContext, userInfoBean.getMessage());
                        }
                    }
                });
    }


    /**
     * One handler serves all eleven ids. rl_delete_account has no matching field and is bound for
     * clicks only.
     */
    @OnClick({R.id.img_head, R.id.ll_yi_fabu, R.id.ll_dai_shen_he, R.id.ll_ju_jue, R.id.ll_yi_delete,
            R.id.rl_vip, R.id.rl_xie_yi, R.id.rl_reek_back, R.id.rl_login_out, R.id.rl_ke_fu, R.id.rl_delete_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("user_img", imgUrl);
                intent.putExtra("user_nick_name", name);
                intent.putExtra("user_id", uid);
                startActivity(intent);
                break;
            // The three publish rows open the same MyPublishActivity, told apart only by the
            // status extra: 1, 0 or 2.
            case R.id.ll_yi_fabu:
                Intent intent1 = new Intent(mContext, MyPublishActivity.class);
                intent1.putExtra("status", 1);
                startActivity(intent1);
                break;
            case R.id.ll_dai_shen_he:
                Intent intent2 = new Intent(mContext, MyPublishActivity.class);
                intent2.putExtra("status", 0);
                startActivity(intent2);
                break;
            case R.id.ll_ju_jue:
                Intent intent3 = new Intent(mContext, MyPublishActivity.class);
                intent3.putExtra("status", 2);
                startActivity(intent3);
                break;
            case R.id.ll_yi_delete:

                break;
            // Passes total from the last successful reply, or 0 if none has arrived yet.
            case R.id.rl_vip:
                Intent intent4 = new Intent(mContext, RechargeActivity.class);
                intent4.putExtra("total_count", total);
                startActivity(intent4);
                break;
            case R.id.rl_xie_yi:
                // Opens the agreement page in MyWebViewActivity through the web_url extra.
                Intent intent5 = new Intent(mContext, MyWebViewActivity.class);
                String channel = ApiUtils.getChannel();
                if (channel.equals("2")) {
                    intent5.putExtra("web_url", "http://service.example/user/userAgreement.html");
                } else {
                    intent5.putExtra("web_url", "http://service.example/user/userAgreement.html");
                }

                startActivity(intent5);
                break;
            case R.id.rl_reek_back://意见反馈

                startActivity(new Intent(mContext, FeedBackActivity.class));

                break;
            // Logout and account deletion share one dialog and differ only in its message.
            // Confirming either one runs the same key clearing.
            case R.id.rl_login_out:
                showLoginOutDialog("是否退出登录?");
                break;
            case R.id.rl_delete_account:
                showLoginOutDialog("是否注销账号?");
                break;
            // Dials the number shown in tvPhone, which loadLazyData filled from contact_phone.
            case R.id.rl_ke_fu:
                callPhone(tvPhone.getText().toString());
                break;
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call. An empty
     * number gives the bare URI "tel:".
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    private void showLoginOutDialog(String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);  //先得到构造器
        builder.setTitle("提示"); //设置标题
        builder.setMessage(content); //设置内容

        // Confirming clears the six login keys, starts LoginActivity, and then asks MyApplication
        // to close its activities. The login screen is started before the others close.
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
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
        });

        // Cancel only dismisses the dialog and leaves the stored login untouched.
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    // user_img is stored as "uid,imageUrl"
    private void setHead(String uId) {
        // With nothing stored, "".split(",") gives [""], whose first element never equals a
        // numeric uid, so no avatar is loaded.
        SPUtils.getInstance(mContext);
        String img = (String) SPUtils.get("user_img", "");
        String[] mData = img.split(",");
        // For a stored "42,a.png" and uId "42", mData[1] is "a.png" and is loaded into imgHead. If
        // the uid does not match, the view keeps its current image.
        if (mData[0].equals(uId)) {
            GlideUtil.show(mContext, mData[1], imgHead);
        }
    }
}

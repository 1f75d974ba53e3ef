/*
 * Shows four tools in a two-column grid and sends each tap to its screen, but only while the
 * stored membership expiry is still in the future. Otherwise a tap on any tool opens a membership
 * prompt that can lead to the recharge screen. The screen-recording entry first asks for storage
 * read and write permissions and opens the recorder only when all of them are granted.
 */
package com.brivolix.catv.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.brivolix.catv.R;
import com.brivolix.catv.activity.KtRecordActivity;
import com.brivolix.catv.activity.LongImagesActivity;
import com.brivolix.catv.activity.MeiYanVideoActivity;
import com.brivolix.catv.activity.RechargeActivity;
import com.brivolix.catv.activity.VideoToolsLocationActivity;
import com.brivolix.catv.adapter.ToolsAdapter;
import com.brivolix.catv.base.BaseLazyFragment;
import com.brivolix.catv.entity.ToolsBean;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.ToastUtils;
import com.brivolix.catv.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends BaseLazyFragment {

    @BindView(R.id.recycleViewTools)
    RecyclerView recycleView;

    @Override
    protected void initData() {
        // Order matters: the click handler switches on adapter position, so 0 is video editing, 1
        // video recording, 2 screen recording and 3 picture editing.
        List<ToolsBean> datas = new ArrayList<>();
        datas.add(new ToolsBean("本地视频编辑", "Video editing", R.mipmap.icon_shipinbianji));
        datas.add(new ToolsBean("视频录像录制", "Picture editing", R.mipmap.icon_video_luzhi));
        datas.add(new ToolsBean("录屏", "Picture editing", R.mipmap.icon_lupin));
        datas.add(new ToolsBean("图片编辑", "Picture editing", R.mipmap.icon_tupianbianji));

        recycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The spacing decoration is added only when none is present, so repeated initData calls
        // don't stack extra gaps between cells.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new GridSpacingItemDecoration(
                    2, 8, false));
        }
        ToolsAdapter adapter = new ToolsAdapter(datas);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SPUtils.getInstance(mContext);
                int vipType = (int) SPUtils.get("vip_type", 0);
                SPUtils.getInstance(mContext);
                // vip_time is compared with System.currentTimeMillis, so it is an expiry in epoch
                // milliseconds; the 0L default treats a user with nothing stored as expired.
                long vipTime = (long) SPUtils.get("vip_time", 0L);
                switch (position) {
                    case 0://本地视频编辑
                        // Example: if vip_time holds a time one hour ago, it is less than now, and
                        // the prompt appears instead of the editor.
                        if (vipTime < System.currentTimeMillis()) {
                            showPayPop();
                        }else {
                            startActivity(new Intent(mContext, VideoToolsLocationActivity.class));
                        }
                        break;
                    case 1://视频录像录制
                    // Both recording entries share one membership check; after it, position picks
                    // between camera recording directly and the permission request for screen
                    // recording.
                    case 2://录屏
                        if (vipTime < System.currentTimeMillis()) {
                            showPayPop();
                        }else {
                            if (position==1){
                                startActivity(new Intent(mContext, MeiYanVideoActivity.class));
                            }else {
                                requestPermissions();
                            }

                        }
                        break;
                    case 3:
                        if (vipTime < System.currentTimeMillis()) {
                            showPayPop();
                        }else {
                            startActivity(new Intent(mContext, LongImagesActivity.class));
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void loadLazyData() {
        // Nothing is loaded lazily here; the grid is fully built in initData.
        Logger.e("toolFragment");
    }

    /**
     * 成为会员弹窗
     */
    private void showPayPop() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("该功能为会员权益功能，请购买会员！");
        // Back press and outside taps can't dismiss it, so the user must choose: confirm closes it
        // and opens the recharge screen, cancel only closes it.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(mContext, RechargeActivity.class));
        });
        alertDialog.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        alertDialog.show();
    }

    private void requestPermissions() {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                        // The recorder opens only if every requested permission was granted; a
                        // partial grant shows a toast and stays on this screen.
                        if (allGranted) {
                            startActivity(new Intent(mContext, KtRecordActivity.class));
                        } else {
                            ToastUtils.showShortToast(mContext, "部分权限未正常授予,功能无法使用");
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
                        // A one-time refusal only shows a toast, and since each tap calls
                        // requestPermissions again, the next tap asks once more.
                        if (doNotAskAgain) {
                            ToastUtils.showShortToast(mContext, "被永久拒绝授权，请手动授予录音权限");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(getActivity(), permissions);
                        } else {
                            ToastUtils.showShortToast(mContext, "获取录音权限失败");
                        }
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tool;
    }

    @Override
    protected boolean isRegisteredEventBus() {
        return false;
    }

}

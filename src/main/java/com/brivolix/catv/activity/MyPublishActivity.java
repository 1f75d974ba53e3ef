/*
 * Lists the signed-in user's posts of one status. The "status" extra (default 1) picks the toolbar
 * title and is sent to "myCircleList", and the returned data is appended to listData, the list
 * MyCircleAdapter shows. The stored img_url preference is handed to the adapter. Tapping a row's
 * delete view posts "deleteCircle" with that post's id, and the row is dropped only on a 200
 * answer.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.R;
import com.brivolix.catv.adapter.MyCircleAdapter;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.entity.CircleBean;
import com.brivolix.catv.entity.ResultBean;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The signed-in user's posts of the status handed in (1 published, 0 waiting for review, 2 refused); a post can
 * be deleted.
 */
public class MyPublishActivity extends BaseActivity {

    /**
     * Indexed by status, so status must be 0, 1 or 2; status 1 gives "已发布".
     */
    private static final String[] TITLES = {"待审核", "已发布", "已拒绝"};
    private final List<CircleBean.DataBean> listData = new ArrayList<>();
    private MyCircleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        int status = getIntent().getIntExtra("status", 1);
        Toolbar toolbar = findViewById(R.id.tv_toolbar);
        toolbar.setTitle(TITLES[status]);
        toolbar.setNavigationOnClickListener(v -> finish());
        // Runs before the static SPUtils.get below, which reads "img_url" and falls back to ""
        // when nothing is stored.
        SPUtils.getInstance(mContext);
        adapter = new MyCircleAdapter(listData, (String) SPUtils.get("img_url", ""));
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        // Only a click on a row's tv_delete child sends a request; clicks on other child views are
        // ignored.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> {
            if (view.getId() == R.id.tv_delete) delete(position);
        });
        getLoadingDialog().show();
        ApiUtils.post(mContext, "myCircleList").addParams("status", String.valueOf(status)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "获取数据失败,请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                CircleBean bean = GsonUtils.gsonToBean(response, CircleBean.class);
                if (bean.getCode() == 200) {
                    // Appended rather than replaced; the list starts empty and is loaded once, in
                    // onCreate.
                    listData.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }

    private void delete(int position) {
        // The post's id is read when the delete is sent, and that same position is removed when
        // the answer arrives.
        ApiUtils.post(mContext, "deleteCircle").addParams("id", String.valueOf(listData.get(position).getId())).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShortToast(mContext, "删除失败,请重试~");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                        ToastUtils.showShortToast(mContext, bean.getMessage());
                        // adapter.remove drops the item from listData, the list the adapter was
                        // built with, and updates that row.
                        if (bean.getCode() == 200) adapter.remove(position);
                    }
                });
    }
}

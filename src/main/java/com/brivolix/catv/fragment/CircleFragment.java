/*
 * Shows the community posts in a vertical RecyclerView and opens PublishActivity from the publish
 * button. initData builds the adapter around a list owned by this fragment, and loadLazyData posts
 * the signed getCircleList request. On code 200, loadLazyData swaps that list's contents in place,
 * and on any other code it shows the server's message.
 */
package com.brivolix.catv.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.R;
import com.brivolix.catv.activity.PublishActivity;
import com.brivolix.catv.adapter.CircleAdapter;
import com.brivolix.catv.base.BaseLazyFragment;
import com.brivolix.catv.entity.CircleBean;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The community tab: the published posts, and the way to publish one.
 */
public class CircleFragment extends BaseLazyFragment {

    /**
     * This is the same list instance the adapter holds. It is only cleared and refilled, never
     * replaced, so the adapter keeps seeing the current posts.
     */
    private final List<CircleBean.DataBean> listData = new ArrayList<>();
    private CircleAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initData() {
        // SPUtils.get reads the preferences that getInstance last set, so this call must come
        // before the get below.
        SPUtils.getInstance(mContext);
        // The stored img_url is handed to the adapter once, here. A post's address holds only file
        // names, and they are read against this value.
        adapter = new CircleAdapter(listData, (String) SPUtils.get("img_url", ""));
        RecyclerView recycleView = requireView().findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);
        requireView().findViewById(R.id.btn_publish).setOnClickListener(v -> startActivity(new Intent(mContext, PublishActivity.class)));
    }

    @Override
    protected void loadLazyData() {
        ApiUtils.post(mContext, "getCircleList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShortToast(mContext, "获取数据失败,请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                CircleBean bean = GsonUtils.gsonToBean(response, CircleBean.class);
                // Only 200 counts as success. Any other code, such as 1000 for a dropped session,
                // falls to the toast of the server's message.
                if (bean.getCode() == 200) {
                    // Clearing before addAll makes a reload replace the posts instead of appending
                    // duplicates. notifyDataSetChanged then redraws every row.
                    listData.clear();
                    listData.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }
}

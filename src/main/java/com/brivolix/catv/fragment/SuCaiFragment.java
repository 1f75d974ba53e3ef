/*
 * Shows one category of media items as a two-column staggered grid, paged from a form POST API.
 * initData wires up the grid, item clicks and the pull-to-refresh and load-more listeners, and
 * loadLazyData starts the first fetch. getDatas sends the page number and category. Its callback
 * appends or replaces adapter rows and updates the page and isHaveMore state that the listeners
 * read. listData follows the adapter rows so a click position can be turned into an item.
 */
package com.brivolix.catv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.R;
import com.brivolix.catv.activity.SimpleActivity;
import com.brivolix.catv.adapter.DemoAdapter;
import com.brivolix.catv.base.BaseLazyFragment;
import com.brivolix.catv.entity.CircleBean;
import com.brivolix.catv.utils.APKVersionCodeUtils;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GlideUtil;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.MD5Util;
import com.brivolix.catv.utils.SPUtils;
import com.brivolix.catv.utils.SystemUtil;
import com.brivolix.catv.utils.ToastUtils;
import com.brivolix.catv.widget.StaggeredDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SuCaiFragment extends BaseLazyFragment {

    private static final String CATEGORY_ID = "CATEGORY_ID";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private DemoAdapter adapter;
    private int category_id;
    /**
     * Items received so far, in the same order as the adapter rows; the click handler indexes it
     * by adapter position.
     */
    private List<CircleBean.DataBean> listData = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; load-more raises it before fetching and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private int size = 20;
    /**
     * Set to false once a page returns fewer than size items; load-more then only shows a toast
     * instead of fetching.
     */
    private boolean isHaveMore =true;
    /**
     * Prefixes read from preferences and joined with each item's address to build the full image
     * and video URLs.
     */
    private String imgUrl;
    private String videoUrl;

    /**
     * Stores the id in the arguments bundle that onCreate reads, so the fragment should be created
     * through this method.
     */
    public static SuCaiFragment getInstance(int id) {
        SuCaiFragment fragment = new SuCaiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY_ID, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category_id = getArguments().getInt(CATEGORY_ID);
        Logger.e("id"+category_id);
    }

    @Override
    protected void initData() {
        SPUtils.getInstance(mContext);
        imgUrl = (String) SPUtils.get("img_url", "");
        SPUtils.getInstance(mContext);
        videoUrl = (String) SPUtils.get("video_url", "");
        recycleView.setHasFixedSize(true);
        recycleView.setItemAnimator(null);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the grid does not move items between columns by itself; the
        // scroll listener below asks for that reassignment instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recycleView.setLayoutManager(layoutManager);
        recycleView.addItemDecoration(new StaggeredDividerItemDecoration(mContext, 10, 2));
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                int[] firstVisibleItemPositions = new int[2];
                firstVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                // When scrolling stops and position 1 is the first fully visible item in either
                // column, span assignments are recomputed so the columns near the top are laid out
                // again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1)) {
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        adapter = new DemoAdapter(imgUrl,videoUrl,mContext);
        recycleView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new DemoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type 0 items open the video player with the full video URL and a cover made from
                // the same URL plus a snapshot query; any other type opens the image viewer with
                // this single image at index 0.
                if (listData.get(position).getType()==0){
                    Intent intent = new Intent(mContext, SimpleActivity.class);
                    intent.putExtra("videoUrl", videoUrl+listData.get(position).getAddress());
                    intent.putExtra("coverImgUrl", videoUrl+listData.get(position).getAddress()+"?x-oss-process=video/snapshot,t_1000,f_jpg,w_1200,h_1500,m_fast,ar_auto");
                    startActivity(intent);
                }else {
                    List<String> imgs = new ArrayList<>();
                    imgs.add(imgUrl+listData.get(position).getAddress());
                    GlideUtil.lookBigImage(mContext,imgs,0);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging: page goes back to 1, the list and adapter are emptied
                // before the request, and load-more is turned back on.
                isHaveMore =true;
                page=1;
                listData.clear();
                adapter.replaceAll(listData);
                getDatas(false);
                mRefreshLayout.setEnableLoadMore(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with size 20, a page that returned 13 items set isHaveMore to false, so
                // the next pull only shows the no-more toast and ends the load-more animation.
                if (isHaveMore){
                    page++;
                    getDatas(true);
                }else {
                    ToastUtils.showShortToast(mContext,"没有更多了~");
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

    }

    @Override
    protected void loadLazyData() {
        getDatas(false);
    }

    /**
     * Fetches the current page for this category; isLoadMore decides whether the results are
     * appended or replace the rows, and whether page is rolled back on failure.
     */
    private void getDatas(boolean isLoadMore) {
        getLoadingDialog().show();
        // The same timestamp goes into both the signed string and the time parameter, so the two
        // sent values match.
        long time = System.currentTimeMillis();
        String serverSign = ApiUtils.reuqestEncode("allListVideo", ApiUtils.getChannel(), SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType(), String.valueOf(time), APKVersionCodeUtils.getVerName(mContext));
        SPUtils.getInstance(mContext);
        int user_id = (int) SPUtils.get("user_id", 0);
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.backend.example/")
                .addParams("cmd", "allListVideo")
                .addParams("channel", ApiUtils.getChannel())
                .addParams("imei", SystemUtil.getDeviceFactory() + SystemUtil.getDeviceType())
                .addParams("time", time + "")
                .addParams("version", APKVersionCodeUtils.getVerName(mContext))
                .addParams("commonsign", MD5Util.encode(serverSign))
                .addParams("uid", String.valueOf(user_id));
        SPUtils.getInstance(mContext);
        builder.addParams("token", (String) SPUtils.get("user_token", ""))
                .addParams("type", "2")
                .addParams("subtype", String.valueOf(category_id))
                .addParams("page", String.valueOf(page))
                .addParams("size", String.valueOf(size))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both outcomes dismiss the loading dialog and stop both indicators, so
                        // the layout never stays in a loading state.
                        loadingDialog.dismiss();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        // Example: page 2 was loaded, load-more raised it to 3 and the request
                        // failed, so it drops back to 2 and the next load-more asks for page 3
                        // again.
                        if (isLoadMore) page--;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        CircleBean circleBean = GsonUtils.gsonToBean(response, CircleBean.class);
                        // Any code other than 200 leaves the rows unchanged, and a load-more rolls
                        // back the page number as it does on a network error.
                        if (circleBean.getCode() == 200) {
                            listData.addAll(circleBean.getData());
                            if (isLoadMore) {
                                adapter.addData(adapter.getItemCount(), circleBean.getData());
                            } else {
                                adapter.replaceAll(circleBean.getData());
                            }
                            if (circleBean.getData().size()<size){
                                isHaveMore = false;

                            }
                        } else if (isLoadMore) {
                            page--;
                        }
                    }


                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sucai;
    }

}

/*
 * Post composer. images holds the chosen file paths and is the same list AreaPubAdapter shows, so
 * adding from the picker result or removing by a child click changes both. The add button opens
 * ImagePicker with request code 100, and onActivityResult appends its "selectItems". publish sends
 * the text and every image as one multipart form to "publishCircle".
 */
package com.brivolix.catv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.library.imagepicker.ImagePicker;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.R;
import com.brivolix.catv.adapter.AreaPubAdapter;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.entity.ResultBean;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GlideLoader;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Publishes a community post: a text and up to 9 pictures; the server keeps it for review.
 */
public class PublishActivity extends BaseActivity {

    /**
     * The cap on pictures per post, enforced both by the add button and by the count given to the
     * picker.
     */
    private static final int MAX_IMAGES = 9;
    private final List<String> images = new ArrayList<>();
    private AreaPubAdapter adapter;
    private EditText editContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        this.<Toolbar>findViewById(R.id.tv_toolbar).setNavigationOnClickListener(v -> finish());
        editContent = findViewById(R.id.edit_content);
        adapter = new AreaPubAdapter(images);
        RecyclerView recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycleView.setAdapter(adapter);
        // Any child click on a picture removes it from images, because the adapter holds that same
        // list.
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> adapter.remove(position));
        findViewById(R.id.btn_add_img).setOnClickListener(v -> {
            // At the cap, the picker is not opened at all.
            if (images.size() >= MAX_IMAGES) {
                ToastUtils.showShortToast(mContext, "最多选择" + MAX_IMAGES + "张图片");
                return;
            }
            ImagePicker.getInstance()
                    .setTitle("图片选择")
                    .showCamera(false)
                    .showImage(true)
                    .showVideo(false)
                    .setSingleType(true)
                    .setMaxCount(MAX_IMAGES - images.size())
                    .setImageLoader(new GlideLoader())
                    .start(this, 100);
        });
        findViewById(R.id.btn_publish).setOnClickListener(v -> publish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or null data leaves the list unchanged.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            images.addAll(data.getStringArrayListExtra("selectItems"));
            adapter.notifyDataSetChanged();
        }
    }

    private void publish() {
        String content = editContent.getText().toString().trim();
        // Either text or at least one image is enough; empty content is still sent as "".
        if (TextUtils.isEmpty(content) && images.isEmpty()) {
            ToastUtils.showShortToast(mContext, "请输入内容或选择图片");
            return;
        }
        getLoadingDialog().show();
        PostFormBuilder builder = ApiUtils.post(mContext, "publishCircle").addParams("content", content);
        for (String path : images) {
            File file = new File(path);
            // Every picture goes under the same "file" field with its own file name, so the server
            // receives them as repeated parts.
            builder.addFile("file", file.getName(), file);
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                ToastUtils.showShortToast(mContext, "发布失败,请重试~");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                // Only a 200 code closes the screen; any other code shows the server's message and
                // keeps the draft.
                if (bean.getCode() == 200) {
                    ToastUtils.showShortToast(mContext, "发布成功,等待审核");
                    finish();
                } else {
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                }
            }
        });
    }
}

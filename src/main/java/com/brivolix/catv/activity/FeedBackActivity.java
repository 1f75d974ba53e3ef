/*
 * Feedback form: the trimmed text is posted to the "feedback" endpoint through ApiUtils while a
 * loading dialog covers the screen. Both callbacks dismiss the dialog, and only a 200 code in the
 * parsed ResultBean closes the screen.
 */
package com.brivolix.catv.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.zhy.http.okhttp.callback.StringCallback;
import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.entity.ResultBean;
import com.brivolix.catv.utils.ApiUtils;
import com.brivolix.catv.utils.GsonUtils;
import com.brivolix.catv.utils.ToastUtils;

import okhttp3.Call;

/**
 * 意见反馈: sends the text to the server.
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        this.<Toolbar>findViewById(R.id.tv_toolbar).setNavigationOnClickListener(v -> finish());
        EditText editContent = findViewById(R.id.edit_content);
        findViewById(R.id.btn_submit).setOnClickListener(v -> {
            String content = editContent.getText().toString().trim();
            // Blank or whitespace-only input is refused here, and no request is made.
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showShortToast(mContext, "请输入反馈内容");
                return;
            }
            // Shown here and later dismissed through the loadingDialog field, which
            // getLoadingDialog has just created if it was null.
            getLoadingDialog().show();
            ApiUtils.post(mContext, "feedback").addParams("content", content).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    loadingDialog.dismiss();
                    ToastUtils.showShortToast(mContext, "提交失败,请重试~");
                }

                @Override
                public void onResponse(String response, int id) {
                    loadingDialog.dismiss();
                    ResultBean bean = GsonUtils.gsonToBean(response, ResultBean.class);
                    // The server's message is shown whatever the code is; on any code other than
                    // 200 the text stays so the user can try again.
                    ToastUtils.showShortToast(mContext, bean.getMessage());
                    if (bean.getCode() == 200) finish();
                }
            });
        });
    }
}

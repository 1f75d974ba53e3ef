/*
 * Base for the app's screens. Each screen registers itself with MyApplication on create and
 * unregisters on destroy, so MyApplication.closeActivity can finish every open one. It also offers
 * a LoadingDialog that is built only when first requested.
 */
package com.brivolix.catv.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.brivolix.catv.MyApplication;
import com.brivolix.catv.widget.LoadingDialog;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        MyApplication.getInstance().addActivity(this);
    }

    public Dialog getLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so that a dialog still showing does not outlive its window.
        if (loadingDialog != null) loadingDialog.dismiss();
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}

/*
 * Lets the user pick up to nine gallery images, stacks them top to bottom into one tall bitmap,
 * shows it, and writes it as a JPEG under a LeftHand folder on external storage. The Select button
 * starts the picker with request code 100. onActivityResult then reads the chosen paths into
 * images and calls imgToBitmap, which decodes each file and hands the list to combineImage. The
 * combined result is kept in the bitmap field, which the Save button needs. saveImage hands the
 * write to a background thread that reports back through toasts on the UI thread and asks the
 * media scanner to index the new file.
 */
package com.brivolix.catv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lcw.library.imagepicker.ImagePicker;
import com.orhanobut.logger.Logger;
import com.brivolix.catv.R;
import com.brivolix.catv.base.BaseActivity;
import com.brivolix.catv.utils.GlideLoader;
import com.brivolix.catv.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 长图拼接
 */
public class LongImagesActivity extends BaseActivity {

    @BindView(R.id.tv_toolbar)
    Toolbar tvToolbar;
    @BindView(R.id.btn_select)
    Button btnSelect;
    @BindView(R.id.iv_long)
    ImageView ivLong;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Paths returned by the picker, in selection order, which is also the top-to-bottom order of
     * the stacked image; replaced on every successful pick.
     */
    ArrayList<String> images = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 100 is the request code passed to ImagePicker.start in selectPhoto, so only that
            // picker's result is handled here.
            if (requestCode == 100) {
                //存放返回的图片路径集合，具体使用集合中的路径进行相应处理
                images = data.getStringArrayListExtra("selectItems");
                imgToBitmap();
            }
        }
    }

    //将图片路径转为bitmap
    private Bitmap bitmap;

    /**
     * Decodes every picked path at full size and combines them; the result replaces the previous
     * combined image and is what Save writes. Nothing changes when the list is empty, so an
     * earlier image stays shown and saveable.
     */
    private void imgToBitmap() {
        List<Bitmap> bitmap1 = new ArrayList<>();
        if (images.size() > 0) {
            for (String s : images) {
                bitmap1.add(BitmapFactory.decodeFile(s));
            }
            bitmap = combineImage(bitmap1);
            ivLong.setImageBitmap(bitmap);
        }
    }

    private void selectPhoto() {
        ImagePicker.getInstance()
                .setTitle("图片选择")//设置标题
                .showCamera(false)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(9)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(LongImagesActivity.this, 100);//100为Intent调用的requestCode
    }

    //合并图片
    public static Bitmap combineImage(List<Bitmap> bmp) {
        // flage ends true once any bitmap's width differs from the widest seen so far, and width
        // ends as the widest width. The first bitmap only sets width, because width starts at 0.
        // Example: widths 720 then 1080 first set width to 720, then set the flag and raise width
        // to 1080.
        boolean flage = false;
        int width = 0;
        int height = 0;
        int temp = 0;
        for (Bitmap b : bmp) {
            if (width != b.getWidth()) {
                if (width != 0) {
                    flage = true;
                }
                if (width < b.getWidth()) {
                    width = b.getWidth();
                }

            }
        }
        // Canvas height: with mixed widths each image is scaled to the common width keeping its
        // aspect ratio, so 720x1280 under width 1080 counts 1280*1080/720 = 1920 rows. Integer
        // division truncates, and the drawing loop uses the same formula, so its offsets add up to
        // exactly this height.
        for (Bitmap b : bmp) {
            if (flage) {
                temp = b.getHeight() * width / b.getWidth();
                height += temp;
            } else {
                height += b.getHeight();
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int temp_height = 0;
        // Draws each image below the previous one at x 0; temp_height is the running top edge.
        // Images already at the common width are drawn as they are, since the formula would give
        // their own height anyway.
        for (int i = 0; i < bmp.size(); i++) {
            if (flage) {
                if (width != bmp.get(i).getWidth()) {
                    temp = bmp.get(i).getHeight() * width / bmp.get(i).getWidth();
                    Bitmap bitmaptem = resizeBitmap(bmp.get(i), width, temp);
                    canvas.drawBitmap(bitmaptem, 0, temp_height, null);
                    temp_height += temp;
                    // The scaled copy is only needed for this one draw, so it is freed right away.
                    bitmaptem.recycle();
                } else {
                    canvas.drawBitmap(bmp.get(i), 0, temp_height, null);
                    temp_height += bmp.get(i).getHeight();
                }
            } else {
                canvas.drawBitmap(bmp.get(i), 0, temp_height, null);
                temp_height += bmp.get(i).getHeight();
            }
            // Every input bitmap is recycled after drawing, so callers must not use the list's
            // bitmaps after this returns.
            bmp.get(i).recycle();
        }

        return bitmap;
    }

    /**
     * Scales bm by separate x and y factors so the copy is exactly newWidth by newHeight, with
     * filtering on; e.g. 720x1280 to 1080x1920 uses 1.5 on both axes.
     */
    public static Bitmap resizeBitmap(Bitmap bm, int newWidth, int newHeight) {

        float scaleWidth = ((float) newWidth) / bm.getWidth();
        float scaleHeight = ((float) newHeight) / bm.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();

        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap bit = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(),
                matrix, true);

        return bit;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_long_images);
        ButterKnife.bind(this);
        tvToolbar.setNavigationOnClickListener(v -> finish());
    }

    @OnClick({R.id.btn_select, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_select:
                selectPhoto();
                break;
            // Save works only after a combine has produced bitmap; the file name is the current
            // time in milliseconds plus .jpg.
            case R.id.tv_save:
                if (bitmap == null) {
                    ToastUtils.showShortToast(mContext,"请选择图片拼接");
                    return;
                }
                String fileName = System.currentTimeMillis() + ".jpg";
                saveImage(bitmap, fileName);
                break;
        }
    }
    public void saveImage(Bitmap bmp, String fileName) {
        // The path is built here only to check for an existing file of that name, in which case an
        // already-saved toast is shown and nothing is written.
        String s = Environment.getExternalStorageDirectory() + "/LeftHand/" + fileName;
        Logger.e("onViewClicked:sd卡== " + s);
        File file = new File(s);
        // The write runs on a background thread, which shows the result when the write ends.
        if (!file.exists()) {
            //开启子线程保存
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onSaveBitmap(bmp, mContext, fileName);
                }
            }).start();
        } else {
            ToastUtils.showShortToast(mContext,"已保存");
        }

    }

    //保存图片到LeftHand文件夹下
    private void onSaveBitmap(Bitmap bmp, Context context, String fileName) {
        //创建文件夹LeftHand
        File sdCard = Environment.getExternalStorageDirectory();
        // mkdir creates just this one folder under the external storage root.
        File file2 = new File(sdCard, "LeftHand");
        if (!file2.exists()) {
            file2.mkdir();
        }
        //保存到该文件夹的图片名对象
        File file = new File(file2, fileName);
        FileOutputStream outputStream = null;
        try {
            // Writes the bitmap as a JPEG at quality 100; toasts go through runOnUiThread because
            // this runs on the worker thread started by saveImage.
            outputStream = new FileOutputStream(file);
            //压缩图片到指定目录
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            runOnUiThread(() -> ToastUtils.showShortToast(mContext, "保存成功"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            runOnUiThread(() -> ToastUtils.showShortToast(mContext, "保存失败"));
            // Returning on failure skips the media scan below, so the gallery is told about the
            // file only after a successful write.
            return;
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(() -> ToastUtils.showShortToast(mContext, "保存失败"));
            return;
        }

        //保存之后，发送一个广播更新图库
        Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.parse("file://" + file);
        i.setData(uri);
        context.sendBroadcast(i);
    }

}

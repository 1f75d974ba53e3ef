/*
 * Checks the long-image screen, which stitches picked images into one tall bitmap and saves it.
 * The first test writes three solid PNGs of different sizes and runs the real image picker on
 * them. It reads the stitched result and the saved file, then blocks the save folder to force a
 * failure. The second test calls combineImage directly, with native graphics, to check sizes and
 * pixel colours.
 */
package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.activity.LongImagesActivity;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class LongImagesActivityTest extends AppTestBase {

    /**
     * A bitmap of one colour, so pixel reads show which source image a point came from.
     */
    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void stitchesThePickedImagesAndSavesTheResult() throws Exception {
        // Width and height pairs; the widest is 200, which sets the stitched width.
        int[][] sizes = {{100, 50}, {200, 40}, {50, 100}};
        for (int i = 0; i < sizes.length; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), i + ".png"))) {
                solid(sizes[i][0], sizes[i][1], Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        LongImagesActivity activity = Robolectric.buildActivity(LongImagesActivity.class).setup().get();
        activity.findViewById(R.id.tv_save).performClick();
        // Saving before any pick is refused with a toast.
        assertEquals("请选择图片拼接", ShadowToast.getTextOfLatestToast());

        // Runs the queued click work first; otherwise the shared click guard would swallow the
        // next tap.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_select).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is built from the very intent the screen started, and it lists the three PNGs
        // in the grid tagged grid.
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().visible().get();
        View decor = picker.getWindow().getDecorView();
        RecyclerView grid = decor.findViewWithTag("grid");
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) grid.getChildAt(i).performClick();
        decor.findViewWithTag("确定").performClick();
        ShadowActivity shadowPicker = shadowOf(picker);
        // Feeds the picker's own result code and intent back, just as the platform would.
        shadowOf(activity).receiveResult(pick, shadowPicker.getResultCode(), shadowPicker.getResultIntent());

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_long)).getDrawable()).getBitmap();
        // Each image is scaled to width 200. 100×50 doubles to 200×100, 200×40 stays 40 high, and
        // 50×100 grows four times to 400, so the height is 100 + 40 + 400 = 540.
        assertEquals(Arrays.asList(200, 100 + 40 + 400), Arrays.asList(shown.getWidth(), shown.getHeight()));
        activity.findViewById(R.id.tv_save).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "LeftHand");
        // Saving runs off the main thread and ends by sending a broadcast, so that broadcast marks
        // that the save is done.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The one file in the LeftHand folder has the stitched size.
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        assertEquals(Arrays.asList(200, 540), Arrays.asList(saved.getWidth(), saved.getHeight()));

        // a file where the folder belongs: nothing can be written
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
        folder.createNewFile();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save sends no broadcast, so the count stays at the one from the first save.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void combineImageScalesNarrowerImagesToTheWidest() {
        Bitmap equal = LongImagesActivity.combineImage(new ArrayList<>(Arrays.asList(solid(100, 50, Color.RED), solid(100, 30, Color.BLUE))));
        // Equal widths are not scaled, so the height is 50 + 30 = 80 and row 50 is the first row
        // of the blue image.
        assertEquals(Arrays.asList(100, 80, Color.BLUE), Arrays.asList(equal.getWidth(), equal.getHeight(), equal.getPixel(0, 50)));
        Bitmap mixed = LongImagesActivity.combineImage(new ArrayList<>(Arrays.asList(solid(100, 50, Color.RED), solid(200, 40, Color.BLUE))));
        // The red 100×50 doubles to 200×100 and the blue adds 40, giving 140. Pixel (199, 99) is
        // the last red row, and (0, 100) is the first blue one.
        assertEquals(Arrays.asList(200, 140, Color.RED, Color.BLUE),
                Arrays.asList(mixed.getWidth(), mixed.getHeight(), mixed.getPixel(199, 99), mixed.getPixel(0, 100)));
    }
}

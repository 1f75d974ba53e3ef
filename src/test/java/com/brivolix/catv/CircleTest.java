package com.brivolix.catv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivolix.catv.activity.MyPublishActivity;
import com.brivolix.catv.activity.PublishActivity;
import com.brivolix.catv.adapter.MyCircleAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A very tall screen lets the circle list lay out all four posts at once, which the child-count
 * waits and findViewHolderForAdapterPosition both need; with fewer rows laid out the holder lookup
 * returns null.
 */
@Config(qualifiers = "h2000dp")
public class CircleTest extends AppTestBase {

    /**
     * Reads tv_content of the row at that adapter position; the row must already be laid out, so
     * callers wait on the child count first.
     */
    private static String content(RecyclerView list, int row) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theTabListsThePublishedPostsWithTheirImages() {
        signIn("demo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        activity.findViewById(R.id.tab_circle).performClick();
        waitFor(() -> activity.findViewById(R.id.recycleView) != null);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The item count shows the data arrived, and the child count shows the rows were bound and
        // laid out; both are needed before content() can read rows 0 to 3.
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() == 4);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 4; i++) shown.add(content(list, i));
        assertEquals(Arrays.asList("小明的第二帖", "两张图片", "小明的第一帖", "今天天气不错"), shown);
        // Row 1, the post with two images, holds its own nested image list, and that list must
        // show both pictures.
        RecyclerView images = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycleViewImages);
        assertEquals(2, images.getChildCount());
    }

    @Test
    public void publishesTheTextWithTheImagesLeftAfterADelete() throws Exception {
        // A code not used before gives a new account, so My posts later holds only this post and
        // the wait for exactly one row can pass.
        signIn("t-publish-" + System.nanoTime());
        List<String> paths = new ArrayList<>();
        // Writes two 10-pixel-high PNGs, 10 and 30 pixels wide; the widths tell them apart after
        // the upload.
        for (int width : new int[]{10, 30}) {
            File file = new File(Environment.getExternalStorageDirectory(), "pub" + width + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        PublishActivity activity = Robolectric.buildActivity(PublishActivity.class).setup().visible().get();
        activity.findViewById(R.id.btn_publish).performClick();
        assertEquals("请输入内容或选择图片", ShadowToast.getTextOfLatestToast());
        // Empty input is refused before any dialog opens, so no dialog has been shown.
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.btn_add_img).performClick();
        // Answers the picker the add button launched as if both files were chosen, through the
        // selectItems extra.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selectItems", new ArrayList<>(paths)));
        RecyclerView picked = activity.findViewById(R.id.recycleView);
        // Idling lets the picked-image list lay out its two rows before the delete, and apply the
        // delete before the count check.
        ShadowLooper.idleMainLooper();
        // Deleting row 0 drops the 10-pixel image, leaving only the 30-pixel one.
        picked.getChildAt(0).findViewById(R.id.img_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, picked.getChildCount());
        ((EditText) activity.findViewById(R.id.edit_content)).setText("新的帖子");
        activity.findViewById(R.id.btn_publish).performClick();
        waitFor(activity::isFinishing);

        // Status 0 is passed in the intent extra that My posts reads when it opens.
        MyPublishActivity mine = Robolectric.buildActivity(MyPublishActivity.class,
                new Intent().putExtra("status", 0)).setup().visible().get();
        RecyclerView list = mine.findViewById(R.id.recycleView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("新的帖子", content(list, 0));
        String address = ((MyCircleAdapter) list.getAdapter()).getData().get(0).getAddress();
        // The post's stored address is joined to the img_url prefix saved at sign-in; a width of
        // 30 proves the image left after the delete is the one that was uploaded.
        try (InputStream in = new URL(prefs().getString("img_url", null) + address).openStream()) {
            assertEquals(30, BitmapFactory.decodeStream(in).getWidth());
        }
    }
}

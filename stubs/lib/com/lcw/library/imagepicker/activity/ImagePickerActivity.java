// Stand-in for the image picker library's screen: a grid of the images or videos under the external storage
// folder; a tap ticks or unticks a file, "确定" returns the ticked paths under "selectItems".
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final int TICKED = 0xFF43A047;
    private static final int UNTICKED = 0xFFEEEEEE;

    private final ImagePicker picker = ImagePicker.getInstance();
    private final List<String> files = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the library, which reads the device's media through the MediaStore, this walks
        // every folder under external storage, keeps files by name extension and then sorts them
        // by full path.
        collect(Environment.getExternalStorageDirectory());
        files.sort(null);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(picker.title);
        title.setTextSize(18);
        root.addView(title);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setTag("确定");
        ok.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra("selectItems", selected));
            finish();
        });
        root.addView(ok);
        RecyclerView grid = new RecyclerView(this);
        grid.setTag("grid");
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new FileAdapter());
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File file : children) {
            if (file.isDirectory()) {
                collect(file);
                continue;
            }
            String name = file.getName().toLowerCase();
            String extension = name.substring(name.lastIndexOf('.') + 1);
            if (picker.showImage && IMAGES.contains(extension) || picker.showVideo && VIDEOS.contains(extension)) {
                files.add(file.getAbsolutePath());
            }
        }
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            LinearLayout cell = new LinearLayout(parent.getContext());
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(size, size));
            cell.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String path = files.get(position);
            LinearLayout cell = (LinearLayout) holder.itemView;
            picker.imageLoader.loadImage((ImageView) cell.getChildAt(0), path);
            ((TextView) cell.getChildAt(1)).setText(new File(path).getName());
            cell.setBackgroundColor(selected.contains(path) ? TICKED : UNTICKED);
            cell.setOnClickListener(v -> toggle(path, holder.getBindingAdapterPosition()));
        }

        private void toggle(String path, int position) {
            if (!selected.remove(path)) {
                if (selected.size() >= picker.maxCount) {
                    Toast.makeText(ImagePickerActivity.this, "最多选择" + picker.maxCount + "个", Toast.LENGTH_SHORT).show();
                    return;
                }
                selected.add(path);
            }
            notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}

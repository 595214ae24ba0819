package com.caldenex.base.pic.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldenex.base.pic.common.ImageSelectionState;
import com.caldenex.base.pic.loader.GlideImageLoader;
import com.caldenex.base.pic.model.ImageItem;
import com.caldenex.base.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示当前文件夹（ImageSelectionState.currentFolder）的图片，点选后点“完成”返回。
 * 结果码为 ImageSelectionState.selectCode，选中的路径在 "allSelectedPicture"（ArrayList<String>）中。
 */
public class SelectPicActivity extends Activity {

    private ArrayList<String> selected = new ArrayList<>();
    private List<ImageItem> images = new ArrayList<>();
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getStringArrayList("allSelectedPicture") != null) {
            selected = extras.getStringArrayList("allSelectedPicture");
        }
        if (ImageSelectionState.currentFolder != null) {
            images = ImageSelectionState.currentFolder.images;
        }
        cellSize = ScreenUtils.getScreenWidth(this) / 3;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView doneView = new TextView(this);
        doneView.setText("完成");
        doneView.setTextSize(16);
        doneView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        int padding = ScreenUtils.dpToPx(this, 12);
        doneView.setPadding(padding, padding, padding, padding);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra("allSelectedPicture", selected);
                setResult(ImageSelectionState.selectCode, data);
                finish();
            }
        });
        root.addView(doneView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView gridView = new GridView(this);
        gridView.setNumColumns(3);
        final PicAdapter adapter = new PicAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position).path;
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(SelectPicActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
                ImageView imageView = new ImageView(SelectPicActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                TextView checkView = new TextView(SelectPicActivity.this);
                checkView.setText("✓");
                checkView.setTextColor(Color.WHITE);
                checkView.setBackgroundColor(0xFF1E90FF);
                checkView.setGravity(Gravity.CENTER);
                int size = ScreenUtils.dpToPx(SelectPicActivity.this, 20);
                cell.addView(checkView, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
            }
            String path = images.get(position).path;
            GlideImageLoader.with(SelectPicActivity.this).load("file://" + path, (ImageView) cell.getChildAt(0), null);
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}

/*
 * Lists the device's image folders in a grid so the user can pick pictures. onCreate reads the
 * previously selected paths and scans the media store once. The scan fills both the shared
 * all-pictures folder in ImageSelectionState and one ImageFolder per parent directory. Tapping a
 * folder stores it as ImageSelectionState.currentFolder and opens SelectPicActivity with the
 * selected paths. A result returned with selectCode is passed straight back to this activity's
 * caller.
 */
package com.caldenex.base.pic.act;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.caldenex.base.R;
import com.caldenex.base.pic.common.ImageSelectionState;
import com.caldenex.base.pic.loader.GlideImageLoader;
import com.caldenex.base.pic.model.ImageFolder;
import com.caldenex.base.pic.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示所有的相册文件夹列表
 *
 */
public class ImageTypeActivity extends Activity {

    private ContentResolver resolver;
    /**
     * 图片的类型
     */
    private String mImgType = null;
    /**
     * 显示图片的文件夹的列表
     */
    private ArrayList<ImageFolder> mImageFolders = new ArrayList<>();
    private FolderAdapter adapter;
    private GridView mGridView;
    private Context context;
    /**
     * Maps a folder's absolute path to its index in mImageFolders during the scan; only loadImages
     * needs it, and it sets the map to null afterwards.
     */
    private HashMap<String, Integer> imgDirMap = new HashMap<>();
    /**
     * Replaced by the caller's "allSelectedPicture" extra when extras exist, and forwarded
     * unchanged to SelectPicActivity.
     */
    public ArrayList<String> mAllSelectedPicture = new ArrayList<>();// 存储之前选中图片列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_image_type);
        context = this;
        resolver = context.getContentResolver();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAllSelectedPicture = extras.getStringArrayList("allSelectedPicture");
        }
        setupViews();
    }

    private void setupViews() {
        ImageSelectionState.allImagesFolder.setPath(getResources().getString(R.string.dir_all_pictures));
        ImageSelectionState.allImagesFolder.setPath(getResources().getString(R.string.dir_all_pictures));
        // The all-pictures folder is the default current folder and always sits at position 0 of
        // the grid, ahead of the scanned folders.
        ImageSelectionState.currentFolder = ImageSelectionState.allImagesFolder;
        mImageFolders.add(ImageSelectionState.allImagesFolder);
        mGridView = (GridView) findViewById(R.id.gridView);
        adapter = new FolderAdapter();
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen folder is handed over through shared static state rather than the
                // Intent; only the selected paths travel in the bundle.
                ImageSelectionState.currentFolder = mImageFolders.get(position);
                Intent intent = new Intent(ImageTypeActivity.this, SelectPicActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("allSelectedPicture", mAllSelectedPicture);// 当前选中的图片列表
                intent.putExtras(bundle);
                startActivityForResult(intent, ImageSelectionState.selectCode);
            }
        });


        // 扫描图片
        loadImages();
    }

    /**
     * Reads every image's file path, newest first by DATE_ADDED. Each path is added to the
     * all-pictures folder and to the folder of its parent directory, and that folder is created
     * the first time its directory is seen.
     */
    private void loadImages() {
        // 扫描图片
        // 1.cursor
        Cursor mCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.DATA
        }, "", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // 2.遍历
        if (mCursor.moveToFirst()) {
            // 获取索引
            int index = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            do {
                // 获取路径
                String path = mCursor.getString(index);
                // 添加到全部图片中
                ImageSelectionState.allImagesFolder.images.add(new ImageItem(path));
                // A path without a parent directory still counts in all pictures but joins no
                // folder.
                File parentFile = new File(path).getParentFile();
                if (parentFile != null) {
                    // 5.获取文件夹名称
                    String folderPath = parentFile.getAbsolutePath();
                    ImageFolder imageFolder = null;
                    if (!imgDirMap.containsKey(folderPath)) {
                        // 初始化
                        imageFolder = new ImageFolder();
                        imageFolder.setPath(folderPath);
                        // Because rows come newest first, a folder's cover is its most recently
                        // added image.
                        imageFolder.setCover(path);
                        mImageFolders.add(imageFolder);
                        // The new folder was just appended, so indexOf returns the last position.
                        // With the all-pictures folder at 0, the first scanned folder gets index
                        // 1.
                        imgDirMap.put(folderPath, mImageFolders.indexOf(imageFolder));
                    } else {
                        imageFolder = mImageFolders.get(imgDirMap.get(folderPath));
                    }
                    // 添加图片
                    imageFolder.images.add(new ImageItem(path));
                }
            } while (mCursor.moveToNext());
        }
        mCursor.close();

        // 6.释放内存
        imgDirMap = null;
    }


    class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mImageFolders.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed values; getView and the click listener look
            // folders up by position in mImageFolders instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageViewHolder holder;
            // Recycled views reuse the holder stored in their tag, so findViewById runs only when
            // a row view is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_dir_item, null);
                holder = new ImageViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                holder.name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            ImageFolder itemData = mImageFolders.get(position);
            GlideImageLoader.with(ImageTypeActivity.this).load("file://" + itemData.getCover(), holder.image, new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

            });
            // Shows the image count followed by the R.string.sheet text, so 12 images give "12"
            // plus that suffix.
            holder.count.setText(itemData.images.size() + getResources().getString(R.string.sheet));
            holder.name.setText(itemData.getName());
            return convertView;
        }
    }

    class ImageViewHolder {
        ImageView image;
        TextView count;
        TextView name;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose resultCode equals selectCode and that carries data is forwarded. The
        // intent is passed on unchanged and this screen closes, so the picker returns to the
        // original caller in one step.
        if (resultCode == ImageSelectionState.selectCode && data != null) {
            setResult(ImageSelectionState.selectCode, data);
            finish();
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Asks for storage read permission, then fills imagePaths from the media store and shows them in a
 * grid; taps toggle paths in selectedPaths up to maxCount, and the done button hands the selection
 * on according to the "photo" extra. imagePaths and selectedPaths are shared by the activity and
 * its grid adapter, which redraws the check marks from selectedPaths on each change. Results leave
 * through the static lists BitmapLoader.paths and BitmapLoader.bitmaps rather than through the
 * Intent.
 */
package app.valrelin.a15715.view.guiderStation;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.guider.presenter.guiderStation.BitmapLoader;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylarix.androidframe.common.permission.PermissionCallBack;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.businessframe.common.permission.PermissionManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to nine photos from the device. Extra "photo" says what happens with them:
 * "editing" adds their paths to BitmapLoader.paths for the dynamic being written and returns;
 * "photo" (album upload) and "sendAllPhoto" (group send, with extras tagIds and groupId) load
 * them into BitmapLoader.bitmaps and go on to PublishedStateActivity, which answers the caller.
 */
public class PicActivity extends ValrelinBaseActivity implements View.OnClickListener {

    private static final int MAX_COUNT = 9;

    private String photo;
    private int maxCount = MAX_COUNT;
    private List<String> imagePaths = new ArrayList<String>();
    private List<String> selectedPaths = new ArrayList<String>();
    private TextView doneTv;
    private PicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pic_choose, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("选择图片");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        doneTv = (TextView) findViewById(R.id.tv_rightBtn);
        doneTv.setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.activity_pic_choose_gv);
        adapter = new PicAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes imagePaths directly, and selection is kept by path,
                // not by position.
                toggle(imagePaths.get(position));
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        photo = getIntent().getStringExtra("photo");
        // While writing a dynamic the photos already chosen count towards the nine.
        if ("editing".equals(photo)) {
            // E.g. four photos already chosen leave 9 - 4 = 5; with more than nine it goes
            // negative, so no tap can add one.
            maxCount = MAX_COUNT - BitmapLoader.paths.size();
        }
        // Needs doneTv, so initView has to have run first.
        updateDoneText();
        // Images are only loaded once permission is granted; on refusal the grid stays empty after
        // the toast.
        PermissionManager.getInstance().requestPermission(this, new PermissionCallBack() {
            @Override
            public void onSuccess(String permission) {
                loadImages();
            }

            @Override
            public void onfail(String permission) {
                ToastUtil.showToast(PicActivity.this, "无法读取相册，请允许访问存储空间");
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * All images on the device, newest first.
     */
    private void loadImages() {
        imagePaths.clear();
        // Only the DATA column, the file path, is read; rows without a path are skipped below.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    imagePaths.add(path);
                }
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Removing is always allowed, even at the limit; adding stops at maxCount, e.g. with
        // maxCount 5 and five chosen a sixth tap only shows the toast.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (selectedPaths.size() >= maxCount) {
            ToastUtil.showToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        } else {
            selectedPaths.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneText();
    }

    private void updateDoneText() {
        // Math.max shows 0 instead of a negative limit.
        doneTv.setText("完成(" + selectedPaths.size() + "/" + Math.max(maxCount, 0) + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // Back sets RESULT_CANCELED and leaves BitmapLoader untouched.
                setResult(RESULT_CANCELED);
                finishAnimation();
                break;
            case R.id.tv_rightBtn:
                done();
                break;
        }
    }

    private void done() {
        if (selectedPaths.isEmpty()) {
            ToastUtil.showToast(this, "请选择图片");
            return;
        }
        if ("editing".equals(photo)) {
            // Editing adds the paths as they are, without decoding, and returns RESULT_OK to the
            // caller.
            BitmapLoader.paths.addAll(selectedPaths);
            setResult(RESULT_OK);
            finishAnimation();
            return;
        }
        // Disabled so a second tap can't start another decode while this one runs; the screen
        // finishes afterwards in startPublish.
        doneTv.setEnabled(false);
        // A copy, so the worker thread reads a fixed list even if selectedPaths changes on the
        // main thread.
        final List<String> paths = new ArrayList<String>(selectedPaths);
        // Decoding takes a while, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
                for (String path : paths) {
                    try {
                        // A file that fails to decode is skipped, so fewer bitmaps than selected
                        // paths can arrive.
                        bitmaps.add(BitmapLoader.loadSampledBitmap(path));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Back on the main thread, since startPublish starts an activity and finishes this
                // one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startPublish(bitmaps);
                    }
                });
            }
        }).start();
    }

    /**
     * PublishedStateActivity uploads the bitmaps; its result goes straight back to this screen's
     * caller.
     */
    private void startPublish(List<Bitmap> bitmaps) {
        // Clearing first replaces bitmaps left from an earlier pick instead of adding to them.
        BitmapLoader.bitmaps.clear();
        BitmapLoader.bitmaps.addAll(bitmaps);
        Intent intent = new Intent(this, PublishedStateActivity.class);
        // This screen finishes right after starting the next one, so only the caller is left to
        // receive the forwarded result.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // The outgoing extra key is "photos", not "photo"; any mode other than "sendAllPhoto" is
        // sent as "photopic", and only group send carries tagIds and groupId along.
        if ("sendAllPhoto".equals(photo)) {
            intent.putExtra("photos", "sendAllPhoto");
            intent.putExtra("tagIds", getIntent().getStringExtra("tagIds"));
            intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
        } else {
            intent.putExtra("photos", "photopic");
        }
        startActivity(intent);
        finishAnimation();
    }

    private class PicAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public String getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                // Row height is a third of the screen width, e.g. 1080 px gives 360 px.
                int size = getResources().getDisplayMetrics().widthPixels / 3;
                cell = new FrameLayout(PicActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView imageView = new ImageView(PicActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView checkTv = new TextView(PicActivity.this);
                checkTv.setText("✓");
                checkTv.setTextColor(Color.WHITE);
                checkTv.setGravity(Gravity.CENTER);
                checkTv.setBackgroundColor(Color.parseColor("#E53935"));
                int checkSize = (int) (22 * getResources().getDisplayMetrics().density);
                // The image is added first and the check mark second; getView finds them by those
                // child indexes.
                cell.addView(checkTv, new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.RIGHT));
            }
            String path = getItem(position);
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) cell.getChildAt(0));
            // The check mark follows selectedPaths, which is why toggle calls
            // notifyDataSetChanged.
            cell.getChildAt(1).setVisibility(selectedPaths.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }
}

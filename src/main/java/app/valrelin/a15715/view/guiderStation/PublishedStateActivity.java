/*
 * Uploads the images held in BitmapLoader's static lists one at a time, updating a progress bar,
 * then finishes in a way chosen by the "photos" extra. In the "sendAllPhoto" and "sendAllCamera"
 * modes each image goes to a tag or group through sendGroupPic. In "yesphoto" and "photopic" each
 * image goes through uploadGuiderImage and the screen then returns result 8. Any other mode also
 * reads the "info" and "ductInfoList" extras. It uploads every image, joins the returned image
 * data with "~#a6", commits a dynamic, and opens PublishSuccessActivity. Uploads run strictly in
 * sequence: each success callback starts the next one. clearImage empties the shared static lists
 * on most exit paths.
 */
package app.valrelin.a15715.view.guiderStation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.a15715.model.javabean.ProductInfoBean;
import app.valrelin.client.model.javabean.guiderStation.GuiderDynamicItemInfoBean;
import app.valrelin.a15715.model.response.BaseResponse;
import app.valrelin.client.view.ValrelinBaseActivity;
import app.valrelin.core.AppConfig;
import app.valrelin.guider.presenter.guiderStation.BitmapLoader;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.image.bitmap.BitmapUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.common.toast.ToastUtil;
import com.sylarix.module.common.ActivityJsonListener;
import com.sylarix.module.common.ApiResult;
import com.sylarix.module.common.Logger;
import com.sylarix.module.common.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 导购动态发送界面
 */
public class PublishedStateActivity extends ValrelinBaseActivity implements View.OnClickListener {

    private ProgressBar pbPublisingPublishstate;//进度条
    private TextView tvPublishpercentPublishstate;//进度
    private ImageView imgPublishimgPublishstate;//图片
    /**
     * Holds one of BitmapLoader's static lists, not a copy, so clearImage also empties this list.
     */
    private List<Bitmap> bitmaps;

    private GuiderDynamicItemInfoBean info;
    private ArrayList<ProductInfoBean> ductInfoList;

    /**
     * Position of the image currently being uploaded in the uploadGuiderImage path; the callback
     * moves it forward after each successful upload.
     */
    private int index;
    /**
     * Position of the image currently being sent in the sendGroupPic path; it is kept apart from
     * index.
     */
    private int currentIndex = 0;
    private File protraitFile;
    /**
     * Collects one "all,height,width,half~#a6" entry per uploaded image, in upload order.
     */
    private StringBuffer buffer = new StringBuffer();
    private StringBuffer ductInfoListbuffer = new StringBuffer();
    private String ductInfoLists = "";
    /**
     * Keeps the "half" URL from the first successful upload only; it becomes the "picurl" extra
     * for PublishSuccessActivity.
     */
    private String picUrl = "";//图片路径

    /**
     * Mode string taken from the "photos" extra; it selects the source list, the upload call,
     * picType and the finishing step.
     */
    private String isPhoto = "";//判断是照片还是图片

    public static final int PublishedStateActivity_refresh = 0;
    public static final int PublishedStateActivity_new_message = 1;
    /**
     * Set when the user leaves. The group-send callback then stops chaining further sends and does
     * not finish the screen a second time.
     */
    private boolean isBack;
    public String tagIds;
    public String groupId;

    /**
     * Starts the next upload from the main looper; arg1 carries the message kind and arg2 the
     * index of the bitmap to compress and upload.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case PublishedStateActivity_new_message:
                    //发表时传多张图片
                    String compressedPic = BitmapUtil.compressBitmap(bitmaps.get(msg.arg2), 75);
                    publishImage("", compressedPic);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_published_state, R.layout.title_default);

    }

    @Override
    public void initView() {
        super.initView();

        TextView titleTv = (TextView) findViewById(R.id.tv_title);
        titleTv.setText("发表中...");

        findViewById(R.id.ibt_back).setOnClickListener(this);

        pbPublisingPublishstate = (ProgressBar) findViewById(R.id.pb_publising_publishstate);
        tvPublishpercentPublishstate = (TextView) findViewById(R.id.tv_publishpercent_publishstate);
        imgPublishimgPublishstate = (ImageView) findViewById(R.id.img_publishimg_publishstate);

        Intent intent = getIntent();
        isPhoto = intent.getStringExtra("photos");
        tagIds = intent.getStringExtra("tagIds");
        groupId = intent.getStringExtra("groupId");
        // The two camera modes read BitmapLoader.bitmapList; every other mode reads
        // BitmapLoader.bitmaps.
        if (isPhoto.equals("yesphoto") || isPhoto.equals("sendAllCamera")) {
            bitmaps = BitmapLoader.bitmapList;//获取发布图片信息
        } else if (isPhoto.equals("photopic") || isPhoto.equals("sendAllPhoto")) {
            bitmaps = BitmapLoader.bitmaps;
        } else {
            info = (GuiderDynamicItemInfoBean) intent.getSerializableExtra("info");

            ductInfoList = (ArrayList<ProductInfoBean>) intent.getSerializableExtra("ductInfoList");
            // The product string is built before any upload starts, so it is ready when the last
            // upload leads to commitDarenDynamic.
            combinationProductIDlist(ductInfoList);
            bitmaps = BitmapLoader.bitmaps;
        }
        // Only the first image is sent here, and the callbacks start the rest. An empty list makes
        // get(0) throw, and a null first bitmap is handled the same way: both end in startPhotos.
        try {
            Bitmap bitmap = bitmaps.get(currentIndex);
            if (bitmap == null) {
                startPhotos();
                return;
            }
            imgPublishimgPublishstate.setImageBitmap(bitmap);
            String compressedPic = BitmapUtil.compressBitmap(bitmap, 75);
            // The two send-all modes use the group-send path; the other modes all go through
            // publishImage.
            if (isPhoto.equals("sendAllPhoto") || isPhoto.equals("sendAllCamera")) {
                publishImageSendAll(compressedPic, "");
            } else if (isPhoto.equals("yesphoto")) {
                publishImage("", compressedPic);
            } else {
                //发表时传多张图片
                publishImage("", compressedPic);
            }
        } catch (Exception e) {
            startPhotos();
        }
    }

    /**
     * 重新选择图片
     */
    private void startPhotos() {
        // Tells the user to pick images again, empties the shared lists, and returns result 8 to
        // the caller.
        ToastUtil.showToast(this, "图片像素太差，请重新选择图片！");
        clearImage();
        toActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                // Only "sendAllPhoto" asks for confirmation first; every other mode marks isBack,
                // clears the images and leaves at once.
                if (isPhoto.equals("sendAllPhoto")) {
                    startDialog();
                } else {
                    isBack = true;
                    GuiderApi.getInstance().bindView(this);
                    clearImage();
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;

            default:
                break;
        }
    }

    //清空数据
    private void clearImage() {
        // Empties all four static lists shared with BitmapLoader, so the next publish does not
        // pick up leftover images or paths.
        if (BitmapLoader.bitmaps.size() > 0) {
            BitmapLoader.bitmaps.clear();
        }
        if (BitmapLoader.paths.size() > 0) {
            BitmapLoader.paths.clear();
        }
        if (BitmapLoader.compressedBitmaps.size() > 0) {
            BitmapLoader.compressedBitmaps.clear();
        }
        if (BitmapLoader.bitmapList.size() > 0) {
            BitmapLoader.bitmapList.clear();
        }
    }

    /**
     * 拼接商品id和类型（id,类型~#a6）
     *
     * @param ductInfoList 商品组
     */
    private void combinationProductIDlist(ArrayList<ProductInfoBean> ductInfoList) {
        // For two products with ids 11 and 12 and types 2 and 3, the buffer becomes
        // "11,2~#a612,3~#a6". The trailing 4-character separator is then cut off, giving
        // "11,2~#a612,3". With no products ductInfoLists stays "".
        for (int i = 0; i < ductInfoList.size(); i++) {
            ductInfoListbuffer.append(ductInfoList.get(i).getLocalItemId() + "," + ductInfoList.get(i).getItemType() + "~#a6");
        }
        if (ductInfoListbuffer.length() > 4) {
            ductInfoLists = new String(ductInfoListbuffer.substring(0, ductInfoListbuffer.length() - 4));
        }
    }

    /**
     * 发表
     *
     * @param content          内容
     * @param compressedBitmap 图片
     */
    private void publishImage(String content, final String compressedBitmap) {
        String picType;
        // The "photopic" and "yesphoto" modes upload with type "1"; every other mode, including
        // the default dynamic flow, uses "0".
        if (isPhoto.equals("photopic") || isPhoto.equals("yesphoto")) {//照片的类型为1
            picType = "1";
        } else {
            picType = "0";
        }
        // The total is read from bitmaps on each call, and the callback compares its counter with
        // this value to tell the last upload from the rest.
        sendImages(content, compressedBitmap, picType, bitmaps.size());
    }

    /**
     * 发表图片
     *
     * @param content
     * @param compressedBitmap
     * @param picType          图片类型
     * @param totalCount       图片总数量
     */
    private void sendImages(String content, final String compressedBitmap, String picType, final int totalCount) {
        GuiderApi.getInstance().uploadGuiderImage(new ResultCallback(this) {

            @Override
            public void onError(int errorCode) {
                // An error toast is the only reaction; the chain stops and the screen stays open.
                ToastUtil.showToast(PublishedStateActivity.this, "上传失败，请检查网络");
            }

            @Override
            public void onResult(ApiResult result) throws Exception {
                if (result.isSuccess()) {
                    String string = result.getData().toString();
                    JSONObject obj = new JSONObject(string);
                    String half = obj.getString("half");
                    if (StringUtils2.isEmpty(picUrl)) {
                        picUrl = half;
                    }
                    String all = obj.getString("all");
                    // The step uses integer division: with 3 images each upload adds 33, giving
                    // 33, 66 and 99, and the last branch then forces 100.
                    pbPublisingPublishstate.setProgress(pbPublisingPublishstate.getProgress() + 100 / bitmaps.size());
                    tvPublishpercentPublishstate.setText(pbPublisingPublishstate.getProgress() + "%");
                    // index still points at the image that just finished, because it is
                    // incremented only after the buffer entry is added.
                    imgPublishimgPublishstate.setImageBitmap(bitmaps.get(index));

                    buffer.append(all + "," + bitmaps.get(index).getHeight() + "," + bitmaps.get(index).getWidth() + "," + half + "~#a6"); // 存放图片字串

                    index++;
                    //发表时传多张图片
                    if (totalCount > 1 && index <= totalCount - 1) {
                        android.os.Message msg = handler.obtainMessage();
                        msg.arg1 = PublishedStateActivity_new_message;
                        msg.arg2 = index;
                        handler.sendMessage(msg);
                    } else if (totalCount == index) {
                        pbPublisingPublishstate.setProgress(100);
                        tvPublishpercentPublishstate.setText("100%");
                        imgPublishimgPublishstate.setImageBitmap(bitmaps.get(totalCount - 1));
                        // "yesphoto" returns without clearing the lists, "photopic" clears them
                        // first, and every other mode commits the dynamic with the collected image
                        // string.
                        if (isPhoto.equals("yesphoto")) {
                            toActivity();
                            if (protraitFile != null) {
                                protraitFile.deleteOnExit();
                            }
                        } else if (isPhoto.equals("photopic")) {
                            clearImage();
                            toActivity();
                        } else {
                            // The joined image string is passed in the visibility parameter slot
                            // of commitDarenDynamic.
                            commitDarenDynamic(info.getContent(), ductInfoLists, new String(buffer));
                        }
                        ToastUtil.showToast(PublishedStateActivity.this, "图片上传成功！");
                    }
                } else {
                    ToastUtil.showToast(PublishedStateActivity.this, result.getMessage());
                }
            }
        }, content, compressedBitmap, picType);
    }

    private void toActivity() {
        Intent intent = new Intent(this, ShoppersSaidActivity.class);
        intent.putExtra("backway", "backway");
        // Result code 8 together with the "backway" extra is what this screen returns for the
        // photo modes and after startPhotos.
        setResult(8, intent);
        finishAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Behaves like the on-screen back button, except that it does not call GuiderApi bindView.
        // It returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isPhoto.equals("sendAllPhoto")) {
                startDialog();
            } else {
                isBack = true;
                clearImage();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

        }
        return false;
    }

    /**
     * 发表动态信息
     *
     * @param content
     * @param ductInfoLists
     */
    private void commitDarenDynamic(final String content, final String ductInfoLists, final String visibility) {
        // Reads the guider from AppConfig, so the guider must already be loaded when the last
        // upload completes.
        int guiderId = AppConfig.guider.getGuiderId();
        GuiderApi.getInstance().commitGuiderDynamic(guiderId, content, ductInfoLists, visibility, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse baseResponse = new BaseResponse(jsonObject);
                if (baseResponse.isSuccess()) {
                    String id = baseResponse.getResultString("id");
                    clearImage();
                    Intent intent = new Intent();
                    // Each extra is added only when it is non-empty; PublishSuccessActivity builds
                    // share data only when "id" is present.
                    if (!StringUtils2.isEmpty(id))
                        intent.putExtra("id", id);
                    if (!StringUtils2.isEmpty(content))
                        intent.putExtra("summary", content);
                    if (!StringUtils2.isEmpty(picUrl))
                        intent.putExtra("picurl", picUrl);
                    intent.setClass(PublishedStateActivity.this, PublishSuccessActivity.class);
                    startActivity(intent, true);
                    // The activity is left open on success; only the failure path calls
                    // finishAnimation.
                    setResult(RESULT_CANCELED, intent);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                ToastUtil.showToast(PublishedStateActivity.this, "发表动态失败，请检查网络");
                finishAnimation();
            }
        });
    }

    /**
     * 发送图片给粉丝*
     *
     * @param compressedPic
     * @param describe
     */
    private void publishImageSendAll(String compressedPic, String describe) {

        int tagType = 0;
        String tagId = "";
        // tagType becomes 1 only when tagIds is empty and groupId is not. For example, tagIds ""
        // and groupId "g1" send to the group. In every other case the send targets tagIds, even if
        // that is empty.
        if (StringUtils2.isEmpty(tagIds) && !StringUtils2.isEmpty(groupId)) {
            tagType = 1;
        }
        if (tagType == 0) {
            tagId = tagIds;
        } else {
            tagId = groupId;
        }

        GuiderApi.getInstance().sendGroupPic(AppConfig.guider.getGuiderId(), 6, tagId, AppConfig.guider.getTargetAppKey(), compressedPic, describe, tagType,
                "", new ActivityJsonListener(this) {

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Logger.debug("sendGroupPic", "lala:" + jsonObject.toString());
                        // Bounds are checked against bitmaps, the list this mode uses
                        // after initView.
                        if (currentIndex + 1 < bitmaps.size()) {
                            // Once isBack is set, the chain stops and no further images are
                            // compressed or sent.
                            if (!isBack) {
                                pbPublisingPublishstate.setProgress(pbPublisingPublishstate.getProgress() + 100 / bitmaps.size());
                                tvPublishpercentPublishstate.setText(pbPublisingPublishstate.getProgress() + "%");
                                // Shows the image that was just sent, then advances currentIndex
                                // and compresses the next image for the recursive call.
                                imgPublishimgPublishstate.setImageBitmap(bitmaps.get(currentIndex));
                                currentIndex = currentIndex + 1;
                                //发表时传多张图片
                                String compressedPic = BitmapUtil.compressBitmap(bitmaps.get(currentIndex), 75);
                                publishImageSendAll(compressedPic, "");
                            }
                        } else {
                            // The bar reaches 100 even after the user has left, but the toast, the
                            // list clearing and finishing happen only if the user is still on this
                            // screen.
                            pbPublisingPublishstate.setProgress(100);
                            tvPublishpercentPublishstate.setText("100%");
                            if (!isBack) {
                                imgPublishimgPublishstate.setImageBitmap(bitmaps.get(currentIndex));
                                ToastUtil.showToast(PublishedStateActivity.this, "群发送成功");
                                currentIndex = 0;
                                clearImage();
                                finishAnimation();
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError volleyError) {
                        Logger.debug("sendGroupPic", "onFailure" + volleyError.toString());
                        // One failed send ends the whole batch, and any remaining images are not
                        // sent.
                        ToastUtil.showToast(PublishedStateActivity.this, "群发送失败");
                        finishAnimation();
                    }
                }
        );
    }

    private void startDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定要退出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting isBack first makes a group-send callback that is still running
                        // stop chaining and skip finishing again.
                        isBack = true;
                        clearImage();
                        GuiderApi.getInstance().bindView(this);
                        finishAnimation();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }
}

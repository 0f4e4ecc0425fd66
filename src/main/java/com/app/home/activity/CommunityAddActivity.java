/*
 * Composes and publishes a community post of text, up to nine images and an optional topic.
 * imgList holds uploaded image URLs followed by the string "0" as the add-image tile, and
 * loadingImg is the one place that edits it and redraws the grid. Picking an image runs through a
 * dialog, the camera or album with request code 188, onActivityResult choosing a file path, an
 * upload on a worker thread, then a Message to the handler, which adds the URL on the main thread.
 * Publishing sends the text, the URLs as JSON and the topic id, posts a CommunityDataEvent and
 * closes the screen a second later.
 */
package com.app.home.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.bean.CommunityBean;
import com.app.home.dialog.CommunitySelectLabelDialog;
import com.app.home.event.CommunityDataEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.SelectImgDialog;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImagePickerLauncher;
import com.obrerex.app.util.PermissionUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.SmartViewHolder;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UploadUtil;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能：添加动态
 *
 */
public class CommunityAddActivity extends BaseActivity {

    private TextView tv_release, tv_label;
    private EditText et_content;
    private LinearLayout ll_label;
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_img;
    private BaseRecyclerAdapter<String> imgAdapter;
    /**
     * Image URLs in order, ending with "0" whenever there are fewer than nine images; e.g. two
     * uploads give [url1, url2, "0"], and nine give nine URLs with no "0".
     */
    private List<String> imgList = new LinkedList<>();
    /**
     * "0" means no topic: the label text is then empty and hidden, and "0" is sent as topic_id.
     */
    private String select_label_id = "0";

    public static void start(Context context) {
        Intent starter = new Intent(context, CommunityAddActivity.class);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_community_add;
    }

    @Override
    public void initView() {
        tv_release = findViewById(R.id.tv_release);
        tv_label = findViewById(R.id.tv_label);
        et_content = findViewById(R.id.et_content);
        ll_label = findViewById(R.id.ll_label);
        rv_img = findViewById(R.id.rv_img);
        // Four columns, so nine images with no add tile fill three rows (4 + 4 + 1).
        gridLayoutManager = new GridLayoutManager(mContext, 4);
        rv_img.setLayoutManager(gridLayoutManager);
        imgAdapter = new BaseRecyclerAdapter<String>(R.layout.item_upload_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                // The placeholder "0" draws the upload icon with no close button; any other value
                // is loaded as an image with 8dp corners.
                if (TextUtils.equals(model, "0")) {
                    holder.image(mContext, R.id.iv_img, com.obrerex.app.R.mipmap.ic_upload);
                    holder.getView(R.id.iv_close).setVisibility(View.GONE);
                } else {
                    holder.image(mContext, R.id.iv_img, model, ScreenUtil.dip2px(8.0F));
                    holder.getView(R.id.iv_close).setVisibility(View.VISIBLE);
                }

                // position is captured when the row is bound and passed as a string; loadingImg
                // parses it back to remove that index.
                holder.getView(R.id.iv_close).setOnClickListener(view -> {
                    loadingImg(2, "" + position);
                });
            }
        };
        rv_img.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        // The list is empty at this point, so this only adds the "0" tile; the empty value is
        // never stored.
        loadingImg(1, "");
    }

    @Override
    public void initListener() {
        tv_release.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            addData();
        });

        ll_label.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) return;
            CommunitySelectLabelDialog labelDialog = new CommunitySelectLabelDialog(mContext, select_label_id);
            labelDialog.show();
            labelDialog.setDialogListener(new CommunitySelectLabelDialog.OnDialogImpl() {
                @Override
                public void onSubmit(CommunityBean.CommunityTopicItem topicItem) {
                    select_label_id = topicItem.getTopic_id();
                    // Picking topic "0" clears and hides the label; any other topic shows as "#"
                    // plus its name, e.g. "#Travel".
                    tv_label.setText(TextUtils.equals(select_label_id, "0") ? "" : "#" + topicItem.getTopic_name());
                    tv_label.setVisibility(TextUtils.equals(select_label_id, "0") ? View.GONE : View.VISIBLE);
                }
            });
        });

        imgAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) return;
                // Only the last tile opens the picker, and only while it is the "0" placeholder;
                // taps on uploaded images do nothing here.
                if (position == imgList.size() - 1 && TextUtils.equals("0", imgAdapter.get(position))) {
                    SelectImgDialog selectImgDialog = new SelectImgDialog(mContext);
                    selectImgDialog.show();
                    selectImgDialog.setOnClickSubmitListener(new SelectImgDialog.OnSelectImgImpl() {
                        @Override
                        public void onSubmit(int type) {
                            // Type 1 is the camera, any other type the album; both use request
                            // code 188, which onActivityResult matches.
                            if (type == 1) {
                                PermissionUtils.checkAndApplyfPermissionActivity(CommunityAddActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 188);
                                ImagePickerLauncher.takePhoto(CommunityAddActivity.this, 188);
                            } else {
                                ImagePickerLauncher.selectImageFromAlbum(CommunityAddActivity.this, 188);
                            }
                        }
                    });
                }
            }
        });
    }

    private void addData() {
        String content = String.valueOf(et_content.getText());
        // Text is required only when there are no images: below nine images the placeholder is
        // always last, so a size of 1 means just ["0"]. E.g. [url1, "0"] with empty text is
        // accepted.
        if (imgList.size() > 1 ? false : TextUtils.isEmpty(content)) {
            ToastHelper.showToast("请输入动态内容");
            return;
        }

        List<Map<String, String>> mapList = new LinkedList<>();
        // Skips the "0" tile and any entry of five characters or fewer; each URL becomes {"img":
        // url}, so two URLs serialize as a JSON array of two such objects.
        for (int i = 0, b = imgList.size(); i < b; i++) {
            if (TextUtils.equals(imgList.get(i), "0")) continue;
            if (imgList.get(i).length() > 5) {
                Map<String, String> map = new HashMap<>();
                map.put("img", imgList.get(i));
                mapList.add(map);
            }
        }

        // Dismissed only in the failure callback or in the delayed runnable after success.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://app-server.example/PiPiGua_Web/community_addPostMain.do").addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("post_content", content)
                .addParams("post_img", GsonUtils.toJson(mapList))
                .addParams("topic_id", select_label_id)
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String response, String msg) {
                CommunityDataEvent communityDataEvent = new CommunityDataEvent();
                communityDataEvent.setData_type(1);
                EventBus.getDefault().post(communityDataEvent);
                // new Handler() binds to the looper of the thread running this callback; 1000 ms
                // later the runnable dismisses the loading view, shows the server message and
                // closes the screen, and any exception inside it is caught and dropped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            loadingUtil.dismissLoading();
                            ToastHelper.showToast(msg);
                            finish();
                        } catch (Exception e) {

                        }
                    }
                }, 1000);
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }
        });
    }

    private void loadingImg(int index, String value) {
        if (index == 2) {
            // Removal is by index: value carries the tile position as a string, e.g. "1" removes
            // the second image.
            imgList.remove(Integer.parseInt(value));
        } else {
            // Replaces the trailing placeholder with the new URL. Without a trailing placeholder
            // this is skipped.
            if (imgList.size() > 0 && TextUtils.equals("0", imgList.get(imgList.size() - 1))) imgList.set(imgList.size() - 1, value);
        }


        // Re-adds the add tile when it is missing and there is room: removing one of nine images
        // leaves eight and appends "0"; filling the ninth slot ends with nine URLs and no "0".
        if (imgList.size() > 0) {
            if (imgList.size() >= 9 || TextUtils.equals("0", imgList.get(imgList.size() - 1))) {

            } else {
                imgList.add("0");
            }
        } else {
            imgList.add("0");
        }
        // The whole list is handed over with page 0 on every change.
        imgAdapter.loadMoreData(imgList, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String path = "0";
            switch (requestCode) {

                case 188:
                    List<LocalMedia> localMedia = null;
                    if (requestCode == 188) {
                        localMedia = PictureSelector.obtainMultipleResult(data);
                        if (localMedia != null && localMedia.size() > 0) {
                            // Only the first picked item is used; a cropped path wins, then the
                            // real path, then the plain path.
                            if (!TextUtils.isEmpty(localMedia.get(0).getCutPath())) {
                                path = localMedia.get(0).getCutPath();
                            } else {
                                if (!TextUtils.isEmpty(localMedia.get(0).getRealPath())) {
                                    path = localMedia.get(0).getRealPath();
                                } else {
                                    path = localMedia.get(0).getPath();
                                }
                            }
                            // The upload starts only when the picker returned at least one item;
                            // otherwise path stays "0" and nothing happens.
                            uploadImgToWeb(path);
                        }
                    }
                    break;
            }
        }
    }


    private void uploadImgToWeb(String path) {
        // The upload is a blocking network call, so it runs on a new thread; the result goes back
        // through handler instead of touching imgList or the adapter here.
        new Thread(new Runnable() {
            @Override
            public void run() {

                String response = new UploadUtil().uploadPicToWebServer(path);
                String imgUrl = "";
                try {
                    JSONObject obj = new JSONObject(response);
                    // The data field is read as a string and parsed again as its own JSON object,
                    // from which imgUrl is taken.
                    JSONObject obj2 = new JSONObject(obj.optString("data"));
                    // If the response can't be parsed, imgUrl stays "" and is still passed on;
                    // the handler then keeps the placeholder.
                    imgUrl = obj2.optString("imgUrl");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even when parsing failed, then carrying an empty img_url.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("img_url", imgUrl);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there,
     * on the same thread where imgList and the grid are otherwise changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            // An empty URL stops here with a failure toast, so loadingImg never stores an empty
            // entry.
            if (TextUtils.isEmpty(bundle.getString("img_url"))) {
                ToastHelper.showToast("图片上传失败");
                return;
            }
            loadingImg(1,bundle.getString("img_url"));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If the grant results fail the check, a toast lists the requested permissions; nothing is
        // retried here.
        if (!PermissionUtils.checkPermission(grantResults)) {
            PermissionUtils.showPermissionsToast(this, permissions);
        }
    }
}

/*
 * Lets the user write a wish with text and up to two uploaded images, then submit it after
 * confirming in a PayWishDialog. imgList holds the uploaded image URLs followed, while there is
 * room, by a "0" placeholder that the grid draws as the upload tile. loadingImg is the single
 * method that edits the list. Tapping the tile opens the camera or the album with request code
 * 188. onActivityResult uploads the chosen file on a background thread, and the handler feeds the
 * returned URL back into loadingImg on the main thread. A successful submit updates the cached
 * cost and energy, posts a UserEvent and closes the screen.
 */
package com.app.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.home.R;
import com.app.home.dialog.PayWishDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.activity.WebViewDetailsActivity;
import com.obrerex.app.adapter.BaseRecyclerAdapter;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.SelectImgDialog;
import com.obrerex.app.event.UserEvent;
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

public class WishAddActivity extends BaseActivity {
    private GridLayoutManager gridLayoutManager;
    private RecyclerView rv_img;
    private BaseRecyclerAdapter<String> imgAdapter;
    private EditText et_content;
    private TextView tv_submit;
    /**
     * Grid model: real image URLs, then a trailing "0" placeholder while fewer than two images
     * exist, for example ["0"], [url, "0"] or [url1, url2].
     */
    private List<String> imgList = new LinkedList<>();

    public static void start(Context context) {
        context.startActivity(new Intent(context, WishAddActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_add;
    }

    @Override
    public void initView() {
        tv_submit = findViewById(R.id.tv_submit);
        et_content = findViewById(R.id.et_content);
        rv_img = findViewById(R.id.rv_img);
        gridLayoutManager = new GridLayoutManager(mContext, 3);
        rv_img.setLayoutManager(gridLayoutManager);
        imgAdapter = new BaseRecyclerAdapter<String>(R.layout.item_upload_img) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, String model, int position) {
                // The placeholder renders as the upload icon with its close button hidden. Only
                // real images can be removed.
                if (TextUtils.equals(model, "0")) {
                    holder.image(WishAddActivity.this.mContext, R.id.iv_img, com.obrerex.app.R.mipmap.ic_upload);
                    holder.getView(R.id.iv_close).setVisibility(View.GONE);
                } else {
                    holder.image(WishAddActivity.this.mContext, R.id.iv_img, model, ScreenUtil.dip2px(8));
                    holder.getView(R.id.iv_close).setVisibility(View.VISIBLE);
                }
                // Passes the position as a string, which loadingImg parses back into the index to
                // remove.
                holder.getView(R.id.iv_close).setOnClickListener(v -> loadingImg(2, position + ""));
            }
        };
        rv_img.setAdapter(imgAdapter);
    }

    @Override
    public void initData() {
        // Seeds the empty list with the placeholder, giving ["0"].
        loadingImg(1, "");
    }

    @Override
    public void initListener() {
        tv_submit.setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            addData();
        });
        findViewById(R.id.iv_log).setOnClickListener(v -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("type", "0");
            intent.putExtra("content", "406");
            WebViewDetailsActivity.start(mContext, intent);
        });
        imgAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                // Reacts only when the last cell is the placeholder. Taps on uploaded images do
                // nothing.
                if (position == imgList.size() - 1) {
                    if (TextUtils.equals("0", imgAdapter.get(position))) {
                        SelectImgDialog dialog = new SelectImgDialog(mContext);
                        dialog.show();
                        dialog.setOnClickSubmitListener(new SelectImgDialog.OnSelectImgImpl() {
                            @Override
                            public void onSubmit(int type) {
                                if (type == 1) {
                                    // Uses the same request code 188 that onActivityResult checks
                                    // for both camera and album results.
                                    PermissionUtils.checkAndApplyfPermissionActivity(WishAddActivity.this, new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, 188
                                    );
                                    ImagePickerLauncher.takePhoto(WishAddActivity.this, 188);
                                } else {
                                    ImagePickerLauncher.selectImageFromAlbum(WishAddActivity.this, 188);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void addData() {
        String wish_content = String.valueOf(et_content.getText());
        if (TextUtils.isEmpty(wish_content)) {
            ToastHelper.showToast("请输入心愿内容");
            return;
        }
        // A size of one or less means only the placeholder is present, so at least one uploaded
        // image is required.
        if (imgList.size() <= 1) {
            ToastHelper.showToast("请上传心愿图");
            return;
        }
        List<Map<String, String>> addList = new LinkedList<>();
        for (int i = 0, count = imgList.size(); i < count; i++) {
            // Skips the placeholder and any entry of five characters or fewer, wrapping each kept
            // URL as {"img": url}. For example, [url, "0"] becomes [{"img": url}], which is sent
            // as a JSON array in wish_img.
            if (!TextUtils.equals(imgList.get(i), "0") && (imgList.get(i).length() > 5)) {
                Map<String, String> map = new HashMap<>();
                map.put("img", imgList.get(i));
                addList.add(map);
            }
        }
        if (addList.isEmpty()) {
            ToastHelper.showToast("请上传心愿图");
            return;
        }
        // The request is sent only after the user confirms in the dialog. The double-click guard
        // there stops a second tap from submitting twice.
        PayWishDialog dialog = new PayWishDialog(mContext);
        dialog.show();
        dialog.setOnDialogClickListener(new PayWishDialog.OnDialogClickImpl() {
            @Override
            public void onSubmit() {
                if (RepeatClickUtil.isDoubleClick()) {
                    return;
                }
                OkHttpUtils.post().url("https://api.example/PiPiGua_Web/index_addWishInfo.do")
                        .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                        .addParams("wish_content", wish_content)
                        .addParams("wish_img", GsonUtils.toJson(addList))
                        .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                        .build().execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        ToastHelper.showToast(msg);
                        // The response is parsed as a UserInfoBean. Its cost and energy are turned
                        // into strings before being stored in the cached user info.
                        UserInfoBean userInfoBean = GsonUtils.fromJson(result, UserInfoBean.class);
                        UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                        userInfo.setUser_cost(userInfoBean.getUser_cost() + "");
                        userInfo.setUser_energy(userInfoBean.getUser_energy() + "");
                        UserInfoConfig.getInstance().setUserInfo(userInfo);
                        EventBus.getDefault().post(new UserEvent());
                        // Closes the screen only on success. On failure the user stays on the form
                        // with the error toast.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * Type 2 removes the index given as a string. Any other type replaces the last entry, which is
     * the placeholder, with img. The placeholder is then re-added when the list is empty or holds
     * a single real image. Trace: ["0"] plus url gives [url], then [url, "0"]. A second url gives
     * [url, url2] with no placeholder. Removing index 0 gives [url2], then [url2, "0"]. The first
     * call, on an empty list, skips the replace and just adds "0".
     */
    private void loadingImg(int type, String img) {
        if (type == 2) {
            imgList.remove(Integer.parseInt(img));
        } else {
            if (imgList.size() > 0) {
                imgList.set(imgList.size() - 1, img);
            }
        }
        if (imgList.size() > 0) {
            if (imgList.size() < 2 && !TextUtils.equals("0", imgList.get(imgList.size() - 1))) {
                imgList.add("0");
            }
        } else {
            imgList.add("0");
        }
        // The adapter is reloaded with the whole list after every change.
        imgAdapter.loadMoreData(imgList, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK for code 188 and uses just the first selected item. It prefers
        // the cropped path, then the real path, then the plain path.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        if (!TextUtils.isEmpty(selectList.get(0).getCutPath())) {
                            uploadImgToWeb(selectList.get(0).getCutPath());
                        } else if (!TextUtils.isEmpty(selectList.get(0).getRealPath())) {
                            uploadImgToWeb(selectList.get(0).getRealPath());
                        } else {
                            uploadImgToWeb(selectList.get(0).getPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Runs UploadUtil on a new thread and hands the result to the main thread through handler as a
     * Bundle entry.
     */
    private void uploadImgToWeb(String realPath) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        UploadUtil uploadUtil = new UploadUtil();
                        String data = uploadUtil.uploadPicToWebServer(realPath);
                        // Stays empty when the response cannot be parsed; the handler then keeps
                        // the placeholder.
                        String img_url = "";
                        Log.e("zlll", "run: ====" + data);
                        try {
                            // The response must be a JSON object whose "data" field is itself a
                            // JSON string containing imgUrl. If "data" is missing, optString gives
                            // "" and parsing it throws, which the catch absorbs.
                            JSONObject jsonObject = new JSONObject(data);
                            String dataStr = jsonObject.optString("data");
                            JSONObject dataObject = new JSONObject(dataStr);
                            img_url = dataObject.optString("imgUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("img_url", img_url);
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
        ).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * main looper. An empty URL means the upload failed: a toast is shown and the list is left
     * unchanged.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (TextUtils.isEmpty(data.getString("img_url"))) {
                ToastHelper.showToast("图片上传失败");
                return;
            }
            loadingImg(1, data.getString("img_url"));
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission was refused, a toast naming the requested permissions is shown.
        if (!PermissionUtils.checkPermission(grantResults)) {
            //权限被拒绝
            PermissionUtils.showPermissionsToast(WishAddActivity.this, permissions);
        }
    }

}

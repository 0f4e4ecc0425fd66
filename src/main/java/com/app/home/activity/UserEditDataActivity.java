/*
 * Edits one field of the signed-in user's profile, chosen by the "data_type" extra: 1 for the
 * nickname, 2 for the autograph field, 3 for the avatar image. initView shows only the matching
 * input. Typing updates a length counter and reveals the save button, while an avatar goes through
 * a picker, a background upload and a main-thread Handler that stores the returned URL in userImg.
 * postData sends the field to the endpoint for that type. On success it writes the value into the
 * cached UserInfoBean, posts UserEvent and CardEvent, and closes the screen.
 */
package com.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.home.R;
import com.app.home.event.CardEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.dialog.SelectImgDialog;
import com.obrerex.app.event.UserEvent;
import com.obrerex.app.util.ImagePickerLauncher;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.PermissionUtils;
import com.obrerex.app.util.RepeatClickUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.util.UploadUtil;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserEditDataActivity extends BaseActivity {

    private TextView tv_nickname_num, tv_autograph_num;
    private EditText et_user_nickname, et_user_autograph;

    private TextView tv_end_add;
    private ConstraintLayout cl_img;
    private TextView tv_select_img;

    private ImageView iv_img;
    /**
     * Built with no Looper argument, the Handler binds to the thread creating the activity, which
     * is the main thread. That lets the upload thread hand the URL back here before any view is
     * touched. An empty URL, left by a failed parse, is dropped and the save button stays as it
     * was.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bd = msg.getData();
            String imgUrl = bd.getString("img_url");
            if (TextUtils.isEmpty(imgUrl)) {
                return;
            }
            userImg = imgUrl;
            ImageUtil.setImg(mContext, iv_img, userImg);
            tv_end_add.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Avatar URL from the last successful upload. It stays empty until then, and postData sends it
     * for type 3.
     */
    private String userImg = "";

    /**
     * voucher_id is passed unchanged into the update request in postData.
     */
    public static void start(Context context, String title, int type, String voucher_id) {
        Intent intent = new Intent(context, UserEditDataActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("data_type", type);
        intent.putExtra("voucher_id", voucher_id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_edit_data;
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        tv_end_add = findViewById(R.id.tv_end_add);
        // Hidden until there is something to save: a text change for types 1 and 2, or an uploaded
        // image for type 3.
        tv_end_add.setVisibility(View.GONE);

        cl_img = findViewById(R.id.cl_img);
        tv_select_img = findViewById(R.id.tv_select_img);

        tv_nickname_num = findViewById(R.id.tv_nickname_num);
        tv_autograph_num = findViewById(R.id.tv_autograph_num);
        et_user_nickname = findViewById(R.id.et_user_nickname);
        et_user_autograph = findViewById(R.id.et_user_autograph);
        iv_img = findViewById(R.id.iv_img);
        if (1 == getIntent().getIntExtra("data_type", 0)) {
            et_user_nickname.setVisibility(View.VISIBLE);
            tv_nickname_num.setVisibility(View.VISIBLE);
            et_user_nickname.setText(UserInfoConfig.getInstance().getUserInfo().getUser_nickname());
            // Fills the counter and shows the save button for the prefilled text directly, rather
            // than relying on the text watcher that initListener adds.
            setUserData(1);
        } else if (2 == getIntent().getIntExtra("data_type", 0)) {
            et_user_autograph.setVisibility(View.VISIBLE);
            tv_autograph_num.setVisibility(View.VISIBLE);
            et_user_autograph.setText(UserInfoConfig.getInstance().getUserInfo().getUser_autograph());
            setUserData(2);
        } else if (3 == getIntent().getIntExtra("data_type", 0)) {
            // Type 3 shows only the image area; no counter or text field applies.
            cl_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Loads the stored avatar into iv_img for every type.
        ImageUtil.setImg(mContext, iv_img, UserInfoConfig.getInstance().getUserInfo().getUser_img());
    }

    @Override
    public void initListener() {
        tv_select_img.setOnClickListener(view -> {
            if (RepeatClickUtil.isDoubleClick()) {
                return;
            }
            SelectImgDialog dialog = new SelectImgDialog(mContext);
            dialog.show();
            dialog.setOnClickSubmitListener(new SelectImgDialog.OnSelectImgImpl() {
                @Override
                public void onSubmit(int type) {
                    // Type 1 means camera: permissions are requested and the camera is launched
                    // right after, both under request code 188, which onActivityResult matches.
                    // Any other choice opens the album with the same code.
                    if (type == 1) {
                        PermissionUtils.checkAndApplyfPermissionActivity(UserEditDataActivity.this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, 188);
                        ImagePickerLauncher.takePhoto(UserEditDataActivity.this, 188, true);
                    } else {
                        ImagePickerLauncher.selectImageFromAlbum(UserEditDataActivity.this, 188, true);
                    }
                }
            });
        });

        et_user_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every edit refreshes the counter and shows the save button, even if the text
                // ends up equal to the saved value.
                setUserData(1);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        et_user_autograph.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setUserData(2);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tv_end_add.setOnClickListener(view -> {
            postData();
        });

    }

    /**
     * The counter shows the length against a limit; for example, a 4-character nickname reads
     * "4/6". The layout's maxLength enforces the limit, not this method. This also makes the save button
     * visible.
     */
    private void setUserData(int type) {
        if (type == 1) {
            tv_nickname_num.setText(et_user_nickname.getText().length() + "/6");
        } else if (type == 2) {
            tv_autograph_num.setText(et_user_autograph.getText().length() + "/80");
        }
        tv_end_add.setVisibility(View.VISIBLE);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the current image and userImg
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null && result.size() > 0) {
                        // Uses only the first selected item. It prefers the cropped file, then the
                        // real path, then the plain path.
                        if (!TextUtils.isEmpty(result.get(0).getCutPath())) {
                            uploadImgToWeb(result.get(0).getCutPath());
                        } else if (!TextUtils.isEmpty(result.get(0).getRealPath())) {
                            uploadImgToWeb(result.get(0).getRealPath());
                        } else {
                            uploadImgToWeb(result.get(0).getPath());
                        }
                    }
                    break;
            }
        }
    }

    private void uploadImgToWeb(String path) {
        // The upload runs on a new thread so the network call stays off the main thread. The
        // result returns through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UploadUtil uploadUtil = new UploadUtil();
                String picData = uploadUtil.uploadPicToWebServer(path);
                String url = "";
                try {
                    // The URL is nested: the top-level "data" value is parsed again as a JSON
                    // object, and its "imgUrl" is read. If either parse fails, url stays empty,
                    // and the handler ignores it.
                    JSONObject jsonObject = new JSONObject(picData);
                    String data = jsonObject.optString("data");
                    JSONObject object = new JSONObject(data);
                    url = object.optString("imgUrl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("img_url", url);
                msg.setData(bd);
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied permissions are reported with a toast and no other action.
        if (!PermissionUtils.checkPermission(grantResults)) {
            PermissionUtils.showPermissionsToast(this, permissions);
        }
    }

    public void postData() {
        String url = "";
        // The endpoint and parameter key follow the same mapping: 1 is the nickname, 2 is the
        // autograph, and anything else is the avatar.
        if (getIntent().getIntExtra("data_type", 0) == 1) {
            url = "https://api.example/PiPiGua_Web/mine_updateNickname.do";
        } else if (getIntent().getIntExtra("data_type", 0) == 2) {
            url = "https://api.example/PiPiGua_Web/mine_updateAutograph.do";
        } else {
            url = "https://api.example/PiPiGua_Web/mine_updateUserImg.do";
        }
        PostFormBuilder init = OkHttpUtils.post().url(url);
        init.addParams("voucher_id", getIntent().getStringExtra("voucher_id"));

        String key = "";
        String value = "";
        if (getIntent().getIntExtra("data_type", 0) == 1) {
            key = "user_nickname";
            // Appending "" turns the Editable into its current text.
            value = et_user_nickname.getText() + "";
        } else if (getIntent().getIntExtra("data_type", 0) == 2) {
            key = "user_autograph";
            value = et_user_autograph.getText() + "";
        } else {
            key = "user_img";
            value = userImg;
        }
        // user_id and IMEI come from UserInfoConfig and are sent with every update.
        init.addParams(key, value)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String result, String msg) {
                ToastHelper.showToast(msg);
                UserInfoBean userInfo = UserInfoConfig.getInstance().getUserInfo();
                // The text is read again when the response arrives, so the cache holds whatever
                // the field contains then. Only type 3 stores the image. Any other type outside 1
                // and 2 leaves the bean unchanged, though it is still saved back.
                if (getIntent().getIntExtra("data_type", 0) == 1) {
                    userInfo.setUser_nickname(et_user_nickname.getText() + "");
                } else if (getIntent().getIntExtra("data_type", 0) == 2) {
                    userInfo.setUser_autograph(et_user_autograph.getText() + "");
                } else if (getIntent().getIntExtra("data_type", 0) == 3) {
                    userInfo.setUser_img(userImg);
                }
                // The edited bean is saved back and both events are posted before the screen
                // finishes, so subscribers see the updated cache.
                UserInfoConfig.getInstance().setUserInfo(userInfo);
                EventBus.getDefault().post(new UserEvent());
                EventBus.getDefault().post(new CardEvent());
                finish();
            }

            @Override
            public void onFailure(String msg, String code) {
                ToastHelper.showToast(msg);
            }
        });
    }

}

package com.app.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.home.R;
import com.app.home.bean.VersionBean;
import com.obrerex.app.activity.BaseActivity;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ImageUtil;
import com.obrerex.app.util.ScreenUtil;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

public class AboutUsActivity extends BaseActivity {

    /**
     * Launcher helper; the screen reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_name;
    private ImageView iv_logo;
    private WebView wvContent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        setTitle("关于我们");
        tv_name = findViewById(R.id.tv_name);
        iv_logo = findViewById(R.id.iv_logo);
        wvContent = findViewById(R.id.wv_content);

        initWebView();
    }

    @Override
    public void initData() {
        // Placeholders shown until the request succeeds; on failure they stay and only a toast
        // appears.
        tv_name.setText("V1.2.4");
        ImageUtil.setImg(mContext, iv_logo, com.obrerex.app.R.mipmap.app_logo, ScreenUtil.dip2px(8));
        getData();
    }

    @Override
    public void initListener() {

    }

    public void getData(){
        OkHttpUtils
                .post()
                .url("https://app.example/PiPiGua_Web/mine_getAboutUs.do")
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(String result, String message) {
                        VersionBean versionBean = GsonUtils.fromJson(result,VersionBean.class);

                        ImageUtil.setImg(mContext, iv_logo, versionBean.getLogo(), ScreenUtil.dip2px(8));
                        tv_name.setText("V"+versionBean.getAndroidVersion());


                        String content = getHtmlContent(versionBean.getCopyright());
                        // Loaded as a data string with about:blank as the base URL, so the page
                        // content comes only from the sanitized HTML built above.
                        wvContent.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);

                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastHelper.showToast(msg);
                    }
                });
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {

        WebSettings s = this.wvContent.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setSupportZoom(true);
        s.setAllowFileAccess(false);
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setSupportMultipleWindows(true);
        s.setLoadWithOverviewMode(true);
        s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        // client is assigned by a field initializer, which runs at construction, so it is already
        // set when initView reaches this line.
        wvContent.setWebViewClient(client);
    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL stops the WebView from navigating on its own. Only http
            // and https links are then loaded, into this same view, and links with any other
            // scheme are dropped.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String s, Bitmap bitmap) {
            super.onPageStarted(view, s, bitmap);
            // Network images are blocked while a page loads and unblocked in onPageFinished, so
            // text is shown first.
            wvContent.getSettings().setBlockNetworkImage(true);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            wvContent.getSettings().setBlockNetworkImage(false);
            wvContent.setVisibility(View.VISIBLE);
        }
    };

    public static String getHtmlContent(String html) {
        // Jsoup.clean with the relaxed safelist removes tags and attributes outside that list,
        // such as script, before the body is styled. The cleaned fragment is reparsed into a full
        // document so that a body element exists.
        Document doc = Jsoup.parse(Jsoup.clean(html, Safelist.relaxed()));
        // add style in html
        Elements list = doc.getElementsByTag("body");
        list.attr("style", "font-size: 12px;background:#ffffff");
        // Setting the body's inner HTML to its own value leaves the content unchanged; the style
        // attribute set above is what adds 12px text on a white background.
        list.html(list.html());

        return doc.toString();
    }
}

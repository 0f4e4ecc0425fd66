/*
 * Shows a detail screen driven by the intent extras "type", "title" and "content". Type 3 shows
 * the content as plain text in a TextView; every other type hides that view and uses the WebView,
 * where type 0 treats the content as an id and fetches the record from the server, type 1 loads
 * the content as a URL, and any other value renders it as HTML. HTML passes through
 * getHtmlContent, which pads the body and shrinks images to the screen width before loading. The
 * WebViewClient keeps links inside the same WebView and holds back network images until the page
 * has finished loading.
 */
package com.obrerex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obrerex.app.R;
import com.obrerex.app.bean.InitDataBean;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.GsonUtils;
import com.obrerex.app.util.ToastHelper;
import com.obrerex.app.view.MyCallback;
import com.zhy.http.okhttp.OkHttpUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebViewDetailsActivity extends BaseActivity {

    private WebView wvContent;
    private TextView tv_content;
    /**
     * Defaults to 2, so an intent without a "type" extra renders the content as HTML.
     */
    private int type = 2;
    private String mContent;

    /**
     * Copies all extras from the given intent; a null intent starts the screen with no extras,
     * which means HTML mode with an empty title and body.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, WebViewDetailsActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_public_details;
    }

    @Override
    public void initView() {
        wvContent = findViewById(R.id.wv_content);
        tv_content = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        // The type arrives as a string, so "1" becomes 1; a value that is not a number makes
        // parseInt throw.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type"))) {
            type = Integer.parseInt(getIntent().getStringExtra("type"));
        }
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitle("");
        } else {
            setTitle(title);
        }

        mContent = getIntent().getStringExtra("content");
        // A missing content extra becomes "", so the views never receive null.
        if (TextUtils.isEmpty(mContent)) {
            mContent = "";
        }

        if (type == 3) {
            tv_content.setText(mContent);
            tv_content.setVisibility(View.VISIBLE);
        } else {
            tv_content.setVisibility(View.GONE);
            initWebView();
        }


    }

    private void initWebView() {
        WebSettings settings = wvContent.getSettings();
        settings.setJavaScriptEnabled(true);//打开javascript支持
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);//打开缩放支持
        settings.setAllowFileAccess(false);//关闭文件访问
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Pages are always fetched fresh, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置webview是否使用自己的插件
        settings.setPluginState(WebSettings.PluginState.ON);
        //设置webview是否支持弹出多重窗口
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//优先加载可视部分，并不影响内容的呈现
        // setMixedContentMode exists only from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//适配https,实现混合模式
        }

        // The client is set before any load starts, so the first page already goes through it.
        wvContent.setWebViewClient(client);
        //type(0:初始化数据、1:网址、其它:文本)
        if (type == 0) {
            // Here mContent is an id and not page content; the actual HTML arrives later from the
            // server.
            lookInfo(mContent);
        } else if (type == 1) {
            setLoadUrl();
        } else {
            setWebViewContent();
        }
    }

    /*********************************** webview加载网页  ***********************************/
    // 加载网址
    public void setLoadUrl() {
        wvContent.loadUrl(mContent);
    }

    // 加载文本数据
    public void setWebViewContent() {
        // The about:blank base URL is what relative links and image paths in the HTML resolve
        // against.
        wvContent.loadDataWithBaseURL("about:blank", getHtmlContent(mContent), "text/html", "utf-8", null);
    }

    //jsoup适配网页
    public static String getHtmlContent(String htmlContent) {
        // Jsoup wraps fragments in html and body tags, so the body style below applies even to
        // plain snippets.
        Document doc = Jsoup.parse(htmlContent);
        Elements  img = doc.getElementsByTag("img");
        Elements body = doc.getElementsByTag("body");
        body.attr("style","font-size: 13px;margin-left: 15px;margin-right: 15px;");
        String content =body.html();
        body.html(content);
        // Each image gets max-width 100% with automatic height, so wide pictures shrink to fit the
        // screen without being distorted.
        if(img.size()!=0){
            for (Element element : img) {
                element.attr("style", "max-width:100%;height:auto;");
            }
        }
        return doc.toString();
    }

    WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView; returning true tells the WebView the
            // navigation has already been handled.
            if (url != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            //页面加载完成前先不加载网络图片
            wvContent.getSettings().setBlockNetworkImage(true);
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Network images are unblocked only once the page has finished, and the view is made
            // visible at that point.
            wvContent.getSettings().setBlockNetworkImage(false);
            wvContent.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void initListener() {

    }


    // 根据init_id查询该初始化数据(提交的是init_id)
    private void lookInfo(String init_id) {
        // The loading dialog is dismissed on both success and failure.
        loadingUtil.showLoading();
        OkHttpUtils.post().url("https://app.example/PiPiGua_Web/mine_getInitData.do")
                .addParams("init_id", init_id)
                .addParams("user_id", UserInfoConfig.getInstance().getUserId())
                .addParams("IMEI", UserInfoConfig.getInstance().getIMEI())
                .build().execute(new MyCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                // The response names the title and holds the HTML in init_key, which replaces
                // mContent and is rendered through the HTML path.
                InitDataBean dataBean = GsonUtils.fromJson(data, InitDataBean.class);
                setTitle(dataBean.getInit_name());
                mContent = dataBean.getInit_key();
                setWebViewContent();
                loadingUtil.dismissLoading();
            }

            @Override
            public void onFailure(String msg, String code) {
                loadingUtil.dismissLoading();
                ToastHelper.showToast(msg);
            }

        });

    }
}

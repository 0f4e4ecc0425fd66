/*
 * Wraps a DanmakuView so that chat messages appear as overlay text scrolling from right to left.
 * initDanmaku must run first: it installs a callback that starts the view once it is prepared,
 * builds the shared DanmakuContext, and prepares the view with an empty parser. The six-argument
 * addDanmaku filters a message by access mode and sender, then passes it to the three-argument
 * form, which colours the message and queues it at the view's current time. Pause and resume check
 * that the view is set and prepared. After releaseDanmaku the view field is null, so initDanmaku
 * must run again before adding messages.
 */
package com.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.activity.R;
import com.obrerex.app.config.UserInfoConfig;
import com.obrerex.app.util.ChatMessageSpannableStr;
import com.obrerex.app.util.ScreenUtil;
import com.view.BackgroundCacheStuffer;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 描述 弹幕封装
 */
public class DanmakuUtil {

    private DanmakuContext danmakuContext;//设置效果
    private DanmakuView dk_barrage;//播放载体
    private Context mContext;//上下文
    //仅仅作为解析和构建DanmakuContext时候必要的参数，内部对加载流的定义没有使用，所以即使是一个空内容也不能为null
    private BaseDanmakuParser parser = new BaseDanmakuParser() {

        @Override
        protected IDanmakus parse() {
            // Returns an empty collection, so nothing is preloaded and every item on screen comes
            // from addDanmaku.
            return new Danmakus();
        }
    };

    public DanmakuUtil(Context context) {
        mContext = context;
    }

    public void initDanmaku(DanmakuView dk_barrage) {
        this.dk_barrage = dk_barrage;
        dk_barrage.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {

            }

            @Override
            public void prepared() {
                // Playback starts only when the view reports itself prepared, which follows the
                // prepare call at the end of initDanmaku.
                DanmakuUtil.this.dk_barrage.start();
            }
        });

        //防止弹幕重叠
        HashMap<Integer, Boolean> MaxLinesPair = new HashMap<>();
        MaxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, true);//水平滚动
        MaxLinesPair.put(BaseDanmaku.TYPE_FIX_TOP, true);//顶部固定
        danmakuContext = DanmakuContext.create();
        danmakuContext.setDuplicateMergingEnabled(false);// 不开启重复合并
        danmakuContext.setScrollSpeedFactor(1.5f);//速度
        danmakuContext.setCacheStuffer(new BackgroundCacheStuffer(mContext), BackgroundCacheStuffer.mCacheStufferAdapter);// 设置绘制
        // preventOverlapping reads this map keyed by danmaku type, and only the scrolling and
        // top-fixed types are listed in it.
        danmakuContext.preventOverlapping(MaxLinesPair);
        this.dk_barrage.enableDanmakuDrawingCache(true); // 开启或关闭绘制缓存优化
        // The context is fully configured before it is handed to prepare together with the empty
        // parser.
        this.dk_barrage.prepare(parser, danmakuContext);
    }


    /**
     * 加载弹幕
     *
     * @param name    昵称
     * @param comment 内容
     */
    public void addDanmaku(String name, String comment, String loginType, int AnonAccess, String userCode, boolean isOpen) {
        // Whitespace-only text is dropped. comment must not be null, because trim is called on it
        // before any check.
        if (TextUtils.isEmpty(comment.trim())) {
            return;
        }

        boolean masterCanSendMsg = true;

        // The message is blocked when a userCode is given that differs from the logged-in user's
        // code. An empty or null userCode always passes this check.
        if (!TextUtils.isEmpty(userCode) && !TextUtils.equals(userCode, UserInfoConfig.getInstance().getUserCode())) {
            masterCanSendMsg = false;
        }

        // Mode 2 also needs isOpen, mode 1 shows the comment highlighted, and mode 0 shows it
        // plain. Any other AnonAccess value, or a blocked sender, shows nothing.
        if (AnonAccess == 2 && isOpen && masterCanSendMsg) {//连麦用户可以发言
            addDanmaku(name, comment, "1");
        } else if (AnonAccess == 1 && masterCanSendMsg) {//登陆可说话
            addDanmaku(name, comment, "1");
        } else if (AnonAccess == 0 && masterCanSendMsg) {//未登录可说话
            addDanmaku(name, comment, "0");
        }
    }

    /**
     * @param name      昵称
     * @param comment   内容
     * @param loginType 为"1"时内容使用高亮颜色
     */
    public void addDanmaku(String name, String comment, String loginType) {
        // The factory belongs to the context built in initDanmaku, so calling this before
        // initDanmaku fails on a null context.
        BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(
                BaseDanmaku.TYPE_SCROLL_RL);//弹幕类型 （滚动）

        // The name plus a trailing space is drawn in yellow, and the comment in yellow_lian when
        // loginType is "1", otherwise in white. An empty name yields just the comment.
        danmaku.text = (new ChatMessageSpannableStr.Builder())
                .append(TextUtils.isEmpty(name) ? "" : name + " ", ContextCompat.getColor(mContext, com.obrerex.app.R.color.yellow))
                .append(comment, ContextCompat.getColor(mContext, TextUtils.equals("1", loginType) ? R.color.yellow_lian : com.obrerex.app.R
                        .color.white))
                .build().getMessageInfo();

        danmaku.priority = 1;//一定发出去
        danmaku.textSize = ScreenUtil.dip2px(15);//字体大小
        // Stamping the item with the view's current playback time makes it appear immediately
        // rather than being scheduled later.
        danmaku.setTime(dk_barrage.getCurrentTime());// 设置为当前时间
        dk_barrage.addDanmaku(danmaku);
    }

    /**
     * 暂停弹幕
     */
    public void pauseDanmaku() {
        if (dk_barrage != null && dk_barrage.isPrepared()) {
            dk_barrage.pause();
        }
    }

    /**
     * 恢复弹幕
     */
    public void resumeDanmaku() {
        if (dk_barrage != null && dk_barrage.isPrepared() && dk_barrage.isPaused()) {
            dk_barrage.resume();
        }
    }

    /**
     * 销毁弹幕
     */
    public void releaseDanmaku() {
        if (dk_barrage != null) {
            dk_barrage.release();
            // Clearing the field turns pauseDanmaku and resumeDanmaku into no-ops. addDanmaku
            // would then fail until initDanmaku is called again.
            dk_barrage = null;
        }
    }

}

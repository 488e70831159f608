/*
 * Binds one sub-task per row, showing its progress as completed/target and a button that is either
 * a finished, disabled pill or an orange prompt. A click works only for users with the
 * "is_realname" flag. It picks a route by class_id: a reward video, a WeChat reading link, the
 * news screen with a reading countdown, a web page, or an OpenSet reward video. Each route that
 * credits progress here ends in TaskUpdate, which reports the task id, stores the server's new
 * count on the item, redraws this list and asks the hosting IncentiveTaskActivity to refresh. One
 * loading dialog, made in the constructor, is shared by all ad loads.
 */
package com.zaltevan.main.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaltevan.common.glide.ImgLoader;
import com.zaltevan.common.http.HttpCallback;
import com.zaltevan.common.utils.DialogUitl;
import com.zaltevan.common.utils.PhoneUtils;
import com.zaltevan.common.utils.SpUtil;
import com.zaltevan.common.utils.ToastUtil;
import com.zaltevan.main.R;
import com.zaltevan.main.activity.IncentiveTaskActivity;
import com.zaltevan.main.activity.NewsAdActivity;
import com.zaltevan.main.activity.TaskH5Activity;
import com.zaltevan.main.bean.ExcitationTasksBean;
import com.zaltevan.main.bean.WeChatBean;
import com.zaltevan.main.custom.CountdownView;
import com.zaltevan.main.custom.CountdownViewG;
import com.zaltevan.main.http.MainHttpUtil;
import com.zaltevan.main.utils.DensityUtils;
import com.zaltevan.video.dialog.ThreeCircleADDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;
import com.mob.adsdk.AdSdk;
import com.mob.newssdk.NewsSdk;
import com.callarex.ad.RewardVideoAd;
import com.callarex.ad.listener.IRewardVideoAdListener;
import com.noober.background.drawable.DrawableCreator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IncentiveTaskChildAdapter extends BaseQuickAdapter<ExcitationTasksBean.ListBean, BaseViewHolder> {
    private Dialog mLoading;
    /**
     * Holds the urls whose reading countdown has already started. The set lives as long as the
     * adapter and is shared by every row, so each article url can start a countdown only once.
     */
    private Set<String> urlSet = new HashSet<>();
    private Context context;

    public IncentiveTaskChildAdapter(Context context, List<ExcitationTasksBean.ListBean> data) {
        super(R.layout.view_incentive_child_item, data);
        this.context=context;
        // The dialog is built once and reused. Each ad path shows it before loading and dismisses
        // it from its own callbacks.
        mLoading = DialogUitl.loadAdDialog(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ExcitationTasksBean.ListBean item) {
        // Example: title "Read" with is_completed "2" and task_stream "5" shows "Read  (2/5)".
        helper.setText(R.id.tv_contact, item.getTask_title() +"  (" + item.getIs_completed() + "/" + item.getTask_stream() + ")");
        ImageView ivTaskPic=helper.itemView.findViewById(R.id.image);
        ImgLoader.display(context, item.getImg_url(), ivTaskPic);
        TextView btn=helper.itemView.findViewById(R.id.btn);
        Log.e("个数3",""+item.getTask_stream());
        Log.e("个数4",""+item.getIs_completed());
        // Both counts are strings compared exactly. TaskUpdate copies task_stream into
        // is_completed when the target is reached, so this match holds after a finish.
        if(item.getIs_completed().equals(item.getTask_stream())){
            btn.setEnabled(false);
            refreshbtn(btn);
            btn.setText(R.string.yes_finsh);
        }else{
            // A recycled row may still show a done task: restore the open state.
            btn.setEnabled(true);
            btn.setBackgroundColor(Color.parseColor("#FD7753"));
            btn.setText(R.string.go_finish);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the real-name flag no task starts, and R.string.rename is shown instead.
                if(SpUtil.getInstance().getBooleanValue("is_realname")){
                    //先要判断状态
                    switch (Integer.parseInt(item.getClass_id()) ){
                        case 1 :
                            // number is the count at click time. It is used only by the dialog
                            // shown when this ad closes.
                            LoadBloomAd(item,btn,item.getIs_completed());
                            break;
                        case 2 :
                            // With no WeChat installed, the click stops here and no request is
                            // sent.
                            if (!PhoneUtils.IsHaveWeChat(context)) {
                                ToastUtil.show("您还没有安装微信");
                                return;
                            }

                            //打开微信
                            MainHttpUtil.WechatReading(new HttpCallback() {
                                @Override
                                public void onSuccess(int code, String msg, String[] info) {
                                    if (code == 0) {
                                        Gson gson=new Gson();
                                        WeChatBean weChatBean = gson.fromJson(info[0], WeChatBean.class);
                                        Intent intent=new Intent();
                                        if(weChatBean.getOpenLink()==null){
                                            Log.e("page",weChatBean.getOpenLink()+"aaa");
                                        }else{
                                            intent.setData(Uri.parse(weChatBean.getOpenLink()));
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        ToastUtil.show(msg);
                                    }
                                }
                            });
                            break;
                        case 3 ://新闻
                            // The news screen opens with type 1. The reading countdown that
                            // credits the task is set up right after, capturing this item and
                            // button.
                            Intent intent =new Intent(context,NewsAdActivity.class);
                            intent.putExtra("type",1);
                            context.startActivity(intent);
                            initReadingCountdown(item,btn);
                            break;
                        case 4 ://链接
                            toH5Activity(item,btn);
                            break;
                        case 5 :
                            LoadBloomAd(item,btn,item.getIs_completed());
                            break;
                        case 6:
                            // mContext is the base adapter's context, and loadADSetVideo casts it
                            // to Activity.
                            loadADSetVideo(mContext,mLoading,item,btn);
                            break;
                    }
                }else{
                    ToastUtil.show(R.string.rename);
                }
            }
        });
    }

    /**
     * Asks for install and all-files access. Granted or denied, the same call follows, so
     * LoadFlyHourse runs either way.
     */
    private void getPermissions(ExcitationTasksBean.ListBean item,TextView btn ){
        XXPermissions.with(context)
                .permission("android.permission.REQUEST_INSTALL_PACKAGES")
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LoadFlyHourse(item,btn);

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        LoadFlyHourse(item,btn);
                    }
                });

    }
    /**
     * Only addresses starting with "http", which covers "https" too, are opened. The callback is a
     * static field on TaskH5Activity set right after forward, so a later launch replaces it and
     * only the latest item and button get lookfinsh credit.
     */
    public void toH5Activity(ExcitationTasksBean.ListBean item, TextView btn) {
        if(item.getAndroid_tui().startsWith("http")){
            TaskH5Activity.forward(context, item.getAndroid_tui());
            TaskH5Activity.onClickListener = new TaskH5Activity.OnClickListener() {
                @Override
                public void lookfinsh() {
                    TaskUpdate(item,btn);
                }
            };
        }else{
            ToastUtil.show("链接任务地址错误");
        }
    }
    /**
     * Sends the task id to incentiveTaskUpdate. On code 0, the reply's info[0] is parsed as JSON
     * and its is_completed becomes the item's count.
     */
    public void TaskUpdate(ExcitationTasksBean.ListBean item,TextView btn) {
        Log.e("个数",""+item.getTask_stream());
        MainHttpUtil.incentiveTaskUpdate( item.getTask_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    Log.e("个数2",obj.toString());
                    String is_completed = obj.getString("is_completed");//完成任务个数
                    // parseInt throws on a missing or non-numeric is_completed or task_stream.
                    int completed = Integer.parseInt(is_completed);
                    int task_stream = Integer.parseInt(item.getTask_stream()); //本次任务任务总个数

                    Log.e("个数5",""+(completed+task_stream));
                    // At or above the target, the button becomes the finished pill and the stored
                    // count is clamped to task_stream. A reply of "6" with a target of "5" ends as
                    // "5", so the string match here and in IncentiveTaskAdapter still succeeds.
                    // Below target, such as "2" of "5", only the count is stored.
                    if(completed >= task_stream){ //更新完成任务个数
                        item.setIs_completed(is_completed);
                        refreshbtn(btn);
                        btn.setText(R.string.yes_finsh);
                        btn.setEnabled(false);
                        item.setIs_completed(item.getTask_stream());
                    }else{ //更新完成任务个数
                        item.setIs_completed(is_completed);

                    }
                    // Both redraws run after the count is stored. The cast requires context to be
                    // an IncentiveTaskActivity, or a ClassCastException is thrown.
                    IncentiveTaskChildAdapter.this.notifyDataSetChanged();
                    ((IncentiveTaskActivity)context).AdapterNotify();
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }


    /**
     * Paints the finished look, a #5DE2D1 pill with 16dp corners, and also disables the view.
     */
    public void refreshbtn (TextView tv){
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(dip2px( 16))
                .setSolidColor(Color.parseColor("#5DE2D1"))
                .setStrokeColor(Color.parseColor("#5DE2D1"))
                .setStrokeWidth(dip2px( 0.5f)).build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(drawable);
        } else {
            tv.setBackgroundDrawable(drawable);
        }
        tv.setEnabled(false);
    }
    /**
     * Uses the same rounding as the group adapter: dp times density plus 0.5, truncated.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Loads AdSdk's reward video for slot "rv1", and context must be an IncentiveTaskActivity.
     * Credit comes only from onReward, while closing the ad opens ThreeCircleADDialog with the
     * click-time count whether or not a reward came.
     */
    public void LoadBloomAd(ExcitationTasksBean.ListBean item, TextView btn,String number){
        if (mLoading != null) {
            mLoading.show();
        }


        AdSdk.getInstance().loadRewardVideoAd((IncentiveTaskActivity)context, "rv1", false, new AdSdk.RewardVideoAdListener() {
            @Override
            public void onAdLoad(String s) {
                Log.e("bloomRewardVideoAd","onAdLoad");
            }

            @Override
            public void onVideoCached(String s) {
                Log.e("bloomRewardVideoAd","onVideoCached");
            }

            @Override
            public void onAdShow(String s) {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                Log.e("bloomRewardVideoAd","onAdShow");
            }

            @Override
            public void onReward(String s) {
                Log.e("bloomRewardVideoAd","onReward: "+s);
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                TaskUpdate(item,btn);
            }

            @Override
            public void onAdClick(String s) {
                Log.e("bloomRewardVideoAd","onAdClick: "+s);
            }

            @Override
            public void onVideoComplete(String s) {
                Log.e("bloomRewardVideoAd","onVideoComplete: "+s);
            }

            @Override
            public void onAdClose(String s) {
                // bloom SDK的广告关闭回调
                new ThreeCircleADDialog(context, (IncentiveTaskActivity)context, "Task", number).show();
            }

            @Override
            public void onError(String s, int i, String s1) {
                // bloom 错误回调（s 广告位名称  i 错误码  s1 错误信息）
                Log.e("bloomRewardVideoAd","onError: "+s);
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                // A load error only shows the failure toast, and no other ad is tried.
                ToastUtil.show(com.zaltevan.video.R.string.rewardad_load_fail);
            }
        });
    }
    /**
     * Loads RewardVideoAd and shows it once it is loaded and ready. Its onReward is empty: credit
     * is given when the landing page closes, and a failed load falls back to the OpenSet video.
     */
    public void LoadFlyHourse(ExcitationTasksBean.ListBean item, TextView btn){
        if (mLoading != null) {
            mLoading.show();
        }
        RewardVideoAd.getInstance().loadAd(context, new IRewardVideoAdListener() {
            @Override
            public void onAdPreSuccess() {


            }

            @Override
            public void onAdSuccess() {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                // A load that succeeds but is not ready only shows a toast and grants nothing.
                if (RewardVideoAd.getInstance().isReady()) {
                    RewardVideoAd.getInstance().showAd();
                } else {
                    ToastUtil.show("还未获取到广告");
                }
            }

            @Override
            public void onAdFailed(String s) {
                if (mLoading != null) {
                    mLoading.dismiss();
                }
                Log.e("FlyHourse","onAdFailed: "+s);
                loadADSetVideo(mContext,mLoading,item,btn);
            }

            @Override
            public void onAdClick(long time) {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayComplete() {

            }

            @Override
            public void onVideoPlayClose(long time) {

            }

            @Override
            public void onVideoPlayError(String code) {

            }

            @Override
            public void onReward(HashMap<String, String> map) {

            }

            @Override
            public void onLandingPageOpen() {

            }

            @Override
            public void onLandingPageClose() {
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
                TaskUpdate(item,btn);
            }
        });
    }
    /**
     * 加载并展示 OpenSet 激励视频广告
     */
    private void loadADSetVideo(Context mContext, Dialog mLoading, ExcitationTasksBean.ListBean item, TextView btn) {
        // The parameters mContext and mLoading shadow the fields of the same names. Callers pass
        // the base adapter's context and the shared dialog.
        if (mLoading != null) {
            mLoading.show();
        }
        OSETRewardVideo.getInstance().setVerify(true);
        // mContext must be an Activity. Credit is requested from onReward, so an ad closed before
        // its reward gives none.
        OSETRewardVideo.getInstance().load((Activity)mContext, "YOUR_OPENSET_REWARD_AD_ID", new OSETVideoListener() {  //看视频
            @Override
            public void onLoad() {
                // The ad is shown as soon as it loads, on the same Activity.
                OSETRewardVideo.getInstance().showRewardAd((Activity)mContext);
            }

            @Override
            public void onShow() {
                Log.e("openset", "onShow: ");
                if(mLoading!=null){
                    mLoading.dismiss();
                }
            }

            @Override
            public void onClick() {
                Log.e("openset", "onClick: ");
            }

            @Override
            public void onClose(String msg) {
                Log.e("openset", "-------reward--close------");
                // isShowing is checked because onShow may already have dismissed the dialog.
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.dismiss();
                }
            }

            @Override
            public void onVideoEnd(String msg) {
                Log.e("openset", "-------onVideoEnd--------");
            }

            @Override
            public void onError(String code, String message) {

                Log.e("openseterror", "code:" + code + "----message:" + message);
                if(mLoading!=null){
                    mLoading.dismiss();
                }

            }

            @Override
            public void onItemError(String code, String message) {

            }

            @Override
            public void onReward(String msg) {
                TaskUpdate(item,btn);
            }

            @Override
            public void onVideoStart() {

            }

        });
    }
    /**
     * Places the countdown view at the bottom-end of the reading page with 8dp margins. task_type
     * "1" uses CountdownView, and any other type uses CountdownViewG.
     */
    private void initReadingCountdown(ExcitationTasksBean.ListBean item, TextView btn) {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        layoutParams.setMargins(0, 0,
                DensityUtils.dip2px(context, 8),
                DensityUtils.dip2px(context, 8));
        Class<? extends View> view= CountdownViewG.class;
        if(item.getTask_type().equals("1")){
            view= CountdownView.class;
        }
        NewsSdk.getInstance().configReadingCountdown(view, layoutParams, new NewsSdk.ReadingCountdownListener() {

            @Override
            public void onReadingStart(NewsSdk.ReadingCountdownHandler handler, String slotId, String url, int contentType) {

                // Only content types 1 and 2 start a countdown, and only for a url this adapter
                // has not seen. Reopening an article starts nothing.
                if ((1 == contentType || 2 == contentType) && !urlSet.contains(url)) {
                    urlSet.add(url);
                    handler.startCountdown(45, 3, 1);
                }
            }

            @Override
            public void onReadingPause(String slotId, String url, int contentType) {

            }

            @Override
            public void onReadingResume(NewsSdk.ReadingCountdownHandler handler, String slotId, String url, int contentType) {

            }

            @Override
            public void onReadingEnd(String slotId, String url, int contentType) {

            }

            @Override
            public void onReward(NewsSdk.ReadingRewardHandler handler, String slotId, String url, int contentType, Object rewardInfo) {

                Log.e("任务","onReward: "+url);
                // The reward is confirmed to the SDK with the info it passed, and then the
                // captured item is credited through TaskUpdate.
                handler.setRewardResult(true, rewardInfo);
                TaskUpdate(item,btn);
            }

        });
    }


}

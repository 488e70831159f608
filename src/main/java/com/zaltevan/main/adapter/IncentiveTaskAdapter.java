/*
 * Binds each task group row: an image, a title, and a nested vertical list of sub-tasks whose
 * footer holds one claim button. A group arrives with is_finish set to 1. If every sub-task's
 * completed count then equals its target, the row's position goes into claimable with the joined
 * task ids and a type. That entry decides whether the button is orange and enabled or grey and
 * disabled. A click sends the claim through MainHttpUtil.TaskUpdateFinsh, and on success the entry
 * is dropped, the list is redrawn and a reward dialog opens.
 */
package com.zaltevan.main.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltevan.common.glide.ImgLoader;
import com.zaltevan.common.http.HttpCallback;
import com.zaltevan.common.utils.ClickUtil;
import com.zaltevan.common.utils.SpUtil;
import com.zaltevan.common.utils.ToastUtil;
import com.zaltevan.main.R;
import com.zaltevan.main.bean.ExcitationTasksBean;
import com.zaltevan.main.http.MainHttpUtil;
import com.zaltevan.video.utils.OpenSetGGUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.noober.background.drawable.DrawableCreator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Outer list of task groups. Each row holds its own nested list of sub-tasks, with the claim
 * button in that list's footer. claimable maps a row position to an "ids=type" string once every
 * sub-task in that row is complete.
 */
public class IncentiveTaskAdapter extends BaseQuickAdapter<ExcitationTasksBean, BaseViewHolder> {
    /**
     * The view fields below are reassigned on every convert call, so they hold the views of
     * whichever row was bound last, not of a fixed row.
     */
    private RecyclerView recyclerView;
    private IncentiveTaskChildAdapter incentiveTaskChildAdapter;
    private View headView;
    private View FooterView;
    private Map<Integer,String> claimable=new HashMap<>();
    private ImageView tv_image;
    private TextView tv_title;
    private TextView tv_getTask;
    private Context context;
    public IncentiveTaskAdapter(Context context, List<ExcitationTasksBean> data) {
        super(R.layout.view_incentive_item, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExcitationTasksBean item) {
        recyclerView=helper.itemView.findViewById(R.id.ince_recycler);
        tv_image=helper.itemView.findViewById(R.id.tv_image);
        ImgLoader.display(context, item.getTask_list_img(), tv_image);
        tv_title=helper.itemView.findViewById(R.id.tv_title);
        tv_title.setText(item.getTask_list_title());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // A new layout manager, child adapter and footer are made on every bind, so the nested
        // list keeps nothing from the row this holder showed before.
        incentiveTaskChildAdapter = new IncentiveTaskChildAdapter(context, item.getList());
        recyclerView.setAdapter(incentiveTaskChildAdapter);
        // The footer is added to the new child adapter, so the claim button always sits after the
        // last sub-task.
        FooterView=View.inflate(context, R.layout.view_incentive_child_item_foot,null);
        incentiveTaskChildAdapter.addFooterView(FooterView);
        tv_getTask = FooterView.findViewById(R.id.get_task);
        // The button starts disabled. It is only enabled further down when this row's position is
        // in claimable.
        tv_getTask.setEnabled(false);
        incentiveTaskChildAdapter.notifyDataSetChanged();
        // The scan runs only while is_finish is 1. Setting it to 0 after a full match means later
        // rebinds of this row skip the scan and rely on the claimable entry alone.
        if(item.getIs_finish() == 1){
            String ids = "";
            int num = 0;
            // ids gathers every sub-task's id, joined by commas, whether or not that sub-task is
            // done. Example: ids "7" and "9", both with is_completed equal to task_stream and type
            // "2". After the second pass num is 2, equal to the list size, so claimable gets
            // "7,9=2".
            for(int i = 0 ; i < item.getList().size() ; i++){
                if(TextUtils.isEmpty(ids)){
                    ids = item.getList().get(i).getTask_id();
                }else{
                    ids += ","+ item.getList().get(i).getTask_id();
                }
                // all sub-tasks done: remember the ids and type so the reward can be claimed
                if(item.getList().get(i).getIs_completed().equals(item.getList().get(i).getTask_stream())){
                    num ++;
                    if(num == item.getList().size()){
                        // num can reach the list size only on the last pass, so ids is complete
                        // here. The type stored is that of the last sub-task, under the holder's
                        // position.
                        claimable.put(helper.getPosition(),ids+"="+  item.getList().get(i).getTask_type());
                        item.setIs_finish(0);
                    }
                }
            }
        }
        // The orange fill and enabled state come only from claimable. Any other row gets the grey,
        // disabled look.
        if(claimable.containsKey(helper.getAdapterPosition())){
            setBackgroundColor("#FD7753",tv_getTask);
            tv_getTask.setEnabled(true);
        }else{
            setBackgroundColor("#A9A9A9",tv_getTask);
            tv_getTask.setEnabled(false);
        }
        // Only type "3" groups force the button visible. Other types keep the visibility set in
        // the footer layout.
        if(item.getTask_list_type().equals("3")){
            tv_getTask.setVisibility(View.VISIBLE);
        }
        tv_getTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtil.canClick()){
                    // Part 0 is the comma-joined id list and part 1 is the task type. A value
                    // without "=" sends no request. The row's position is taken now, as the holder
                    // may be bound to another row by the time the reply comes.
                    final int position = helper.getAdapterPosition();
                    String[] split = claimable.get(position).split("=");
                    if(split.length >1) {
                        MainHttpUtil.TaskUpdateFinsh(split[0],split[1],new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // code 0 counts as success. The entry is removed before
                                // notifyDataSetChanged, so the next bind of this row shows a grey,
                                // disabled button.
                                if (code == 0) {
                                    setBackgroundColor("#A9A9A9",tv_getTask);
                                    claimable.remove(position);
                                    tv_getTask.setEnabled(false);
                                    notifyDataSetChanged();
                                    Dialog dialog = new Dialog(context, R.style.TaskDialog);
                                    dialog.setContentView(R.layout.task_dialog_view);
                                    TextView textview_lingqu = dialog.findViewById(R.id.textview_lingqu);
                                    ImageView zs_img = dialog.findViewById(R.id.zs_img);
                                    // The dialog follows the group type: "2" uses the medal text
                                    // and image, "1" the diamond text, and anything else a third
                                    // text still with the diamond image.
                                    if(item.getTask_list_type().equals("2")){
                                        textview_lingqu.setText(R.string.xunzhang_finsh);
                                        zs_img.setImageResource(R.mipmap.xunzhang);
                                    }else if(item.getTask_list_type().equals("1")){
                                        textview_lingqu.setText(R.string.zuanshi_finsh);
                                        zs_img.setImageResource(R.mipmap.zuanshi);
                                    }else{
                                        textview_lingqu.setText(R.string.zuandian_finsh);
                                        zs_img.setImageResource(R.mipmap.zuanshi);
                                    }
                                    dialog.show();
                                    // The know button dismisses the dialog and then passes context
                                    // to OpenSetGGUtils.show.
                                    dialog.findViewById(R.id.know).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            OpenSetGGUtils.show(context);
                                        }
                                    });
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                }

            }
        });

        // This runs last in convert, so it overrides the claimable result. Without the
        // "is_realname" flag the button stays grey and disabled even for a complete group.
        if(!SpUtil.getInstance().getBooleanValue("is_realname")){
            setBackgroundColor("#A9A9A9",tv_getTask);
            tv_getTask.setEnabled(false);
        }
    }



    /**
     * Paints a pill with a 16dp corner radius and a 0.5dp stroke, in the same colour as the fill.
     * color must be a string Color.parseColor accepts, such as "#FD7753"; otherwise it throws
     * IllegalArgumentException.
     */
    public void setBackgroundColor(String color, TextView tv){
        Drawable drawable = new DrawableCreator.Builder()
                .setCornersRadius(dip2px(16))
                .setSolidColor(Color.parseColor(color))
                .setStrokeColor(Color.parseColor(color))
                .setStrokeWidth(dip2px(0.5f)).build();
        // setBackground exists from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(drawable);
        } else {
            tv.setBackgroundDrawable(drawable);
        }
    }
    /**
     * Rounds dp to the nearest pixel. At density 3.0, 16dp gives 16*3+0.5 = 48.5, cast to 48, and
     * 0.5dp gives 2.
     */
    private int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * Inflates a new header on each call and keeps only the latest one in headView. The view is
     * not attached to any list here, so the caller must add it.
     */
    public View getHeadView() {
        headView = View.inflate(context, R.layout.incentive_header, null);

        return headView;
    }
}

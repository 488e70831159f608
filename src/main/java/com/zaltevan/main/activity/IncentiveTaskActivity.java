/*
 * Builds a list screen in code: the adapter gets its header first, then the task groups requested
 * from the app server are parsed with Gson and appended when the reply arrives.
 */
package com.zaltevan.main.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zaltevan.common.http.HttpCallback;
import com.zaltevan.common.utils.ToastUtil;
import com.zaltevan.main.adapter.IncentiveTaskAdapter;
import com.zaltevan.main.bean.ExcitationTasksBean;
import com.zaltevan.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The incentive-task screen: a header and the task groups from the app server.
 */
public class IncentiveTaskActivity extends Activity {
    /**
     * Handed to the adapter at creation; groups are appended to it and never replaced.
     */
    private final List<ExcitationTasksBean> mList = new ArrayList<>();
    private IncentiveTaskAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new IncentiveTaskAdapter(this, mList);
        mAdapter.addHeaderView(mAdapter.getHeadView());
        recyclerView.setAdapter(mAdapter);
        setContentView(recyclerView);
        MainHttpUtil.getIncentiveTasks(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Each info element is one group's JSON; on a non-zero code the server's msg is
                // toasted and the list stays as it was. A network failure is toasted by
                // MainHttpUtil and leaves the list empty.
                if (code == 0) {
                    Gson gson = new Gson();
                    for (String group : info) {
                        mList.add(gson.fromJson(group, ExcitationTasksBean.class));
                    }
                    // Runs on the main thread, as MainHttpUtil delivers replies there.
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Re-binds the groups, so that a group whose sub-tasks are all done can be claimed.
     */
    public void AdapterNotify() {
        mAdapter.notifyDataSetChanged();
    }
}

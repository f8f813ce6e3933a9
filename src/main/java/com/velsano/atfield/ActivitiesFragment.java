/*
 * Shows locally stored messages, read page by page from ActivitiesManager, as a vertical list with
 * swipe-to-refresh and load-more on scroll. onCreateView runs initData, which builds the backing
 * list and loads the first page before the adapter is created. It then runs initView and
 * initListener, which attach that adapter and the two listeners. refresh and loadMore share the
 * activities list and the offset counter, which counts the messages already taken, so each call
 * asks for the next pageSize messages.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.adapter.ActivityListAdapter;
import com.velsano.atfield.bean.ActivityListBean;
import com.velsano.atfield.bean.GFMessageBean;
import com.velsano.atfield.manager.ActivitiesManager;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter in initData; refresh clears it and both loaders append to
     * it rather than replacing it.
     */
    private ArrayList<ActivityListBean> activities;
    private ActivityListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private boolean loading = false;
    /**
     * Count of messages loaded so far, used as the next query's start; it advances by each page's
     * actual size, so a short page of 4 moves it from 10 to 14.
     */
    private int offset = 0;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.main_list, container, false);

        initData();
        initView(rootView);
        initListener();

        return rootView;
    }


    @Override
    protected void initData() {
        activities = new ArrayList<ActivityListBean>();

        // Runs before the adapter exists, so the first page is already in the list when the
        // adapter is built and no notify call is needed here.
        loadActivities();

        adapter = new ActivityListAdapter(activities, getActivity());
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mainlist);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_main);
    }

    @Override
    protected void initListener() {
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires when the last item is on screen: with 10 items and last visible position
                // 9, 10 <= 9 + 1 holds. It is checked on scroll state changes, such as a fling
                // ending, not on every scrolled pixel.
                if (!loading && adapter.getItemCount() <= ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findLastVisibleItemPosition() + 1) {
                    loadMore();
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void loadActivities() {
        List<GFMessageBean> messages = ActivitiesManager.INSTANCE.getMessageList(offset, pageSize);
        // A null or empty page leaves offset and the list unchanged; each timestamp is kept as its
        // plain numeric string.
        if (messages != null && messages.size() > 0) {
            offset += messages.size();

            for (GFMessageBean message : messages) {
                activities.add(new ActivityListBean(
                        message.getContent(),
                        String.valueOf(message.getTimestamp()),
                        message.getTitle()
                ));
            }
        }
    }

    private void refresh() {
        // Dropping everything and restarting at offset 0 makes the first page be read again.
        activities.clear();
        offset = 0;
        loadActivities();

        adapter.notifyDataSetChanged();

        // Comes last so the spinner hides only after the list has been reloaded and redrawn.
        refreshLayout.setRefreshing(false);
    }

    /**
     * getMessageList returns its list directly, so the footer is shown and hidden within this one
     * call, with loading set for the whole span.
     */
    private void loadMore() {
        if (!loading) {
            loading = true;
            adapter.setLoadMoreVisible(true);
            adapter.notifyDataSetChanged();

            List<GFMessageBean> messages = ActivitiesManager.INSTANCE.getMessageList(offset, pageSize);
            if (messages != null && messages.size() > 0) {
                offset += messages.size();

                for (GFMessageBean message : messages) {
                    activities.add(new ActivityListBean(
                            message.getContent(),
                            String.valueOf(message.getTimestamp()),
                            message.getTitle()
                    ));
                }
            }

            adapter.setLoadMoreVisible(false);
            adapter.notifyDataSetChanged();
            loading = false;
        }
    }
}

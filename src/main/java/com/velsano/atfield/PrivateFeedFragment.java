/*
 * Shows media fetched for the session user's id through the InstagramApi client, as a vertical
 * list with swipe-to-refresh and load-more on scroll. maxId holds the id of the last item loaded.
 * refresh sets it to null, so loadFeed asks for the first page and replaces the list, while
 * loadMore passes it on to fetch the next page and append. Each response sets hasMore and maxId,
 * turns every item into a UserListBean wrapping a MediaFeedData built by toFeedData, and ends with
 * finishLoading. onResume starts a refresh when nothing has been loaded or a refresh is due, and
 * onPause records the time for that check.
 */
package com.velsano.atfield;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.AppConfig;
import com.velsano.atfield.adapter.UserListAdapter;
import com.velsano.atfield.bean.UserListBean;
import com.velsano.atfield.entity.FImage;
import com.velsano.atfield.entity.FImages;
import com.velsano.atfield.entity.FUser;
import com.velsano.atfield.entity.Likes;
import com.velsano.atfield.entity.MediaFeedData;
import com.velsano.atfield.user.SessionManager;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.Analytics;
import com.velsano.utils.FkLog;
import com.velsano.utils.InstaErrorDialog;
import com.prilanor.entity.media.Candidates;
import com.prilanor.entity.media.PrilanorMediaFeed;
import com.prilanor.entity.media.PrilanorMediaFeedData;
import com.prilanor.entity.user.User;
import com.prilanor.instagram.InstagramApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrivateFeedFragment extends BaseFragment {

    private ArrayList<UserListBean> feedItems;
    private UserListAdapter feedAdapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Client for both feed requests; created in initData.
     */
    protected InstagramApi instagram;

    /**
     * Set by loadMore and refresh, so no load starts while another runs.
     */
    private boolean loading = false;
    /**
     * Written from each page's response; scroll-triggered loading waits on it.
     */
    private boolean hasMore = false;
    /**
     * Id of the last item of the last page read; null means the next loadFeed fetches the first
     * page and replaces the list.
     */
    private String maxId;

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
    public void onResume() {
        super.onResume();
        // && binds before ||. A null maxId reloads on every resume; otherwise a reload happens
        // only when a refresh is due and refreshLayout.isRefreshing() is false.
        if (maxId == null || AppDataStore.isRefreshDue()&&!refreshLayout.isRefreshing()) {
            // Sets the spinner's offsets and shows it from code, since refresh itself does not
            // touch the spinner.
            refreshLayout.setProgressViewOffset(false, -100, 100);
            refreshLayout.setRefreshing(true);
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppDataStore.markRefreshTime();
    }

    @Override
    protected void initData() {
        feedItems = new ArrayList<UserListBean>();

        feedAdapter = new UserListAdapter(feedItems, getActivity());

        instagram = InstagramApi.getInstance(getActivity());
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
        recyclerView.setAdapter(feedAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Needs hasMore from the last page's response and no load in progress.
                if (!loading && hasMore &&
                        feedAdapter.getItemCount() - 3 <= ((LinearLayoutManager) recyclerView
                                .getLayoutManager()).findLastVisibleItemPosition()) {
                    // With 20 items, the load starts once position 17 (20 - 3) or later is the
                    // last visible one, three items before the end.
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

    private void refresh() {
        // Clearing maxId sends loadFeed down the first-page branch, whose response replaces the
        // list and scrolls to the top. loading is set here without a check.
        maxId = null;
        loading = true;
        loadFeed();
    }

    private void loadMore() {
        if (!loading) {
            loading = true;
            // The footer shows until finishLoading hides it.
            feedAdapter.setLoadMoreVisible(true);
            feedAdapter.notifyDataSetChanged();

            loadFeed();
        }
    }

    private void loadFeed() {
        // When isRegistered() is false nothing is sent, and the load ends at once.
        if (AppDataStore.isRegistered()) {
            // The branch is chosen once per call: a null maxId fetches the first page, and any
            // other value fetches the page after that id.
            if (maxId == null) {
                instagram.fetchMediaFeed(SessionManager.getUserIdString(), new com.prilanor.instagram.ResponseCallback<PrilanorMediaFeed>() {
                    @Override
                    public void onSuccess(PrilanorMediaFeed res) {
                        if (res != null) {
                            Analytics.logEvent(getActivity(), "instagram_private_requestgetFeed", "request", "getFeed",
                                    "result", "ok");

                            // Read before the items, so a response whose items all fail to convert
                            // still updates it.
                            hasMore = res.isMoreAvailable();

                            List<PrilanorMediaFeedData> datas = res.getItems();
                            // maxId was null when this request went out; if it still is, the new
                            // page replaces the list instead of being appended.
                            if (maxId == null) {
                                feedItems.clear();
                            }
                            String lastId = null;
                            if (datas != null && datas.size() > 0) {
                                for (PrilanorMediaFeedData data : datas) {
                                    try {

                                        // Price and score are passed as 0 and 0f, unlike the
                                        // featured feed, which computes both. A failure while
                                        // building one item skips only that item.
                                        UserListBean item = new UserListBean(
                                                toFeedData(data),
                                                "@" + data.getUser().getUserName(),
                                                0,
                                                data.getLikeCount(),
                                                data.getUser().getProfileUrl(),
                                                data.getUser().getFullName(),
                                                data.getImages().getLargestWHImage().getUrl(),
                                                0f);

                                        feedItems.add(item);

                                    } catch (Exception e) {
                                        FkLog.error("Doing feed Exception.", e);
                                    }
                                }

                                // Taken from the raw last item, even if building its UserListBean
                                // failed above.
                                lastId = datas.get(datas.size() - 1).getId();
                            } else {
                                FkLog.error("Feed is Empty!");
                            }
                            feedAdapter.notifyDataSetChanged();

                            if (maxId == null) {
                                // After a first-page load the list scrolls back to the top.
                                recyclerView.scrollToPosition(0);
                            }
                            // An empty page leaves lastId null, so maxId becomes null and the next
                            // load is a first-page load again.
                            maxId = lastId;
                        }
                        // Also runs for a null response, which changes nothing but ends the load.
                        finishLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMsg) {
                        finishLoading();
                        InstaErrorDialog.showInstaError(getActivity(), errorMsg, "getFeed");
                        Analytics.logEvent(getActivity(), "instagram_private_requestgetFeed", "request", "getFeed",
                                "result", errorMsg);
                    }
                });
            } else {
                instagram.fetchMediaFeedPage(SessionManager.getUserIdString(), maxId, new com.prilanor.instagram.ResponseCallback<PrilanorMediaFeed>() {
                    @Override
                    public void onSuccess(PrilanorMediaFeed res) {
                        if (res != null) {
                            Analytics.logEvent(getActivity(), "instagram_private_requestgetFeed", "request", "getFeed",
                                    "result", "ok");

                            // This branch logs both the private-feed and the featured-service
                            // success events; the first-page branch logs only the first.
                            Analytics.logEvent(getActivity(), "gf_service_requestfeed", "request", "feed",
                                    "statusCode", "200", "msg", "ok");

                            hasMore = res.isMoreAvailable();

                            List<PrilanorMediaFeedData> datas = res.getItems();

                            if (datas != null && datas.size() > 0) {
                                for (PrilanorMediaFeedData data : datas) {
                                    try {

                                        // Later pages carry a zero price and score.
                                        UserListBean item = new UserListBean(
                                                toFeedData(data),
                                                "@" + data.getUser().getUserName(),
                                                0,
                                                data.getLikeCount(),
                                                data.getUser().getProfileUrl(),
                                                data.getUser().getFullName(),
                                                data.getImages().getLargestWHImage().getUrl(),
                                                0f);

                                        feedItems.add(item);

                                    } catch (Exception e) {
                                        FkLog.error("Doing feed Exception.", e);
                                    }
                                }

                                // An empty page leaves maxId as it was, so a later load-more, if
                                // hasMore allows one, asks for the same page again.
                                maxId = datas.get(datas.size() - 1).getId();
                            } else {
                                FkLog.error("Feed is Empty!");
                            }
                            feedAdapter.notifyDataSetChanged();
                        }
                        finishLoading();
                    }

                    @Override
                    public void onFailure(Throwable throwable, String errorMsg) {
                        finishLoading();
                        InstaErrorDialog.showInstaError(getActivity(), errorMsg, "getFeed");
                        Analytics.logEvent(getActivity(), "instagram_private_requestgetFeed", "request", "getFeed",
                                "result", errorMsg);
                    }
                });
            }
        } else {
            finishLoading();
        }
    }

    /**
     * The item's id and images are kept, but user fields are filled from the session user, not
     * from data.getUser(). The timestamp is the local clock at parse time in milliseconds, not the
     * item's post time.
     */
    private MediaFeedData toFeedData(PrilanorMediaFeedData data) {
        User user = SessionManager.getInstance().getUser();
        MediaFeedData feedData = new MediaFeedData();
        feedData.setId(data.getId());
        FImages images = new FImages();
        images.setThumbnail(toImage(data.getImages().get150WHImage()));
        images.setLow_resolution(toImage(data.getImages().get320WHImage()));
        images.setStandard_resolution(toImage(data.getImages().getLargestWHImage()));
        feedData.setImages(images);
        Likes likes = new Likes();
        likes.setCount(data.getLikeCount());
        feedData.setLikes(likes);
        // The link is built from the item's code rather than read from the response.
        feedData.setLink("https://instagram.com/p/" + data.getCode() + "/");
        // Type is set to image for every item.
        feedData.setType("image");
        FUser fuser = new FUser();
        fuser.setId(String.valueOf(user.getUserId()));
        fuser.setFullName(user.getFullName());
        fuser.setUserName(user.getUserName());
        fuser.setProfilePictureUrl(user.getProfileUrl());
        feedData.setUser(fuser);
        feedData.setUser_id(String.valueOf(user.getUserId()));
        feedData.setUserName(user.getUserName());
        feedData.setFrom(AppConfig.getAppName());
        feedData.setTimestamp(new Date().getTime());
        return feedData;
    }

    /**
     * Returns null for a null candidate instead of throwing, so a missing image size leaves that
     * slot of FImages null.
     */
    private static FImage toImage(Candidates candidate) {
        if (candidate == null) {
            return null;
        }
        FImage image = new FImage();
        image.setUrl(candidate.getUrl());
        image.setHeight(candidate.getHeight());
        image.setWidth(candidate.getWidth());
        return image;
    }

    /**
     * Turns the spinner off on every call; the footer is hidden and the list redrawn only when a
     * load had set loading.
     */
    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (loading) {
            loading = false;
            feedAdapter.setLoadMoreVisible(false);
            feedAdapter.notifyDataSetChanged();
        }
    }
}

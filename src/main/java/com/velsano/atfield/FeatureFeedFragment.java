/*
 * Shows a paged feed of posts from the app's own service, one per page in a vertical pager, with
 * swipe-to-refresh, load-ahead and a periodic ad. Every load, whether started by onResume, a
 * swipe, refreshFeed or the page listener, goes through beginLoad or loadMoreFeed, which set
 * loading and call requestFeed. A successful first response sends one more request with the
 * returned cursor before the adapter redraws, so each load asks for two pages. finishLoading ends
 * a load by clearing loading, the spinner and the load-more footer. A vote from the adapter posts
 * a delayed message that WeakHandler turns into a move to the next page.
 */
package com.velsano.atfield;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsano.atfield.InterFace.VoteListener;
import com.velsano.atfield.adapter.FeaturedFeedAdapter;
import com.velsano.atfield.bean.UserListBean;
import com.velsano.atfield.entity.AdData;
import com.velsano.atfield.entity.FetchFeedReq;
import com.velsano.atfield.entity.FetchFeedRes;
import com.velsano.atfield.entity.MediaFeedData;
import com.velsano.atfield.manager.SelfOfferManager;
import com.velsano.atfield.view.AddShowerActivity;
import com.velsano.atfield.view.DepthPageTransformer;
import com.velsano.atfield.view.VerticalViewPager;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.FkLog;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.RequestSigner;
import com.prilanor.instagram.InstagramApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FeatureFeedFragment extends BaseFragment {

    /**
     * Items the adapter pages through; only the first response of a refresh pair clears it.
     */
    private ArrayList<UserListBean> feedItems;
    private FeaturedFeedAdapter feedAdapter;
    private SwipeRefreshLayout refreshLayout;
    private VerticalViewPager viewPager;
    /**
     * Supplies the current user id used in the request URL and signature.
     */
    protected InstagramApi instagram;
    private WeakHandler handler;
    /**
     * Ad records read once in initData; the page listener removes entries as it uses them.
     */
    private List<AdData> adList;

    private boolean loading = false;
    /** True while the first of a load's two back-to-back requests is outstanding. */
    private boolean firstOfPair = true;
    /**
     * Server paging cursor: -1 until the first onResume load, reset to 0 by each new load, and set
     * from each response's next cursor, so load-more continues where the last response ended.
     */
    private int cursor = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.featurefeed_fragment, container, false);

        initData();
        initView(rootView);
        initListener();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on the first resume, or when a refresh is due and refreshLayout.isRefreshing() is false.
        // onPause records the time this check uses.
        if (cursor == -1 || (AppDataStore.isRefreshDue() && !refreshLayout.isRefreshing())){
            cursor = 0;
            // Sets the spinner's start and end offsets before it is shown from code rather than by
            // a swipe.
            refreshLayout.setProgressViewOffset(false, -100, 100);
            refreshLayout.setRefreshing(true);
            beginLoad();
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

        feedAdapter = new FeaturedFeedAdapter(feedItems, getActivity(), new VoteListener() {
            @Override
            public void onVote() {
                // handler is read when a vote arrives, not when this listener is built;
                // initListener assigns it right after initData in onCreateView. Code 0 is the one
                // WeakHandler maps to nextPage, one second later.
                Message msg = handler.obtainMessage();
                msg.what = 0;
                handler.sendMessageDelayed(msg, 1000);
            }
        });

        instagram=InstagramApi.getInstance(getActivity());

        adList = SelfOfferManager.INSTANCE.getAvailableSelfofferRecords();
    }

    @Override
    protected void initView(View rootView) {
        viewPager = (VerticalViewPager) rootView.findViewById(R.id.vp_mainlist);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_main);
    }

    @Override
    protected void initListener() {
        viewPager.setAdapter(feedAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // Keeps two pages on each side of the current one built.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScrollBarFadeDuration(2);
        viewPager.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Tells the adapter which page is now shown.
                feedAdapter.setOffset(position);

                // Pull-to-refresh is enabled only while the first page is shown.
                if (position > 0) {
                    refreshLayout.setEnabled(false);
                } else {
                    refreshLayout.setEnabled(true);
                }

                // Loads ahead once the page reaches half the list less three: with 20 items, page
                // 7 (20 / 2 - 3) or later calls loadMoreFeed. Integer division makes the threshold
                // 0 or less for fewer than 8 items, so any page triggers it.
                if (!loading && position >= feedItems.size() / 2 - 3) {
                    loadMoreFeed();
                }

                // An ad is shown on every tenth page after the first: pages 10, 20, 30 and so on.
                if (position != 0 && position % 10 == 0) {
                    AdData record = null;

                    // Records are removed from adList as they are checked, and those whose app is
                    // installed are dropped, so each record is used at most once per fragment. A
                    // null or exhausted list shows a rewarded video. The host must be a
                    // PreferredActivity or the cast throws.
                    while (record == null && adList != null && adList.size() > 0) {
                        record = adList.remove(0);
                        if (SelfOfferManager.INSTANCE.isAppInstalled(record.getAppId())) {
                            record = null;
                        }
                    }

                    // A remaining record opens AddShowerActivity; the record itself is not passed
                    // to it.
                    if (record != null) {
                        startActivity(new Intent(getActivity(), AddShowerActivity.class));
                    } else {
                        ((PreferredActivity) getActivity()).showRewardedVideo();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe has already shown the spinner; if a load is running, beginLoad does
                // nothing and that load's finishLoading hides it.
                beginLoad();
            }
        });

        handler = new WeakHandler(this);
    }

    /**
     * Called by MainFragment.refreshCurrent. The null check covers calls made before initView has
     * run, and a refresh that is already showing is not restarted.
     */
    public void refreshFeed() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            refreshLayout.setProgressViewOffset(false, -100, 100);
            refreshLayout.setRefreshing(true);
            beginLoad();
        }
    }

    /**
     * Starts a fresh load from cursor 0. The response pair replaces the list only while the
     * spinner is showing, and every caller here shows it before calling.
     */
    private void beginLoad() {
        if (!loading) {
            loading = true;
            cursor = 0;
            requestFeed();

        }
    }

    /**
     * Continues from the stored cursor and shows the adapter's footer until finishLoading removes
     * it; with the spinner off, both responses append.
     */
    private void loadMoreFeed() {
        if (!loading) {
            loading = true;
            feedAdapter.setLoadingMore(true);
            feedAdapter.notifyDataSetChanged();
            requestFeed();
        }
    }

    private void requestFeed() {
        // When isRegistered() is false nothing is sent, and the load ends at once.
        if (AppDataStore.isRegistered()){
            // The cursor and the common fields are filled in before signFetchFeed receives the
            // request.
            FetchFeedReq mFetchFeedReq=new FetchFeedReq();
            RequestInitializer.fillCommonFields(mFetchFeedReq);
            mFetchFeedReq.setCursor(cursor);
            mFetchFeedReq.setSign(RequestSigner.signFetchFeed(instagram.getCurrentUser().getUserId(), mFetchFeedReq));
            // The URL puts the current user id between feedFullUrl and followActionPath, and the
            // request is sent with method_get.
            new ApiRequest<FetchFeedReq>(mFetchFeedReq,ApiUrls.feedFullUrl+instagram.getCurrentUser().getUserId()+ApiUrls.followActionPath, "method_get")
                    .execute(FetchFeedRes.class, new ResponseCallback<FetchFeedRes>() {
                        @Override
                        public void onSuccess(FetchFeedRes response) {
                            // A response with another code or no data skips parsing and keeps the
                            // cursor, but still counts toward the pair below.
                            if (response.getMeta().getCode() == 200 && response.getData() != null) {
                                Analytics.logEvent(getActivity(), "gf_service_requestfeed", "request", "feed",
                                        "statusCode", "200", "msg", "ok");

                                List<MediaFeedData> datas = response.getData();

                                // Only the first response of a pair clears the list, and only
                                // while refreshLayout.isRefreshing() holds, so load-more pairs append.
                                if (firstOfPair && refreshLayout.isRefreshing()) {
                                    feedItems.clear();
                                }
                                if (datas != null && datas.size() > 0) {
                                    for (MediaFeedData data : datas) {
                                        try {
                                            // Integer.parseInt throws on a missing or non-numeric
                                            // field, and the catch below then skips just this
                                            // item.
                                            float quota = Integer.parseInt(data.getQuota());
                                            float likeexpected = Integer.parseInt(data.getLikes_expected());
                                            // Adding 1 keeps the divisor at 1 or more, so the
                                            // score below never divides by zero: quota 5, likes
                                            // expected 20 and undelivered -4 give (20 - 5) / (1 +
                                            // 4) = 3.
                                            float undelivered = 1 + Math.abs((float) Integer.parseInt(data.getUndelivered()));
                                            // The last argument is that score; the price is read
                                            // from AppDataStore, so every item in the page gets
                                            // the same value.
                                            UserListBean item =new UserListBean(data,"@"+data.getUserName(),AppDataStore.getFollowPrice(),data.getLikes().getCount(),data.getUser().getProfilePictureUrl(),data.getUser().getFullName(),data.getImages().getStandard_resolution().getUrl(),(likeexpected-quota)/undelivered);
                                            item.setQuota(quota);
                                            item.setLikeexpected(likeexpected);
                                            item.setUndelivered(undelivered);
                                            feedItems.add(item);
                                        }catch (Exception e){
                                            FkLog.error("Doing feed Exception.",e);
                                        }
                                    }
                                } else {
                                    FkLog.error("Feed is Empty!");
                                }
                                // Stored for the next request, whether that is the second of this
                                // pair or a later load-more.
                                cursor = response.getPagination().getNext_cursor();

                            }
                            // The first response of a pair chains the second request with the new
                            // cursor and does not redraw; the second response redraws once for
                            // both pages.
                            if (firstOfPair) {
                                requestFeed();
                                firstOfPair = false;
                            } else {
                                feedAdapter.notifyDataSetChanged();

                                // Checked before finishLoading turns the spinner off, so only
                                // refresh loads jump back to the first page.
                                if (refreshLayout.isRefreshing()) {
                                // after refresh, set the current position of view pager to 0
                                    viewPager.setCurrentItem(0);
                                }

                                firstOfPair = true;

                                finishLoading();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode ,Throwable t, String msg) {
                            // Clears loading first so a later refresh or load-more can start,
                            // with a new pair of requests.
                            firstOfPair = true;
                            finishLoading();
                            // Runs after finishLoading, so the spinner and footer are already
                            // cleared when the error handler reacts.
                            GfServiceErrorHandler.handleErrorResponse(getActivity(), statusCode, msg);

                            Analytics.logEvent(getActivity(), "gf_service_requestfeed", "request", "feed",
                                    "statusCode", String.valueOf(statusCode), "msg", msg);
                        }
                    });
        } else {
            finishLoading();
        }
    }

    /**
     * Callable when nothing is loading; the loadingMore state is undone only if loading was set.
     */
    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (loading) {
            loading = false;
            feedAdapter.setLoadingMore(false);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it holds no implicit reference to the fragment. A delayed vote message that
     * arrives after the fragment has been collected is dropped.
     */
    static class WeakHandler extends Handler {
        private final WeakReference<FeatureFeedFragment> ownerRef;

        WeakHandler(FeatureFeedFragment fragment) {
            ownerRef = new WeakReference<FeatureFeedFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FeatureFeedFragment fragment = ownerRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        fragment.nextPage();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called from WeakHandler one second after a vote, to advance one page.
     */
    public void nextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }
}

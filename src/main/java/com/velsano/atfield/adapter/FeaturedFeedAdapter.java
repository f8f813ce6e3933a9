/*
 * ViewPager adapter that shows users in pairs, one pair per page, for a one-tap vote. Each page
 * shows a random question, the follow price, both users' avatars, names and pictures, and their
 * combined like count. Tapping a picture calls followUser for that user. It then updates the quota
 * and rate in both beans, draws each side's share as a percentage, locks the page and notifies the
 * VoteListener. followUser likes the post through instagramApi and, only on success, sends a
 * signed follow request to the app server. RespHandler broadcasts a coin refresh when the server
 * reports more coins than the session holds.
 */
package com.velsano.atfield.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velsano.atfield.R;
import com.velsano.atfield.InterFace.VoteListener;
import com.velsano.atfield.bean.UserListBean;
import com.velsano.atfield.entity.FollowReq;
import com.velsano.atfield.entity.FollowRes;
import com.velsano.atfield.user.SessionManager;
import com.velsano.atfield.view.PagerAdapter;
import com.velsano.atfield.view.CustomDrawImageView;
import com.velsano.atfield.view.ImageViewerActivity;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.Analytics;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.ImageUtils;
import com.velsano.utils.InstaErrorDialog;
import com.velsano.utils.RequestSigner;
import com.prilanor.entity.like.LikeFeed;
import com.prilanor.instagram.InstagramApi;
import com.prilanor.instagram.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class FeaturedFeedAdapter extends PagerAdapter{
    private List<UserListBean> users;
    private Context context;
    private String[] questions;
    private int offset=0;
    /**
     * Counts how many upcoming getItemPosition calls still return -2 after notifyDataSetChanged.
     */
    private int pendingReset=0;
    private boolean loadingMore=false;
    private VoteListener listener;
    private InstagramApi instagramApi;
    private List<View> cachedViews = new ArrayList<>();

    public FeaturedFeedAdapter(List<UserListBean> items, Context context, VoteListener listener){
        users=items;
        this.context=context;
        this.listener=listener;
        // Questions are loaded once. The array must be non-empty, or the random index in bindPage
        // is out of bounds.
        questions=context.getResources().getStringArray(R.array.question);
        instagramApi = InstagramApi.getInstance(context);
    }

    public void setLoadingMore(boolean loadingMore){
        this.loadingMore=loadingMore;
    }

    /**
     * Integer division drops an unpaired user: with 7 users there are 3 pages, and user index 6 is
     * never shown.
     */
    @Override
    public int getCount() {
        // each page shows two users side by side
        return users.size()/2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page inflates a fresh view with no reuse, so no listeners or state carry over from
        // another page.
        View view=View.inflate(context, R.layout.cardview_featurefeed,null);
        bindPage(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    public void setOffset(int offset){
        this.offset=offset;
    }

    private void bindPage(View view, int pos){
        // Page pos shows users 2*pos and 2*pos+1; for example, page 2 shows indices 4 and 5.
        final UserListBean bean1=users.get(pos*2);
        final UserListBean  bean2=users.get(pos*2+1);

        TextView questionView= (TextView) view.findViewById(R.id.tv_question);
        // The index is in the range 0 to length-1. A new question is drawn each time a page is
        // instantiated, so it can change when the user swipes back.
        questionView.setText(questions[(int)(questions.length*Math.random())]);

        TextView numView= (TextView) view.findViewById(R.id.tv_addcoinsnum);
        // The price is read from AppDataStore at bind time, so pages bound later show any updated
        // value.
        numView.setText(String.valueOf(AppDataStore.getFollowPrice()));

        final SimpleDraweeView header1= (SimpleDraweeView) view.findViewById(R.id.iv_header1);
        final TextView nickname1= (TextView) view.findViewById(R.id.tv_nickname1);
        final TextView blogname1=(TextView)view.findViewById(R.id.tv_blogname1);
        final CustomDrawImageView iv1= (CustomDrawImageView) view.findViewById(R.id.iv_pic1);

        header1.setImageURI(Uri.parse(bean1.getUserHeaderURL()));
        nickname1.setText(bean1.getUserNickName());
        blogname1.setText(bean1.getUserBlogName());
        if(!TextUtils.isEmpty(bean1.getUserPicURL())){
            ImageUtils.loadImage(iv1, bean1.getUserPicURL());
        }else{
            iv1.setImageURI(Uri.parse("res:///" + R.drawable.pic_placeholder));
        }

        final SimpleDraweeView header2= (SimpleDraweeView) view.findViewById(R.id.iv_header2);
        final TextView nickname2=(TextView)view.findViewById(R.id.tv_nickname2);
        final TextView blogname2=(TextView)view.findViewById(R.id.tv_blogname2);
        final CustomDrawImageView iv2= (CustomDrawImageView) view.findViewById(R.id.iv_pic2);

        header2.setImageURI(Uri.parse(bean2.getUserHeaderURL()));
        nickname2.setText(bean2.getUserNickName());
        blogname2.setText(bean2.getUserBlogName());
        if(!TextUtils.isEmpty(bean2.getUserPicURL())){
            ImageUtils.loadImage(iv2,bean2.getUserPicURL());
        }else{
            iv2.setImageURI(Uri.parse("res:///" + R.drawable.pic_placeholder));
        }

        TextView numVotes= (TextView) view.findViewById(R.id.tv_votesnum);
        // Shows the sum of both users' like counts.
        numVotes.setText(String.valueOf(bean1.getUserLikesNum()+bean2.getUserLikesNum()));

        // A pair that already has a vote shows results only. Each side gets its rounded share of
        // the two rates, and the side whose bean has hasclicked set is marked chosen.
        if(bean1.isHasclicked()||bean2.isHasclicked()) {

            // Example: rates 2 and 1 give 67 and 33. If both rates are 0, 0/0 is NaN, which
            // Math.round turns into 0.
            iv1.setPercent(Math.round(bean1.getRate() / (bean1.getRate() + bean2.getRate()) * 100));
            iv1.setIsChoosen(bean1.isHasclicked());
            iv1.invalidateView();

            iv2.setPercent(Math.round(bean2.getRate() / (bean1.getRate() + bean2.getRate()) * 100));
            iv2.setIsChoosen(bean2.isHasclicked());
            iv2.invalidateView();

            // Only plain clicks are disabled here. The long-press viewer below is still attached.
            iv1.setClickable(false);
            iv2.setClickable(false);
        }else{

            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // followUser runs asynchronously, so the local update below does not wait for
                    // the like, nor is it undone if the like fails.
                    followUser(bean1.getUserFeed().getId());
                    CustomDrawImageView iv= (CustomDrawImageView) v;
                    // Example: likeexpected 10, quota 5 becoming 4 and undelivered 2 give a rate
                    // of (10-4)/2 = 3. The other user's rate is recomputed from its unchanged
                    // fields.
                    bean1.setQuota(bean1.getQuota()-1.0f);
                    bean1.setRate((bean1.getLikeexpected()-bean1.getQuota())/bean1.getUndelivered());
                    bean2.setRate((bean2.getLikeexpected()-bean2.getQuota())/bean2.getUndelivered());

                    iv.setPercent(Math.round((bean1.getRate()/(bean1.getRate()+bean2.getRate()))*100));
                    iv.setIsChoosen(true);
                    iv.invalidateView();

                    iv2.setPercent(Math.round((bean2.getRate()/(bean1.getRate()+bean2.getRate()))*100));
                    iv2.invalidateView();

                    // The flag makes a later rebind of this page take the results branch above.
                    bean1.setHasclicked(true);
                    // Both listeners are removed, so each page accepts only one vote.
                    iv1.setOnClickListener(null);
                    iv2.setOnClickListener(null);
                    listener.onVote();
                }
            });

            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirrors the first handler with the roles swapped: bean2 loses one quota and
                    // iv2 is marked chosen.
                    followUser(bean2.getUserFeed().getId());
                    CustomDrawImageView iv= (CustomDrawImageView) v;
                    bean2.setQuota(bean2.getQuota() - 1.0f);
                    bean1.setRate((bean1.getLikeexpected() - bean1.getQuota()) / bean1.getUndelivered());
                    bean2.setRate((bean2.getLikeexpected() - bean2.getQuota()) / bean2.getUndelivered());

                    iv.setPercent(Math.round((bean2.getRate()/(bean1.getRate()+bean2.getRate()))*100));
                    iv.setIsChoosen(true);
                    iv.invalidateView();

                    iv1.setPercent(Math.round((bean1.getRate()/(bean1.getRate()+bean2.getRate()))*100));
                    iv1.invalidateView();

                    bean2.setHasclicked(true);
                    iv1.setOnClickListener(null);
                    iv2.setOnClickListener(null);
                    listener.onVote();
                }
            });


        }

        // Long press opens ImageViewerActivity with the picture URL, which can be empty when the
        // placeholder is showing.
        iv1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent=new Intent(context, ImageViewerActivity.class);
                intent.putExtra("url",bean1.getUserPicURL());
                context.startActivity(intent);
                return true;
            }
        });

        iv2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent=new Intent(context, ImageViewerActivity.class);
                intent.putExtra("url",bean2.getUserPicURL());
                context.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Sets the countdown to the page count before the base call, so the resulting getItemPosition
     * calls get -2 for that many pages.
     */
    @Override
    public void notifyDataSetChanged() {
        // force every current page to be rebuilt on the next update
        pendingReset = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once the countdown reaches zero, later calls fall back to the base behavior until the
        // next notifyDataSetChanged.
        if (pendingReset > 0) {
            pendingReset--;
            // POSITION_NONE
            return -2;
        }
        return super.getItemPosition(object);
    }

    /**
     * Logs the click, then likes targetId through instagramApi. The server follow request is sent
     * only from the like's success callback.
     */
    private void followUser(final String targetId) {

        Analytics.logEvent(context, "click_favour_button");

        instagramApi.like(targetId, new ResponseCallback<LikeFeed>() {
            @Override
            public void onSuccess(LikeFeed result) {

                Analytics.logEvent(context, "instagram_private_requestonLikeImage", "request", "onLikeImage","result","ok");

                FollowReq req = new FollowReq();
                RequestInitializer.fillCommonFields(req);
                req.setTarget_id(targetId);
                // The signature is made after fillCommonFields and setTarget_id, so signFollow
                // sees the filled request, keyed by the current user's id.
                req.setSign(RequestSigner.signFollow(instagramApi.getCurrentUser().getUserId(), req));
                // The URL is followFullUrl, then the current user id, then followActionPath, sent
                // as a POST. The reply goes to RespHandler.
                new ApiRequest<>(
                        req, ApiUrls.followFullUrl + instagramApi.getCurrentUser().getUserId() + ApiUrls.followActionPath
                        , "method_post").execute(FollowRes.class, new RespHandler());
            }
            @Override
            public void onFailure(Throwable t, String error) {
                // On failure an error dialog is shown and the error text is logged. No server
                // request is made.
                InstaErrorDialog.showInstaError(context, error, "onLikeImage");
                Analytics.logEvent(context, "instagram_private_requestonLikeImage", "request", "onLikeImage","result",error);
            }
        });
    }

    /**
     * Handles the app server's reply to the follow request. It broadcasts new coins and logs the
     * outcome.
     */
    private class RespHandler implements com.velsano.network.ResponseCallback<FollowRes>{

        @Override
        public void onSuccess(FollowRes result){
            int responseCode=result.getMeta().getCode();
            // Success needs both meta code 200 and a follow info block. Anything else is logged
            // with the code and error type.
            if (responseCode==200 && result.getFollowInfo()!=null){
                int  coins =result.getFollowInfo().getCoins();
                // The broadcast goes out only when the returned coins are above the session's
                // cached value. The amount is sent as a string in the "message" extra.
                if (coins>SessionManager.getInstance().getUserInfo().getCoins()){
                    Intent intent= new Intent("action_refreshcoin");
                    intent.putExtra("message", String.valueOf(coins)) ;
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                Analytics.logEvent(context, "gf_service_requestlike", "request", "like", "statusCode", "200","msg","ok");
            }else {
                Analytics.logEvent(context, "gf_service_requestlike", "request", "like", "statusCode", String.valueOf(responseCode),"msg",result.getMeta().getError_type());
            }
        }

        /**
         * Transport or HTTP failures go to GfServiceErrorHandler, and the status code and body are
         * logged.
         */
        @Override
        public void onFailure(int statusCode, Throwable e, String errorResponse) {

            GfServiceErrorHandler.handleErrorResponse(context,statusCode,errorResponse);
            Analytics.logEvent(context, "gf_service_requestlike", "request", "like", "statusCode", String.valueOf(statusCode),"msg",errorResponse);
        }
    }
}

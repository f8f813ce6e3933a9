/*
 * Shows one grid cell per FeatureListBean and turns a tap on a cell's button into a follow
 * request. The tap opens a LoadingDialog and loads the session user's media feed through
 * InstagramApi. It then posts a signed GetFollowReq carrying that cell's follower count and the
 * adapter's data string, and every callback path closes the dialog. An answer with code 200 and
 * follow info broadcasts the new coin balance under "action_refreshcoin" and shows a toast, while
 * other answers are only logged.
 */
package com.velsano.atfield.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velsano.atfield.R;
import com.velsano.atfield.bean.FeatureListBean;
import com.velsano.atfield.dialog.LoadingDialog;
import com.velsano.atfield.entity.GetFollowReq;
import com.velsano.atfield.entity.GetFollowRes;
import com.velsano.atfield.user.SessionManager;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.push.PushUtil;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.Analytics;
import com.velsano.utils.FkLog;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.InstaErrorDialog;
import com.velsano.utils.RequestSigner;
import com.prilanor.entity.media.PrilanorMediaFeed;
import com.prilanor.instagram.InstagramApi;
import com.prilanor.instagram.ResponseCallback;

import java.util.ArrayList;

public class FeatureListAdapter extends RecyclerView.Adapter<FeatureViewHolder>{
	private ArrayList<FeatureListBean> featureList;
	private Context context;
	private String data;
	private InstagramApi client;
	/**
	 * One dialog per adapter is shared by every cell's click, so overlapping taps reuse it and the
	 * first reply closes it.
	 */
	protected LoadingDialog progressDialog;

	public FeatureListAdapter(ArrayList<FeatureListBean> featureList, String data , Context context) {
		this.featureList=featureList;
		this.context=context;
		this.data=data;
		client = InstagramApi.getInstance(context);
		progressDialog =new LoadingDialog(context);
	}

	/**
	 * Shows the dialog only if it is hidden, then always sets the message, so a second call only
	 * changes the text.
	 */
	protected void showProgress(String body) {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		progressDialog.setMessage(body);
	}

	protected void hideProgress() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public int getItemCount() {
		return featureList.size();
	}
	// the view type is the position itself, so onCreateViewHolder knows which feature its button belongs to
	public int getItemViewType(int position){
		return position;
	}


	/**
	 * The position parameter receives the view type, which getItemViewType makes equal to the row
	 * index. Since no two rows share a type, this holder is only bound to that row, so the index
	 * the listener captures stays matched with the feature shown.
	 */
	@Override
	public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		View view = View.inflate(context, R.layout.griditem_featureme, null);
		view.findViewById(R.id.bt_featureme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
						Analytics.logEvent(context, "click_feature_me_button");
						showProgress("Loading");
						FkLog.debug("FeatureListViewHolder:" + featureList.get(position).getFeatureFollowerNum());
						// The follow request is sent only after the user's own feed loads and is
						// non-null; a null feed only closes the dialog.
						client.fetchMediaFeed(SessionManager.getUserIdString(), new ResponseCallback<PrilanorMediaFeed>() {
							@Override
							public void onSuccess(PrilanorMediaFeed mediaFeed) {
								if (mediaFeed!=null) {
									Analytics.logEvent(context, "instagram_private_requestgetFeed", "request", "getFeed", "result", "ok");
									// The request is built from the tapped feature's follower
									// count, the data string given to the constructor, and the
									// push channel and device ids, after fillCommonFields has set
									// the shared fields.
									GetFollowReq req = new GetFollowReq();
									RequestInitializer.fillCommonFields(req);
									req.setFollows_expected(featureList.get(position).getFeatureFollowerNum());
									req.setData(data);
									req.setChannel_id(PushUtil.getChannelId(context));
									req.setDevice_id(PushUtil.getDeviceId(context));

									// The signature is computed last, from the current user's id
									// and the request as already filled.
									req.setSign(RequestSigner.signGetFollow(client.getCurrentUser().getUserId(), req));
									// The URL puts the current user's id between followFullUrl and
									// getFollowPath, and the request is sent with method_post.
									new ApiRequest<GetFollowReq>(req, ApiUrls.followFullUrl + client.getCurrentUser().getUserId() + ApiUrls.getFollowPath, "method_post")
											.execute(GetFollowRes.class, new com.velsano.network.ResponseCallback<GetFollowRes>() {
										@Override
										public void onSuccess(GetFollowRes getFollowRes) {

											// The dialog closes before the code is checked, so it
											// goes away on every server answer, whether good or
											// bad.
											hideProgress();
											int code = getFollowRes.getMeta().getCode();
											// Only code 200 with follow info counts as success;
											// for example, a 200 without follow info takes the
											// else branch and is only logged with its error type.
											if (code == 200 && getFollowRes.getFollowInfo() != null) {
												Intent intent = new Intent("action_refreshcoin");
												// The coin count travels as a string in the message
												// extra of a local broadcast, which reaches any
												// receiver registered for action_refreshcoin.
												intent.putExtra("message", String.valueOf(getFollowRes.getFollowInfo().getCoins()));
												LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
												Toast.makeText(context, context.getString(R.string.feature_my_success), Toast.LENGTH_SHORT).show();
												Analytics.logEvent(context, "gf_service_requestgetfollow", "request", "getfollow", "statusCode", "200", "msg", "ok");

											} else {
												Analytics.logEvent(context, "gf_service_requestgetfollow", "request", "getfollow", "statusCode", String.valueOf(code), "msg", getFollowRes.getMeta().getError_type());
											}

										}

										@Override
										public void onFailure(int statusCode, Throwable error, String content) {
											hideProgress();
											// Transport or HTTP failures go to
											// GfServiceErrorHandler with the status code and the
											// response body.
											GfServiceErrorHandler.handleErrorResponse(context, statusCode, content);
											Analytics.logEvent(context, "gf_service_requestgetfollow", "request", "getfollow", "statusCode", String.valueOf(statusCode), "msg", content);
										}
									});

								} else {
									hideProgress();
								}
							}

							@Override
							public void onFailure(Throwable throwable, String error) {
								hideProgress();
								// When the feed fails to load, an error dialog tagged getFeed is
								// shown and no follow request is sent.
								InstaErrorDialog.showInstaError(context, error, "getFeed");
								Analytics.logEvent(context, "instagram_private_requestgetFeed", "request", "getFeed", "result", error);
							}

						});
					}

		});
		return new FeatureViewHolder(view);
	}

	@Override
	public void onBindViewHolder(FeatureViewHolder holder, int position) {
		FeatureListBean feature = featureList.get(position);
		// A null entry leaves the cell's texts as they were.
		if(feature!=null) {
			holder.titleText.setText(feature.getFeatureTitle());
				holder.contentText.setText(feature.getFeatureContent());
			holder.costText.setText(String.valueOf(feature.getFeatureCost()));
		}
		}
	}

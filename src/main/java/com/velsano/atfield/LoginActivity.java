/*
 * Runs sign-in as two asynchronous steps under one loading indicator. login() sends the typed
 * credentials to the photo-service client. On success, the client's current user goes into
 * SessionManager and register() posts a signed RegisterReq to the backend. Only a reply whose meta
 * code is 200 and that carries user info is stored; it marks the app registered and replaces this
 * screen with PreferredActivity. Every failure path hides the indicator and shows an error, so the
 * user stays here and can try again.
 */
package com.velsano.atfield;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.velsano.atfield.entity.GFUserInfoRes;
import com.velsano.atfield.entity.RegisterReq;
import com.velsano.atfield.user.SessionManager;
import com.velsano.atfield.view.BaseActivity;
import com.velsano.network.ApiRequest;
import com.velsano.network.ApiUrls;
import com.velsano.network.ResponseCallback;
import com.velsano.push.PushUtil;
import com.velsano.request.RequestInitializer;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.GfServiceErrorHandler;
import com.velsano.utils.InstaErrorDialog;
import com.velsano.utils.RequestSigner;
import com.prilanor.entity.login.LoggedInFeed;
import com.prilanor.entity.user.User;

/**
 * Signs in with an Instagram user name and password, then registers the account with the backend
 * and opens the main screen. A failed sign-in shows Instagram's error and stays here.
 */
public class LoginActivity extends BaseActivity {
    private EditText userNameText;
    private EditText passwordText;
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        userNameText = (EditText) findViewById(R.id.et_username);
        passwordText = (EditText) findViewById(R.id.et_password);
        loginButton = (Button) findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * The user name is trimmed, but the password is sent untrimmed, so leading or trailing spaces
     * stay part of it.
     */
    private void login() {
        // The indicator stays up through both requests. Every path that ends login or register
        // hides it.
        showLoading(getString(R.string.loading));
        instagramClient.login(userNameText.getText().toString().trim(), passwordText.getText().toString(),
                new com.prilanor.instagram.ResponseCallback<LoggedInFeed>() {
                    @Override
                    public void onSuccess(LoggedInFeed result) {
                        // The client has made the signed-in account its current user.
                        User user = instagramClient.getCurrentUser();
                        // The session keeps this user even if registration then fails.
                        SessionManager.getInstance().setUser(user);
                        register(user);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        hideLoading();
                        InstaErrorDialog.showInstaError(LoginActivity.this, content, "login");
                    }
                });
    }

    /**
     * The request is built in a fixed order: common fields, then user name, push channel id and
     * device id, and the sign last.
     */
    private void register(User user) {
        // One id is used twice, for signing and in the URL path. For example, id 12345 gives
        // usersFullUrl + "12345" + registerPath.
        final long userId = user.getUserId();

        RegisterReq req = new RegisterReq();
        RequestInitializer.fillCommonFields(req);
        req.setUser_name(user.getUserName());
        req.setChannel_id(PushUtil.getChannelId(this));
        req.setDevice_id(PushUtil.getDeviceId(this));
        // Signed last, once every field it reads is set.
        req.setSign(RequestSigner.signRegister(userId, req));

        new ApiRequest<RegisterReq>(req, ApiUrls.usersFullUrl + userId + ApiUrls.registerPath, "method_post")
                .execute(GFUserInfoRes.class, new ResponseCallback<GFUserInfoRes>() {
                    @Override
                    public void onSuccess(GFUserInfoRes result) {
                        hideLoading();
                        // Both checks are needed. A 200 meta without user info still goes to the
                        // error handler.
                        if (result.getMeta().getCode() == 200 && result.getUserInfo() != null) {
                            SessionManager.getInstance().setUserInfo(result.getUserInfo());
                            AppDataStore.setRegistered(true);

                            // finish() takes the sign-in screen off the back stack, so Back from
                            // the main screen does not return here.
                            startActivity(new Intent(LoginActivity.this, PreferredActivity.class));
                            finish();
                        } else {
                            // An HTTP 200 answer whose meta tells of an error.
                            GfServiceErrorHandler.handleErrorResponse(LoginActivity.this, 200, new Gson().toJson(result));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        // HTTP or network failures send their status code and raw body to the same
                        // handler as the meta error above.
                        hideLoading();
                        GfServiceErrorHandler.handleErrorResponse(LoginActivity.this, statusCode, content);
                    }
                });
    }
}

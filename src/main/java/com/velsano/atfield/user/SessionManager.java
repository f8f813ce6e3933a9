/*
 * Keeps the current GFUserInfo and User in one lazily created instance. Both are loaded from
 * AppDataStore on the first getInstance call, and each setter writes its change back, so memory
 * and storage stay in step. isLoggedIn needs both objects to be present.
 */
package com.velsano.atfield.user;

import com.velsano.atfield.entity.GFUserInfo;
import com.velsano.utils.AppDataStore;
import com.prilanor.entity.user.User;

public class SessionManager {
    private static SessionManager instance = null;

    private GFUserInfo userInfo;
    private User user;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        return instance;
    }

    private SessionManager() {
        userInfo = AppDataStore.getUserInfo();
        user = AppDataStore.getUser();
    }

    public boolean isLoggedIn() {
        return userInfo != null && user != null;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        AppDataStore.saveUser(user);
    }

    public GFUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(GFUserInfo userInfo) {
        this.userInfo = userInfo;
        AppDataStore.saveUserInfo(userInfo);
    }

    /**
     * Requires userInfo to be set already, because the coins are changed on that object in place
     * before it is saved.
     */
    public void setCoins(int coins) {
        userInfo.setCoins(coins);
        AppDataStore.saveUserInfo(userInfo);
    }

    /**
     * This method is static and does not create the instance, so before the first getInstance
     * call, or when there is no User, it returns the fixed id string instead of the user's id.
     */
    public static String getUserIdString() {
        if (instance != null) {
            if (instance.getUser() != null) {
                return Long.toString(instance.getUser().getUserId());
            }
            else {
                return "494964582";
            }
        }
        else {
            return "494964582";
        }
    }
}

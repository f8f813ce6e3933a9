/*
 * Stamps a request with the app version, platform name and timestamp, plus a token. The token is
 * the current millisecond time encrypted, or its MD5 hash if encryption throws.
 */
package com.velsano.request;

import com.velsano.AppConfig;
import com.velsano.atfield.entity.BaseReq;
import com.velsano.utils.AppDataStore;
import com.velsano.utils.CryptoUtil;
import com.velsano.utils.Md5Utils;

import java.util.Date;

public class RequestInitializer {
	public static void fillCommonFields(BaseReq request) {
		request.setApp_version(AppDataStore.appVersion);
		request.setPlatform(AppConfig.getAppName());
		// Each new Date() reads the clock separately, so the token's time can differ from this
		// timestamp by a few milliseconds.
		request.setTimestamp(new Date().getTime());
		try {
			request.setzToken(CryptoUtil.encrypt(String.valueOf(new Date().getTime())));
		} catch(Exception e) {
			request.setzToken(Md5Utils.md5(String.valueOf(new Date().getTime())));
		}
	}
}

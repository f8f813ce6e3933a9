/*
 * Keeps app-wide state in static fields, backed by one private SharedPreferences file and by
 * remote config values read through Umeng's MobclickAgent. init must run first. It captures the
 * application context, fills encryptionKey and appVersion, opens the preferences, and then decodes
 * the cached services list and feature config into memory. When nothing is cached or decryption
 * gives nothing, those two fall back to JSON bundled in AppConfig. Structured values go through
 * Gson and CryptoUtil.encrypt before storage, while flags and timestamps are stored as plain
 * primitives. The services lookups read only the in-memory list and answer null when it or any
 * nested part is missing.
 */
package com.velsano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velsano.AppConfig;
import com.velsano.atfield.bean.FeatureMeConfigBean;
import com.velsano.atfield.bean.FeatureMeConfigListBean;
import com.velsano.atfield.bean.gfservicelist.GFConsumeBean;
import com.velsano.atfield.bean.gfservicelist.GFDailyLoginBean;
import com.velsano.atfield.bean.gfservicelist.GFIapBean;
import com.velsano.atfield.bean.gfservicelist.GFIapListBean;
import com.velsano.atfield.bean.gfservicelist.GFRecalListBean;
import com.velsano.atfield.bean.gfservicelist.GFServicesList;
import com.velsano.atfield.entity.AdData;
import com.velsano.atfield.entity.AdsData;
import com.velsano.atfield.entity.ClientId;
import com.velsano.atfield.entity.GFUserInfo;
import com.velsano.atfield.entity.UmengPreventDownShelf;
import com.parse.ParseObject;
import com.prilanor.entity.user.User;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * All members are static, so every caller shares one context, one preferences handle and one copy
 * of each cached list.
 */
public class AppDataStore {

    /**
     * Set by init to the application context rather than the caller's context, and null until init
     * runs.
     */
    private static Context appContext;
    public static String appVersion = "";
    /**
     * Filled once from CryptoUtil.getKey(0) while still empty; stays empty if that call throws.
     */
    public static String encryptionKey = "";
    public static String secretKeyDn = "YOUR_SECRET_KEY_DN";
    public static String secretKey3 = "YOUR_SECRET_KEY_3";
    public static String secretKeyZdmonsts = "YOUR_SECRET_KEY_ZDMONSTS";

    /**
     * Opened lazily by initPrefs; every getter and setter below dereferences it directly, so init
     * must have run first.
     */
    private static SharedPreferences prefs = null;
    /**
     * Preference key read by getSavedTimestamp.
     */
    private static final String SAVED_TIMESTAMP = "iaks"+"jdf"+"ak//mx"+"cnzzi"+"qhw"+"eif";
    /**
     * Key for the expiry millis written by setExpiryTime and compared by isExpired.
     */
    private static final String SAVED_ENGANGED_EXPIRYTIME_STRING = "dsad"+"miwq"+"jjqi"+"ox83"+"7n98"+"c759"+"cym3"+"9n87"+"567u"+"s80";

    /**
     * Preference key holding the encrypted Gson form of the feature config.
     */
    private final static String FEATURE_ME_CONFIG_ON_PARSE = "FEATURE_ME_CONFIG_ON_PARSE";

    /**
     * Set at init by loadFeatureMeConfig, and replaced by saveFeatureMeConfig only after a
     * non-empty save; null when parsing failed.
     */
    private static FeatureMeConfigListBean featureMeConfig = null;

    private static final String OFFICIAL_ACCOUNT_UMENG = "OfficialAccountUmeng";
    private static final String SELF_OFFERWALL_DATA_UMENG = "SelfOfferwallDataUmeng";
    private static final String PERCENTAGE_OFFERWALL_UMENG = "OpenOfferwallByPercentageUmeng";
    /**
     * Preference key for the registration flag, which reads as false until setRegistered stores a
     * value.
     */
    private static final String GF_IS_REGISTERED = "GF_is_registered";

    /**
     * Order matters: appContext must be set before loadVersionName and initPrefs, and initPrefs
     * must run before the two loaders because both read from prefs.
     */
    public static void init(Context context) {

        appContext = context.getApplicationContext();

        // Only fetched while empty, so repeated init calls keep the first key obtained.
        if (encryptionKey.equals("")) {
            try {
                encryptionKey = CryptoUtil.getKey(0);
            } catch (Exception e) {
                FkLog.debug("e : "+e.getLocalizedMessage());
            }
        }

        loadVersionName();
        initPrefs();
        loadServicesList();
        loadFeatureMeConfig();
    }

    /**
     * appVersion keeps its previous value, empty on first use, when the package lookup throws
     * NameNotFoundException.
     */
    private static void loadVersionName() {
        try {
            appVersion = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            FkLog.debug("ex : "+ex.getLocalizedMessage());
        }
    }

    /**
     * The inner try turns any read or decrypt failure into an empty string, so that case takes the
     * bundled default instead of the outer catch. The outer catch only sees Gson parse failures,
     * and those leave servicesList null.
     */
    private static void loadServicesList()  {
        try {
            String encryptedJson = "";
            String decryptedJson = "";
            try {
                // This raw key must match the one saveServicesList writes.
                encryptedJson = prefs.getString("oqeq,zxqhioerp934ru1094ha", "");
                decryptedJson = CryptoUtil.decrypt(encryptedJson);
            } catch (Exception e) {

            }

            // Fall back to the bundled default list
            if (decryptedJson == null || decryptedJson.equals("")) {
                decryptedJson = AppConfig.packagesJson;
            }
            servicesList = new Gson().fromJson(decryptedJson, GFServicesList.class);
            FkLog.debug("Init Services List SUCC.");
        } catch (Exception e) {
            // With a null list every services lookup returns null, and getFollowPrice falls back
            // to 4.
            servicesList = null;
            FkLog.debug("Init Services List Failed,", e);
        }
    }

    /**
     * Same flow as loadServicesList, but for the feature config, with AppConfig.featurePacksJson
     * as the fallback.
     */
    private static void loadFeatureMeConfig() {
        try {
            String encryptedJson = "";
            String decryptedJson = "";
            try {
                encryptedJson = prefs.getString(FEATURE_ME_CONFIG_ON_PARSE, "");
                decryptedJson = CryptoUtil.decrypt(encryptedJson);
            } catch (Exception e) {

            }

            if (decryptedJson == null || decryptedJson.equals("")) {
                decryptedJson = AppConfig.featurePacksJson;
            }
            featureMeConfig = new Gson().fromJson(decryptedJson, FeatureMeConfigListBean.class);
            FkLog.debug("Init Services List SUCC.");
        } catch (Exception e) {
            featureMeConfig = null;
            FkLog.debug("Init Services List Failed,", e);
        }
    }

    private static void initPrefs() {
        // The null check makes repeated init calls reuse the first handle.
        if (prefs == null) {
            prefs = appContext.getSharedPreferences("com.prilanor.instahub.creditCount", Context.MODE_PRIVATE);
        }
    }

    /**
     * Picks uniformly from the remote list, so a list of 3 entries gives index nextInt(3), which
     * is 0, 1 or 2. When that list is empty, it decrypts the embedded ciphertext and parses a
     * single ClientId, and returns null if that fails.
     */
    public static ClientId getRandomClientId() {

        List<ClientId> list = getClientIds();
        if (list != null && list.size() > 0) {
            Random r = new Random();
            return list.get(r.nextInt(list.size()));
        }

        ClientId result = null;
        try {
            String encryptedJson = "lq0eEtDbO+/59Qmzk2yWOyR4Wg9V7X" + "+mjVIkxNIZcz/MuLOE" + "tCsI1efgWT6kbfG8VXZJOvn4tzH45vKB9ZdNeDv" + "9D9q2PegLTholwK4mvqs" + "rey+l2IlPBORAbNp4YO0p";
            String decryptedJson = CryptoUtil.decrypt(encryptedJson);

            result = new Gson().fromJson(decryptedJson, ClientId.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the "magic" config parameter, decrypts it and parses it as a JSON array. The empty
     * ArrayList it starts with is returned unchanged when the parameter is empty or when
     * decryption or parsing throws.
     */
    public static List<ClientId> getClientIds() {

        String clientKey = MobclickAgent.getConfigParams(appContext, "magic");
        List<ClientId> result = new ArrayList<ClientId>();

        if (null != clientKey && !"".equals(clientKey)) {

            String clientKeyDecodeDn;
            try {
                clientKeyDecodeDn = CryptoUtil.decrypt(clientKey);

                if (clientKeyDecodeDn != null) {
                    // An anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ClientId objects and not maps.
                    Type listType = new TypeToken<ArrayList<ClientId>>() {
                    }.getType();

                    result = new Gson().fromJson(clientKeyDecodeDn, listType);
                }
            } catch (Exception e) {
                FkLog.debug("e : "+e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Parses the "PreventDownTheShelf" config parameter into a bean; a parse exception is logged
     * and gives null.
     */
    public static UmengPreventDownShelf getPreventDownShelf() {
        String info = MobclickAgent.getConfigParams(appContext, "PreventDownTheShelf");
        FkLog.debug("info : "+info);
        UmengPreventDownShelf result = null;

        try {
            result = new Gson().fromJson(info, UmengPreventDownShelf.class);
        } catch (Exception e) {
            FkLog.debug("e : "+e.getLocalizedMessage());
        }
        return result;
    }

    public static void setRegistered(boolean regStatus) {
        prefs.edit().putBoolean(GF_IS_REGISTERED, regStatus).apply();
    }

    public static boolean isRegistered() {
        return prefs.getBoolean(GF_IS_REGISTERED, false);
    }

    /**
     * Returns 10 when the config value is empty. Otherwise it parses it directly, so "25" gives 25
     * and a non-numeric value throws NumberFormatException to the caller.
     */
    public static int getOfferwallPercentage() {
        String percentage = MobclickAgent.getConfigParams(appContext, PERCENTAGE_OFFERWALL_UMENG);
        if (!TextUtils.isEmpty(percentage)) {
            return Integer.parseInt(percentage);
        }

        return 10;
    }

    /**
     * Accepts the remote offer list only if an MD5 over its contents matches the list's own key
     * field. For ads (A,5) and (B,3), the hashed text is "A,5,B,3," followed by the decrypted
     * AppConfig.encodedBlobShort. An empty list, a mismatch or any exception gives null.
     */
    public static AdsData getSelfOfferwallData() {
        String info = MobclickAgent.getConfigParams(appContext, SELF_OFFERWALL_DATA_UMENG);

        AdsData result;
        try {
            result = new Gson().fromJson(info, AdsData.class);

            if (result.adsLength() == 0) {
                return null;
            }

            String result_string = "";

            // Entries are hashed in list order with a trailing comma after each price, so
            // reordering entries changes the digest.
            for (AdData selfOfferwall : result.getAdData()) {
                FkLog.debug("id: "+ selfOfferwall.getAppId() + " coin: " + selfOfferwall.getPrice());
                result_string += selfOfferwall.getAppId();
                result_string += ",";
                result_string += Integer.toString(selfOfferwall.getPrice());
                result_string += ",";
            }
            // The offer list is only accepted when its hash matches the supplied key
            if (!Md5Utils.md5Hex(result_string + CryptoUtil.decrypt(AppConfig.encodedBlobShort)).equals(result.getkey())) {
                result = null;
            }
        }catch(Exception e){
            FkLog.error("getSelfOfferwallData Exception, ", e);
            return null;
        }
        return result;
    }

    /**
     * Parses the same config parameter on every call and returns the first entry whose appId
     * equals the argument. It returns null when nothing matches, the list is empty or parsing
     * throws.
     */
    public static AdData getSelfOfferById(String appId) {
        String info = MobclickAgent.getConfigParams(appContext, SELF_OFFERWALL_DATA_UMENG);
        AdsData result;

        try {
            result = new Gson().fromJson(info, AdsData.class);

            if (result.adsLength() == 0) {
                return null;
            }

            for (AdData selfOfferwall : result.getAdData() ) {
                if (selfOfferwall.getAppId().equals(appId)) {
                    return selfOfferwall;
                }
            }
        }catch (Exception e){
            FkLog.error("getSelfOfferById Exception, ", e);
            return null;
        }
        return null;
    }

    /**
     * Returns false for any context; the argument is not read.
     */
    public static boolean isEnabled(Context context) {
        return false;
    }

    /**
     * Uses the remote value when it is non-empty, otherwise the fixed fallback account name.
     */
    public static String getOfficialAccount() {
        String umengOfficialAccount = MobclickAgent.getConfigParams(appContext, OFFICIAL_ACCOUNT_UMENG);
        if (TextUtils.isEmpty(umengOfficialAccount))
            return "sample_official_account";

        return umengOfficialAccount;
    }

    /**
     * In-memory services list shared by the loaders and every lookup below; null when nothing
     * could be parsed.
     */
    private static GFServicesList servicesList = null;

    /**
     * The in-memory copy is replaced before encryption, so if encrypting or writing throws,
     * lookups see the new list but the stored one stays old.
     */
    public static void saveServicesList(GFServicesList list) {
        try {
            servicesList = list;
            String jsonDecoded = new Gson().toJson(list);
            prefs.edit().putString("oqeq,zxqhioerp934ru1094ha", CryptoUtil.encrypt(jsonDecoded)).apply();

            FkLog.debug("Save Services List SUCC.");
        } catch (Exception e) {
            FkLog.error("Save Servics List Failed.");
        }
    }

    /**
     * Linear scan over the IAP services that returns the first whose service name equals name. A
     * null anywhere in the chain, such as a missing packages or iap node or a null service name,
     * throws inside the try and ends in null.
     */
    public static GFIapBean getIapServiceByName(String name) {
        try {
            if (servicesList == null) {
                return null;
            }
            List<GFIapBean> services = servicesList.getPackages().getIap().getServices();
            for (GFIapBean serviceBean : services) {
                if (serviceBean.getServicename().equals(name)) {
                    FkLog.debug("Get iap Service By Name: " + name + "Succ -> " + serviceBean);
                    return serviceBean;
                }
            }
        } catch (Exception e){
            FkLog.error("Get iap Service By Name: " + name + "Failed", e);
        }
        return null;
    }

    /**
     * Returns the IAP node of the cached list, or null when the list or its packages node is
     * missing.
     */
    public static GFIapListBean getIapList() {
        try {
            if (servicesList == null) {
                return null;
            }
            return servicesList.getPackages().getIap();
        } catch (Exception e){
            return  null;
        }
    }

    /**
     * Same first-match scan as getIapServiceByName, over the consume services.
     */
    public static GFConsumeBean getConsumeServiceByName(String name) {
        try {
            if (servicesList == null) {
                return null;
            }
            List<GFConsumeBean> services = servicesList.getPackages().getConsume().getServices();
            for (GFConsumeBean serviceBean : services) {
                if (serviceBean.getServicename().equals(name)) {
                    FkLog.debug("Get Consume Service By Name: " + name + "Succ -> " + serviceBean);
                    return serviceBean;
                }
            }
        } catch (Exception e){
            FkLog.error("Get Consume Service By Name: " + name + "Failed", e);
        }
        return null;
    }



    /**
     * Returns the first bean whose inclusive start..end range holds continuesLoginDays. With
     * ranges 1-3 and 4-7, day 4 matches the second; when ranges overlap, the earlier entry wins.
     */
    public static GFDailyLoginBean getDailyLoginByDay(int continuesLoginDays) {
        try {
            if (servicesList == null) {
                return null;
            }
            List<GFDailyLoginBean> services = servicesList.getPackages().getDailylogin().getServices();
            for (GFDailyLoginBean serviceBean : services) {
                if (continuesLoginDays >= serviceBean.getStart() && continuesLoginDays <= serviceBean.getEnd()) {
                    FkLog.debug("Get DailyLogin Service By ContinuesLoginDay: " + continuesLoginDays + "Succ -> " + serviceBean);
                    return serviceBean;
                }
            }
        } catch (Exception e){
            FkLog.error("Get DailyLogin Service By continuesLoginDays: " + continuesLoginDays + "Failed", e);
        }
        return null;
    }

    /**
     * Returns the recall node, or null when the list is absent or a getter in the chain throws.
     */
    public static GFRecalListBean getRecallList() {
        try {
            if (servicesList == null) {
                return null;
            }
            return servicesList.getPackages().getRecall();
        } catch (Exception e){
            FkLog.error("Get Recall Service List Failed", e);
            return null;
        }
    }

    /**
     * Defaults to 4. If there is no "follow" consume service, getConsumeServiceByName returns
     * null, the getPrice call throws, and the empty catch keeps 4.
     */
    public  static int getFollowPrice() {
        int followPrice = 4;
        try {
            if (servicesList == null) {
                return followPrice;
            }
            followPrice = getConsumeServiceByName("follow").getPrice();
        } catch (Exception e) {}
        return followPrice;
    }

    /**
     * Converts each ParseObject's title, desc, gems and followers into a bean. Nothing is stored
     * and the in-memory config is kept when the list yields no items; a null list throws and is
     * logged.
     */
    public static void saveFeatureMeConfig(List<ParseObject> list) {
        try {
            FeatureMeConfigListBean meConfigListBean = new FeatureMeConfigListBean();
            ArrayList<FeatureMeConfigBean> items = new ArrayList<>();
            for (ParseObject parseObject : list) {
                FeatureMeConfigBean item = new FeatureMeConfigBean();
                item.setTitle(parseObject.getString("title"));
                item.setDesc(parseObject.getString("desc"));
                item.setGems(parseObject.getInt("gems"));
                item.setFollowers(parseObject.getInt("followers"));
                items.add(item);
            }
            meConfigListBean.setList(items);

            if (items.size() > 0) {
                String jsonDecoded = new Gson().toJson(meConfigListBean);
                prefs.edit().putString(FEATURE_ME_CONFIG_ON_PARSE, CryptoUtil.encrypt(jsonDecoded)).apply();
                FkLog.debug("Save feature me config List SUCC.");
                // Assigned only after encrypting and queuing the write succeeded, so a failure
                // there leaves the previous config in memory.
                featureMeConfig = meConfigListBean;
            }

        } catch (Exception e) {
            FkLog.error("Save feature me config List Failed.");
        }
    }

    /**
     * Can be null when both the cached and the bundled config failed to parse.
     */
    public static FeatureMeConfigListBean getFeatureMeConfig() {
        return  featureMeConfig;
    }

    private static final String USER_INFO = "sdasdwdabixuhwnzjfioejnasbajw";
    /**
     * Stores the Gson form of info, encrypted; an encryption failure is only printed and nothing
     * is written.
     */
    public static void saveUserInfo(GFUserInfo info) {
        try {
            prefs.edit().putString(USER_INFO, CryptoUtil.encrypt(new Gson().toJson(info))).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing entry or a decrypt failure leaves decryptedJson empty. Gson then gives null or
     * throws, and both end as a null result.
     */
    public static GFUserInfo getUserInfo() {

        GFUserInfo info = null;

        try {
            String encryptedJson = "";
            String decryptedJson = "";
            try {
                encryptedJson = prefs.getString(USER_INFO, "");
                decryptedJson = CryptoUtil.decrypt(encryptedJson);
            } catch (Exception e) {

            }

            info = new Gson().fromJson(decryptedJson, GFUserInfo.class);
        } catch (Exception e) {
        }
        return info;
    }

    private static final String USER = "fuwebfenonwcIROUBCUNADJOPJIODKnao";
    public static void saveUser(User user) {
        try {
            // Same encrypted-JSON pattern as saveUserInfo, under a separate key.
            prefs.edit().putString(USER, CryptoUtil.encrypt(new Gson().toJson(user))).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the stored User; the GFUserInfo entry is left in place.
     */
    public static void clearUser() {
        try {
            prefs.edit().remove(USER).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors getUserInfo: any read, decrypt or parse failure yields null.
     */
    public static User getUser() {

        User user = null;

        try {
            String encryptedJson = "";
            String decryptedJson = "";
            try {
                encryptedJson = prefs.getString(USER, "");
                decryptedJson = CryptoUtil.decrypt(encryptedJson);
            } catch (Exception e) {

            }

            user = new Gson().fromJson(decryptedJson, User.class);
        } catch (Exception e) {
        }
        return user;
    }

    private static final String SELECTED_CATEGORIES = "dasdawadasadadwadFSegw";

    /**
     * "a,b" gives [a, b]. The split result is wrapped by Arrays.asList, which has a fixed size, so
     * callers cannot add or remove items. An empty stored value gives a fresh, modifiable
     * ArrayList.
     */
    public static List<String> getSelectedCategories() {
        List<String> categories = new ArrayList<String>();
        String joined = prefs.getString(SELECTED_CATEGORIES,"");
        if (!TextUtils.isEmpty(joined )) {
            categories = Arrays.asList(joined.split(","));
        }
        return categories;
    }

    /**
     * A null or empty list clears the stored value. Otherwise the items are joined with commas, so
     * an item that itself contains a comma reads back as several.
     */
    public static void saveSelectedCategories(List<String> categories) {
        if (categories == null || categories.size() <=0) {
            clearSelectedCategories();
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (String category : categories) {
            sb.append(category);
            // indexOf finds the first occurrence. For [a, b, a], the last "a" reports index 0 and
            // gets a comma too, giving "a,b,a,"; split drops the trailing empty piece on read.
            if (categories.indexOf(category) != categories.size() - 1) {
                sb.append(",");
            }
        }
        prefs.edit().putString(SELECTED_CATEGORIES, sb.toString()).apply();
    }

    public static void clearSelectedCategories() {
        // Stores an empty string rather than removing the key; getSelectedCategories treats that
        // as no selection.
        prefs.edit().putString(SELECTED_CATEGORIES, "").apply();
    }

    private static final String IS_FIRST_LAUNCH = "HTURE#DFHS"+"U8u9we"+"hrfdh*"+"&*(&("+"**(j";

    public static boolean isFirstLaunch() {
        // Reads true until setFirstLaunch(false) has been stored.
        return prefs.getBoolean(IS_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean(IS_FIRST_LAUNCH, firstLaunch).apply();
    }


    private final static String SAVE_LAST_SYNC_TIME = "028"+"9347"+"50a,."+"4ryq"+"iouw"+"hefo"+"qiuw"+"heql"+"hzm,";

    /**
     * 0 means no sync has been recorded.
     */
    public static long getLastSyncTime() {
        return prefs.getLong(SAVE_LAST_SYNC_TIME, 0);
    }

    public static void saveLastSyncTime() {
        prefs.edit().putLong(SAVE_LAST_SYNC_TIME, new Date().getTime()).apply();
    }

    /**
     * Returns 0 when nothing is stored under this key.
     */
    public static long getSavedTimestamp() {
        return prefs.getLong(SAVED_TIMESTAMP, 0);
    }

    /**
     * True when the stored time is at or after DateUtils.getTodayMillis(). With nothing stored the
     * value is 0, so any positive today value gives false.
     */
    public static boolean isExpired() {
        long expiryTime = prefs.getLong(SAVED_ENGANGED_EXPIRYTIME_STRING, 0);
        long today = DateUtils.getTodayMillis();
        return expiryTime >= today;
    }

    public static void setExpiryTime(long time) {
        prefs.edit().putLong(SAVED_ENGANGED_EXPIRYTIME_STRING, time).apply();
    }

    private final static String SAVE_REFRESH_TIME = "DAPWFNdasjiodjqwiodnaondoapd90r013ir90";
    /**
     * True when more than 180000 ms (3 minutes) have passed since markRefreshTime. With no stored
     * time the difference is the whole current time, so it is true; a clock set back before the
     * stored time gives a negative difference and false.
     */
    public static boolean isRefreshDue() {
        long lastRefreshTime = prefs.getLong(SAVE_REFRESH_TIME,0);
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastRefreshTime;

        if (timeDiff > 3 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static void markRefreshTime() {
        prefs.edit().putLong(SAVE_REFRESH_TIME, System.currentTimeMillis()).apply();
    }

}

package com.wu.simon.zhongke;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.network.wu.simon.simonsframework.utils.PreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.wu.simon.zhongke.bean.UserBean;

/**
 * Application class: installs the crash handler, sets up the image loader, and keeps the
 * logged-in user that LoginActivity stores as Gson JSON under the "user_info" preference.
 */
public class MyApplication extends Application {

    private static final String USER_INFO = "user_info";

    private static MyApplication instance;
    /**
     * The user last read or saved, and the JSON it came from. getUserInfo hands out this same
     * object while the stored JSON is unchanged, so a change made on it (ModifyProfileActivity sets
     * the new avatar on it) is seen by every screen.
     */
    private static UserBean.User user;
    private static String userJson;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The handler captures the previous default when created, so create it before installing it.
        AppException appException = AppException.getAppExceptionHandler(this);
        Thread.setDefaultUncaughtExceptionHandler(appException);
        initImageLoader(this);
    }

    private void initImageLoader(Context context) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the logged-in user, or null when none is stored.
     */
    public static synchronized UserBean.User getUserInfo(Context context) {
        String json = PreferencesUtils.getString(context.getApplicationContext(), USER_INFO);
        if (TextUtils.isEmpty(json)) {
            user = null;
            userJson = null;
        } else if (!json.equals(userJson)) {
            user = new Gson().fromJson(json, UserBean.User.class);
            userJson = json;
        }
        return user;
    }

    /**
     * Saves the user back to the "user_info" preference.
     */
    public static synchronized void setUserInfo(UserBean.User userInfo) {
        String json = new Gson().toJson(userInfo);
        PreferencesUtils.putString(instance, USER_INFO, json);
        user = userInfo;
        userJson = json;
    }
}

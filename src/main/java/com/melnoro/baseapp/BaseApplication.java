package com.melnoro.baseapp;

import android.app.Application;

import com.melnoro.baseapp.common.helper.WeLoginHelper;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * Sets up, before any screen opens, what the screens use: Hawk (the stored user data), Logger and
 * the WeChat API.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        Logger.addLogAdapter(new AndroidLogAdapter());
        WeLoginHelper.init(this);
    }
}

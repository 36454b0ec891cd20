/*
 * Callable that reads the Settings record from the app database, so CaseHandler can run that query
 * on a worker thread instead of the calling one.
 */
package com.ralvetix.Helpers;

import android.content.Context;

import com.ralvetix.database.AppDatabase;
import com.ralvetix.database.Settings;

import java.util.concurrent.Callable;

class SettingFutureTask implements Callable<Settings> {

    Context context;

    public SettingFutureTask(Context context) {
        this.context = context;
    }

    public Settings call(){
        return AppDatabase.getAppDatabase(context).getSettingDAO().getAllSetting();
    }
}

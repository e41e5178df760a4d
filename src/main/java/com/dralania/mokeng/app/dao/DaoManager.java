package com.dralania.mokeng.app.dao;

import android.content.Context;

/**
 * Holds the app's single greenDAO session (database "mokeng.db"). {@link #init(Context)} runs once
 * at start-up (MyAppLifecycle); {@link #getDaoSession()} opens the database on first use if init
 * has not run yet.
 */
public class DaoManager {
    private static final String DB_NAME = "mokeng.db";

    private static volatile DaoManager instance;

    private Context context;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.context, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            if (context == null) {
                throw new IllegalStateException("DaoManager.init(context) has not been called");
            }
            init(context);
        }
        return daoSession;
    }
}

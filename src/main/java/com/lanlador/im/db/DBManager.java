/*
 * Owns the app's two database handles as an eagerly created singleton: a master database, and a
 * per-user slave database that holds contacts, chat lists, verify messages and per-conversation
 * chat tables. getMasterDB returns null until initMasterDB has run, while getSlaveDB opens the
 * slave database on first use with the current user's account. Both database files sit in the
 * directory Android gives for master.db, and the callbacks set which tables are created.
 */
package com.lanlador.im.db;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;
import android.util.Log;

import com.briviria.base.BaseApplication;
import com.briviria.db.DBCallback;
import com.briviria.db.DBClient;
import com.briviria.db.DBInterface;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;

import java.io.File;

public class DBManager {
    private static final String TAG = "DBManager";

    private static final DBManager INSTANCE = new DBManager();
    private static final String MASTER_DB_NAME = "master.db";
    private static final int MASTER_VERSION = 1;
    private static final int SLAVE_VERSION = 1;


    private DBInterface masterDB;
    private DBInterface slaveDB;  //每个用户的会话消息数据库

    private DBManager() {
    }

    public synchronized static DBManager getInstance() {
        return INSTANCE;
    }


    public void initMasterDB(Context context) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // Only the parent directory of the master.db path is used, and it is created if missing
        // before init.
        File path = context.getDatabasePath(MASTER_DB_NAME).getParentFile();
        Log.e(TAG, "initMasterDB : file = " + path.getAbsolutePath());
        if (!path.exists()) {
            path.mkdirs();
        }

        masterDB = DBClient.getNewInstance();
        // A failed init is raised as SQLiteException.
        if (!masterDB.init(path, MASTER_DB_NAME, MASTER_VERSION, mMasterDBCallback)) {
            throw new SQLiteException("Init masterDB failed!");
        }

    }

    public void initSlaveDB(Context context, String name) {
        Log.e(TAG, "initSlaveDB = " + slaveDB);

        if (TextUtils.isEmpty(name)) {
            throw new NullPointerException("dbName is null");
        }

        File path = context.getDatabasePath(MASTER_DB_NAME).getParentFile();
        if (!path.exists()) {
            path.mkdirs();
        }

        slaveDB = DBClient.getNewInstance();
        // The file name joins user type and account, so each user gets a separate file; for
        // example, type 2 and account abc give User_2_abc.db. Each call replaces slaveDB with a
        // new client.
        String dbName = String.format("User_%s_%s.db", UserHelper.getInstance().getUserType(), name);
        if (!slaveDB.init(path, dbName, SLAVE_VERSION, mSlaveDBCallback)) {
            throw new SQLiteException("Init slaveDB failed!");
        }
    }


    public DBInterface getMasterDB() {
        return masterDB;
    }

    public synchronized DBInterface getSlaveDB() {
        // The first caller opens the slave database with the application context and the current
        // account, and later callers get the same handle.
        if (slaveDB == null) {
            initSlaveDB(BaseApplication.getContext(), UserHelper.getInstance().getUserAccount());
        }
        return slaveDB;
    }


    private DBCallback mMasterDBCallback = new DBCallback() {
        @Override
        public void onCreate(DBClient client) {
        }

        @Override
        public void onUpgrade(DBClient client, int oldVersion, int newVersion) {

        }

        @Override
        public void onDowngrade(DBClient client, int oldVersion, int newVersion) {

        }
    };

    private DBCallback mSlaveDBCallback = new DBCallback() {
        // onCreate builds the Contacts, ChatList and VerifyMessage tables. A failure is only
        // logged, so creation goes on with the next table. Conversation tables are created later
        // by ChatContentTable.
        @Override
        public void onCreate(DBClient client) {
            //create ContactsTable
            if (!client.execute(ContactsTable.getCreateTableSQL())) {
                Logger.e(TAG, "创建联系人表失败 : " + ContactsTable.getCreateTableSQL());
            }

            //create ChatListTable
            if (!client.execute(ChatListTable.getCreateTableSQL())) {
                Logger.e(TAG, "创建消息表失败 : " + ChatListTable.getCreateTableSQL());
            }

            //create VerifyMessageTable
            if (!client.execute(VerifyMessageTable.getCreateTableSQL())) {
                Logger.e(TAG, "创建聊天表失败 : " + VerifyMessageTable.getCreateTableSQL());
            }


            Logger.i(TAG, "Init db finish!");
        }

        @Override
        public void onUpgrade(DBClient client, int oldVersion, int newVersion) {
        }

        @Override
        public void onDowngrade(DBClient client, int oldVersion, int newVersion) {

        }
    };
}

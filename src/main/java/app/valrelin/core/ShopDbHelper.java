/*
 * Creates and versions the local SQLite database through SQLiteOpenHelper. onCreate builds eight
 * tables, each with IF NOT EXISTS, and onUpgrade drops three of them and reruns onCreate.
 * AppConfig.loadGuider reads the CustomerInfo table, so the column names here must match the names
 * it passes to getColumnIndex. rawQuery2 runs a caller's query on a readable handle, and the first
 * such open is what runs creation or upgrade.
 */
package app.valrelin.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sylarix.module.common.Logger;

public class ShopDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes existing installs run onUpgrade the next time the database is
     * opened.
     */
    private static final int dbVersion = 6;
    private static final String dbName = "minishop.db";

    public ShopDbHelper(Context context) {
        // A null cursor factory means queries return the default SQLite cursors.
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("..........DBService.......onCreate...........>");



        StringBuilder buffer = new StringBuilder();
        // Columns shopid through shopFrom are NOT NULL with no default, so an insert must supply
        // each of them or it fails. userid and the numeric guider columns default to 0, and
        // tmallShopName may be null.
        buffer.append(" Create table IF NOT EXISTS [CustomerInfo] (")
                .append("[userid] int not null default 0,")
                .append("[shopid] varchar(200) not null,")
                .append("[usernick] varchar(200) not null,")
                .append("[topuserid] varchar(200) not null,")
                .append("[name] varchar(200) not null,")
                .append("[mobile] varchar(200) not null,")
                .append("[gender] varchar(10) not null,")
                .append("[refreshtoken] varchar(200) not null,")
                .append("[accesstoken] varchar(200) not null,")
                .append("[businessid] varchar(200) not null,")
                .append("[code] varchar(200) not null,")
                .append("[session] varchar(500) not null,")
                .append("[logourl] varchar(500) not null,")
                .append("[authenticated] varchar(200) not null,")
                .append("[shopFrom] varchar(200) not null,")
                .append("[guiderShopLogo] varchar(200) default '',")
                .append("[guiderShopName] varchar(200) default '',")
                .append("[guiderShopNotice] varchar(200) default '',")
                .append("[guiderShopBack] varchar(500) default '',")
                .append("[guiderId] guiderId default 0,")
                .append("[guiderShopId] guiderShopId default 0,")
                .append("[guiderCode] varchar(500) default '',")
                .append("[guiderRealName] varchar(500) default '',")
                .append("[guiderNick] varchar(500) default '',")
                .append("[guiderLogo] varchar(500) default '',")
                .append("[businessName] varchar(500) default '',")
                .append("[businessLogo] varchar(500) default '',")
                .append("[businessCode] varchar(500) default '',")
                .append("[bussinessInfo] varchar(500) default '',")
                .append("[targetAppKey] varchar(500) default '',")
                .append("[appLogo] varchar(500) default '',")
                .append("[appName] varchar(500) default '',")
                .append("[appType]  appType default 0,")
                .append("[guiderType] guiderType default 0,")
                .append("[appDownloadUrl] varchar(500) default '',")
                .append("[storeId] storeId default 0,")
                .append("[storeName] varchar(500) default '',")
                .append("[majorBusines] varchar(500) default '',")
                .append("[dynamicContentLine] dynamicContentLine default 0,")
                .append("[tmallShopName] varchar(200));");
        db.execSQL(buffer.toString());


        StringBuffer buffer2 = new StringBuffer();
        // ID is generated by AUTOINCREMENT; itemWikipediaId is required on every insert.
        buffer2.append("CREATE TABLE IF NOT EXISTS BAIKE(ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("itemWikipediaId int not null,")
                .append("title TEXT default '',")
                .append("summary TEXT default '',")
                .append(" picurl TEXT default '',")
                .append("sharetime TEXT default '',")
                .append("created TEXT default '',")
                .append("publisher TEXT default '',")
                .append("businessId TEXT default '',")
                .append("recommend  int default 0,")
                .append("itemwikipediatype TEXT default '',")
                .append("shareOrderPic TEXT default '',")
                .append(" publisherId TEXT default '', ")
                .append("publisherUrl TEXT default '',")
                .append("tmallShopLogo TEXT default '',")
                .append("productPrice TEXT default '',")
                .append(" localItemId int default 0,")
                .append("recommendTime TEXT default '',")
                .append("tmallShopId int default 0,")
                .append("createTime TEXT default '',")
                .append("commissionPrice double,")
                .append("canShareByCurrentAgent int default 0,")
                .append("isFavorite int default 0,")
                .append("itemPrice double,")
                .append("picaspectratio double,")
                .append("baikeType int default 0,")
                .append("placeholder Text default '');");
        db.execSQL(buffer2.toString());


        StringBuffer buffer3 = new StringBuffer();
        // Stores each search with its time, type and customer id under an autoincrement ID.
        buffer3.append("CREATE TABLE IF NOT EXISTS t_history(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("searchTime Text default '',")
                .append("searchType int default 0,")
                .append("customerId int default 0,")
                .append("searchText Text default '',")
                .append("placeholder Text default '');");
        db.execSQL(buffer3.toString());

        StringBuffer buffer4 = new StringBuffer();
        buffer4.append("CREATE TABLE IF NOT EXISTS shopping_preview(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("dynamicTitle Text default '',")
                .append("dynamicContents Text default '');");
        db.execSQL(buffer4.toString());

        StringBuffer buffer5 = new StringBuffer();
        // This table and the three after it each hold JSON text in one or two columns, keyed by an
        // autoincrement ID.
        buffer5.append("CREATE TABLE IF NOT EXISTS newHomepage_Json(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("newHomepageAddJson Text default '',")
                .append("newHomepageJson Text default '');");
        db.execSQL(buffer5.toString());

        StringBuffer buffer6 = new StringBuffer();
        buffer6.append("CREATE TABLE IF NOT EXISTS productorString_json(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("productorDataJson Text default '');");
        db.execSQL(buffer6.toString());

        StringBuffer buffer7 = new StringBuffer();
        buffer7.append("CREATE TABLE IF NOT EXISTS twoDimension_Json(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("CodeJson Text default '');");
        db.execSQL(buffer7.toString());

        StringBuffer buffer8 = new StringBuffer();
        buffer8.append("CREATE TABLE IF NOT EXISTS noTwoDimension_Json(")
                .append("ID INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("CodeJson Text default '');");
        db.execSQL(buffer8.toString());
    }

    /**
     * 判断是否存在这一列
     */
    private boolean hasColumn(SQLiteDatabase db, String tableName, String field) {
        // Reports whether a table exposes a given column. It is useful for checking schema state
        // before altering a table.
        boolean hasApp = false;
        Cursor c = null;
        // Any exception, such as a missing table, is swallowed, and the result stays false.
        try {
            // LIMIT 0 returns the column metadata without fetching rows. tableName is pasted
            // directly into the SQL text, so it must be a plain table identifier.
            c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            // getColumnIndex returns -1 when the column is absent.
            if (c != null && c.getColumnIndex(field) != -1) hasApp = true;
        } catch (Exception e) {
        } finally {
            // Closed in finally so that the cursor is released on both the success and the
            // exception paths.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return hasApp;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only these three tables are dropped, so their rows are lost. For example, the stored
        // guider profile disappears and loadGuider returns false until it is saved again.
        db.execSQL("drop table if exists CustomerInfo");
        db.execSQL("drop table if exists BAIKE");
        db.execSQL("drop table if exists t_history");

        // The other five tables keep their rows and their old structure, because IF NOT EXISTS
        // skips them. Any schema change to those tables needs its own statement in onUpgrade.
        onCreate(db);
    }

    public Cursor rawQuery2(String sql, String[] selectionArgs) {
        // The caller owns the returned cursor and must close it.
        SQLiteDatabase db = this.getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }
}

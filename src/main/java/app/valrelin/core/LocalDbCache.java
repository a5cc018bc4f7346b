/*
 * Keeps an app-wide SQLite cache behind one shared instance. It holds per-customer search history,
 * a single logged-in customer record, single-row snapshots of three JSON payloads, and a growing
 * list of article rows. Every data method first checks the closed flag; close() sets it and
 * nothing clears it, so after close() reads return empty lists or false and writes do nothing.
 * Queries reach the connection through getDatabase(), which reopens it from dbHelper when the
 * field is null or the handle is shut. The save methods for the JSON snapshots and the customer
 * record delete the table's rows before inserting.
 */
package app.valrelin.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.valrelin.a15715.model.javabean.BaseBean;
import app.valrelin.a15715.model.javabean.homepage.ArticleInfoBean;
import app.valrelin.a15715.model.javabean.login.GuiderBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LocalDbCache {
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object rather than a partly initialised one.
     */
    private static volatile LocalDbCache instance;
    private ShopDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Set once by close() and never reset; every data method returns early while it is true.
     */
    private boolean closed;

    /**
     * Opens the writable connection eagerly, so the first getInstance call does the database open
     * on the calling thread.
     */
    private LocalDbCache(Context context) {
        dbHelper = new ShopDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking: only the first call builds the instance under the class lock, later
     * calls return it without locking, and the context they pass is ignored.
     */
    public static LocalDbCache getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalDbCache.class) {
                if (instance == null) {
                    instance = new LocalDbCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * A second back-to-back call finds database null and does nothing.
     */
    public void close() {
        if (database != null) {
            closed = true;
            database.close();
            database = null;
        }
    }

    /**
     * Reopens lazily when the handle is null or shut. The data methods here never reach it after
     * close(), because closed stays true, but a direct caller still gets a fresh connection.
     */
    public SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * Returns entries for one search type and customer, highest ID first; e.g. rows with IDs 3 and
     * 7 come back as 7 then 3. Each bean carries the row ID, the stored text and the requested
     * type.
     */
    public ArrayList<BaseBean> loadHistory(int type, int customerId) {
        ArrayList<BaseBean> list = new ArrayList<BaseBean>();
        if (closed) {
            return list;
        }
        // type and customerId are ints, so concatenating them cannot change the statement's
        // structure.
        String sql = "select * from t_history where searchType = " + type + " and customerId = " + customerId + " order by ID desc";
        Logger.debug(sql);
        Cursor cursor = getDatabase().rawQuery(sql, null);
        try {
            if (cursor != null) {
                // Places the cursor before the first row so the first moveToNext lands on row one.
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    BaseBean bean = new BaseBean();
                    int id = cursor.getInt(cursor.getColumnIndex("ID"));
                    String searchText = cursor.getString(cursor.getColumnIndex("searchText"));
                    bean.setId(id);
                    bean.setContent(searchText);
                    bean.setType(type);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return list;
    }

    /**
     * Counts rows for the customer across every search type. Any exception leaves count at 0, so
     * an error reads as no history.
     */
    public boolean hasHistory(int customerId) {
        if (closed) {
            return false;
        }

        int count = 0;
        try {
            String sql = "select count(*) from t_history where customerId = " + customerId;
            Cursor cursor = getDatabase().rawQuery(sql, null);
            cursor.moveToFirst();
            count = cursor.getInt(0);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count > 0;
    }

    /**
     * Returns true only when a new row was inserted. Text already stored for this customer blocks
     * the insert whatever its search type, so saving "shoes" under type 2 after it was saved under
     * type 1 returns false.
     */
    public boolean saveHistory(String searchText, int searchType, int customerId) {
        if (closed) {
            return false;
        }

        String resultText = "select searchText from t_history where searchText=? and customerId = " + customerId;
        Logger.debug(resultText);
        SQLiteDatabase db = getDatabase();
        // searchText goes in as a bound argument rather than concatenated text, so quotes in user
        // input need no escaping.
        Cursor cursor = db.rawQuery(resultText, new String[]{String.valueOf(searchText)});
        try {
            if (cursor != null) {
                cursor.moveToPosition(-1);
                if (cursor.moveToNext()) {
                    return false;
                }
                ContentValues values = new ContentValues();
                values.put("searchTime", System.currentTimeMillis());
                values.put("searchText", searchText);
                values.put("searchType", searchType);
                values.put("customerId", customerId);
                // insert returns the new row ID, or -1 on failure, so key > 0 separates success
                // from failure.
                long key = db.insert("t_history", null, values);
                if (key > 0)
                    return true;
                else
                    return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }

    // 删除搜索记录
    public void deleteHistory(int type, int customerId) {
        // Removes only the given search type for the given customer, leaving that customer's other
        // types in place.
        if (closed) {
            return;
        }
        getDatabase().delete("t_history", "searchType = ? and customerId = ?",
                new String[]{type + "", customerId + ""});
    }

    /**
     * Replaces the stored customer record: every CustomerInfo row is deleted, then one row is
     * inserted from the bean. This method writes nineteen columns and not the guider, app or store
     * columns that updateCustomerInfo handles.
     */
    public void saveCustomerInfo(GuiderBean customerInfo) {
        if (customerInfo == null) {
            return;
        }

        if (closed) {
            return;
        }

        // The delete and the insert are separate statements with no transaction, so if the insert
        // fails the table is left with no rows.
        getDatabase().delete("CustomerInfo", null, null);

        ContentValues values = new ContentValues();
        values.put("userid", customerInfo.getUserId());
        values.put("shopid", customerInfo.getShopId());
        values.put("usernick", customerInfo.getUserNick());
        values.put("topuserid", customerInfo.getTopUserId());
        values.put("name", customerInfo.getName());
        values.put("mobile", customerInfo.getMobile());
        values.put("gender", customerInfo.getGender());
        values.put("refreshtoken", customerInfo.getRefreshToken());
        values.put("accesstoken", customerInfo.getAccessToken());
        values.put("businessid", customerInfo.getBusinessId());
        values.put("code", customerInfo.getCode());
        values.put("session", customerInfo.getSession());
        values.put("logourl", customerInfo.getLogourl());
        values.put("authenticated", customerInfo.getAuthenticated());
        values.put("shopFrom", customerInfo.getShopFrom());
        values.put("tmallShopName", customerInfo.getTmallShopName());
        values.put("businessName", customerInfo.getBusinessName());
        values.put("businessLogo", customerInfo.getBusinessLogo());
        values.put("targetAppKey", customerInfo.getTargetAppKey());
        getDatabase().insert("CustomerInfo", null, values);
    }

    /**
     * Keeps one snapshot of the homepage JSON, stored as its string form; a null object leaves the
     * existing snapshot untouched.
     */
    public void saveHomepageJson(JSONObject object) {

        if (object == null) {
            return;
        }

        if (closed) {
            return;
        }

        SQLiteDatabase database = getDatabase();
        // The isOpen checks skip the delete or the insert, without raising an error, if the handle
        // is no longer open at that moment.
        if (database.isOpen()) {
            database.delete("newHomepage_Json", null, null);
        }
        ContentValues values = new ContentValues();
        values.put("newHomepageJson", object.toString());
        if (database.isOpen()) {
            database.insert("newHomepage_Json", null, values);
        }
        Logger.e("insertHomePageJson");

    }

    /**
     * Only this loader is synchronized, so two threads cannot run it at once; the writers take no
     * lock. Rows are parsed newest ID first, and with the single-row save this normally yields
     * zero or one object.
     */
    public synchronized ArrayList<JSONObject> loadHomepageJsonList() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (closed) {
            return list;
        }
        String resultText = "select * from newHomepage_Json order by ID desc";
        Logger.debug(resultText);

        Cursor cursor = getDatabase().rawQuery(resultText, null);

        try {
            cursor.moveToPosition(-1);
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("newHomepageJson"));
                    // A row whose text fails to parse throws JSONException, which ends the loop;
                    // objects parsed before it stay in the returned list.
                    JSONObject object = new JSONObject(json);
                    list.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Uses the same delete-then-insert scheme as saveHomepageJson for twoDimension_Json, but
     * without the isOpen checks.
     */
    public void saveTwoDimensionJson(JSONObject object) {
        if (object == null) {
            return;
        }

        if (closed) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        db.delete("twoDimension_Json", null, null);
        ContentValues values = new ContentValues();
        values.put("CodeJson", object.toString());
        db.insert("twoDimension_Json", null, values);
        Logger.e("inserttwoDimensionJson");
    }

    /**
     * Mirrors loadHomepageJsonList for the CodeJson column of twoDimension_Json, but without
     * synchronization.
     */
    public ArrayList<JSONObject> loadTwoDimensionJsonList() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (closed) {
            return list;
        }
        String resultText = "select * from twoDimension_Json order by ID desc";
        Logger.debug(resultText);

        Cursor cursor = getDatabase().rawQuery(resultText, null);

        try {
            cursor.moveToPosition(-1);
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("CodeJson"));
                    JSONObject object = new JSONObject(json);
                    list.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Replaces the single row in noTwoDimension_Json. It shares the CodeJson column name with
     * twoDimension_Json, so the two save/load pairs differ only by table.
     */
    public void saveNoTwoDimensionJson(JSONObject object) {
        if (object == null) {
            return;
        }

        if (closed) {
            return;
        }

        SQLiteDatabase db = getDatabase();
        db.delete("noTwoDimension_Json", null, null);
        ContentValues values = new ContentValues();
        values.put("CodeJson", object.toString());
        db.insert("noTwoDimension_Json", null, values);
        Logger.e("insertnoTwoDimension_Json");
    }

    /**
     * Reads back the noTwoDimension_Json snapshot, newest ID first. A parse failure stops the loop
     * with the earlier rows kept.
     */
    public ArrayList<JSONObject> loadNoTwoDimensionJsonList() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (closed) {
            return list;
        }
        String resultText = "select * from noTwoDimension_Json order by ID desc";
        Logger.debug(resultText);

        Cursor cursor = getDatabase().rawQuery(resultText, null);

        try {
            cursor.moveToPosition(-1);
            if (cursor != null) {
                cursor.moveToPosition(-1);
                while (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("CodeJson"));
                    JSONObject object = new JSONObject(json);
                    list.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Writes only the fields the bean carries, so a partial bean leaves the other stored columns
     * unchanged. String fields are skipped when StringUtils2.b returns true for them, and numeric
     * fields use per-field thresholds.
     */
    public void updateCustomerInfo(GuiderBean customerInfo) {
        if (customerInfo == null) {
            return;
        }

        if (closed) {
            return;
        }

        ContentValues values = new ContentValues();

        // Thresholds differ: userid, guiderId and guiderShopId are skipped at 0; storeId and
        // dynamicContentLine are skipped at 0 or below; appType and guiderType are written at 0
        // and skipped only when negative. For example, appType 0 is stored but storeId 0 is not.
        if (customerInfo.getUserId() != 0)
            values.put("userid", customerInfo.getUserId());
        if (!StringUtils2.b(customerInfo.getShopId()))
            values.put("shopid", customerInfo.getShopId());
        if (!StringUtils2.b(customerInfo.getUserNick()))
            values.put("usernick", customerInfo.getUserNick());
        if (!StringUtils2.b(customerInfo.getTopUserId()))
            values.put("topuserid", customerInfo.getTopUserId());
        if (!StringUtils2.b(customerInfo.getName()))
            values.put("name", customerInfo.getName());
        if (!StringUtils2.b(customerInfo.getMobile()))
            values.put("mobile", customerInfo.getMobile());
        if (!StringUtils2.b(customerInfo.getGender()))
            values.put("gender", customerInfo.getGender());
        if (!StringUtils2.b(customerInfo.getRefreshToken()))
            values.put("refreshtoken", customerInfo.getRefreshToken());
        if (!StringUtils2.b(customerInfo.getAccessToken()))
            values.put("accesstoken", customerInfo.getAccessToken());
        if (!StringUtils2.b(customerInfo.getBusinessId()))
            values.put("businessid", customerInfo.getBusinessId());
        if (!StringUtils2.b(customerInfo.getCode()))
            values.put("code", customerInfo.getCode());
        if (!StringUtils2.b(customerInfo.getSession()))
            values.put("session", customerInfo.getSession());
        if (!StringUtils2.b(customerInfo.getLogourl()))
            values.put("logourl", customerInfo.getLogourl());
        if (!StringUtils2.b(customerInfo.getAuthenticated()))
            values.put("authenticated", customerInfo.getAuthenticated());
        if (!StringUtils2.b(customerInfo.getShopFrom()))
            values.put("shopFrom", customerInfo.getShopFrom());
        if (!StringUtils2.b(customerInfo.getTmallShopName()))
            values.put("tmallShopName", customerInfo.getTmallShopName());
        if (customerInfo.getGuiderId() != 0)
            values.put("guiderId", customerInfo.getGuiderId());
        if (customerInfo.getGuiderShopId() != 0)
            values.put("guiderShopId", customerInfo.getGuiderShopId());
        if (!StringUtils2.b(customerInfo.getGuiderCode()))
            values.put("guiderCode", customerInfo.getGuiderCode());
        if (!StringUtils2.b(customerInfo.getGuiderShopLogo()))
            values.put("guiderShopLogo", customerInfo.getGuiderShopLogo());
        if (!StringUtils2.b(customerInfo.getGuiderShopName()))
            values.put("guiderShopName", customerInfo.getGuiderShopName());
        if (!StringUtils2.b(customerInfo.getGuiderShopNotice()))
            values.put("guiderShopNotice", customerInfo.getGuiderShopNotice());
        if (!StringUtils2.b(customerInfo.getGuiderShopBack()))
            values.put("guiderShopBack", customerInfo.getGuiderShopBack());
        if (!StringUtils2.b(customerInfo.getGuiderRealName()))
            values.put("guiderRealName", customerInfo.getGuiderRealName());
        if (!StringUtils2.b(customerInfo.getGuiderNick()))
            values.put("guiderNick", customerInfo.getGuiderNick());
        if (!StringUtils2.b(customerInfo.getGuiderLogo()))
            values.put("guiderLogo", customerInfo.getGuiderLogo());
        if (!StringUtils2.b(customerInfo.getBusinessName()))
            values.put("businessName", customerInfo.getBusinessName());
        if (!StringUtils2.b(customerInfo.getBusinessLogo()))
            values.put("businessLogo", customerInfo.getBusinessLogo());
        if (!StringUtils2.b(customerInfo.getBusinessCode()))
            values.put("businessCode", customerInfo.getBusinessCode());
        if (!StringUtils2.b(customerInfo.getBusinessInfo()))
            values.put("bussinessInfo", customerInfo.getBusinessInfo());
        if (!StringUtils2.b(customerInfo.getTargetAppKey()))
            values.put("targetAppKey", customerInfo.getTargetAppKey());
        if (!StringUtils2.b(customerInfo.getAppLogo()))
            values.put("appLogo", customerInfo.getAppLogo());
        if (!StringUtils2.b(customerInfo.getAppName()))
            values.put("appName", customerInfo.getAppName());
        if (customerInfo.getAppType() >= 0)
            values.put("appType", customerInfo.getAppType());
        if (customerInfo.getGuiderType() >= 0)
            values.put("guiderType", customerInfo.getGuiderType());
        if (!StringUtils2.b(customerInfo.getAppDownloadUrl()))
            values.put("appDownloadUrl", customerInfo.getAppDownloadUrl());
        if (customerInfo.getStoreId() > 0)
            values.put("storeId", customerInfo.getStoreId());
        if (!StringUtils2.b(customerInfo.getStoreName()))
            values.put("storeName", customerInfo.getStoreName());
        if (!StringUtils2.b(customerInfo.getMajorBusines()))
            values.put("majorBusines", customerInfo.getMajorBusines());
        if (customerInfo.getDynamicContentLine() > 0)
            values.put("dynamicContentLine", customerInfo.getDynamicContentLine());

        // There is no where clause, so every CustomerInfo row is updated; saveCustomerInfo keeps
        // that table to one row.
        getDatabase().update("CustomerInfo", values, null, null);
    }

    /**
     * Appends articles to BAIKE one row at a time; a null or empty list does nothing. Existing
     * rows are not cleared first and no duplicate check is made.
     */
    public void saveArticles(List<ArticleInfoBean> articles) {

        if (null == articles || articles.size() == 0) {
            return;
        }

        if (closed) {
            return;
        }

        // Lists 25 columns against 6×4+1 = 25 placeholders. The bind indexes 1 to 25 below follow
        // the column order, so adding a column means adding a placeholder and renumbering the
        // binds after it.
        StringBuffer sb = new StringBuffer();
        sb.append("INSERT INTO BAIKE(")
                .append("itemWikipediaId,")
                .append("summary,")
                .append("title,")
                .append("picurl,")
                .append("sharetime,")
                .append("created,")
                .append("publisher,")
                .append("businessId,")
                .append("recommend,")
                .append("itemwikipediatype,")
                .append("picaspectratio,")
                .append("shareOrderPic,")
                .append("publisherId,")
                .append("publisherUrl,")
                .append("tmallShopLogo,")
                .append("productPrice,")
                .append("localItemId,")
                .append("recommendTime,")
                .append("tmallShopId,")
                .append("createTime,")
                .append("commissionPrice,")
                .append("canShareByCurrentAgent,")
                .append("isFavorite,")
                .append("itemPrice,")
                .append("baikeType)")
                .append("VALUES(")
                .append("?, ?, ?, ?,")
                .append("?, ?, ?, ?,")
                .append("?, ?, ?, ?,")
                .append("?, ?, ?, ?,")
                .append("?, ?, ?, ?,")
                .append("?, ?, ?, ?,?)");
        long t1 = System.currentTimeMillis();
        // No transaction wraps the loop, so each executeInsert commits on its own. An exception
        // stops the loop with earlier articles already stored.
        for (int i = 0; i < articles.size(); i++) {
            ArticleInfoBean bean = articles.get(i);
            // pinned articles are not cached
            if (bean.getIsTop() == 1) {
                continue;
            }
            Logger.debug(bean.getTitle());
            // The same SQL text is compiled again for each article.
            SQLiteStatement stat = getDatabase().compileStatement(sb.toString());
            stat.bindLong(1, bean.getItemWikipediaId());
            stat.bindString(2, bean.getIntroduction());
            stat.bindString(3, bean.getTitle());
            stat.bindString(4, bean.getPicUrl());
            // Several columns share a source: sharetime takes getCreated, while created,
            // recommendTime and createTime all take getAddTime.
            stat.bindString(5, bean.getCreated());
            stat.bindString(6, bean.getAddTime());
            stat.bindString(7, bean.getComeFrom());
            // The businessId column receives getTmallShopId as text, and the same value is bound
            // as an integer at index 19 for tmallShopId.
            stat.bindString(8, bean.getTmallShopId() + "");
            // The recommend flag is stored as 1 for true and 0 for false.
            if (!bean.getRecomm()) {
                stat.bindLong(9, 0);
            } else {
                stat.bindLong(9, 1);
            }
            stat.bindString(10, bean.getItemWikipediaType());
            stat.bindDouble(11, bean.getPicAspectRatio());
            stat.bindString(12, bean.getShareOrderPic());
            stat.bindLong(13, bean.getPublisherId());
            stat.bindString(14, bean.getPublisherUrl());
            stat.bindString(15, bean.getTmallShopLogo());
            // productPrice holds the string concatenation form of getItemPrice, and index 24
            // stores the same value numerically as itemPrice.
            stat.bindString(16, bean.getItemPrice() + "");
            stat.bindLong(17, bean.getLocalItemId());
            stat.bindString(18, bean.getAddTime());
            stat.bindLong(19, bean.getTmallShopId());
            stat.bindString(20, bean.getAddTime());
            stat.bindDouble(21, bean.getCommissionPrice());
            stat.bindLong(22, bean.getCanShareByCurrentAgent());
            stat.bindLong(23, bean.getIsFavorite());
            stat.bindDouble(24, bean.getItemPrice());
            stat.bindLong(25, bean.getBaiKeType());
            stat.executeInsert();
        }
        long t2 = System.currentTimeMillis();
    }
}

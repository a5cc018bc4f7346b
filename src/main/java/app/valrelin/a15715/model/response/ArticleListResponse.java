/*
 * Parses a paged article list from a JSON reply into beans. The base constructor reads Code and
 * Message first. The "Result" member is read as text and parsed again, and then gives a count
 * under the first key and an array under the second. Each array entry becomes one ArticleInfoBean,
 * kept in array order.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.homepage.ArticleInfoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListResponse extends BaseResponse {

    /**
     * Stays empty when the lookup of Result, the count or the array throws JSONException, because
     * that happens before any entry is added.
     */
    private ArrayList<ArticleInfoBean> articles = new ArrayList<>();
    private int total = 0;


    public ArrayList<ArticleInfoBean> getArticles() {
        return articles;
    }

    public int getTotal() {
        return total;
    }


    /**
     * key1 names the integer count and key2 names the array inside Result, so different replies
     * can use their own keys. The total is read before the array, so a reply with a valid count
     * but no array keeps its total and an empty list. A missing or mistyped Result or count leaves
     * total at 0.
     */
    public ArticleListResponse(JSONObject json,String key1, String key2) {
        super(json);
        try {
            JSONObject result = new JSONObject(json.getString("Result").toString());
            total = result.getInt(key1);
            JSONArray articles_array = result.getJSONArray(key2);
            for(int i = 0;i<articles_array.length();i++){
                ArticleInfoBean article = new ArticleInfoBean();
                JSONObject obj = (JSONObject) articles_array.opt(i);
                article.setItemWikipediaId(obj.optString("itemWikipediaId"));
                article.setTitle(obj.optString("title"));
                article.setSummary(obj.optString("summary"));
                article.setCreated(obj.optString("created"));
                article.setPicUrl(obj.optString("picUrl"));
                article.setItemWikipediaType(obj.optString("itemWikipediaType"));
                // Only entries whose type is "guiderActivity" get store names and activity dates;
                // all other entries leave those fields unset.
                if("guiderActivity".equals(obj.optString("itemWikipediaType"))){
                    article.setStoreNameList(obj.optString("storeNameList"));
                    // Keeps the first 10 characters, e.g. "2016-05-01 10:00:00" gives
                    // "2016-05-01". A value shorter than 10 characters is kept whole.
                    String activeStartTime = obj.optString("activeStartTime");
                    String activeEndTime = obj.optString("activeEndTime");
                    article.setActiveStartTime(activeStartTime.substring(0, Math.min(10, activeStartTime.length())));
                    article.setActiveEndTime(activeEndTime.substring(0, Math.min(10, activeEndTime.length())));
                }
                articles.add(article);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}

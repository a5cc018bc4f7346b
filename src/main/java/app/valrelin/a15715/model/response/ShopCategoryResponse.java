/*
 * Builds a two-level shop category tree from Result. Each "oneTypes" entry becomes a top-level
 * bean in categories. Its "twoTypes" entries, except those named "全部", become child beans grouped
 * in categoriesByType under the parent's name. The class also keeps its own Code and Message,
 * which the isSuccess and getMessage overrides return.
 */
package app.valrelin.a15715.model.response;

import app.valrelin.a15715.model.javabean.store.ShopCategoryBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sylarix.androidframe.common.text.StringUtils2;

/**
 * Function:二层分类
 */
public class ShopCategoryResponse extends BaseResponse {

    /**
     * Read with the same getString2 and keys as the base constructor, so these hold the same
     * values the base stored.
     */
    private String code2 = "";
    private String message2 = "";
    private JSONObject json2;

    private List<ShopCategoryBean> categories;
    private Map<String, List<ShopCategoryBean>>categoriesByType;
    public ShopCategoryResponse(JSONObject json) {
        super(json);
        json2 = json;
        this.code2 = getString2("Code");
        this.message2 = getString2("Message");
        categories = new ArrayList<>();
        categoriesByType = new HashMap<>();
        try {
            JSONObject result = new JSONObject(json.getString("Result").toString());

            JSONArray array1 = result.getJSONArray("oneTypes");

            for (int i = 0; i < array1.length(); i++) {
                JSONObject obj1 = (JSONObject) array1.opt(i);
                ShopCategoryBean categoryBean = new ShopCategoryBean();
                // "0" marks a top-level entry and "1" marks a child.
                categoryBean.setCategory("0");
                categoryBean.setTypeId(obj1.getString("id"));
                categoryBean.setTypeName(obj1.getString("name"));
                categories.add(categoryBean);

                // getString throws when "twoTypes" is absent, which ends parsing. An empty string
                // gives no children, and any other value is read as an array.
                JSONArray array2 = StringUtils2.isEmpty(obj1.getString("twoTypes")) ? null : obj1.getJSONArray("twoTypes");
                if (array2 != null && array2.length() > 0) {
                    List<ShopCategoryBean> categoryList = new ArrayList<>();
                    for (int i1 = 0; i1 < array2.length(); i1++) {
                        JSONObject obj2 = (JSONObject) array2.opt(i1);
                        if (obj2.getString("name").equals("全部")) {
                            continue;
                        }
                        ShopCategoryBean subCategoryBean = new ShopCategoryBean();
                        subCategoryBean.setCategory("1");
                        // Each child points to its parent by the parent's id.
                        subCategoryBean.setParentId(categoryBean.getTypeId());
                        subCategoryBean.setTypeId(obj2.getString("id"));
                        subCategoryBean.setTypeName(obj2.getString("name"));
                        categoryList.add(subCategoryBean);
                    }
                    // A parent whose children were all skipped gets no key, so a lookup for it
                    // returns null. Example: "twoTypes"
                    // [{"id":"0","name":"全部"},{"id":"7","name":"Boots"}] under parent "Shoes" with
                    // id "5" gives {Shoes:[Boots with category "1" and parent "5"]}.
                    if (categoryList.size() > 0) {
                        // Keyed by the parent's name, so a later parent with the same name
                        // replaces the earlier list.
                        categoriesByType.put(categoryBean.getTypeName(), categoryList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSuccess() {
        return "000".equals(code2);
    }


    @Override
    public String getMessage() {
        return message2;
    }

    public List<ShopCategoryBean> getCategories() {
        return categories;
    }
    public Map<String, List<ShopCategoryBean>> getCategoriesByType() {
        return categoriesByType;
    }
}

/*
 * Shows the store's product categories as an expandable list: each top-level category is a group,
 * and beneath it is a grid of its sub-categories. onCreate sets up the title, the back button and
 * the list listeners, then calls getData. getData requests the categories for the current guider
 * and store. On a successful response it replaces parentList and childList together, sets a new
 * ShopCategoryAdapter over them and expands every group. Tapping a group opens SearchNewActivity
 * with that category, while taps on sub-categories are handled by the adapter's grid.
 */
package app.valrelin.client.view.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.api.GuiderApi;
import app.valrelin.core.AppConfig;
import app.valrelin.a15715.model.javabean.store.ShopCategoryBean;
import app.valrelin.a15715.model.response.ShopCategoryResponse;
import app.valrelin.client.view.ValrelinBaseActivity;

import com.android.volley.VolleyError;
import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.module.common.ActivityJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShopCategoryActivity extends ValrelinBaseActivity {

    private ExpandableListView expand_ctv;

    private List<ShopCategoryBean> parentList = new ArrayList<>();

    /**
     * Sub-category lists keyed by the parent category's type name; the adapter looks them up with
     * parentList entries.
     */
    private Map<String, List<ShopCategoryBean>> childList = new HashMap<>();

    private List<String> childItem = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_shop_category, R.layout.title_default);
        expand_ctv = (ExpandableListView) findViewById(R.id.expand_ctv);
        ((TextView) findViewById(R.id.tv_title)).setText("店铺分类");
        findViewById(R.id.ibt_back).setOnClickListener(mCKListener);
        getData();
        // Groups only exist once getData's success handler sets an adapter, and that handler
        // expands all groups again at that point.
        expandAllGroup();
        expand_ctv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Consuming child clicks keeps the list from acting on them; the grid inside each
                // child row handles item taps instead.
                return true;
            }
        });
        expand_ctv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // groupPosition indexes parentList, which onSuccess always replaces together with
                // the adapter's own list, so both stay in step.
                ShopCategoryBean shopCategoryModel = parentList.get(groupPosition);
                if (shopCategoryModel != null) {
                    Intent intent = new Intent();
                    intent.setClass(ShopCategoryActivity.this, SearchNewActivity.class);
                    intent.putExtra("shopCategoryModel", shopCategoryModel);
                    startActivity(intent, false);
                }
                // Returning true suppresses the default expand/collapse on tap, so groups stay
                // expanded after expandAllGroup.
                return true;
            }
        });
        expand_ctv.setSelector(android.R.color.white);
    }

    public void getData() {
        int guiderId = AppConfig.guider.getGuiderId();
        int storeId = NumberUtil.toInt(AppConfig.guider.getBusinessId());
        GuiderApi.getInstance().getGuiderProductTypes(guiderId, storeId, new ActivityJsonListener(this) {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ShopCategoryResponse response = new ShopCategoryResponse(jsonObject);
                // An unsuccessful response, like a network failure (onFailure is empty), leaves
                // the current list and adapter unchanged.
                if (response.isSuccess()) {
                    parentList = response.getCategories();
                    childList = response.getCategoriesByType();
                    ShopCategoryAdapter adapter = new ShopCategoryAdapter(ShopCategoryActivity.this, parentList, childList);
                    expand_ctv.setAdapter(adapter);
                    expandAllGroup();
                }
            }

            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    public void expandAllGroup() {
        // Called right after a new adapter is set, when every group is still collapsed, so the
        // flat row count equals the number of groups.
        int groupCount = expand_ctv.getCount();
        for (int i = 0; i < groupCount; i++) {
            expand_ctv.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key finishes without the slide-out animation used by the title back
        // button, and returns false whether or not it finished.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
        }
        return false;
    }

    private View.OnClickListener mCKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibt_back:
                    ShopCategoryActivity.this.finish();
                    // Called after finish so the closing transition uses the push-right
                    // animations.
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
                default:
                    break;
            }
        }
    };

}

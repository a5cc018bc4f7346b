/*
 * Asks CustomGoodsPresenter for the category tree in initData and receives it through
 * loadObjectData. That method flattens the tree into rows: each first-level category followed by
 * its second-level ones. RowAdapter draws rows as plain TextViews built in code, with separate
 * view types for headings and entries. A tap on an entry flips that bean's checked state in place
 * and redraws the list; taps on headings are ignored.
 */
package app.valrelin.a15715.view.message;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.a15715.presenter.customgoods.CustomGoodsPresenter;
import app.valrelin.a15715.view.guiderStation.IBaseView;
import app.valrelin.client.R;
import app.valrelin.client.model.javabean.message.CustomGoodsBean;
import app.valrelin.client.model.javabean.message.CustomGoodsFirstBean;
import app.valrelin.client.model.javabean.message.CustomGoodsSecondBean;
import app.valrelin.client.view.ValrelinBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods categories the guider wants reminders for: first-level categories as headings, their
 * second-level categories below, each ticked or not (all ticked at first). Tapping a
 * second-level category toggles it.
 */
public class CustomGoodsActivity extends ValrelinBaseActivity implements View.OnClickListener, IBaseView<CustomGoodsBean> {

    /** Rows in display order: CustomGoodsFirstBean headings and CustomGoodsSecondBean entries. */
    private List<Object> rows = new ArrayList<Object>();
    /**
     * The adapter reads rows directly, so every change to rows must be followed by
     * notifyDataSetChanged.
     */
    private RowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_custom_goods, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("商品提醒");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.activity_custom_goods_lv);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes rows directly.
                Object row = rows.get(position);
                if (row instanceof CustomGoodsSecondBean) {
                    ((CustomGoodsSecondBean) row).toggle();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The presenter is given this activity as its view, and the result comes back through
        // loadObjectData.
        new CustomGoodsPresenter(this).loadCustomGoods();
    }

    @Override
    public void loadListData(List<CustomGoodsBean> modelsList, int totalPage) {
    }

    @Override
    public void loadObjectData(CustomGoodsBean bean, int status) {
        // Clearing first makes a reload replace the rows rather than append to them. A null bean
        // or a null category list leaves the list empty.
        rows.clear();
        if (bean != null && bean.getOneTypes() != null) {
            List<CustomGoodsFirstBean> firstLevels = bean.getOneTypes();
            for (int i = 0; i < firstLevels.size(); i++) {
                CustomGoodsFirstBean first = firstLevels.get(i);
                rows.add(first);
                if (first.getTwoTypes() != null) {
                    for (CustomGoodsSecondBean second : first.getTwoTypes()) {
                        // Each entry records its heading's index and id. For example, entries
                        // under the third heading get firstPosition 2.
                        second.setFirstPosition(i);
                        second.setFirstId(first.getId());
                        rows.add(second);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadFailure(int status) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        }
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView hand headings only heading views to recycle, and
            // entries only entry views.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a heading and type 1 an entry, matching the count of 2 above.
            return rows.get(position) instanceof CustomGoodsFirstBean ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled convertView is a TextView created below, so the cast holds.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                // 12 dp of padding on every side, converted to pixels.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                textView = new TextView(CustomGoodsActivity.this);
                textView.setPadding(padding, padding, padding, padding);
            }
            Object row = rows.get(position);
            if (row instanceof CustomGoodsFirstBean) {
                textView.setText(((CustomGoodsFirstBean) row).getName());
                // Size, color and background are set on every call, because a recycled view still
                // holds the last row's values.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            } else {
                CustomGoodsSecondBean second = (CustomGoodsSecondBean) row;
                // A tick mark or blank space before the name keeps checked and unchecked names
                // roughly aligned.
                textView.setText((second.isCheck() ? "✓  " : "     ") + second.getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setTextColor(Color.parseColor(second.isCheck() ? "#E53935" : "#333333"));
                textView.setBackgroundColor(Color.WHITE);
            }
            return textView;
        }
    }
}

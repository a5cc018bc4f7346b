/*
 * Drives the left list of first-level categories in the category dialog. It keeps which row is
 * highlighted and forwards each selection to a single LeftItemListener. A tap, or a call to
 * resetSelection, first updates the adapter's selected index and then notifies the listener. The
 * listener must be registered before either of these happens.
 */
package app.valrelin.client.view.store;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.helper.BrandPrefectureStyler;
import app.valrelin.a15715.model.javabean.store.GoodsCategoryBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.util.List;

public class GoodsLeftIndicator {
    private Context context;
    private ListView listView;
    private LeftItemListener leftItemListener;
    /**
     * This is created in the constructor after context is assigned, because LeftAdapter's inflater
     * field reads context when the adapter is built.
     */
    private final LeftAdapter adapter;

    public GoodsLeftIndicator(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        adapter = new LeftAdapter();
        listView.setAdapter(adapter);
        // itemClickListener is assigned by a field initializer, which runs before this constructor
        // body, so the listener is already set when it is registered here.
        listView.setOnItemClickListener(itemClickListener);
    }

    public void setFirstLevelList(List<GoodsCategoryBean.FirstLevel> firstLevelList) {
        adapter.setData(firstLevelList);
    }

    public LeftAdapter getAdapter() {
        return adapter;
    }

    /**
     * This highlights row 0, tells the listener to load category 0 and scrolls the list back to
     * the top.
     */
    public void resetSelection() {
        adapter.setSelectedItem(0);
        leftItemListener.onLeftItemClick(0);
        listView.setSelection(0);
    }

    public class LeftAdapter extends U1CityAdapter {
        /**
         * This defaults to 0, so the first row is highlighted until another row is chosen.
         */
        private int selectedItem;
        private LayoutInflater inflater = LayoutInflater.from(context);

        public LeftAdapter() {
            super(context);
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GoodsCategoryBean.FirstLevel item = (GoodsCategoryBean.FirstLevel) getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_goods_left, null);
            }
            TextView titleTv = ViewFinder.findView(convertView, R.id.item_goods_left_title_tv);
            View titleLl = ViewFinder.findView(convertView, R.id.item_goods_left_title_ll);
            titleTv.setTag(position);
            StringUtils2.setText(titleTv, item.getFirstLevelName());
            // The selected row gets light text on a rounded fill of a fixed colour. Every other
            // row gets dark text on the plain background, which resets any recycled view that was
            // previously highlighted.
            if (selectedItem == position) {
                titleTv.setTextColor(colorOf(R.color.white));
                BrandPrefectureStyler.getInstance().roundedSolid(titleLl, Color.parseColor("#f25d56"), 100);
            } else {
                titleTv.setTextColor(colorOf(R.color.dark_text_color));
                titleLl.setBackgroundColor(colorOf(R.color.background_color));
            }

            return convertView;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Updating the selection triggers notifyDataSetChanged, so the highlight moves before
            // the listener reloads the right pane.
            adapter.setSelectedItem(position);
            leftItemListener.onLeftItemClick(position);
        }
    };

    private int colorOf(int colorId) {
        return context.getResources().getColor(colorId);
    }

    public void setLeftItemListener(LeftItemListener leftItemListener) {
        this.leftItemListener = leftItemListener;
    }

    public interface LeftItemListener {
        void onLeftItemClick(int position);
    }
}

/*
 * A centered dialog that lists the strings passed to its constructor, one per row, using the
 * item_dialog_group_customers layout. The constructor sizes the window relative to the screen and
 * then calls init, which wires the back image to dismiss the dialog and attaches the inner adapter
 * to the list. Touching outside the dialog also dismisses it.
 */
package app.valrelin.client.view.customerGroup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.display.DisplayUtil;
import com.sylarix.module.base.BaseActivity;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;
import com.sylarix.module.widget.BaseDialog;

import java.util.List;

public class GroupCustomerDailog extends BaseDialog {
    private ListView lvRroup;
    private List<String> list;

    public GroupCustomerDailog(BaseActivity context, List<String> list) {
        super(context, R.layout.dialog_group_customers, R.style.dialog_common);
        this.list = list;

        getWindow().setGravity(Gravity.CENTER);
        getWindow().getWindowManager();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is two thirds of the screen width and the height one third of the screen
        // height; for example, a 1080 by 1920 screen gives a 720 by 640 pixel window.
        lp.width = DisplayUtil.getScreenWidth((Context) context) * 2 / 3;
        lp.height = DisplayUtil.getScreenHeight(context) / 3;

        getWindow().setAttributes(lp);

        this.setCanceledOnTouchOutside(true);
        // init runs only after this.list is assigned, because it builds the adapter from that
        // list.
        init();

    }

    @Override
    public void init() {
        super.init();
        // The back image sends its clicks to this dialog's onClick, which dismisses the dialog on
        // that id.
        findViewById(R.id.img_back_group_customers).setOnClickListener(this);

        lvRroup = (ListView) findViewById(R.id.lv_group_customers);
        lvRroup.setAdapter(new DynamicConditonAdapter(list));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_group_customers:
                dismiss();
                break;
        }
    }

    /**
     * Wraps the given list without copying it: getCount and getItem read it directly, so changes
     * to the list show up on the next redraw.
     */
    class DynamicConditonAdapter extends U1CityAdapter {
        List<String> strings;

        public DynamicConditonAdapter(List<String> strings) {
            this.strings = strings;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public String getItem(int position) {
            return strings.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as is, and only a missing row inflates a new item layout.
            // The text is still set on every call so reused rows show the current position.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_dialog_group_customers, null);

            TextView tvDynamic = ViewFinder.findView(convertView, R.id.tv_condition_dynamic);

            tvDynamic.setText(getItem(position));

            return convertView;
        }
    }
}

/*
 * Backs the contact picker list. Each row shows a name, a section letter when it starts a new
 * letter group, and either a checkbox or a registered label. Selection lives in selectedCustomers,
 * keyed by phone with spaces removed; both constructors seed it from the app-wide selection, and
 * callers read it back through getSelectedCustomers. setIsRegisters fills a phone-to-flag map from
 * the server answer, and getView uses it to hide the checkbox of registered numbers. Every
 * selection change rewrites titleTv with the current count.
 */
package app.valrelin.client.view.customerDevelop;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.core.App;
import app.valrelin.a15715.model.javabean.customer.CustomerBean;
import app.valrelin.client.model.javabean.customerDevelop.MobileIsRegisterBean;

import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.module.common.Logger;
import com.sylarix.module.base.U1CityAdapter;
import com.sylarix.module.util.ViewFinder;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactAdapter extends U1CityAdapter<CustomerBean> {
    /**
     * The adapter's own map; putAll copies the entries at construction, so selection changes stay
     * here until a caller reads this map and stores it elsewhere.
     */
    private HashMap<String, CustomerBean> selectedCustomers = new HashMap<>();
    /**
     * Matches one or more uppercase ASCII letters; any other first character is grouped under '#'.
     */
    private Pattern pattern = Pattern.compile("[A-Z]+");
    /**
     * Registration flags keyed by the mobile string as the server returned it; a phone with no
     * entry counts as unregistered.
     */
    private HashMap<String, Boolean> isRegisters = new HashMap<>();
    private TextView titleTv;


    public ContactAdapter(Context context, TextView titleTv) {
        super(context);
        selectedCustomers.putAll(App.getContext().getSelectedCustomers());
        this.titleTv = titleTv;
        titleTv.setText("添加通讯录号码（" + selectedCustomers.size() + "人）");
    }

    public ContactAdapter(Context context, List<CustomerBean> models, TextView titleTv) {
        super(context, models);
        selectedCustomers.putAll(App.getContext().getSelectedCustomers());
        this.titleTv = titleTv;
        titleTv.setText("添加通讯录号码（" + selectedCustomers.size() + "人）");
    }

    public void setIsRegisters(List<MobileIsRegisterBean> mobileIsRegisterBeans) {
        for (int i = 0; i < mobileIsRegisterBeans.size(); i++) {
            MobileIsRegisterBean mobileIsRegisterBean = mobileIsRegisterBeans.get(i);
            // A repeated mobile overwrites the earlier flag, so the last entry wins.
            isRegisters.put(mobileIsRegisterBean.getMobile(), mobileIsRegisterBean.isRegister());
            Log.d("debug", "mobile===>>" + mobileIsRegisterBean.getMobile() + ";isRegister===>>" + mobileIsRegisterBean.getIsRegister());
        }
        notifyDataSetChanged();
    }


    public HashMap<String, CustomerBean> getSelectedCustomers() {
        // Returns the live map, not a copy.
        return selectedCustomers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerBean customerBean = datas.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_contact, null);
        }
        TextView nameTv = ViewFinder.findView(convertView, R.id.item_choose_contact_name_tv);
        CheckBox selectCB = ViewFinder.findView(convertView, R.id.item_choose_contact_select_cb);
        TextView characterTv = ViewFinder.findView(convertView, R.id.item_choose_contact_character_tv);
        TextView registerTV = ViewFinder.findView(convertView, R.id.item_choose_contact_register_tv);

        String character = customerBean.getFirstCharacter();
        Logger.debug("character", character);
        Matcher matcher = pattern.matcher(character);
        Boolean isRegister = isRegisters.get(customerBean.getPhone());
        // Registered rows show the label instead of the checkbox, so they cannot be selected from
        // the row.
        if (isRegister != null && isRegister) {
            registerTV.setVisibility(View.VISIBLE);
            selectCB.setVisibility(View.GONE);
        } else {
            selectCB.setVisibility(View.VISIBLE);
            registerTV.setVisibility(View.GONE);
        }

        // The '#' is written back into the bean, so the previous-row comparison below and the
        // activity's side-bar lookup see the same value; e.g. a contact whose first character is
        // '3' is grouped under '#'.
        if (StringUtils2.isEmpty(character) || !matcher.matches()) {
            character = "#";
            customerBean.setFirstCharacter(character);
        }

        // The letter header appears only on the first row of each group: for first characters A,
        // A, B it shows on rows 0 and 2.
        if (position == 0) {
            characterTv.setVisibility(View.VISIBLE);
            characterTv.setText(character);
        } else {
            if (character.equals(getModels().get(position - 1).getFirstCharacter())) {
                characterTv.setVisibility(View.GONE);
            } else {
                characterTv.setVisibility(View.VISIBLE);
                characterTv.setText(character);
            }
        }


        StringUtils2.setText(nameTv, customerBean.getNickName());
        // A number already in the selection forces the check flag on; nothing here clears it, so
        // the bean stays checked until the listener unchecks it.
        if (selectedCustomers.get(customerBean.getPhone().replace(" ", "")) != null) {
            customerBean.setCheck(true);
        }
        selectCB.setTag(R.id.tag_position, position);
        // The listener is attached before setChecked, so when a recycled checkbox changes state
        // here the listener runs for this row and re-stores its current isCheck value.
        selectCB.setOnCheckedChangeListener(onCheckedChangeListener);
        selectCB.setChecked(customerBean.isCheck());
        return convertView;
    }


    /**
     * One listener shared by all rows; it finds the row's bean through the position tag set in
     * getView.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = (int) buttonView.getTag(R.id.tag_position);
            CustomerBean customerBean = datas.get(position);
            // Checking adds the bean under its space-stripped phone; unchecking removes that key.
            if (isChecked) {
                if (selectedCustomers.get(customerBean.getPhone()) == null) {
                    selectedCustomers.put(customerBean.getPhone().replace(" ", ""), customerBean);
                }
            } else {
                if (selectedCustomers.get(customerBean.getPhone().replace(" ", "")) != null) {
                    selectedCustomers.remove(customerBean.getPhone().replace(" ", ""));
                }
            }
            // The bean flag, the redrawn list and the title count are all brought in line with the
            // map.
            customerBean.setCheck(isChecked);
            notifyDataSetChanged();
            titleTv.setText("添加通讯录号码（" + selectedCustomers.size() + "人）");
        }
    };
}

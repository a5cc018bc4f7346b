/*
 * A dialog anchored at the bottom of the screen that offers a picker of VIP levels from 1 to a
 * given maximum and reports the chosen level to a listener on confirm. setMaxLevel must be called
 * to fill the picker, and picker selections keep selectedId current. A tap on confirm passes that
 * value on but does not dismiss the dialog.
 */
package app.valrelin.client.view.customerGroup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.common.number.NumberUtil;
import com.sylarix.androidframe.common.text.StringUtils2;
import com.sylarix.androidframe.customView.PickerView;

import java.util.ArrayList;
import java.util.List;

public class VipLevelDialog extends Dialog implements View.OnClickListener {
    private View customView;
    private PickerView levelPv;
    /**
     * The 1-based level. It starts at 0 and changes only through the picker's select callback or
     * setSelectedId.
     */
    private int selectedId;
    private final OnConfirmListener onConfirmListener;

    private PickerView.onSelectListener onSelectListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            try {
                // Empty text is ignored; if parsing throws NumberFormatException, the trace is
                // printed and the previous value is kept.
                if (!StringUtils2.isEmpty(text) && text.length() > 0)
                    selectedId = NumberUtil.toInt(text);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    public interface OnConfirmListener {
        void onConfirm(int selectVipLevel);
    }

    public VipLevelDialog(Context context, OnConfirmListener onConfirmListener) {
        super(context, R.style.Achievement_Dialog);
        this.onConfirmListener = onConfirmListener;
        customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_level, null);
        setContentView(customView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        levelPv = (PickerView) customView.findViewById(R.id.level_picker_view);
        TextView comfirmTv = (TextView) customView.findViewById(R.id.dialog_vip_level_confirm_tv);
        comfirmTv.setOnClickListener(this);
    }

    public void setMaxLevel(int maxLevel) {
        List<String> data = new ArrayList<String>();
        // Example: maxLevel 3 gives "1", "2", "3"; a maxLevel of 0 or less leaves the list empty.
        for (int i = 1; i < maxLevel + 1; i++) {
            data.add(i + "");
        }
        levelPv.setData(data);
        levelPv.setOnSelectListener(onSelectListener);
        // Index 0 highlights level 1, but selectedId is updated here only if the picker fires its
        // select callback.
        levelPv.setSelected(0);
    }

    public int getSelectedId() {
        return selectedId;
    }

    public void setSelectedId(int selectedId) {
        // Values below 1 are ignored. Level n maps to picker index n - 1, so level 4 selects index
        // 3; there is no check against the maximum.
        if (selectedId < 1) return;
        this.selectedId = selectedId;
        levelPv.setSelected(this.selectedId - 1);
    }

    public View getCustomView() {
        return customView;
    }

    @Override
    public void onClick(View v) {
        // A null listener makes the confirm tap do nothing.
        if (null != onConfirmListener) {
            onConfirmListener.onConfirm(selectedId);
        }
    }
}

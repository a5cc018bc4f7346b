/*
 * Bottom dialog for choosing a month. The year picker offers the current year and the one before
 * it, labelled with 年; the month picker lists labels from "1月" upward. For the current year the
 * months stop at monthCount, while the previous year lists all twelve, and onYearChanged rebuilds
 * the month list when the year changes. The OK button passes the selected year and month labels to
 * the listener.
 */
package app.valrelin.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import app.valrelin.client.R;

import com.sylarix.androidframe.customView.PickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPicker {

    private List<String> months = new ArrayList<>();
    private List<String> years = new ArrayList<>();
    private PickerView yearPicker;
    private PickerView monthPicker;
    private Context context;
    /**
     * The number of months offered for the current year; show() does nothing unless this is above
     * 0.
     */
    private int monthCount;
    private int currentYear;
    private Dialog dialog;

    private OnMonthSeletedListener listener;


    public MonthPicker(Context context, int count) {
        this.context = context;
        this.monthCount = count;
    }

    public void setListener(OnMonthSeletedListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (monthCount > 0) {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.Achievement_Dialog);
                View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
                dialog.setContentView(contentView);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                monthPicker = (PickerView) contentView.findViewById(R.id.month_picker_view);
                yearPicker = (PickerView) contentView.findViewById(R.id.years_picker_view);
                yearPicker.setVisibility(View.VISIBLE);

                // The dialog and both lists are built only on the first show, so the year is read
                // once and not refreshed on later calls.
                currentYear = Calendar.getInstance().get(Calendar.YEAR);
                for (int i = 0; i < 2; i++) {
                    years.add((currentYear - i) + "年");
                }
                yearPicker.setData(years);
                // Index 0 is the current year, which matches the monthCount-long month list built
                // below. The last of those months is preselected.
                yearPicker.setSelected(0);
                yearPicker.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        onYearChanged(text.trim());
                    }
                });

                for (int i = 0; i < monthCount; i++) {
                    months.add((i + 1) + "月");
                }
                monthPicker.setData(months);
                monthPicker.setSelected(months.size() - 1);

                Button btn = (Button) contentView.findViewById(R.id.month_dialog_OK_btn);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The labels are looked up by picker index in the same lists, so the
                            // lists must match what the pickers display. onYearChanged keeps them
                            // in step by refilling the months list.
                            listener.onMonthSelected(years.get(yearPicker.getCurrentSelected()), months.get(monthPicker.getCurrentSelected()));
                        }
                        dialog.dismiss();
                    }
                });
            }

            dialog.show();
        }
    }

    /**
     * The year is matched by checking whether its label contains currentYear's digits. For the
     * current year the list is refilled with monthCount entries and the last one is selected. For
     * the other year it becomes twelve months, and the selection is left to the picker.
     */
    public void onYearChanged(String year) {
        months.clear();
        if (year.contains(currentYear + "")) {
            monthPicker.setSelected(monthCount - 1);

            months.clear();
            for (int i = 0; i < monthCount; i++) {
                months.add((i + 1) + "月");
            }
            monthPicker.setData(months);
            monthPicker.setSelected(monthCount - 1);
        } else {
            for (int i = 0; i < 12; i++) {
                months.add((i + 1) + "月");
            }
            monthPicker.setData(months);
        }
    }


    public interface OnMonthSeletedListener {
        void onMonthSelected(String year, String month);
    }
}

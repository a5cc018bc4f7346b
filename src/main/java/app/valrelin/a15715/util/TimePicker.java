/*
 * Bottom dialog with two PickerViews that both list the 48 half-hour slots from "00:00" to
 * "23:30", for choosing a daily start and end time. setTimes stores the times and rebuilds the
 * slot list, recording where each time sits in it. show() builds the dialog only once, then on
 * every call moves the pickers to those indexes and redraws the title. Each picker's selection is
 * written back into startTime or endTime through updateTitle, and the OK button passes startTime,
 * endTime and dayType to the listener.
 */
package app.valrelin.a15715.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.valrelin.client.R;

import com.sylarix.androidframe.customView.PickerView;

import java.util.ArrayList;
import java.util.List;

public class TimePicker {
    private List<String> hourItems = new ArrayList<>();
    private List<String> halfHourItems = new ArrayList<>();
    /**
     * 显示的时间集合
     */
    private List<String> timeSlots = new ArrayList<>();
    private List<String> endItems = new ArrayList<>();


    public String startTime = "";
    public String endTime = "";
    /**
     * Stored and passed back to the listener; nothing here reads it.
     */
    public int dayType = 0;
    /**
     * 开始时间在timeSlots的下标
     */
    public int startIndex = 0;

    /**
     * 结束时间在timeSlots的下标
     */
    public int endIndex = 0;

    private Context context;
    private PickerView monthPicker;
    private PickerView yearsPicker;
    private TextView titleView;
    private Dialog dialog;

    private OnTimeSeletedListener listener;

    public TimePicker(Context context, String startTime, String endTime, int dayType) {
        this.context = context;
        setTimes(startTime, endTime, dayType);
    }

    public void updateTimes(String startTime, String endTime, int dayType) {
        setTimes(startTime, endTime, dayType);
    }

    public void setTimes(String startTime, String endTime, int dayType) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.dayType = dayType;

        buildTimeList();
    }

    public void setListener(OnTimeSeletedListener listener) {
        this.listener = listener;
    }

    /**
     * The constructor has already run setTimes, so startIndex, endIndex and the slot list are
     * ready before the first show.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context, R.style.Achievement_Dialog);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_month_picker, null);
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            titleView = (TextView) contentView.findViewById(R.id.tv_select_title);
            // The layout's year picker is used as the start-time picker and its month picker as
            // the end-time picker. Both are given the same slot list.
            yearsPicker = (PickerView) contentView.findViewById(R.id.years_picker_view);
            yearsPicker.setVisibility(View.VISIBLE);
            yearsPicker.setData(timeSlots);
            yearsPicker.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    updateTitle(text.trim(), 0);
                }
            });

            monthPicker = (PickerView) contentView.findViewById(R.id.month_picker_view);
            monthPicker.setData(timeSlots);
            monthPicker.setOnSelectListener(new PickerView.onSelectListener() {
                @Override
                public void onSelect(String text) {
                    updateTitle(text.trim(), 1);
                }
            });

            Button btn = (Button) contentView.findViewById(R.id.month_dialog_OK_btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelected(startTime, endTime, dayType);
                    }
                    dialog.dismiss();
                }
            });
        }

        // Indexes are applied again on every show, so times set through updateTimes after the
        // first show are reflected.
        yearsPicker.setSelected(startIndex);
        monthPicker.setSelected(endIndex);

        updateTitle("", -1);

        dialog.show();
    }

    public interface OnTimeSeletedListener {
        void onSelected(String startTime, String endTime, int dayType);
    }

    /**
     * The ":00" slot of hour i sits at index 2i and the ":30" slot at 2i+1; for example, "09:30"
     * maps to 19.
     */
    public void buildTimeList() {
        timeSlots.clear();

        String hourStr;
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourStr = "0" + i;
            } else {
                hourStr = i + "";
            }
            // 每小时
            String startStr = hourStr + ":00";
            // 每半小时
            String endStr = hourStr + ":30";

            // An index changes only on an exact match, so a time such as "9:30" leaves the
            // previous index in place.
            if (startTime.equals(startStr)) {
                startIndex = i * 2;
            } else if (startTime.equals(endStr)) {
                startIndex = i * 2 + 1;
            }

            if (endTime.equals(startStr)) {
                endIndex = i * 2;
            } else if (endTime.equals(endStr)) {
                endIndex = i * 2 + 1;
            }
            timeSlots.add(startStr);
            timeSlots.add(endStr);
        }
    }

    /**
     * selectedType 0 sets the start, 1 sets the end, and any other value (show passes -1) only
     * redraws the title. titleView exists only after show() has built the dialog.
     */
    public void updateTitle(String time, int selectedType) {
        if (selectedType == 0) { //YEARS 0 - 开始时间
            startTime = time;
        } else if (selectedType == 1) { //MONTH 1 - 结束时间
            endTime = time;
        }

        String[] startArr = startTime.split(":");
        String[] endArr = endTime.split(":");
        String day = "每日";

        // Both times must begin with a numeric hour before ':'; otherwise parseInt throws.
        int start = Integer.parseInt(startArr[0]);
        int end = Integer.parseInt(endArr[0]);

        // Only the hours are compared. For example, 23:00 to 01:30 shows "每日23:00-次日01:30", while
        // two times in the same hour are never marked 次日.
        if (start > end) {
            day = "次日";
        }
        titleView.setText("每日"+startTime+"-"+day+endTime);
    }
}

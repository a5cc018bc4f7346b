/*
 * Builds a three-wheel province, city and district picker as a plain view and reports the chosen
 * names to a listener. Province data is parsed once into static lists shared by every instance.
 * The province wheel lists provinces, and its change listener rebuilds the city wheel, which in
 * turn rebuilds the district wheel, so the cities shown always belong to the current province. The
 * picker never hides itself: the caller shows the view from getView and reacts to onConfirm or
 * onCancel.
 */
package com.sylarix.businessframe.Component.wheelview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Province / city / district picker: three linked wheels under a "取消 / 确定" bar. The view is
 * returned by {@link #getView()} for the caller to show (e.g. in a PopupWindow). Confirming
 * reports the chosen names; the street is not chosen here and comes as "".
 */
public class CityChoose {

    /**
     * Callback for the two bar buttons; street is always passed as an empty string.
     */
    public interface CityChooseListener {
        void onConfirm(String province, String city, String district, String street);

        void onCancel();
    }

    /** Province names, and for each province its city names and each city's district names. */
    private static List<String> provinces;
    /**
     * cities.get(p) holds the cities of provinces.get(p), and districts.get(p).get(c) holds the
     * districts of that city, so all three lists stay index-aligned with the wheels.
     */
    private static List<List<String>> cities;
    private static List<List<List<String>>> districts;

    private final LinearLayout view;
    private final WheelView provinceWheel;
    private final WheelView cityWheel;
    private final WheelView districtWheel;
    private CityChooseListener cityChooseListener;

    public CityChoose(Activity activity) {
        // Must run before any wheel adapter is created, because the adapters read the static lists
        // directly.
        loadData();
        float density = activity.getResources().getDisplayMetrics().density;

        view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancelView = barButton(activity, "取消", Color.parseColor("#666666"));
        TextView confirmView = barButton(activity, "确定", Color.parseColor("#FF4A4A"));
        bar.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        // A zero-width spacer with weight 1 takes the free width, pushing cancel to the left edge
        // and confirm to the right.
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * density)));
        view.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // Each wheel is added with width 0 and weight 1, so the three share the row equally.
        provinceWheel = addWheel(activity, wheels);
        cityWheel = addWheel(activity, wheels);
        districtWheel = addWheel(activity, wheels);
        view.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceWheel.setViewAdapter(new NameAdapter(activity, provinces));
        // Fills the city and district wheels for province 0 before any scroll happens.
        showCities();
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showCities();
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDistricts();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the buttons do nothing.
                if (cityChooseListener != null) {
                    cityChooseListener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cityChooseListener != null) {
                    int p = provinceWheel.getCurrentItem();
                    int c = cityWheel.getCurrentItem();
                    int d = districtWheel.getCurrentItem();
                    // The guards turn an out-of-range city or district index into "" instead of
                    // throwing; for example, a city with no districts gives an empty list, so
                    // district is "".
                    List<String> cityNames = cities.get(p);
                    String city = c < cityNames.size() ? cityNames.get(c) : "";
                    List<String> districtNames = c < cityNames.size() ? districts.get(p).get(c) : new ArrayList<String>();
                    String district = d < districtNames.size() ? districtNames.get(d) : "";
                    cityChooseListener.onConfirm(provinces.get(p), city, district, "");
                }
            }
        });
    }

    public void setCityChooseListener(CityChooseListener cityChooseListener) {
        this.cityChooseListener = cityChooseListener;
    }

    public View getView() {
        return view;
    }

    /**
     * A new adapter resets the city wheel to 0 without notifying its listeners, so districts are
     * rebuilt here directly instead of through the city wheel's listener.
     */
    private void showCities() {
        cityWheel.setViewAdapter(new NameAdapter(view.getContext(), cities.get(provinceWheel.getCurrentItem())));
        showDistricts();
    }

    private void showDistricts() {
        List<String> cityNames = cities.get(provinceWheel.getCurrentItem());
        int c = cityWheel.getCurrentItem();
        // When the current city index is past the province's city list, the district wheel gets an
        // empty list and shows no rows.
        List<String> districtNames = c < cityNames.size()
                ? districts.get(provinceWheel.getCurrentItem()).get(c) : new ArrayList<String>();
        districtWheel.setViewAdapter(new NameAdapter(view.getContext(), districtNames));
    }

    private static WheelView addWheel(Context context, LinearLayout parent) {
        WheelView wheel = new WheelView(context, null);
        // Five visible rows give two blank rows at each end, so the first and last names can reach
        // the middle.
        wheel.setVisibleItems(5);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static TextView barButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    /**
     * Synchronized and guarded by provinces, so the data is parsed only once per process.
     * provinces is assigned last, after cities and districts are complete, because it is the field
     * the guard tests.
     */
    private static synchronized void loadData() {
        if (provinces != null) {
            return;
        }
        List<String> provinceNames = new ArrayList<String>();
        List<List<String>> cityNames = new ArrayList<List<String>>();
        List<List<List<String>>> districtNames = new ArrayList<List<List<String>>>();
        // Each entry reads "province:city=d1,d2;city=..."; for example, "A:B=x,y;C=" gives
        // province A with cities B and C, whose districts are [x, y] and [].
        for (String entry : CityData.PROVINCES) {
            int colon = entry.indexOf(':');
            provinceNames.add(entry.substring(0, colon));
            List<String> provinceCities = new ArrayList<String>();
            List<List<String>> provinceDistricts = new ArrayList<List<String>>();
            for (String city : entry.substring(colon + 1).split(";")) {
                int equals = city.indexOf('=');
                provinceCities.add(city.substring(0, equals));
                String names = city.substring(equals + 1);
                // Empty district text becomes an empty list, since "".split(",") would yield one
                // blank name.
                provinceDistricts.add(names.length() == 0
                        ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names.split(","))));
            }
            cityNames.add(provinceCities);
            districtNames.add(provinceDistricts);
        }
        cities = cityNames;
        districts = districtNames;
        provinces = provinceNames;
    }

    /**
     * Rows use the base adapter's default centred TextView, since no item layout is passed.
     */
    private static class NameAdapter extends AbstractWheelTextAdapter {

        private final List<String> names;

        NameAdapter(Context context, List<String> names) {
            super(context);
            this.names = names;
        }

        @Override
        public int getItemsCount() {
            return names.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return names.get(index);
        }
    }
}

/*
 * Shows an AMap 2D map with one marker. The marker is placed either at a branch passed as a
 * SubbranchInfoBean under "SUBBRANCH_INFO", or at coordinates and an address passed as "AMAP_LAT",
 * "AMAP_LNG" and "AMAP_ADDRESS". initView sets up the map, and each lifecycle callback below is
 * forwarded to the MapView.
 */
package app.valrelin.client.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.valrelin.client.R;
import app.valrelin.a15715.model.javabean.coupon.SubbranchInfoBean;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.sylarix.androidframe.common.text.StringUtils2;

public class BasicMapActivity extends ValrelinBaseActivity {
    private MapView mapView;
    private AMap aMap;
    private Bundle savedInstanceState;
    private SubbranchInfoBean subbranchInfoBean;
    private double lat, lng;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept so initMap can pass it to MapView.onCreate, which uses it to restore the map's
        // state.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState, R.layout.basicmap_activity, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        setFirstLoading(false);
        initMap();
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);

        subbranchInfoBean = (SubbranchInfoBean) getIntent().getSerializableExtra("SUBBRANCH_INFO");
        // Coordinates that are missing default to 0, 0.
        lat = getIntent().getDoubleExtra("AMAP_LAT", 0);
        lng = getIntent().getDoubleExtra("AMAP_LNG", 0);
        address = getIntent().getStringExtra("AMAP_ADDRESS");
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        TextView title = (TextView) findViewById(R.id.tv_title);
        // The branch bean takes priority over the raw coordinates. Its marker has no title and is
        // zoomed to 13, while the coordinate marker carries the address as its title at zoom 16.
        if (subbranchInfoBean != null) {
            showSubbranch();
            title.setText(StringUtils2.toDisplayText(subbranchInfoBean.getStoreName()));
        } else {
            showBasicMap();
            title.setText("地图");
        }


        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
    }

    private void showBasicMap() {
        LatLng latlng = new LatLng(lat, lng);
        aMap.addMarker(new MarkerOptions().position(latlng).title(address));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 16));
    }

    private void showSubbranch() {
        LatLng latlng = new LatLng(subbranchInfoBean.getLat(), subbranchInfoBean.getLng());
        aMap.addMarker(new MarkerOptions().position(latlng));
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
    }

    /**
     * MapView must receive each of the activity's lifecycle events; onResume, onPause,
     * onSaveInstanceState and onDestroy are all forwarded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}

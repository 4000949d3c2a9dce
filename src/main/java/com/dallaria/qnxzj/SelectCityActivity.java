/*
 * Lets the user pick a city for forecasts, either from a grid of preset cities or from the device
 * location. Either way it returns RESULT_OK with string lat and lon, a city name and an islocal
 * flag, then finishes. Location is requested through the inherited permission flow with
 * LocationPermissionCallback, and results arrive in onLocationChanged.
 */
package com.dallaria.qnxzj;

import app.ads.ActivityNavigator;
import app.calendar.widget.render.CalendarCardRenderer;
import app.lunar.widget.LocationPermissionCallback;
import app.widget.ui.StringListAdapter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.syderia.mylibrary.BaseActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener,TencentLocationListener {
    /**
     * Parallel arrays of 18 entries each: names, longitudes and latitudes share an index. A change
     * to one must be matched in the other two, or onItemClick pairs a name with the wrong
     * coordinates.
     */
    public String[] nowcitys = new String[]{"北京","上海","广州","深圳","东莞","西安","沈阳","成都","佛山","重庆","武汉","郑州","太原","石家庄","长春","青岛","天津","昆明"};
    public String[] citieslon = new String[]{"116.416357","121.473523","113.264432","114.058229","113.751647","108.883189","123.3833914","104.0713203","113.121428","106.5227016","114.335269","113.6548802","112.551696","114.4985925","125.3500003","120.3429589","117.1999887","102.7021004"};
    public String[] citieslat = new String[]{"39.928353","31.230427","23.129173","22.543137","23.020083","34.26591218","41.80199341","30.66999375","23.02152","29.54407809","30.637462","34.76467175","37.89305015","38.0419423","43.86666945","36.08764486","39.13000573","25.05102907"};
    public List<String> data = new ArrayList<String>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        setTitleText("选择城市");
        CalendarCardRenderer.setStatusBarDarkMode(this,true);
        // The grid shows the names in array order, so a grid position is also an index into the
        // coordinate arrays.
        for (int i = 0; i < nowcitys.length; i++) {
            data.add(nowcitys[i]);
        }
        GridView gridView = (GridView)findViewById(R.id.city_grid);
        gridView.setAdapter(new StringListAdapter(this,data));
        gridView.setOnItemClickListener(this);
        findViewById(R.id.restpush).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.restpush:
                // The location permission is queued in the inherited pendingPermissions list and
                // the callback is installed before the request is made with its rationale text.
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                setPermissionCallback(new LocationPermissionCallback(this));

                ActivityNavigator.requestPermissions(this,"需要获取定位权限，根据用户的位置，获取精准的天气预报信息");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, position 1 returns lat "31.230427", lon "121.473523" and islocal false.
        Intent intent = new Intent();
        intent.putExtra("lat",citieslat[position]);
        intent.putExtra("lon",citieslon[position]);
        intent.putExtra("city",nowcitys[position]);
        intent.putExtra("islocal",false);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // A fix without a city name is ignored, and the screen keeps waiting for the next update.
        if(error == TencentLocation.ERROR_OK && tencentLocation.getCity() != null){
            // Updates are removed and foreground location is disabled before finishing, so no
            // further callbacks arrive for this listener.
            TencentLocationManager.getInstance(this).removeUpdates(this);
            TencentLocationManager.getInstance(this).disableForegroundLocation(true);
            Intent intent = new Intent();
            // Concatenation with "" turns the doubles into strings, matching the String extras the
            // preset cities send.
            intent.putExtra("lat",""+tencentLocation.getLatitude());
            intent.putExtra("lon",""+tencentLocation.getLongitude());
            // The district is sent under the "city" key, not getCity.
            intent.putExtra("city",tencentLocation.getDistrict());
            intent.putExtra("islocal",true);
            setResult(RESULT_OK,intent);
            finish();
        }

    }

    /**
     * Status changes are ignored; only onLocationChanged produces a result.
     */
    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }
}

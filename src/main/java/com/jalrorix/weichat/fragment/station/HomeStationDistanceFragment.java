/*
 * Uses the home town's geocoded position as the origin of the distance list, instead of the stored
 * location. A GeoCoder is created on first use. Its listener stores the coordinates as strings,
 * and the overridden getLongitude and getLatitude return them. Until a result arrives both are
 * null, so requestData ends without sending a request. A result that arrives after the view exists
 * triggers reload, which fetches page 0 from the new point.
 */
package com.jalrorix.weichat.fragment.station;

import android.os.Bundle;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrorix.weichat.bean.station.HomeTownBean;
import com.jalrorix.weichat.fragment.StationDistanceFragment;

/**
 * The distance list (type "0") around the home town. The home town's city and address are
 * geocoded first; the list loads once the coordinates are known.
 */
public class HomeStationDistanceFragment extends StationDistanceFragment {
    private HomeTownBean homeTownBean;
    private GeoCoder mSearch;
    private String sLongitude;
    private String slatitude;

    /**
     * The system needs this constructor to recreate the fragment. The bean then stays null until
     * setHomeTownBean is called.
     */
    public HomeStationDistanceFragment() {
    }

    public HomeStationDistanceFragment(HomeTownBean homeTownBean) {
        this.homeTownBean = homeTownBean;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Geocoding starts in onCreate, before the view exists, so the result may arrive before or
        // after onActivityCreated. Either order ends in a request.
        geocode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            // Releases the geocoder created by geocode. It stays null if no lookup ever ran.
            mSearch.destroy();
        }
    }

    /**
     * May come before or after the fragment is created; a new bean is geocoded again.
     */
    public void setHomeTownBean(HomeTownBean homeTownBean) {
        this.homeTownBean = homeTownBean;
        // Before the fragment is added, onCreate runs the lookup with the stored bean instead.
        if (isAdded()) {
            geocode();
        }
    }

    private void geocode() {
        // Without a city and an address nothing is looked up, and the coordinates stay as they
        // were.
        if (homeTownBean == null || homeTownBean.getCity() == null || homeTownBean.getAddress() == null) {
            return;
        }
        // One GeoCoder is created and reused for later beans, with the listener attached only
        // once.
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(listener);
        }
        mSearch.geocode(new GeoCodeOption().city(homeTownBean.getCity()).address(homeTownBean.getAddress()));
    }

    private OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // Failed or empty results are ignored, which keeps any earlier coordinates.
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || geoCodeResult.getLocation() == null) {
                return;
            }
            // Stored as strings and sent in the request as they are. For example, a longitude of
            // 116.4 becomes "116.4".
            sLongitude = geoCodeResult.getLocation().longitude + "";
            slatitude = geoCodeResult.getLocation().latitude + "";
            // Before the view exists, onActivityCreated makes the first request.
            if (adapter != null && isAdded()) {
                reload();
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        }
    };

    @Override
    protected String getLongitude() {
        return sLongitude;
    }

    @Override
    protected String getLatitude() {
        return slatitude;
    }
}

/*
 * Shows the user's own service site in a header and switches a content area between three child
 * site lists, sending name searches to whichever list is on show. initData fetches the site for
 * the user's site code and fills the header. getHomeTownInfo fetches the home town and geocodes
 * its city and address, and the listener stores the resulting point in sLongitude and slatitude
 * for tab 3 searches. An EnvenCode event repeats both requests. A tab click hides all children,
 * adds or shows the chosen one, tells it whether a search is active, then repeats the current
 * search for that tab, while clearing the search box sends the shown list back out of search mode.
 */
package com.jalrorix.weichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.station.HomeSiteBycodeBean;
import com.jalrorix.weichat.bean.station.HomeTownBean;
import com.jalrorix.weichat.bean.station.SiteBycodeBean;
import com.jalrorix.weichat.fragment.station.HomeStationDistanceFragment;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.MainActivity;
import com.jalrorix.weichat.ui.base.EasyFragment;
import com.jalrorix.weichat.ui.station.EnvenCode;
import com.jalrorix.weichat.ui.station.StationUserServiceActivity;
import com.jalrorix.weichat.util.KeyboardUtils;
import com.jalrorix.weichat.util.ToastUtils;
import com.jalrorix.weichat.util.log.AppLog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts three site lists as child fragments and routes name searches to whichever one is selected.
 * selectedTab holds the selected tab: 1 number list (type "1"), 2 distance list (type "0", current
 * location), 3 home list (type "0", home town coordinates).
 */
public class StationFragment extends EasyFragment implements View.OnClickListener {
    private TextView distanceTv;
    private TextView numberTv;
    private TextView homeTv;
    private FrameLayout mainContent;
    private TextView user_num_tv;
    private TextView station_nametext_tv;
    private TextView location_tv;
    private EditText searchEt;
    int selectedTab;
    StationnumberFragment stationnumberFragment;
    /**
     * Mirrors the search box text on every edit; empty means no search is active, which decides
     * the setShow flags and whether the search key and tab clicks send a request.
     */
    private String siteName = "";
    StationDistanceFragment stationDistanceFragment;
    HomeStationDistanceFragment homeStationDistanceFragment;
    TextView stationNameTv;
    LinearLayout stationLl;
    String id;
    /**
     * Home town point as decimal strings, written only by the geocoder listener; both stay null if
     * a tab 3 search runs before a geocode succeeds.
     */
    String sLongitude;
    String slatitude;
    MainActivity activity;
    GeoCoder mSearch;
    /**
     * Service site code of the current user, read again on each initData; the header click needs
     * it non-empty and passes it to the site activity.
     */
    String code;

    /**
     * The geocoder and its listener must exist before getHomeTownInfo, because that response calls
     * mSearch.geocode; initView must run before initData, because the response writes into the
     * header views.
     */
    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {

        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        initView();
        initData();
        getHomeTownInfo();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread; initData reads the site code again, so
     * a changed code reaches the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void helloBus(EnvenCode event) {
        initData();
        getHomeTownInfo();
    }

    /**
     * Registration here is paired with unregister in onDestroy, so events arrive for the whole
     * life of the fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The geocoder exists only if onActivityCreated has run.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * Site returned by initData; it stays null until a response carries a site, and while it is
     * null the header click does nothing.
     */
    HomeSiteBycodeBean.SiteBean bean;
    private void initView() {
        searchEt = (EditText) findViewById(R.id.search_ev);
        stationNameTv = (TextView) findViewById(R.id.station_name_tv);
        user_num_tv = (TextView) findViewById(R.id.user_num_tv);
        station_nametext_tv = (TextView) findViewById(R.id.station_nametext_tv);
        location_tv = (TextView) findViewById(R.id.location_tv);
        distanceTv = (TextView) findViewById(R.id.distance_tv);
        numberTv = (TextView) findViewById(R.id.number_tv);
        homeTv = (TextView) findViewById(R.id.home_tv);
        mainContent = (FrameLayout) findViewById(R.id.content);
        stationLl = (LinearLayout) findViewById(R.id.station_ll);
        distanceTv.setOnClickListener(this);
        numberTv.setOnClickListener(this);
        stationLl.setOnClickListener(this);
        homeTv.setOnClickListener(this);
        // Tab 1 is selected first. changeFragment runs before selectedTab is set, so the child for the
        // current selectedTab has always been created before anything reads it.
        select(false, true, false);
        changeFragment(1);
        selectedTab = 1;
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the search key is consumed; other actions return false so default handling
                // runs. The keyboard is hidden even when the box is empty and no request is sent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (siteName.length() > 0) {
                        if (selectedTab == 1) {
                            // Tabs 1 and 2 both search around the saved device location, with 0.0
                            // when none is stored; they differ only in the type sent, "1" or "0".
                            getSitesByName(siteName,LocationSp.getInstance(getContext()).getLongitude(0.0f)+"",LocationSp.getInstance(getContext()).getLatitude(0.0f)+"" ,"1");
                        } else if (selectedTab == 2) {
                            getSitesByName(siteName, LocationSp.getInstance(getContext()).getLongitude(0.0f)+"", LocationSp.getInstance(getContext()).getLatitude(0.0f)+"", "0");

                        } else if (selectedTab == 3) {
                            // Tab 3 searches around the geocoded home town instead of the device
                            // location.
                            getSitesByName(siteName, sLongitude, slatitude, "0");
                        }
                    }
                    KeyboardUtils.hideInputSoft(getContext(), searchEt);
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppLog.e("EEE " + count + "   " + s.toString());
                siteName = s.toString();
                // Clearing the box takes the shown list out of search mode; for
                // StationnumberFragment that restores the pages kept in resultList. Hidden
                // children are not told here; changeFragment sets their flag when they are next
                // shown.
                if (siteName.length() < 1) {
                    if (selectedTab == 2) {
                        stationDistanceFragment.setShow(false);
                    } else if (selectedTab == 1) {
                        stationnumberFragment.setShow(false);
                    } else if (selectedTab == 3) {
                        homeStationDistanceFragment.setShow(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks the server for the site matching the user's service site code and copies its name and
     * people count into the header views. A response without a site leaves the views and bean
     * unchanged; errors are only logged.
     */
    private void initData() {
        code = coreManager.getSelf().getServiceSiteCode();
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("code", code);
        HttpUtils.get().url(coreManager.getConfig().GETSITEBYCODE).params(params).build().execute(new BaseCallback<HomeSiteBycodeBean>(HomeSiteBycodeBean.class) {
            @Override
            public void onResponse(ObjectResult<HomeSiteBycodeBean> result) {
                bean = result.getData().getSite();
                if (bean != null) {
                    location_tv.setText(bean.getName());
                    station_nametext_tv.setText(bean.getName());
                    user_num_tv.setText("活跃指数:" + bean.getPeopleNum());
                    // Kept as text through string concatenation.
                    id = bean.getAgenterId() + "";
                    stationNameTv.setText(bean.getName());
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                AppLog.e("EEE" + e.getMessage());

            }
        });
    }

    /**
     * Both callbacks store the point as decimal strings. A failed forward geocode returns quietly
     * and keeps the earlier values, while a failed reverse geocode shows a toast; this class only
     * starts forward geocodes.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || geoCodeResult.getLocation() == null) {
                return;
            }
            sLongitude = geoCodeResult.getLocation().longitude + "";
            slatitude = geoCodeResult.getLocation().latitude + "";
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR || reverseGeoCodeResult.getLocation() == null) {
                ToastUtils.showToast("没有检索到结果!");
                return;
            }
            sLongitude = reverseGeoCodeResult.getLocation().longitude + "";
            slatitude = reverseGeoCodeResult.getLocation().latitude + "";
        }
    };

    HomeTownBean homeTownBean;

    /**
     * Fetches the user's home town and, when both city and address are present, starts a forward
     * geocode. Its result arrives later in listener, so the tab 3 point is not yet set when this
     * response handler returns.
     */
    private void getHomeTownInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        HttpUtils.get().url(coreManager.getConfig().GETHOMETOWNINFO).params(params).build().execute(new BaseCallback<HomeTownBean>(HomeTownBean.class) {
            @Override
            public void onResponse(ObjectResult<HomeTownBean> result) {
                homeTownBean = result.getData();
                if (homeTownBean != null) {
                    if (homeTownBean.getCity() != null && homeTownBean.getAddress() != null) {
                        mSearch.geocode(new GeoCodeOption().city(homeTownBean.getCity()).address(homeTownBean.getAddress()));

                    }
                }
                // Hands the bean only to a home list that already exists; a list created later
                // receives the current bean through its constructor in changeFragment.
                if (homeTownBean != null && homeStationDistanceFragment != null) {
                    homeStationDistanceFragment.setHomeTownBean(homeTownBean);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                AppLog.e("EEE" + e.getMessage());


            }
        });
    }

    /**
     * Sends a name search with a centre point and a type and routes the returned list to one child
     * list. Failures are ignored, so the target list keeps what it already shows.
     */
    private void getSitesByName(String siteName, String sLongitude, String slatitude, String type) {
        // For example, a search sent on tab 1 whose reply comes after a switch to tab 2 still
        // fills the number list, which is now hidden.
        final int tab = selectedTab;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("longitude", sLongitude);
        params.put("latitude", slatitude);
        params.put("siteName", siteName);
        params.put("type", type);
        HttpUtils.get().url(coreManager.getConfig().GETSITESBYNAME).params(params).build().execute(new ListCallback<SiteBycodeBean>(SiteBycodeBean.class) {
            @Override
            public void onResponse(ArrayResult<SiteBycodeBean> result) {
                List<SiteBycodeBean> list = result.getData();
                // The target list is the tab that was selected when the request was sent.
                if (tab == 2) {
                    stationDistanceFragment.setData(list);
                } else if (tab == 1) {
                    stationnumberFragment.setData(list);
                } else if (tab == 3) {
                    homeStationDistanceFragment.setData(list);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Callers pass exactly one true flag, so one tab label is marked at a time.
     */
    private void select(boolean distance, boolean number, boolean home) {
        distanceTv.setSelected(distance);
        numberTv.setSelected(number);
        homeTv.setSelected(home);
    }


    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_station;
    }


    /**
     * Each tab case shows the list first, then sets selectedTab, then repeats any typed search
     * with that tab's point and type, so the newly shown list gets results for the current name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.distance_tv:
                select(true, false, false);
                changeFragment(2);
                // selectedTab is set after changeFragment, so stationDistanceFragment already exists
                // when a response is routed to it.
                selectedTab = 2;
                if (siteName.length() > 0) {
                    getSitesByName(siteName, LocationSp.getInstance(getContext()).getLongitude(0.0f)+"", LocationSp.getInstance(getContext()).getLatitude(0.0f)+"", "0");

                }
                break;
            case R.id.number_tv:
                select(false, true, false);
                changeFragment(1);
                selectedTab = 1;
                if (siteName.length() > 0) {
                    getSitesByName(siteName, LocationSp.getInstance(getContext()).getLongitude(0.0f) + "", LocationSp.getInstance(getContext()).getLatitude(0.0f)+"", "1");
                }
                break;
            case R.id.home_tv:
                select(false, false, true);
                changeFragment(3);
                selectedTab = 3;
                if (siteName.length() > 0) {
                    getSitesByName(siteName, sLongitude, slatitude, "0");
                }
                break;

            case R.id.station_ll:
                // Opens only after the site code is known and initData has returned a site.
                if (!TextUtils.isEmpty(code) && bean != null) {
                    Intent intent = new Intent(getActivity(), StationUserServiceActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("SiteBycodeBean", bean);
                    startActivity(intent);
                }

                break;
            default:
                break;
        }

    }

    /**
     * Builds one transaction that hides every created child, then adds the chosen one on first use
     * or shows it again, so each child is created at most once and keeps its state while hidden.
     * It uses the activity's support FragmentManager, and an index outside 1 to 3 only hides all
     * children.
     */
    private void changeFragment(int index) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (stationnumberFragment == null) {
                    stationnumberFragment = new StationnumberFragment();
                    transaction.add(R.id.content, stationnumberFragment);
                } else {
                    transaction.show(stationnumberFragment);
                }
                // setShow runs before commit() takes effect, so a newly created child gets it
                // before its view exists. StationnumberFragment only records the flag in that
                // case.
                if (siteName.length() > 0) {
                    stationnumberFragment.setShow(true);
                } else {
                    stationnumberFragment.setShow(false);
                }

                break;
            case 2:
                if (stationDistanceFragment == null) {
                    stationDistanceFragment = new StationDistanceFragment();
                    transaction.add(R.id.content, stationDistanceFragment);
                } else {
                    transaction.show(stationDistanceFragment);
                }
                if (siteName.length() > 0) {
                    stationDistanceFragment.setShow(true);
                } else {
                    stationDistanceFragment.setShow(false);
                }
                break;
            case 3:
                if (homeStationDistanceFragment == null) {
                    // Created with whatever homeTownBean holds now, which is null if the home town
                    // request has not returned; a later response passes it in through
                    // setHomeTownBean.
                    homeStationDistanceFragment = new HomeStationDistanceFragment(homeTownBean);
                    transaction.add(R.id.content, homeStationDistanceFragment);
                } else {
                    transaction.show(homeStationDistanceFragment);
                }
                if (siteName.length() > 0) {
                    homeStationDistanceFragment.setShow(true);
                } else {
                    homeStationDistanceFragment.setShow(false);
                }
                break;
            default:
                break;
        }
        // commit() is asynchronous, so the add or show takes effect after this method returns.
        transaction.commit();
    }

    /**
     * Only children created so far are hidden; a null child has never been added to any
     * transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (stationnumberFragment != null) {

            transaction.hide(stationnumberFragment);
        }
        if (stationDistanceFragment != null) {
            transaction.hide(stationDistanceFragment);
        }
        if (homeStationDistanceFragment != null) {
            transaction.hide(homeStationDistanceFragment);
        }
    }

}

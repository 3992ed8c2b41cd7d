/*
 * Shows service sites near a point in a pull-to-refresh list, fetching them page by page from the
 * NEARSERVICESITE endpoint. Two lists share the work: mList backs the adapter and holds what is on
 * screen, while resultList collects every nearby page fetched since the last reload. Pull down
 * calls reload. Pull up advances pageIndex and fetches the next page. Each response is appended to
 * resultList and, unless isShow is set, to mList as well. Subclasses move the origin by overriding
 * getLongitude and getLatitude.
 */
package com.jalrorix.weichat.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.station.SiteBycodeBean;
import com.jalrorix.weichat.sp.LocationSp;
import com.jalrorix.weichat.ui.base.EasyFragment;
import com.jalrorix.weichat.ui.station.StationUserServiceActivity_2;
import com.jalrorix.weichat.util.ToastUtils;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Pages through service sites by distance (type "0") from the stored location. While the parent
 * has a search active, it shows the search results and only collects the nearby pages.
 */
public class StationDistanceFragment extends EasyFragment {
    protected PullToRefreshListView pullist;
    protected StationAdapter adapter;
    /**
     * Set while search results occupy mList. Responses then go only to resultList.
     */
    protected boolean isShow;
    /**
     * The adapter holds this same list object, so filling or clearing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    protected List<SiteBycodeBean> mList = new ArrayList<>();
    /**
     * Every nearby page received since the last reload, kept so that setShow(false) can put them
     * back after a search.
     */
    protected List<SiteBycodeBean> resultList = new ArrayList<>();
    /**
     * Zero-based page number sent with each request. Pull up adds 1 and reload sets it to 0.
     */
    protected int pageIndex = 0;
    /**
     * Sent as a string: 10 sites per page.
     */
    private String pageSize = "10";

    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean viewCreated) {
        // Setup runs only once the view exists. The adapter is created before initView because
        // initView attaches it to the list.
        if (!viewCreated) {
            return;
        }
        adapter = new StationAdapter(mList);
        initView();
        requestData();
    }

    private void initView() {
        pullist = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullist.setAdapter(adapter);
        pullist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // id comes from getItemId, which returns the adapter position. Unlike position, it
                // is not shifted by header views the list may add.
                SiteBycodeBean siteBycodeBean = mList.get((int) id);
                Intent intent = new Intent(getActivity(), StationUserServiceActivity_2.class);
                intent.putExtra("SiteBycodeBean", siteBycodeBean);
                startActivity(intent);
            }
        });
        pullist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page is requested, and its sites are appended after the ones already
                // shown.
                pageIndex = pageIndex + 1;
                requestData();
            }
        });
    }

    /**
     * Starts the nearby pages over from page 0. Search results on screen stay until the search
     * ends.
     */
    protected void reload() {
        pageIndex = 0;
        // Emptied before the request, so pages from before the reload are not kept alongside the
        // new page 0.
        resultList.clear();
        if (!isShow) {
            mList.clear();
            adapter.notifyDataSetChanged();
        }
        requestData();
    }

    public void addRequestData(List<SiteBycodeBean> siteBycodeBeans) {
        // A null or empty page marks the end of the results. Nothing is added, and a "no more
        // data" toast is shown.
        if (siteBycodeBeans != null && siteBycodeBeans.size() > 0) {
            mList.addAll(siteBycodeBeans);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("没有数据了!");
        }
    }

    /**
     * Replaces what is shown, and null or empty clears it. The adapter check covers calls made
     * before onActivityCreated, when mList is filled but nothing is drawn yet.
     */
    public void setData(List<SiteBycodeBean> siteBycodeBeans) {
        mList.clear();
        if (siteBycodeBeans != null && siteBycodeBeans.size() > 0) {
            mList.addAll(siteBycodeBeans);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * true while a name search is shown; false restores the collected nearby pages. May come
     * before the view exists, then only the flag is kept.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        // Restores only when something was collected. With an empty resultList, the search results
        // stay on screen.
        if (adapter != null && !isShow) {
            if (resultList.size() > 0) {
                setData(resultList);
            }
        }
    }

    protected String getLongitude() {
        // The stored value defaults to 0.0 and is turned into a string, so here the result is
        // never null. For example, a missing value gives "0.0".
        return LocationSp.getInstance(getContext()).getLongitude(0.0f) + "";
    }

    protected String getLatitude() {
        return LocationSp.getInstance(getContext()).getLatitude(0.0f) + "";
    }

    protected void requestData() {
        String longitude = getLongitude();
        String latitude = getLatitude();
        // With the getters in this class both values are non-null, so only an override that
        // returns null reaches this branch.
        if (longitude == null || latitude == null) {
            // No coordinates yet: the list loads once they are known.
            pageIndex = 0;
            pullist.onRefreshComplete();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("type", "0");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        HttpUtils.get().url(coreManager.getConfig().NEARSERVICESITE).params(params).build().execute(new ListCallback<SiteBycodeBean>(SiteBycodeBean.class) {
            @Override
            public void onResponse(ArrayResult<SiteBycodeBean> result) {
                // The refresh indicator is stopped first, on success and on error alike.
                pullist.onRefreshComplete();
                List<SiteBycodeBean> list = result.getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Every page goes into resultList, even while a search is shown. For example,
                // pages 0 and 1 fetched during a search give resultList 20 sites, and
                // setShow(false) then replaces mList with them.
                resultList.addAll(list);
                if (!isShow) {
                    // addRequestData also shows the toast for an empty page, which marks the end
                    // of paging.
                    addRequestData(list);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                pullist.onRefreshComplete();
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_station_number;
    }

    protected class StationAdapter extends BaseAdapter {
        List<SiteBycodeBean> list;

        public StationAdapter(List<SiteBycodeBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is returned as the id, and the item click handler uses it as the index
            // into mList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row shows the site name twice, the second time with the suffix 站点 ("site"), and
            // then the activity index from getPeopleNum.
            SiteBycodeBean org = list.get(position);
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.adapter_station, null);
            }
            TextView station_name_tv = (TextView) convertView.findViewById(R.id.station_name_tv);
            TextView station_nametext_tv = (TextView) convertView.findViewById(R.id.station_nametext_tv);
            TextView user_num_tv = (TextView) convertView.findViewById(R.id.user_num_tv);
            station_name_tv.setText(org.getName());
            station_nametext_tv.setText(org.getName() + "站点");
            user_num_tv.setText("活跃指数:" + org.getPeopleNum());
            return convertView;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of service sites near the saved location, requested with
 * type "1", and lets the parent fragment swap in name search results. requestData loads pages of
 * ten starting at pageIndex. Each reply is appended to resultList and, outside search mode, also
 * to the visible mList. setData replaces the visible list with search results, and setShow(false)
 * puts the kept pages back. Tapping a row opens the site activity with that row's bean.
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
import com.jalrorix.weichat.util.log.AppLog;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.ListCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ArrayResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class StationnumberFragment extends EasyFragment {
    PullToRefreshListView pullist;
    StationAdapter adapter;

    /**
     * True while the parent shows search results; page replies then update resultList only, not
     * the visible list.
     */
    boolean isShow;
    /**
     * The adapter holds this same list object, so changes appear after notifyDataSetChanged.
     */
    List<SiteBycodeBean> mList = new ArrayList<>();
    /**
     * Every nearby page loaded since the last pull-down, kept so setShow(false) can restore it.
     */
    List<SiteBycodeBean> resultList = new ArrayList<>();
    /**
     * Zero-based page number sent with each request; pull-down resets it to 0 and pull-up adds
     * one.
     */
    private int pageIndex = 0;
    private String pageSize = "10";


    @Override
    protected void onActivityCreated(Bundle savedInstanceState, boolean isVisibleToUser) {
        // The adapter must exist before initView attaches it; the first page is requested right
        // away.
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
                // id comes from getItemId, which returns the adapter position, so it indexes mList
                // directly.
                SiteBycodeBean siteBycodeBean = mList.get((int) id);
                Intent intent = new Intent(getActivity(), StationUserServiceActivity_2.class);
                intent.putExtra("SiteBycodeBean", siteBycodeBean);
                startActivity(intent);
            }
        });
        pullist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉刷新
                // Pull-down drops both the visible and the kept pages and starts over from page 0.
                mList.clear();
                resultList.clear();
                pageIndex = 0;
                mList.clear();
                requestData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {  //加载更多
                // Pull-up asks for the next page; in search mode that page only extends
                // resultList.
                pageIndex = pageIndex + 1;
                requestData();
            }
        });
    }

    /**
     * Appends one page to the visible list; a null or empty page is taken as the end of data and
     * shows a toast instead.
     */
    public void addRequestData(List<SiteBycodeBean> siteBycodeBeans) {
        AppLog.e("EEEE ");
        if (siteBycodeBeans != null && siteBycodeBeans.size() > 0) {
            mList.addAll(siteBycodeBeans);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("没有数据了!");
        }
    }

    /**
     * Replaces the visible list; null or empty input leaves it empty, so a search with no matches
     * shows nothing. Called with resultList, it copies the items into mList, so the two remain
     * separate lists.
     */
    public void setData(List<SiteBycodeBean> siteBycodeBeans) {
        mList.clear();
        if (siteBycodeBeans != null && siteBycodeBeans.size() > 0) {
            mList.addAll(siteBycodeBeans);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Before onActivityCreated the adapter is null and only the flag is stored. Leaving search
     * mode restores the kept pages only if at least one page has arrived; otherwise the search
     * results stay on screen.
     */
    public void setShow(boolean isShow) {
        this.isShow = isShow;
        if (adapter != null && !isShow) {
            if (resultList.size() > 0) {
                setData(resultList);
            }
        }
    }

    /**
     * Reads the location from LocationSp on each call, with 0.0 when none is saved, so every
     * refresh uses the latest stored position.
     */
    private void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("longitude", LocationSp.getInstance(getContext()).getLongitude(0.0f) + "");
        params.put("latitude", LocationSp.getInstance(getContext()).getLatitude(0.0f) + "");
        params.put("type", "1");
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", pageSize);
        HttpUtils.get().url(coreManager.getConfig().NEARSERVICESITE).params(params).build().execute(new ListCallback<SiteBycodeBean>(SiteBycodeBean.class) {
            @Override
            public void onResponse(ArrayResult<SiteBycodeBean> result) {
                // The refresh indicator is stopped on every reply, including empty ones.
                pullist.onRefreshComplete();
                List<SiteBycodeBean> list = result.getData();
                if (list != null) {
                    resultList.addAll(list);
                }
                // A null list still reaches addRequestData here, which shows the end-of-data
                // toast.
                if (!isShow) {
                    addRequestData(list);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                pullist.onRefreshComplete();
                // the failed page is asked for again on the next pull-up
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_station_number;
    }


    /**
     * Reads the list it was given, which is mList, on every call and never copies it.
     */
    class StationAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SiteBycodeBean org = list.get(position);
            MyViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused through the holder stored in the view tag, so
                // the view lookups run only for new rows.
                convertView = View.inflate(getActivity(), R.layout.adapter_station, null);
                holder = new MyViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.station_name_tv.setText(org.getName());
            holder.station_nametext_tv.setText(org.getName() + "站点");
            holder.user_num_tv.setText("活跃指数:" + org.getPeopleNum());
            return convertView;
        }

        class MyViewHolder {
            TextView station_name_tv;
            TextView station_nametext_tv;
            TextView user_num_tv;

            MyViewHolder(View view) {
                station_name_tv = (TextView) view.findViewById(R.id.station_name_tv);
                station_nametext_tv = (TextView) view.findViewById(R.id.station_nametext_tv);
                user_num_tv = (TextView) view.findViewById(R.id.user_num_tv);
            }
        }
    }

}

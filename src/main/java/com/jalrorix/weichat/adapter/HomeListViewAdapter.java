/*
 * Binds a list of SpecialtyBean sections to rows of a home-screen ListView, each row showing a
 * section header above one large left tile and two right tiles of goods. getView takes the section
 * for a position, reuses or inflates the row and its MyViewHoulder, then fills the header and the
 * tiles from the section's goods list, loading each tile image with Glide. A tap on the header's
 * more link goes to startToWv and a tap on a tile goes to startToWvDetail. Both build a WeChat
 * mini-program launch request and send it through the WeChat Open SDK. The api and req fields are
 * rebuilt on every launch, so no call order is needed before a tap.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.SpecialtyBean;
import com.jalrorix.weichat.util.log.AppLog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class HomeListViewAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, to start Glide loads and to create the IWXAPI on each launch.
     */
    Context context;
    /**
     * The constructor stores the caller's list reference, and getCount, getItem and getView read
     * it directly, so a change to that list shows once the adapter is told its data changed.
     * getView calls size() on every section's goods list, so that list must not be null.
     */
    List<SpecialtyBean> listShping;
    /**
     * Replaced by each launch call; only the most recently created instance is kept.
     */
    private IWXAPI api;
    /**
     * Passed to WXAPIFactory on every launch, so each IWXAPI created here is bound to this app id.
     */
    String appId = "YOUR_WECHAT_APP_ID";// 填应用AppId
    /**
     * Rebuilt by each launch call and kept only as the last request sent.
     */
    WXLaunchMiniProgram.Req req;

    public HomeListViewAdapter(Context context, List<SpecialtyBean> listShping) {
        this.context = context;
        this.listShping = listShping;
    }

    @Override
    public int getCount() {
        // One row per section, so an empty list shows no rows.
        return listShping.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the SpecialtyBean at that index; an index outside the list throws
        // IndexOutOfBoundsException.
        return listShping.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow list order rather than the section.
        // Inserting or removing a section changes the ids of every row after it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHoulder myViewHoulder;
        // Final because every click listener below captures it.
        final SpecialtyBean bean = listShping.get(position);
        // Rows are recycled. The holder is built once per inflated view and kept in its tag, so
        // every view set below has to be set again on every call, or it keeps the previous row's
        // value. A row with no goods sets no slot, so it takes a fresh view.
        if (convertView == null || bean.getList().size() == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_homelistview, parent, false);
            myViewHoulder = new MyViewHoulder(convertView);
            convertView.setTag(myViewHoulder);
        } else {
            myViewHoulder = (MyViewHoulder) convertView.getTag();
        }
        // The listener is set again on every bind, not only on inflation, because a recycled row
        // would otherwise keep a listener that captured an earlier section. Only two fixed titles
        // launch anything; any other title gives a tap that does nothing. A null title throws
        // NullPointerException on tap.
        myViewHoulder.itemmore_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.getTitle().equals("小凤优享")) {
                    startToWv("YOUR_MINI_PROGRAM_ID_1");
                } else if (bean.getTitle().equals("心心特产")) {
                    startToWv("YOUR_MINI_PROGRAM_ID_2");
                }
            }
        });
        myViewHoulder.itemname_tv.setText(bean.getTitle());
        // String concatenation turns a null subtitle into the text null after the bar separator.
        myViewHoulder.itemdetail_tv.setText("| " + bean.getSubtitle());
        // Goods with an empty price list set no price below.
        myViewHoulder.price_tv.setText("");
        myViewHoulder.rightprice01_tv.setText("");
        myViewHoulder.rightprice02_tv.setText("");
        // With exactly one item, that same goods item fills all three tiles: left, right01 and
        // right02. Each tile gets its own image load, name, sales text, price and tap target.
        if (bean.getList().size() == 1) {//一个
            final SpecialtyBean.ListBean listBean = bean.getList().get(0);
            // The image URL is a fixed host prefix joined to the item's icon path. dontAnimate
            // shows the image without Glide's transition, and DiskCacheStrategy.ALL caches both
            // the source and the resized result on disk.
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.left_iv);
            myViewHoulder.left01_tv.setText(listBean.getGoodsName());
            // Hidden on every bind, so a recycled row never shows this label.
            myViewHoulder.xianggou_tv.setVisibility(View.GONE);
            // For example, 12 sales gives 已售12件.
            myViewHoulder.oversail_tv.setText("已售" + listBean.getGoodsSales() + "件");
            // Only the first price entry is shown. With an empty price list, the price stays blank.
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.price_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            // A tile tap opens the detail page of the goods shown in it, in the mini program
            // chosen by the section title.
            myViewHoulder.number1_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right01_iv);
            myViewHoulder.rightname01_tv.setText(listBean.getGoodsName());
            myViewHoulder.righttype01_tv.setText("已售" + listBean.getGoodsSales() + "件");
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.rightprice01_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            // The old-price view is hidden on every bind; nothing in this adapter ever makes it
            // visible.
            myViewHoulder.rightpriceold01_tv.setVisibility(View.GONE);
            myViewHoulder.number2_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right02_iv);
            myViewHoulder.rightname02_tv.setText(listBean.getGoodsName());
            myViewHoulder.righttype02_tv.setText("已售" + listBean.getGoodsSales() + "件");
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.rightprice02_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.rightpriceold02_tv.setVisibility(View.GONE);
            myViewHoulder.number3_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
        } else if (bean.getList().size() == 2) {
            final SpecialtyBean.ListBean listBean = bean.getList().get(0);
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.left_iv);
            myViewHoulder.left01_tv.setText(listBean.getGoodsName());
            myViewHoulder.xianggou_tv.setVisibility(View.GONE);
            myViewHoulder.oversail_tv.setText("已售" + listBean.getGoodsSales() + "件");
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.price_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.number1_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
            // Final so the number2_rl listener opens this item's detail rather than item 0's.
            final SpecialtyBean.ListBean listBean1 = bean.getList().get(1);
            Glide.with(context).load("https://specialty.example/" + listBean1.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right01_iv);
            myViewHoulder.rightname01_tv.setText(listBean1.getGoodsName());
            myViewHoulder.righttype01_tv.setText("已售" + listBean1.getGoodsSales() + "件");
            if (listBean1.getPriceList().size() > 0) {
                myViewHoulder.rightprice01_tv.setText("¥" + listBean1.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.rightpriceold01_tv.setVisibility(View.GONE);
            myViewHoulder.number2_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean1.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean1.getGoodsId());
                    }
                }
            });
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right02_iv);
            myViewHoulder.rightname02_tv.setText(listBean.getGoodsName());
            myViewHoulder.righttype02_tv.setText("已售" + listBean.getGoodsSales() + "件");
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.rightprice02_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.rightpriceold02_tv.setVisibility(View.GONE);
            // This tile's listener uses listBean, item 0, to match the content put into right02
            // above.
            myViewHoulder.number3_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
        } else if (bean.getList().size() >= 3) {
            final SpecialtyBean.ListBean listBean = bean.getList().get(0);
            Glide.with(context).load("https://specialty.example/" + listBean.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.left_iv);
            myViewHoulder.left01_tv.setText(listBean.getGoodsName());
            myViewHoulder.xianggou_tv.setVisibility(View.GONE);
            myViewHoulder.oversail_tv.setText("已售" + listBean.getGoodsSales() + "件");
            if (listBean.getPriceList().size() > 0) {
                myViewHoulder.price_tv.setText("¥" + listBean.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.number1_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean.getGoodsId());
                    }
                }
            });
            // Item 1 goes to the first right tile, as in the two-item branch.
            final SpecialtyBean.ListBean listBean1 = bean.getList().get(1);
            Glide.with(context).load("https://specialty.example/" + listBean1.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right01_iv);
            myViewHoulder.rightname01_tv.setText(listBean1.getGoodsName());
            myViewHoulder.righttype01_tv.setText("已售" + listBean1.getGoodsSales() + "件");
            if (listBean1.getPriceList().size() > 0) {
                myViewHoulder.rightprice01_tv.setText("¥" + listBean1.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.rightpriceold01_tv.setVisibility(View.GONE);
            myViewHoulder.number2_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean1.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean1.getGoodsId());
                    }
                }
            });
            // Item 2 is the only one this branch places in the second right tile.
            final SpecialtyBean.ListBean listBean2 = bean.getList().get(2);
            Glide.with(context).load("https://specialty.example/" + listBean2.getIconUrl1()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(myViewHoulder.right02_iv);
            myViewHoulder.rightname02_tv.setText(listBean2.getGoodsName());
            myViewHoulder.righttype02_tv.setText("已售" + listBean2.getGoodsSales() + "件");
            if (listBean2.getPriceList().size() > 0) {
                myViewHoulder.rightprice02_tv.setText("¥" + listBean2.getPriceList().get(0).getSellingPrice());
            }
            myViewHoulder.rightpriceold02_tv.setVisibility(View.GONE);
            myViewHoulder.number3_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTitle().equals("小凤优享")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_1", listBean2.getGoodsId());
                    } else if (bean.getTitle().equals("心心特产")) {
                        startToWvDetail("YOUR_MINI_PROGRAM_ID_2", listBean2.getGoodsId());
                    }
                }
            });
        }
        // Returns the bound view; its tag still holds the holder for the next reuse.
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row rather than on every
     * bind. The casts require number1_rl to be a RelativeLayout and number2_rl and number3_rl to
     * be LinearLayouts in adapter_homelistview. A different view type there throws
     * ClassCastException when the holder is built.
     */
    private class MyViewHoulder {
        RelativeLayout number1_rl;
        LinearLayout number2_rl;
        LinearLayout number3_rl;
        ImageView item_iv;
        TextView itemname_tv;
        TextView itemdetail_tv;
        TextView itemmore_tv;
        ImageView left_iv;
        TextView left01_tv;
        TextView xianggou_tv;
        TextView oversail_tv;
        TextView price_tv;
        ImageView right01_iv;
        ImageView right02_iv;
        TextView rightname01_tv;
        TextView righttype01_tv;
        TextView rightprice01_tv;
        TextView rightpriceold01_tv;
        TextView rightname02_tv;
        TextView righttype02_tv;
        TextView rightprice02_tv;
        TextView rightpriceold02_tv;

        private MyViewHoulder(View convertView) {
            // Each lookup searches the inflated row; an id absent from the layout leaves its field
            // null, and the first bind that uses it throws.
            number1_rl = (RelativeLayout) convertView.findViewById(R.id.number1_rl);
            number2_rl = (LinearLayout) convertView.findViewById(R.id.number2_rl);
            number3_rl = (LinearLayout) convertView.findViewById(R.id.number3_rl);
            item_iv = (ImageView) convertView.findViewById(R.id.item_iv);
            left_iv = (ImageView) convertView.findViewById(R.id.left_iv);
            left01_tv = (TextView) convertView.findViewById(R.id.left01_tv);
            right01_iv = (ImageView) convertView.findViewById(R.id.right01_iv);
            right02_iv = (ImageView) convertView.findViewById(R.id.right02_iv);
            itemname_tv = (TextView) convertView.findViewById(R.id.itemname_tv);
            itemdetail_tv = (TextView) convertView.findViewById(R.id.itemdetail_tv);
            itemmore_tv = (TextView) convertView.findViewById(R.id.itemmore_tv);
            xianggou_tv = (TextView) convertView.findViewById(R.id.xianggou_tv);
            oversail_tv = (TextView) convertView.findViewById(R.id.oversail_tv);
            price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            rightname01_tv = (TextView) convertView.findViewById(R.id.rightname01_tv);
            righttype01_tv = (TextView) convertView.findViewById(R.id.righttype01_tv);
            rightprice01_tv = (TextView) convertView.findViewById(R.id.rightprice01_tv);
            rightpriceold01_tv = (TextView) convertView.findViewById(R.id.rightpriceold01_tv);
            rightname02_tv = (TextView) convertView.findViewById(R.id.rightname02_tv);
            righttype02_tv = (TextView) convertView.findViewById(R.id.righttype02_tv);
            rightprice02_tv = (TextView) convertView.findViewById(R.id.rightprice02_tv);
            rightpriceold02_tv = (TextView) convertView.findViewById(R.id.rightpriceold02_tv);
        }
    }

    /**
     * Opens a goods detail page in the release build of the mini program named by username. The
     * goodsId is appended to the path as-is, so goodsId 42 gives
     * pages/index/GoodDetail?goodsId=42, and a null goodsId gives goodsId=null. The path is logged
     * before sending.
     */
    private void startToWvDetail(String username, String goodsId) {
        // A new IWXAPI is created on every tap and stored in api, replacing the previous one.
        api = WXAPIFactory.createWXAPI(context, appId);
        req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2

        req.path = "pages/index/GoodDetail?goodsId="+goodsId;////拉起小程序页面的可带参路径
        AppLog.e("EEE " + req.path);
        // Hands the request to the SDK; this method does not read the boolean that sendReq
        // returns.
        api.sendReq(req);
    }

    /**
     * Does the same as startToWvDetail but opens the mini program's index page with no query. The
     * section header's more link is its only caller here.
     */
    private void startToWv(String username) {
        api = WXAPIFactory.createWXAPI(context, appId);
        req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;//正式版:0，测试版:1，体验版:2

        req.path = "pages/index/index";////拉起小程序页面的可带参路径
        AppLog.e("EEE " + req.path);
        api.sendReq(req);
    }
}

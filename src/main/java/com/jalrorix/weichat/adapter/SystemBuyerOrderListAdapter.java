/*
 * Lists a buyer's system orders with seller, goods, price and status text. Each row has call and
 * chat buttons that pass the seller's phone number or the whole order to listeners set from
 * outside. The adapter keeps one list object for its whole life. setData and clearData empty that
 * list in place, addData appends to it, and each of them then triggers a redraw.
 */
package com.jalrorix.weichat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrorix.weichat.R;
import com.jalrorix.weichat.bean.order.SystemBuyerOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * The buyer's system orders: seller, goods, price and status, with call and chat buttons for the
 * seller.
 */
public class SystemBuyerOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SystemBuyerOrder> mData;
    private OnCalllistner mOnCalllistner;
    private OnSendSmslistner mOnSendSmslistner;

    public SystemBuyerOrderListAdapter(Context context, ArrayList<SystemBuyerOrder> data) {
        mContext = context;
        // A non-null list is kept by reference, so setData and clearData also empty the caller's
        // list. A null list is replaced by a new one, so mData is never null.
        mData = data != null ? data : new ArrayList<SystemBuyerOrder>();
    }

    public void setOnCalllistner(OnCalllistner onCalllistner) {
        mOnCalllistner = onCalllistner;
    }

    public void setOnSendSmslistner(OnSendSmslistner onSendSmslistner) {
        mOnSendSmslistner = onSendSmslistner;
    }

    /**
     * Returns the live list, so changes made to it appear only after notifyDataSetChanged.
     */
    public List getData() {
        return mData;
    }

    /**
     * The list is cleared before the copy, so passing in the list this adapter already holds
     * leaves it empty.
     */
    public void setData(ArrayList<SystemBuyerOrder> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows, for example rows 0 to 9 and then 10 to 19 when pages of ten
     * are loaded.
     */
    public void addData(ArrayList<SystemBuyerOrder> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * The data index; the fragment's item click reads the order by this id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is stored as the row's tag, so a recycled row skips the findViewById
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_system_buyer_order, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SystemBuyerOrder order = mData.get(position);
        holder.tvSellerName.setText(order.getSellerName());
        holder.tvGoodsName.setText(order.getGoodsName());
        // A null price shows as the currency sign alone.
        holder.tvPrice.setText("￥" + (order.getPrice() == null ? "" : order.getPrice()));
        holder.tvStatus.setText(getStatusText(order));
        // The listeners are set again on every bind so that they capture this row's order. They
        // check for null, so a click before a listener is set does nothing.
        holder.tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCalllistner != null) {
                    mOnCalllistner.onCall(order.getSellerTelephone());
                }
            }
        });
        holder.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSendSmslistner != null) {
                    mOnSendSmslistner.onSendSms(order);
                }
            }
        });
        return convertView;
    }

    /**
     * Codes 1, 3, 4, 5 and 7 map to fixed text. Any other code shows the order's own status
     * string, or an empty string if that is null or empty. For example, code 2 with statusStr X
     * shows X.
     */
    private String getStatusText(SystemBuyerOrder order) {
        switch (order.getOrderStatus()) {
            case 1:
                return "未付款";
            case 3:
                return "处理中";
            case 4:
                return "已完成";
            case 5:
                return "已取消";
            case 7:
                return "退款中";
            default:
                return TextUtils.isEmpty(order.getStatusStr()) ? "" : order.getStatusStr();
        }
    }

    class ViewHolder {
        TextView tvSellerName;
        TextView tvGoodsName;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvCall;
        TextView tvChat;

        ViewHolder(View view) {
            tvSellerName = (TextView) view.findViewById(R.id.tv_seller_name);
            tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvStatus = (TextView) view.findViewById(R.id.tv_order_status);
            tvCall = (TextView) view.findViewById(R.id.tv_call_seller);
            tvChat = (TextView) view.findViewById(R.id.tv_chat_seller);
        }
    }

    /**
     * Receives the seller's telephone number exactly as the order holds it.
     */
    public interface OnCalllistner {
        void onCall(String telephone);
    }

    /**
     * Receives the whole order whose chat button was tapped.
     */
    public interface OnSendSmslistner {
        void onSendSms(SystemBuyerOrder order);
    }
}

/*
 * Lists coupons in a ListView, reusing recycled rows and filling each with the coupon name and its
 * end date.
 */
package com.jalbemex.frm.tab0.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Tickets;
import com.jalbemex.frm.utils.StringUtil;

import java.util.List;

/**
 * 商场优惠券adapter：每行券名和有效期（结束日期）。
 */
public class TicketAdapter extends BaseAdapter {

    /**数据源*/
    private List<Tickets> tList;

    /**上下文*/
    private Context context;

    public TicketAdapter(Context context, List<Tickets> tList) {
        this.context = context;
        this.tList = tList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return tList == null ? 0 : tList.size();
    }

    @Override
    public Object getItem(int position) {
        return tList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. Both texts are set every time, so a
            // reused row never keeps old values.
            convertView = View.inflate(context, R.layout.layout_coupon, null);
        }
        Tickets ticket = tList.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.tv_coupon_name);
        TextView date = (TextView) convertView.findViewById(R.id.tv_coupon_date);
        title.setText(ticket.getTicketName());// 名称
        try {
            // 结束时间 yyyy-MM-dd HH:mm:ss，只显示日期
            date.setText("有效期：" + StringUtil.changeDate(ticket.getEndTime().split(" ")[0]));
        } catch (Exception e) {
            date.setText("");
        }
        return convertView;
    }
}

/*
 * Binds a list of MyCoupon items to list rows, each row showing the coupon's ticket name and its
 * end time as a formatted validity date. The adapter holds the caller's list by reference.
 * settList swaps in a new list and calls notifyDataSetChanged, so the list view asks getCount and
 * getView again.
 */
package com.jalbemex.frm.tab0.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.MyCoupon;
import com.jalbemex.frm.utils.StringUtil;

import java.util.List;

/**
 * 我的优惠券adapter
 */
public class MyCouponAdapter extends BaseAdapter {

    /**数据源*/
    private List<MyCoupon> tList;

    /**上下文*/
    private Context context;

    /**
     * 构造方法
     * @param context 上下文
     * @param tList 数据源
     */
    public MyCouponAdapter(Context context, List<MyCoupon> tList) {
        this.context = context;
        this.tList = tList;
    }

    @Override
    public int getCount() {
        return tList.size();
    }

    /**设置数据集合*/
    public void settList(List<MyCoupon> tList) {
        this.tList = tList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return tList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the row id, so ids follow list order and change when the
        // list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is passed in; a recycled row keeps its old
        // text until the lines below overwrite it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_coupon, null);
        }
        if (tList != null) {
            MyCoupon tInfo = tList.get(position);
            if (tInfo != null) {
                TextView title = (TextView) convertView.findViewById(R.id.tv_coupon_name);
                TextView date = (TextView) convertView.findViewById(R.id.tv_coupon_date);
                title.setText(tInfo.getTicketName());// 名称
                // If changeDate throws on the end time, the date line is set to empty, so a
                // recycled row does not keep showing the previous coupon's date.
                try {
                    String data = StringUtil.changeDate(tInfo.getEndTime());
                    date.setText("有效期：" + data);
                } catch (Exception e) {
                    date.setText("");
                    e.printStackTrace();
                }
            }
        }
        return convertView;
    }
}

/*
 * Shows a mixed list of products and coupons, picking a layout for each element by its runtime
 * type. Products show price, name and a remotely loaded image; tickets show a name and a validity
 * span. The two-list constructor copies both into one new list, products before tickets, while the
 * one-list constructor keeps the caller's list.
 */
package com.jalbemex.frm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Products;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.utils.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class SaleAdapter extends BaseAdapter {
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	private Context context;
	private List<Object> olist;
	private BitmapUtils bitmapUtils;

	public SaleAdapter(Context context, List<Object> list) {
		this.context = context;
		this.olist = list;
	}

	public SaleAdapter(Context context, List<Ticket> ticket,
			List<Products> products) {
		this.context = context;
		// With 3 products and 2 tickets, positions 0 to 2 are products and 3 to 4 are tickets.
		this.olist = new ArrayList<Object>();
		this.olist.addAll(products);
		this.olist.addAll(ticket);
	}

	@Override
	public int getCount() {
		return olist.size();
	}

	@Override
	public Object getItem(int position) {
		return olist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call instead of reusing convertView, so a recycled
		// row of the other type is never bound with the wrong views. An element that is neither
		// type returns convertView unchanged.
		if (olist.get(position) instanceof Products) {
			Products product = (Products) olist.get(position);
			convertView = View.inflate(context, R.layout.layout_trends, null);
			TextView tv_product_price = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			TextView tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			if (null != product) {
				// Shows the promotion price followed by the original in parentheses, e.g. 9.9 and
				// 19.9 give "9.9(19.9)".
				tv_product_price.setText(product.getPromotionPrice() + "(" + product.getOriginalPrice() + ")");
				tv_product_name.setText(product.getProName());
				ImageView imageView1 = (ImageView) convertView.findViewById(R.id.img_product);
				bitmapUtils = BitmapHelp.getBitmapUtils(context);
				bitmapUtils.configDefaultLoadingImage(R.drawable.take_position);
				bitmapUtils.configDefaultLoadFailedImage(R.drawable.take_position);
				// The placeholder drawable shows while loading and on failure; RGB_565 stores two
				// bytes per pixel without alpha, and the largest decoded bitmap is the screen size
				// scaled down by three.
				bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
				bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
						.getScreenSize(context).scaleDown(3));
				bitmapUtils.display(imageView1,
						product.getImgUrl());
			}
		} else if (olist.get(position) instanceof Ticket) {
			convertView = View.inflate(context, R.layout.layout_coupon, null);
			Ticket ticket = (Ticket) olist.get(position);
			TextView tv_coupon_name = (TextView) convertView
					.findViewById(R.id.tv_coupon_name);
			TextView tv_coupon_date = (TextView) convertView
					.findViewById(R.id.tv_coupon_date);
			if (null != ticket) {
				tv_coupon_date.setText(ticket.getCreateDate() + "-"
						+ ticket.getEndTime());
				tv_coupon_name.setText(ticket.getTicketName());
			}
		}
		return convertView;
	}
}

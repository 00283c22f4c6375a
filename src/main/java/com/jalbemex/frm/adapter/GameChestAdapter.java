/*
 * Lists prizes in a dialog, each row with a button that asks the server to update that prize's
 * status. On success the adapter rewrites the shared dialog view itself. It hides the first panel,
 * shows the second with the prize name and a QR code built from prize id, member id, a fixed type
 * of 1 and prize type, and reveals the back icon. setPid should be called before a button is
 * tapped, since pid is sent as promotionSid, and dialogView must contain the child views the
 * success handler looks up.
 */
package com.jalbemex.frm.adapter;

import com.jalbemex.frm.ConstantValue;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Prizes;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.QRutils;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameChestAdapter extends BaseAdapter {

	private Context context;
	private List<Prizes> prizes;
	/**
	 * Sent as promotionSid with every status update; null until setPid is called.
	 */
	private String pid;

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setDialogView(View dialogView) {
		this.dialogView = dialogView;
	}

	/**
	 * The dialog whose views the success handler changes; it can be replaced through
	 * setDialogView.
	 */
	private View dialogView;

	public GameChestAdapter(Context context, List<Prizes> prizes,
			View dialogView) {
		this.context = context;
		this.prizes = prizes;
		this.dialogView = dialogView;
	}

	public void setPrizes(List<Prizes> prizes) {
		this.prizes = prizes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return prizes.size();
	}

	@Override
	public Object getItem(int position) {
		return prizes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_game_chest,
					null);
		}
		TextView use = (TextView) convertView.findViewById(R.id.tv_use_or_not);
		TextView tv_prize_one = (TextView) convertView
				.findViewById(R.id.tv_prize_one);
		Prizes prize = prizes.get(position);
		if (prize != null) {
			tv_prize_one.setText(prize.getName());
		}
		// A new listener is attached on every bind, so a recycled row acts on its current
		// position; the prize is read when the click happens, so after setPrizes it comes from the
		// new list.
		use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				updatePrizeStatus(prizes.get(position), pid);
			}
		});
		// setBackgroundResource can reset a view's padding from the drawable, so the padding (10
		// dp horizontal, 5 dp vertical, converted by dip2px) is applied after it.
		use.setText("查   看");
		use.setBackgroundResource(R.drawable.dialog_text_green);
		use.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 5),
				Utils.dip2px(context, 10), Utils.dip2px(context, 5));
		return convertView;
	}

	// 更新奖品状态，成功后显示奖品二维码
	private void updatePrizeStatus(final Prizes prizes, String pid) {

		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/updatePrizeStatus");
		Map<String, Object> params = new HashMap<String, Object>();

		// The signature is computed over the four values as strings, while params carries the same
		// values in their original types.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberSid", prizes.getMemberid() + "");
		paramsMap.put("promotionSid", pid);
		paramsMap.put("prizeType", prizes.getType() + "");
		paramsMap.put("prizeSid", prizes.getPid() + "");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("memberSid", prizes.getMemberid());
		params.put("prizeType", prizes.getType());
		params.put("prizeSid", prizes.getPid());
		params.put("promotionSid", pid);
		net.addParams(params);
		net.doGet(new NetTask(context) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				JSONObject jSON = response.jSON();
				try {
					if (jSON.getString("rstcode").equals("200")) {
						LinearLayout chest_view_one = (LinearLayout) dialogView
								.findViewById(R.id.chest_view_one);
						LinearLayout chest_view_two = (LinearLayout) dialogView
								.findViewById(R.id.chese_view_two);
						ImageView img = (ImageView) dialogView
								.findViewById(R.id.img_code);
						ImageView back = (ImageView) dialogView
								.findViewById(R.id.img_game_back);
						TextView tv = (TextView) dialogView
								.findViewById(R.id.tv_prize_name);
						TextView tv_de = (TextView) dialogView
								.findViewById(R.id.tv_coupon_description);
						// Keys and values as QRutils.createImage receives them; TP is always 1.
						Map<String, String> map = new HashMap<String, String>();
						map.put("QD", prizes.getPid()+"");
						map.put("MD", prizes.getMemberid()+"");
						map.put("TP", 1+"");
						map.put("CT", prizes.getType()+"");
						Bitmap bit = createQR(map);
						img.setImageBitmap(bit);
						tv.setText(prizes.getName());
						tv_de.setText(prizes.getName());
						back.setVisibility(View.VISIBLE);
						chest_view_one.setVisibility(View.GONE);
						chest_view_two.setVisibility(View.VISIBLE);
						
						PromptManager.showToast(context,
								"获取成功");
					} else {
						PromptManager.showToast(context,
								"获取失败");
					}
					jSON.getJSONObject("obj");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The raw response is logged after success, failure or a JSON error alike.
				LogTools.warnLog(response.plain());
			}
		});
	}

	/**
	 * Builds the QR bitmap from the key-value map through QRutils.createImage.
	 */
	public Bitmap createQR(Map<String, String> map){
		return QRutils.createImage(map);
	}

}

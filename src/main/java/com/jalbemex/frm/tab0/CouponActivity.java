/*
 * Shows one coupon and lets the member add it to their coupon wallet, remove it, or use it. The
 * coupon id comes from the "couponID" extra, or from BenefitFragment.tickeID when that extra is
 * absent. The loaded Ticket fills the views and then triggers checkTicket, which asks whether this
 * member already holds the coupon. CURRENT records which action the wallet button performs next,
 * and deletTicketID holds the server's ticketAbsentId for the member's copy. Network callbacks
 * update both fields and post ADD, DEL or USED to the handler, which sets the button text,
 * refreshes the right menu's ticket list and, for USED, opens UseCouponActivity. Add and remove
 * also send the ticket_action broadcast.
 */
package com.jalbemex.frm.tab0;

import com.jalbemex.frm.ConstantValue;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.Ticket;
import com.jalbemex.frm.slidefragment.RightFragment;
import com.jalbemex.frm.utils.BitmapHelp;
import com.jalbemex.frm.utils.BroadcastHelper;
import com.jalbemex.frm.utils.DateTools;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponActivity extends BaseActivity {
	private int USER_COUPON = 1;
	/** 已经使用的优惠券 **/
	protected static final int USED = 0;
	TextView title;

	private BitmapUtils bitmapUtils;

	private ImageView coupon_picture;
	private ImageView img_out_date;
	private TextView item_name;
	private TextView tv_coupon_time;
	private TextView tv_coupon_desc;
	/**
	 * Holds the ticketAbsentId that checkTicket, put_packet, userTicket or chectMyCoupon read from
	 * the server. It is the sid that deleteTicket removes and the "coupon" extra for
	 * UseCouponActivity.
	 */
	private String deletTicketID;
	/**
	 * Null until initDataSoure's response is parsed. put_packet, userTicket and the wallet button
	 * read its sid without checking.
	 */
	private Ticket ticket;

	ImageView back;
	ImageView right_drawer;

	Button put_packet;
	Button usenow;

	RelativeLayout backlay;
	RelativeLayout marketname;
	/**
	 * Handler message codes; USED (0) belongs to the same set. CHK reaches the handler but does
	 * nothing.
	 */
	private static final int ADD = 1;
	private static final int DEL = 2;
	private static final int CHK = 3;

	/**
	 * Starts at 0, which is neither ONDEL nor ONADD, so the wallet button does nothing until a
	 * check or an action response sets it.
	 */
	private int CURRENT;

	/**
	 * ONDEL means the next wallet tap removes the coupon; ONADD means it adds it.
	 */
	private static final int ONDEL = 100;
	private static final int ONADD = 200;

	private void initDataSoure() {

		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/ticketInfoById");
		// -1 marks an absent extra and selects the BenefitFragment.tickeID fallback below.
		int couponID = getIntent().getIntExtra("couponID", -1);

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		if (couponID != -1) {
			paramsMap.put("CouponID", couponID + "");
			params.put("CouponID", couponID);
		} else {
			paramsMap.put("CouponID", BenefitFragment.tickeID + "");
			params.put("CouponID", BenefitFragment.tickeID + "");
		}

		// The signature covers only CouponID and uses the string form of the id in both branches.
		params.put("Sign", Utils.getSign(paramsMap));

		net.addParams(params);
		net.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);

		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();

				try {
					// Only rstcode "200" fills the views. Any exception, including a date that
					// fails to parse, is swallowed, and the fields not yet set stay empty.
					if (object.getString("rstcode").equals("200")) {
						String jsonStr = response.jSON().getString("obj");
						ticket = JSON.parseObject(jsonStr, Ticket.class);
						title.setText(ticket.getTicketName());
						bitmapUtils.display(coupon_picture,
								ticket.getImgUrl());

						item_name.setText(ticket.getShopName());
						// Shown as start and end joined by a single hyphen, in whatever text form
						// the server sent.
						tv_coupon_time.setText(ticket.getStartTime() + "-"
								+ ticket.getEndTime());
						tv_coupon_desc.setText(ticket.getTicketDesc());

						// The membership check needs the ticket's sid, so it can start only once
						// this response has arrived.
						checkTicket(ticket.getSid());
						// The end time and DateTools.getCurrentDate() are parsed with this same
						// pattern, so both must match it or parse throws. An end strictly before
						// now shows the expired overlay.
						DateFormat df = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");// 设置日期格式
						Date endDate = df.parse(ticket.getEndTime());
						Date curDate = df.parse(DateTools.getCurrentDate());
						if (endDate.before(curDate)) {
							img_out_date.setVisibility(View.VISIBLE);
						}
					}
				} catch (Exception e) {
				}
			}

		});
	}

	/**
	 * Created as a field, so it runs on the activity's main thread. Every case that refreshes
	 * calls getTicketInfo on the fragment tagged "RightMenu", so that fragment must be attached.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Fragment fragment_right = getSupportFragmentManager()
					.findFragmentByTag("RightMenu");
			RightFragment mRightMenuFragment = (RightFragment) fragment_right;
			switch (msg.what) {

			// Posted by userTicket after it shows a progress dialog, which is closed here.
			// UseCouponActivity opens only when autoLogin is set, and the wallet button switches
			// to remove.
			case USED:
				PromptManager.closeProgressDialog();
				put_packet.setText("移除券包");
				Intent intent = new Intent(CouponActivity.this,
						UseCouponActivity.class);
				if (SharePrefUtil.getBoolean(CouponActivity.this, "autoLogin",
						false)) {
					if (deletTicketID != null) {
						intent.putExtra("coupon", deletTicketID);
					} else {
						intent.putExtra("coupon", deletTicketID);
					}
					startActivity(intent);
				}
				mRightMenuFragment.getTicketInfo();
				CURRENT = ONDEL;
				break;
			// Closes the dialog that put_packet showed just before posting; the coupon is now
			// held, so the next tap removes it.
			case ADD:
				PromptManager.showToast(CouponActivity.this, "添加成功！");
				PromptManager.closeProgressDialog();
				mRightMenuFragment.getTicketInfo();
				CURRENT = ONDEL;
				put_packet.setText("移除券包");
				break;
			// Posted by deleteTicket, whose progress dialog is shown after the post, so this close
			// runs after that show.
			case DEL:
				PromptManager.showToast(CouponActivity.this, "移除成功！");
				PromptManager.closeProgressDialog();
				put_packet.setText("加入券包");
				mRightMenuFragment.getTicketInfo();
				CURRENT = ONADD;
				break;
			case CHK:

				break;
			}
			// Delegates to Handler's default handling once the switch is done.
			super.handleMessage(msg);
		};
	};

	/**
	 * Without autoLogin, opens LoginActivity with Login=500 instead of sending a request.
	 * Otherwise it asks addTicketToPackege to add this ticket for the stored MEMBERID; the
	 * signature covers memberSid and ticketSid.
	 */
	private void put_packet() {

		if (!SharePrefUtil.getBoolean(getApplicationContext(), "autoLogin",
				false)) {
			Intent intent = new Intent(CouponActivity.this, LoginActivity.class);
			intent.putExtra("Login", 500);
			startActivity(intent);
		} else {
			MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "");

			DhNet net = new DhNet();
			net.setUrl(ConstantValue.SERVER_MALL + "/addTicketToPackege");
			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("memberSid", MEMBERID);
			paramsMap.put("ticketSid", ticket.getSid() + "");
			params.put("memberSid", MEMBERID);
			params.put("ticketSid", ticket.getSid());
			params.put("Sign", Utils.getSign(paramsMap));
			net.addParams(params);
			net.doGet(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					LogTools.warnLog(response.plain());
					JSONObject jb = response.jSON();
					if (!NetUtil.checkNet(CouponActivity.this)) {
						PromptManager.showToast(CouponActivity.this, "网络不给力~");
					}
					try {
						if (jb.getString("rstcode").equals("200")) {
							// Keeps the new wallet entry's id so a later USED can hand it to
							// UseCouponActivity.
							deletTicketID = jb.getJSONObject("obj").getString("ticketAbsentId");
							// The message is queued, so the handler's closeProgressDialog runs
							// after this show, once doInUI returns.
							PromptManager.showProgressDialog(CouponActivity.this);
							Message msg = new Message();
							msg.what = ADD;
							handler.sendMessage(msg);
							BroadcastHelper.sendBroadCast(getApplicationContext(), "com.jalbemex.frm.event.ticket_action",
									"com.jalbemex.frm.event.ticket_key", "");
						} 
					} catch (Exception e) {
						PromptManager.showToast(CouponActivity.this, "网络请求错误！");
					}
				}

				@Override
				public void onErray(Response response) {
					PromptManager.showToast(CouponActivity.this, "网络请求错误！");
					super.onErray(response);
				}
			});
		}
	}

	/**
	 * Sends the same add request as put_packet before moving to the use screen. Code "200" returns
	 * a fresh ticketAbsentId. Code "201" posts USED without one, so deletTicketID keeps the value
	 * set earlier by checkTicket or an add.
	 */
	private void userTicket() {
		if (!NetUtil.checkNet(CouponActivity.this)) {
			PromptManager.showToast(CouponActivity.this, "网络不给力~");
		}
		MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "");

		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/addTicketToPackege");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("memberSid", MEMBERID);
		paramsMap.put("ticketSid", ticket.getSid() + "");
		params.put("memberSid", MEMBERID);
		params.put("ticketSid", ticket.getSid());
		params.put("Sign", Utils.getSign(paramsMap));

		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject jb = response.jSON();
				try {
					if (jb.getString("rstcode").equals("200")) {
						JSONObject jsonOb = jb.getJSONObject("obj");
						deletTicketID = jsonOb.getString("ticketAbsentId");
						PromptManager.showProgressDialog(CouponActivity.this);
						Message msg = new Message();
						msg.what = USED;
						handler.sendMessage(msg);
					} else if (jb.getString("rstcode").equals("201")) {
						PromptManager.showProgressDialog(CouponActivity.this);
						Message msg = new Message();
						msg.what = USED;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					PromptManager.showToast(CouponActivity.this, "网络请求错误！");
				}
			}

			@Override
			public void onErray(Response response) {
				PromptManager.showToast(CouponActivity.this, "网络请求错误！");
				super.onErray(response);
			}

		});
	}

	/**
	 * tid is a wallet entry id (ticketAbsentId), not the ticket's sid. On "200" it posts DEL, sets
	 * CURRENT to ONADD and broadcasts; any other code or a parse error gives a toast only.
	 */
	private void deleteTicket(String tid) {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/deleteTicketFromPackege");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("sid", tid);
		params.put("sid", tid);
		params.put("Sign", Utils.getSign(paramsMap));

		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {

				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();
				try {
					if (object.getString("rstcode").equals("200")) {

						handler.sendEmptyMessage(DEL);
						PromptManager
								.showProgressDialog(getApplicationContext());
						CURRENT = ONADD;
						BroadcastHelper.sendBroadCast(getApplicationContext(), "com.jalbemex.frm.event.ticket_action",
								"com.jalbemex.frm.event.ticket_key", "");
					} else {
						PromptManager.showToast(CouponActivity.this, "操作失败,请检查网络！");
					}
				} catch (Exception e) {
					PromptManager.showToast(CouponActivity.this, "操作失败,请检查网络！");
				}
			}
		});
	}

	/**
	 * MEMBERID falls back to "1" when none is stored. When obj is an object, getString("obj")
	 * yields its JSON text, so the "600" test fails and the object branch runs. "600" means the
	 * member does not hold the coupon. Status "3" marks it as used: the used overlay appears and
	 * the use button stops taking clicks. Other rstcodes leave CURRENT unchanged.
	 */
	private void checkTicket(int tid) {
		// 查询他是否优惠券
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getAbsentTicketMemberInfo");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "1");

		paramsMap.put("memberSid", MEMBERID);
		paramsMap.put("ticketSid", tid + "");
		params.put("memberSid", MEMBERID);
		params.put("ticketSid", tid);
		params.put("Sign", Utils.getSign(paramsMap));

		net.addParams(params);
		net.doGet(new NetTask(this) {
			private JSONObject jsonOb;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "检查了 优惠券");
				JSONObject jb = response.jSON();
				try {
					if (jb.getString("rstcode").equals("200")
							&& !jb.getString("obj").equals("600")) {
						jsonOb = jb.getJSONObject("obj");

						deletTicketID = jsonOb.getString("ticketAbsentId");
						// 如果以领取的则这两张发生改变
						String status = jsonOb.getString("status");
						put_packet.setText("移除券包");
						if (status.equals("3")) {
							img_out_date.setImageResource(R.drawable.img_usered);
							img_out_date.setVisibility(View.VISIBLE);
							usenow.setClickable(false);
						}
						CURRENT = ONDEL;
					}
					if (jb.getString("obj").equals("600")) {
						put_packet.setText("加入券包");
						CURRENT = ONADD;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Removal takes two requests: this lookup fetches the member's current ticketAbsentId, then
	 * deleteTicket removes that entry. Unlike checkTicket, it does not test for "600", so a coupon
	 * the member does not hold makes getJSONObject throw and only the stack trace is printed.
	 */
	private void chectMyCoupon(int tid) {
		// 查询他是否优惠券
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getAbsentTicketMemberInfo");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		MEMBERID = SharePrefUtil.getString(this, "MEMBERID", "1");

		paramsMap.put("memberSid", MEMBERID);
		paramsMap.put("ticketSid", tid + "");
		params.put("memberSid", MEMBERID);
		params.put("ticketSid", tid);
		params.put("Sign", Utils.getSign(paramsMap));

		net.addParams(params);
		net.doGet(new NetTask(this) {
			private JSONObject jsonOb;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "检查了 优惠券");

				JSONObject jb = response.jSON();
				try {
					if (jb.getString("rstcode").equals("200")) {
						jsonOb = jb.getJSONObject("obj");
						deletTicketID = jsonOb.getString("ticketAbsentId");
						deleteTicket(deletTicketID);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	@Override
	protected void initIntentParam() {

	}

	@Override
	protected void setLayoutContentView() {

	}

	/**
	 * setLayoutContentView is empty here; the layout is set in this method instead, and it must
	 * come before every findViewById below.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_coupon);
		title = (TextView) findViewById(R.id.title_text);
		item_name = (TextView) findViewById(R.id.item_name);
		tv_coupon_time = (TextView) findViewById(R.id.tv_coupon_time);
		tv_coupon_desc = (TextView) findViewById(R.id.tv_coupon_desc);
		back = (ImageView) findViewById(R.id.img_back);
		coupon_picture = (ImageView) findViewById(R.id.coupon_picture);
		img_out_date = (ImageView) findViewById(R.id.img_out_date);
		put_packet = (Button) findViewById(R.id.put_packet);
		usenow = (Button) findViewById(R.id.use_now);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		marketname = (RelativeLayout) findViewById(R.id.market_name);
		right_drawer = (ImageView) findViewById(R.id.right_drawer);
		title.setText(R.string.coupon);
		back.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);

		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.coupon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.coupon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.coupon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

		// 匿名登陆啥也不能干
		if (!SharePrefUtil.getBoolean(this, "autoLogin", false)) {
			if (SharePrefUtil.getString(this, "MEMBERID", "1").equals("1")) {
			} else {
				usenow.setClickable(false);
				usenow.setFocusable(false);
			}
		}
	}

	@Override
	protected void initData() {
		initDataSoure();
	}

	@Override
	protected void setListener() {

		put_packet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks read CURRENT at tap time. The requests are asynchronous and change
				// CURRENT only in later callbacks, so one tap starts at most one action.
				if (CURRENT == ONADD) {
					put_packet();
				}

				if (CURRENT == ONDEL) {
					chectMyCoupon(ticket.getSid());
				}
			}
		});

		right_drawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sm.showSecondaryMenu();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		usenow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without autoLogin the member is sent to login with Login=500, just as put_packet
				// does; otherwise userTicket starts the add-then-use flow.
				if (!SharePrefUtil.getBoolean(CouponActivity.this, "autoLogin",
						false)) {
					Intent i = new Intent(CouponActivity.this,
							LoginActivity.class);
					i.putExtra("Login", 500);
					startActivity(i);
				} else {
					userTicket();
				}
			}
		});

		marketname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CouponActivity.this,
						ShopActivity.class);
				// Without a loaded ticket, ShopActivity starts with no shopSid extra.
				if (ticket != null) {
					intent.putExtra("shopSid", ticket.getShopSid());

				}

				startActivity(intent);

			}
		});
	}
}

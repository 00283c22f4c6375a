/*
 * A side menu that lets the user pick a city, then a market in it, then a floor of that market.
 * initData sets up the views and the city wheel, reads the saved city and calls getMarketList,
 * which fetches nearby markets, sorts them, copies them into the shared ConstantValue.marketList
 * and redraws the list through refuMaketListView. switchMenu, called from outside, chooses which
 * list is shown and sets ITEM; the tv_change handler then steps through a small state machine kept
 * in the static CURRENT. Tapping a market saves its ids and name with SharePrefUtil and calls
 * initFloor, which refills the shared ConstantValue.floors; tapping a floor broadcasts that floor.
 */
package com.jalbemex.frm.slidefragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.OutDoorMapActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.FloorAdapter;
import com.jalbemex.frm.adapter.LeftMarketListAdapter;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.bean.City;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.bean.Market;
import com.jalbemex.frm.utils.BroadcastHelper;
import com.jalbemex.frm.utils.DistanceUtil;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.view.widget.ArrayWheelAdapter;
import com.jalbemex.frm.view.widget.OnWheelChangedListener;
import com.jalbemex.frm.view.widget.WheelView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class LeftFragment extends BaseFragment {
	// 当前显示布局
	public static final int OUTMAP = 2;
	/**
	 * MARKET, FLOOR, MESSAGE and OUTMAP above are the type values switchMenu handles; any other
	 * value leaves every list hidden.
	 */
	public static final int MARKET = 0;
	public static final int FLOOR = 1;
	public static final int MESSAGE = 3;
	/**
	 * CURRENT values: 1 means the market list is shown, 2 means the city wheel is open and waits
	 * for confirm or cancel, 3 and 4 mean the market or floor list inside the floor menu. Being
	 * static, it is shared by every instance of this class.
	 */
	private static int CURRENT = 1;

	private ImageView img_refe;
	private City currCity = null;
	public LeftMarketListAdapter mMarketsAdapter;
	private FloorAdapter mFlooradapter;
	private ListView mFloorListView;

	private LinearLayout ll_citys;
	private WheelView country;
	private TextView tv_name, tv_city, tv_change;
	public ListView mMarketListView;
	private ProgressBar pb;
	/**
	 * citys refers to the same list object as ConstantValue.citys; floors is later pointed at a
	 * freshly parsed list by initFloor.
	 */
	private List<City> citys;
	private List<Market> marketList;
	private List<Floor> floors;
	/**
	 * ITEM records which menu switchMenu opened last: 5 for MARKET, 6 for FLOOR, 7 for MESSAGE and
	 * 8 for OUTMAP. The tv_change handler branches on it.
	 */
	private int ITEM = 5;

	@Override
	protected View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.replacecity_layout, null);
	}

	@Override
	protected void initData() {
		mMarketListView = (ListView) rootView.findViewById(R.id.shop_list);
		mFloorListView = (ListView) rootView.findViewById(R.id.floor_list);

		img_refe = (ImageView) rootView.findViewById(R.id.img_refe);
		pb = (ProgressBar) rootView.findViewById(R.id.left_pressbar);
		ll_citys = (LinearLayout) rootView.findViewById(R.id.ll_citys);
		country = (WheelView) rootView.findViewById(R.id.country);
		// The wheel shows three rows of the shared city list and wraps around at both ends.
		citys = ConstantValue.citys;
		country.setVisibleItems(3);
		country.setCyclic(true);
		country.setAdapter(new ArrayWheelAdapter<City>(citys));

		tv_name = (TextView) rootView
				.findViewById(R.id.navigation_title_bar_text);
		tv_change = (TextView) rootView.findViewById(R.id.tv_left_change);
		tv_city = (TextView) rootView.findViewById(R.id.tv_city_name);

		// No saved city exists until the user picks one, so the request then falls back to the
		// fixed codes below.
		currCity = (City) SharePrefUtil.getObj(getContext(),
				"CURRCITY");

		if (currCity != null) {
			tv_city.setText(currCity.getName());
			getMarketList(currCity.getCityId(), currCity.getIdProvince());
		} else {
			getMarketList("001", "010");
		}
		// The request is asynchronous, so this first refresh shows whatever the shared list
		// already holds; the response handler refreshes again.
		refuMaketListView();

	}

	/**
	 * Builds the adapter once and afterwards only hands it the new list. A null shared list leaves
	 * the view unchanged.
	 */
	private void refuMaketListView() {
		marketList = ConstantValue.marketList;
		if (marketList != null) {
			if (mMarketsAdapter == null) {
				mMarketsAdapter = new LeftMarketListAdapter(getActivity(),marketList);
				mMarketListView.setAdapter(mMarketsAdapter);
			} else {
				mMarketsAdapter.setMarkets(marketList);
			}
			LogTools.warnLog("商场数据：" + marketList.size() + " 刷新成功");
		}

	}

	/**
	 * 切换菜单
	 * 
	 * @param type
	 */
	public void switchMenu(int type) {
		// Re-read on every switch because the tv_change handler may have saved a different city
		// since the last call.
		currCity = (City) SharePrefUtil.getObj(getContext(),
				"CURRCITY");
		// Everything is hidden first, so each case below only has to show the views it needs.
		mFloorListView.setVisibility(View.GONE);
		mMarketListView.setVisibility(View.GONE);
		ll_citys.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		switch (type) {
		case MARKET:// 列表home
			ITEM = 5;
			CURRENT = 1;
			if (currCity != null)
				tv_city.setText(currCity.getName());
			tv_change.setText("更换城市");
			tv_name.setText("更换商场");
			mMarketListView.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			tv_change.setVisibility(View.VISIBLE);
			refuMaketListView();

			break;
		case FLOOR:
			tv_change.setText("更换商场");
			tv_name.setText("商场楼层");

			mFloorListView.setVisibility(View.VISIBLE);
			tv_change.setVisibility(View.GONE);

			String marketName = SharePrefUtil.getString(getActivity(),
					"MARKET_BUILD_NAME", "");
			tv_city.setText(marketName);
			ITEM = 6;
			// In the floor menu CURRENT starts at 4 (floors shown); the tv_change handler
			// alternates it with 3 (markets shown).
			CURRENT = 4;
			ll_citys.setVisibility(View.GONE);
			floors = ConstantValue.floors;
			if (floors != null) {
				if (mFlooradapter == null) {
					mFlooradapter = new FloorAdapter(getActivity(), floors);
					mFloorListView.setAdapter(mFlooradapter);
				} else {
					// No new list is passed here: the adapter holds the ConstantValue.floors
					// object, and initFloor refills that same list in place, so a notify is
					// enough.
					mFlooradapter.notifyDataSetChanged();
				}
			}
			break;
		case OUTMAP:
			ITEM = 8;
			CURRENT = 1;
			if (currCity != null)
				tv_city.setText(currCity.getName());
			tv_change.setText("更换城市");
			tv_name.setText("更换商场");
			mMarketListView.setVisibility(View.VISIBLE);
			tv_city.setVisibility(View.VISIBLE);
			tv_change.setVisibility(View.VISIBLE);
			refuMaketListView();
			break;
		// Unlike MARKET and OUTMAP, this case neither refreshes the market list nor makes tv_city
		// visible.
		case MESSAGE:
			ITEM = 7;
			CURRENT = 1;
			tv_name.setText("更换商场");
			tv_change.setText("更换城市");
			if (currCity != null)
				tv_city.setText(currCity.getName());
			mMarketListView.setVisibility(View.VISIBLE);
			tv_change.setVisibility(View.VISIBLE);
			break;
		}
	}

	/* 为每一个itemtextview添加监听 */
	protected void setListener() {

		tv_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the progress bar is visible a market request is running, and taps are
				// ignored.
				if (pb.getVisibility() == View.VISIBLE) {

				} else {
					// The confirm tap saves the wheel's current city; a tap that only opens the
					// wheel saves it only while no city is saved yet.
					if (citys != null && citys.size() > 0 && (CURRENT == 2 || currCity == null)) {
						// Example: with the wheel on index 2, citys.get(2) is stored under
						// CURRCITY and becomes currCity, which the CURRENT == 2 branches below
						// then use to load markets.
						SharePrefUtil.saveObj(getContext(),
								"CURRCITY", citys.get(country
										.getCurrentItem()));
						currCity = citys.get(country.getCurrentItem());
					}
					if (currCity != null) {// 有城市 选择的城市
						if (v.getId() == R.id.tv_left_change) {// 主页切换 切换城市
							mFloorListView.setVisibility(View.GONE);
							mMarketListView.setVisibility(View.GONE);
							ll_citys.setVisibility(View.GONE);

							// ITEM 5, 7 and 8 share one two-step flow: the first tap opens the
							// wheel (CURRENT 1 to 2), the second confirms and reloads the markets
							// (2 to 1). ITEM 5 also shows a toast and ITEM 8 also sends a
							// broadcast.
							if (ITEM == 5) {
								if (CURRENT == 1) {
									ll_citys.setVisibility(View.VISIBLE);
									mMarketListView.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									tv_name.setText("更换城市");
									tv_change.setText("确定");
									tv_city.setText("取消");
									img_refe.setVisibility(View.GONE);
									CURRENT = 2;
									LogTools.warnLog("商场城市");

								} else if (CURRENT == 2) {

									// getMarketList hides the progress bar again in each of its
									// response branches, including the error callback.
									pb.setVisibility(View.VISIBLE);
									getMarketList(currCity.getCityId(),
											currCity.getIdProvince());
									mMarketListView.setVisibility(View.VISIBLE);
									mFloorListView.setVisibility(View.GONE);
									ll_citys.setVisibility(View.GONE);
									tv_name.setText("更换商场");
									tv_change.setText("更换城市");
									tv_city.setText(currCity.getName());
									PromptManager
											.showToastTest(getActivity(), "城市"
													+ currCity.getCityId()
													+ "编码："
													+ currCity.getIdProvince());
									CURRENT = 1;
								}

							} else if (ITEM == 6) {
								// In the floor menu this button only swaps between the floor list
								// and the market list; it loads nothing.
								if (CURRENT == 4) {// 切换到商场列表
									mMarketListView.setVisibility(View.VISIBLE);
									ll_citys.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									tv_name.setText("商场列表");
									tv_change.setText("更换楼层");
									LogTools.warnLog("楼层商场sh ");
									CURRENT = 3;
								} else if (CURRENT == 3) {// 切换楼层
									mFloorListView.setVisibility(View.VISIBLE);
									mMarketListView.setVisibility(View.GONE);
									ll_citys.setVisibility(View.GONE);
									tv_name.setText("商场楼层");
									tv_change.setText("更换商场");
									LogTools.warnLog("楼层楼层h ");
									CURRENT = 4;
								}
							} else if (ITEM == 7) {
								if (CURRENT == 1) {
									ll_citys.setVisibility(View.VISIBLE);
									mMarketListView.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									img_refe.setVisibility(View.GONE);
									tv_name.setText("更换城市");
									tv_change.setText("确定");
									tv_city.setText("取消");
									CURRENT = 2;
									LogTools.warnLog("商场城市");

								} else if (CURRENT == 2) {
									pb.setVisibility(View.VISIBLE);
									getMarketList(currCity.getCityId(),
											currCity.getIdProvince());
									mMarketListView.setVisibility(View.VISIBLE);
									ll_citys.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									tv_name.setText("更换商场");
									tv_change.setText("更换城市");
									tv_city.setText(currCity.getName());
									CURRENT = 1;

								}
							} else if (ITEM == 8) {
								if (CURRENT == 1) {
									ll_citys.setVisibility(View.VISIBLE);
									mMarketListView.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									img_refe.setVisibility(View.GONE);
									tv_name.setText("更换城市");
									tv_change.setText("确定");
									tv_city.setText("取消");
									CURRENT = 2;
									LogTools.warnLog("商场城市");

								} else if (CURRENT == 2) {// 更换商场 室外地图

									pb.setVisibility(View.VISIBLE);
									getMarketList(currCity.getCityId(),
											currCity.getIdProvince());
									mMarketListView.setVisibility(View.VISIBLE);
									ll_citys.setVisibility(View.GONE);
									mFloorListView.setVisibility(View.GONE);
									tv_name.setText("更换商场");
									tv_change.setText("更换城市");
									tv_city.setText(currCity.getName());

									// The broadcast carries no key or value, only the action, and
									// is sent right after the market request starts, not after it
									// returns.
									BroadcastHelper.sendBroadCast(getContext(),
											"com.jalbemex.frm.outdoormapactivity.action",
											null, null);
									CURRENT = 1;
								}
							}

						}

					}
				}
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Acts as cancel only while the wheel is open; the wheel's choice is not applied,
				// and the label goes back to the current city name.
				if (CURRENT == 2) {
					tv_city.setText(currCity.getName());
					mMarketListView.setVisibility(View.VISIBLE);
					ll_citys.setVisibility(View.GONE);
					mFloorListView.setVisibility(View.GONE);
					tv_name.setText("更换商场");
					tv_change.setText("更换城市");
					CURRENT = 1;
				}
			}
		});

		// The listener does nothing; the selected city is read from country.getCurrentItem() at
		// confirm time.
		country.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		});

		// Redraws from the shared list without sending a new request.
		img_refe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				refuMaketListView();
			}
		});

		mMarketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The size check keeps get(position) in range, and instanceof also rejects a null
				// entry.
				if (marketList != null && marketList.size() > position
						&& marketList.get(position) instanceof Market) {

					Market market = marketList.get(position);
					String tempID = SharePrefUtil.getString(getContext(),
							"MARKET_BUILD_ID", "");
					// A tap on the market already saved under MARKET_BUILD_ID (idBuild 12 compares
					// as "12") only calls sm.toggle() and returns, skipping the floor load, the
					// saves and the activity switch below.
					if (("" + market.getIdBuild()).equals(tempID)) {
						if (sm != null) {
							sm.toggle();
						}
						return;
					}
					// initFloor runs asynchronously, so the preference writes below finish before
					// its response arrives.
					initFloor("" + market.getSid());
					SharePrefUtil.saveString(getContext(),
							"MARKETSID", "" + market.getSid());
					MainActivity.MARKETSID = "" + market.getSid();

					if (ITEM == 8 || ITEM == 6) {
						tv_city.setText(market.getMarketName());
					}
					SharePrefUtil.saveString(getContext(),
							"MARKET_BUILD_ID", market.getIdBuild()
									+ "");
					SharePrefUtil.saveString(getContext(),
							"MARKET_BUILD_NAME",
							"" + market.getMarketName());

					// MARKET_INIT_FLOOR is chosen by Utils from the market's own floors after
					// sorting them.
					SharePrefUtil.saveString(
							getContext(),
							"MARKET_INIT_FLOOR",
							Utils.getDefaultFloor(Utils.sortFloor(market
									.getFloors())));

				}
				// Runs even when the tapped position failed the checks above.
				if (sm != null) {
					sm.toggle();
				}
				// When an OutDoorMapActivity instance exists, MainActivity is started and the
				// outdoor activity is finished unless it is already finishing.
				if (OutDoorMapActivity.getInstance() != null) {

					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					getActivity().startActivity(intent);
					if (OutDoorMapActivity.getInstance() != null
							&& !OutDoorMapActivity.getInstance().isFinishing()) {
						OutDoorMapActivity.getInstance().finish();
					}
				}

			}
		});

		mFloorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (floors != null && floors.size() > 0
						&& floors.get(position) instanceof Floor) {
					Floor floorObj = floors.get(position);
					String action = "com.jalbemex.frm.shop.MailFragment.action";
					String key = "CHANGE_FLOOR_KEY";
					// The floor value goes out under CHANGE_FLOOR_KEY on the MailFragment action.
					BroadcastHelper.sendBroadCast(getContext(),
							action, key, floorObj.getFloor());
					LogTools.warnLog("发送 切换楼层");
				}
				if (mFlooradapter != null) {
					mFlooradapter.notifyDataSetChanged();
				}
				if (sm != null) {
					sm.toggle();
				}

			}
		});
	}

	// 方法名：initFloor 功 能：初始化楼层数据 参 数：@param marketID 返回值类型：void
	private void initFloor(final String marketID) {
		// The sign is computed over a map holding only marketSid; the request then carries both
		// the sign and marketSid as parameters.
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/marketByTileLevel");
		Map<String, Object> pa = new HashMap<String, Object>();
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketSid",marketID);
		pa.put("Sign", Utils.getSign(params));
		pa.put("marketSid", marketID);
		net.addParams(pa);
		net.doGet(new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "Left楼层信息");
				JSONObject json = response.jSON();
				try {
					// Only rstcode "200" is handled; any other code, or a JSON parse error, leaves
					// the floors unchanged without any message.
					if (json.getString("rstcode").equals("200")) {
						JSONArray jsonArray = json.getJSONArray("obj");
						// The field floors keeps the order the server sent, while the local floors
						// below shadows it with the sorted list that goes into
						// ConstantValue.floors.
						floors = JSON.parseArray(jsonArray.toString(),
								Floor.class);
						List<Floor> floors = Utils.sortFloorObj(LeftFragment.this.floors);
						if (floors != null && floors.size() > 0) {
							// An empty result keeps the previous floors in the shared list.
							ConstantValue.floors.clear();
							ConstantValue.floors.addAll(floors);
						}
						String key = "com_jalbemex.frm_event.benefitfragment_key";
						String action = "com.jalbemex.frm.event.benefitfragment.action";
						//发送广播，需要marketSid
						BroadcastHelper.sendBroadCast(getContext(),
								action, key, marketID + "");
						
					}
				} catch (JSONException e) {
					// 解析失败时忽略
				}
			}
		});
	}

	// 方法名：getMarketList 功 能：获取商场列表 参 数：@param cityId 城市代号 @param provinceid
	// 省代号 返回值类型：void
	private void getMarketList(String cityId, String provinceid) {
		// As in initFloor, the sign covers cityId and provinceId, and the same two values are also
		// sent as plain parameters.
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/nearbyMarket");
		Map<String, Object> pa = new HashMap<String, Object>();
		Map<String,String> params = new HashMap<String,String>();
		params.put("cityId", cityId);
		params.put("provinceId", provinceid);
		pa.put("cityId", cityId);
		pa.put("provinceId", provinceid);
		pa.put("Sign", Utils.getSign(params));
		net.addParams(pa);
		net.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);

		net.doGet(new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "marketInfo");
				JSONObject json = response.jSON();
				try {
					if (json.getString("rstcode").equals("200")) {
						String marketsJson = json.getString("obj");
						marketList = JSON.parseArray(marketsJson, Market.class);
						// A non-empty result replaces the shared list in place. The progress bar
						// is hidden in any case.
						if (marketList != null && marketList.size() > 0) {
							LogTools.warnLog("########排序前################");

							// Order matters: sortMarketList fills in each market's distance, which
							// the comparator used by sortMarketByType parses.
							sortMarketList(marketList);
							sortMarketByType(marketList);

							ConstantValue.marketList.clear();
							ConstantValue.marketList.addAll(marketList);
							refuMaketListView();
						}
						pb.setVisibility(View.GONE);

					} else {
						// A non-200 code empties the shared list, so the redraw shows no markets.
						ConstantValue.marketList.clear();
						pb.setVisibility(View.GONE);
						refuMaketListView();
					}
				} catch (JSONException e) {
					pb.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

			@Override
			public void onErray(Response response) {
				pb.setVisibility(View.GONE);
				PromptManager.showToast(getActivity(), "网络请求错误！");
				super.onErray(response);
			}

		});
	}

	/**
	 * Scratch lists for sortMarketByType; they are emptied at the end of each call so markets do
	 * not pile up across calls.
	 */
	List<Market> has = new ArrayList<Market>();
	List<Market> hasno = new ArrayList<Market>();

	/**
	 * 计算每个商场到当前位置的距离，并按距离排序
	 * 
	 * @param list
	 */
	protected void sortMarketList(List<Market> list) {
		// -1 for both coordinates means no location; every distance is then "0", and since
		// Collections.sort is stable the server order is kept.
		double lat = MainApplication.getInstance().mLocateLat;
		double lng = MainApplication.getInstance().mLocateLng;
		for (Market mar : list) {

			if (lat == -1 && lng == -1) {
				mar.setJuLi("0");
			} else {
				// Passes the market's getJingdu and getWeidu, then lng and lat, in that order; the
				// returned string must parse as a double for ComparatorMarket.
				String juli = DistanceUtil.GetDistance(mar.getJingdu(),
						mar.getWeidu(), lng, lat);
				mar.setJuLi(juli);
			}
		}
		Comparator<Market> comparator = new ComparatorMarket();
		Collections.sort(list, comparator);
	}

	/***
	 * 有优惠的商场按距离排在前面，其余保持原顺序排在后面
	 */
	private void sortMarketByType(List<Market> list) {
		// Example: a distance-sorted [A(no promotion, 0.5), C(promotion, 1.0), B(promotion, 2.0)]
		// becomes has [C, B] and hasno [A], giving [C, B, A].
		for (int i = 0; i < list.size(); i++) {
			Market m = list.get(i);
			if ("1".equals(m.getHasPromotion())) {
				has.add(m);
			} else {
				hasno.add(m);
			}
		}
		// The caller passes marketList itself, so this also empties list; the loop above has
		// already copied every entry into has or hasno.
		marketList.clear();
		Comparator<Market> comparator = new ComparatorMarket();
		Collections.sort(has, comparator);
		for (int m = 0; m < has.size(); m++) {
			marketList.add(has.get(m));
		}
		for (int k = 0; k < hasno.size(); k++) {
			marketList.add(hasno.get(k));
		}
		has.clear();
		hasno.clear();
	}

	public class ComparatorMarket implements Comparator<Market> {
		/**
		 * Compares by distance, ascending; getJuLi must be a numeric string, otherwise
		 * Double.parseDouble throws NumberFormatException.
		 */
		public int compare(Market pp1, Market pp2) {
			Double dis1 = Double.parseDouble(pp1.getJuLi());
			Double dis2 = Double.parseDouble(pp2.getJuLi());
			return dis1.compareTo(dis2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

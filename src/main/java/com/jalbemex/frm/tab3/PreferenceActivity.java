/*
 * Lets the signed-in member pick favourite categories and brands from two grids and submit the
 * choices. onCreate reads the member id, creates the empty lists, then requests the member's
 * favourites. The reply is split by category into fList, sList and tList, which back the grids,
 * and ids already marked "1" in isMy seed usercsList. Grid taps flip an item's isMy flag and look
 * and keep usercsList in step with it. The finish action sends every item flagged "1" to the
 * server in a signed request and closes the screen on a 200 reply.
 */
package com.jalbemex.frm.tab3;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.PreferenceAdapter;
import com.jalbemex.frm.bean.Favor;
import com.jalbemex.frm.bean.Favors;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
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

public class PreferenceActivity extends Activity implements OnClickListener {

	TextView title, titleright;
	RelativeLayout backlay;
	GridView classfy_grid, brand_gird;
	ImageView back;
	/**
	 * Favourites grouped by category from the server: category 0 goes to fList for the
	 * classification grid, 1 to sList for the brand grid, and any other value to tList, which no
	 * grid shows but whose flagged items are still submitted.
	 */
	List<Favors> fList, sList, tList;
	/**
	 * One 0/1 flag per item, in the same order as the matching Favors list, built once after
	 * loading.
	 */
	List<Integer> blist, clist, mlist;
	List<Favor> bsList, msList;
	/**
	 * Ids of items currently marked as favourites; onClick uses only its size to decide between
	 * warning, submitting or closing.
	 */
	List<Integer> usercsList;
	/**
	 * Set by the first finish tap with nothing selected, so the next tap goes ahead instead of
	 * warning again.
	 */
	private boolean first;
	private String mid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preference);
		mid = SharePrefUtil.getString(this, "MEMBERID", "-1");
		// Must come before initData, because the request callback appends to the lists created
		// here.
		initView();
		initData();
		addListener();
	}

	private void updateData(String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		DhNet net = new DhNet();
		// Read again here so that the member id stored at submit time is the one used.
		mid = SharePrefUtil.getString(this, "MEMBERID", "-1");
		if (!mid.equals("-1")) {
			String favor = "";

			// Collects the ids of every item flagged "1" across all three lists; for example,
			// marked ids 3 and 7 build "3,7," before the final comma is cut.
			for (int i = 0; i < fList.size(); i++) {
				if (fList.get(i).getIsMy().equals("1")) {
					favor = (favor + fList.get(i).getId() + ",");
				}
			}
			for (int i = 0; i < sList.size(); i++) {
				if (sList.get(i).getIsMy().equals("1")) {
					favor = (favor + sList.get(i).getId() + ",");
				}
			}
			for (int i = 0; i < tList.size(); i++) {
				if (tList.get(i).getIsMy().equals("1")) {
					favor = (favor + tList.get(i).getId() + ",");
				}
			}
			// drop the trailing comma
			favor = favor.substring(0, favor.length() - 1);
			paramsMap.put("favoriteIds", favor);
			paramsMap.put("memberId", mid);
			net.setUrl(url);
			// The sign covers memberId and favoriteIds, the same two values that are then sent.
			params.put("Sign", Utils.getSign(paramsMap));
			params.put("memberId", mid);
			params.put("favoriteIds", favor);
			net.addParams(params);
			net.useCache(CachePolicy.POLICY_BEFORE_AND_AFTER_NET);
			net.doGet(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					LogTools.warnLog(response.plain());
					JSONObject json = response.jSON();
					String restcode;
					try {
						restcode = json.getString("rstcode");
						// Only a 200 reply closes the screen; other codes and JSON errors leave it
						// open with no message.
						if (restcode.equals("200")) {
							PreferenceActivity.this.finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			PromptManager.showToast(this, "信息缺失，请先登录");
		}
	}

	private void requestData(String url) {
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		DhNet net = new DhNet();
		if (url.equals(ConstantValue.SERVER_MALL + "/findAllFavorite")) {
			paramsMap.put("version", "1");
			params.put("version", "1");
		} else {
			params.put("memberId", mid);
			paramsMap.put("memberId", mid);
		}
		net.setUrl(url);
		params.put("Sign", Utils.getSign(paramsMap));
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject json = response.jSON();
				String restcode;
				try {
					restcode = json.getString("rstcode");

					JSONArray jsonArray = json.getJSONArray("obj");

					if (restcode.equals("200")) {
						Gson gson = new Gson();
						List<Favors> csList = gson.fromJson(
								jsonArray.toString(),
								new TypeToken<List<Favors>>() {
								}.getType());

						if (fList.size() == 0) {
							for (int i = 0; i < csList.size(); i++) {
								boolean istrue = false;
								if (csList.get(i).category == 0) {
									for (int j = 0; j < fList.size(); j++) {
										if (csList.get(i).id == fList.get(j)
												.getId()) {
											istrue = true;
										}
									}
									if (!istrue) {
										fList.add(csList.get(i));
									}

								} else if (csList.get(i).category == 1) {
									for (int j = 0; j < fList.size(); j++) {
										if (csList.get(i).id == sList.get(j)
												.getId()) {
											istrue = true;
										}
									}
									if (!istrue) {
										sList.add(csList.get(i));
									}

								} else {
									for (int j = 0; j < tList.size(); j++) {
										if (csList.get(i).id == tList.get(j)
												.getId()) {
											istrue = true;
										}
									}
									if (!istrue) {
										tList.add(csList.get(i));
									}

								}
							}
						}
						classfy_grid.setAdapter(new PreferenceAdapter(
								PreferenceActivity.this, fList));
						brand_gird.setAdapter(new PreferenceAdapter(
								PreferenceActivity.this, sList));
					}
				} catch (JSONException e) {
					PromptManager.showToast(PreferenceActivity.this, "网络请求错误！");
					e.printStackTrace();
				}
			}
		});
	}

	private void requestUserData() {

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		DhNet net = new DhNet();
		params.put("memberId", mid);
		paramsMap.put("memberId", mid);
		net.setUrl(ConstantValue.SERVER_MALL + "/findFavoriteByMember");
		params.put("Sign", Utils.getSign(paramsMap));
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject json = response.jSON();
				String restcode;
				try {
					restcode = json.getString("rstcode");

					JSONArray jsonArray = json.getJSONArray("obj");
					if (restcode.equals("200")) {
						Gson gson = new Gson();
						List<Favors> csList = gson.fromJson(
								jsonArray.toString(),
								new TypeToken<List<Favors>>() {
								}.getType());
						// Each item is placed by category and, if already flagged "1", has its id
						// recorded as selected.
						for (int i = 0; i < csList.size(); i++) {
							if (csList.get(i).category == 0) {
								fList.add(csList.get(i));
							} else if (csList.get(i).category == 1) {
								sList.add(csList.get(i));
							} else {
								tList.add(csList.get(i));
							}

							// Seeding usercsList with the server's existing choices lets untouched
							// favourites count as a selection when the finish action is tapped.
							if (csList.get(i).getIsMy().equals("1")) {
								usercsList.add(csList.get(i).getId());
							}
						}
						// Adapters are built over the same list objects that the grid listeners
						// index by position.
						classfy_grid.setAdapter(new PreferenceAdapter(
								PreferenceActivity.this, fList));
						brand_gird.setAdapter(new PreferenceAdapter(
								PreferenceActivity.this, sList));
						// For example, items whose isMy values are "1" and "0" give the flags [1,
						// 0].
						initList(clist, fList);
						initList(blist, sList);
						initList(mlist, tList);
					} else {
						// A non-200 reply shows the error toast and leaves both grids empty.
						PromptManager.showToast(PreferenceActivity.this, "网络请求错误！");
					}
				} catch (JSONException e) {
					PromptManager.showToast(PreferenceActivity.this, "网络请求错误！");
					e.printStackTrace();
				}
			}
		});
	}

	private void addListener() {
		classfy_grid
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Passes fList so the tapped position indexes the list this grid's adapter
						// shows.
						onClickGridView(view, clist, position, fList);
					}
				});
		brand_gird
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						onClickGridView(view, blist, position, sList);
					}
				});

	}

	private void onClickGridView(View view, List<Integer> list, int position,
			List<Favors> plist) {
		TextView tv = (TextView) view.findViewById(R.id.grid_name);
		Favors favor = plist.get(position);
		// Only "0" counts as unselected; any other value takes the else branch and is cleared to
		// "0".
		if (plist.get(position).getIsMy().equals("0")) {
			// Selecting highlights the cell, sets isMy to "1" and adds the id to usercsList.
			view.setBackground(getResources().getDrawable(
					R.drawable.preference_background_sele));
			tv.setTextColor(getResources().getColor(R.color.white));
			plist.get(position).setIsMy("1");
			usercsList.add(plist.get(position).getId());
		} else {
			view.setBackground(getResources().getDrawable(
					R.drawable.preference_background_nor));
			tv.setTextColor(getResources().getColor(R.color.tag_text_color));
			plist.get(position).setIsMy("0");
			// Drops the item's id from usercsList so the count checked by onClick goes down.
			for (int i = 0; i < usercsList.size(); i++) {
				if (usercsList.get(i) == favor.getId()) {
					usercsList.remove(i);
				}
			}
		}
	}

	private void initData() {
		requestUserData();
	}

	private void initsList(List<String> list) {
		for (int i = 0; i < 7; i++) {
			list.add("分类");
		}
		list.add("更多");
	}

	private void initList(List<Integer> list, List<Favors> flist) {
		for (int i = 0; i < flist.size(); i++) {
			if (flist.get(i).isMy.equals("1")) {
				list.add(1);
			} else {
				list.add(0);
			}
		}

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		title.setText("喜好设置");
		titleright = (TextView) findViewById(R.id.title_right_text);
		titleright.setText("完成");
		titleright.setVisibility(View.VISIBLE);
		titleright.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.img_back);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		back.setVisibility(View.VISIBLE);
		backlay.setVisibility(View.VISIBLE);
		backlay.setOnClickListener(this);
		classfy_grid = (GridView) findViewById(R.id.shop_gridview);
		brand_gird = (GridView) findViewById(R.id.brand_gridview);
		// Every list is created empty here, before any request is sent, and the callbacks append
		// to them.
		fList = new ArrayList<Favors>();
		sList = new ArrayList<Favors>();
		tList = new ArrayList<Favors>();
		clist = new ArrayList<Integer>();
		blist = new ArrayList<Integer>();
		mlist = new ArrayList<Integer>();
		usercsList = new ArrayList<Integer>();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_text:
			// with nothing selected, the first tap only warns; the next one closes
			if (usercsList.size() == 0 && !first) {
				Toast.makeText(PreferenceActivity.this, "您没有选择任何喜好，是否确认提交",
						Toast.LENGTH_SHORT).show();
				first = true;
			} else {
				// After the warning, an empty selection closes without sending anything, so the
				// server's stored favourites are left unchanged.
				if (usercsList.size() != 0) {
					updateData(ConstantValue.SERVER_MALL + "/updateFavoriteByMember");
				} else {
					PreferenceActivity.this.finish();
				}
			}
			break;
		case R.id.back_lay:
			// Back closes without saving; changes to isMy exist only in this screen's lists.
			finish();
			break;
		default:
			break;
		}
	}
}

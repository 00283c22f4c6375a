/*
 * Search screen that keeps the keyword box and the list below it in sync. Each edit of the search
 * box sends a keyword POI request for the building id stored under MARKET_BUILD_ID. Its response
 * fills a type-ahead list, and tapping a row, or pressing the keyboard's search key, opens
 * SearchResult with a Shop_Info built from that POI and closes this screen. On start, a background
 * thread loads the category list and posts message 2 to the main-thread handler, which labels up
 * to eight category TextViews; tapping one opens ClassifyActivity for that category. Searched text
 * is kept as a comma-joined history in shared preferences.
 */
package com.jalbemex.frm.tab1;

import com.jalbemex.frm.ConstantValue;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.SearchAutoAdapter;
import com.jalbemex.frm.adapter.SearchPromptAdapter;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.base.BaseActivity;
import com.jalbemex.frm.bean.Cate;
import com.jalbemex.frm.bean.Cates;
import com.jalbemex.frm.bean.SearchAutoData;
import com.jalbemex.frm.bean.SearchPois;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.engine.impl.ShopSearchedEngineImpl;
import com.jalbemex.frm.http.HttpUtil;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.map.data.POI;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONObject;

/**
 * 类功能：显示搜索页面
 * 
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, NetTask.NetTaskResponseListener {

	// 文本框
	EditText search;
	/**
	 * Type-ahead list; its rows come from searchPromptAdapter and each item is read back as a POI
	 * in onItemClick.
	 */
	ListView vague_list;
	/**
	 * Starts as an empty list, so the null check in netTaskResponseListener passes unless serach
	 * replaces it.
	 */
	private List<SearchAutoData> listAuto = new ArrayList<SearchAutoData>();
	/**
	 * Rebuilt on every category click in onClick before the extras are added.
	 */
	private Intent intent;

	// 显示分类信息所包含的控件
	private List<TextView> list;
	// 分类界面其他热点
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8;
	// 分类信息
	private List<Cate> catesList;
	/**
	 * Used only by hideKeyboard; assigned in initView, so hideKeyboard must not run before
	 * initView.
	 */
	private InputMethodManager manager;
	ListView history_list;
	/**
	 * Same text as the preferences file name and key written as literals in initSearchHistory and
	 * saveSearchHistory.
	 */
	public static final String SEARCH_HISTORY = "search_history";
	/**
	 * Rebuilt from scratch on each initSearchHistory call, so earlier entries are not kept.
	 */
	private ArrayList<SearchAutoData> mOriginalValues;
	private TextView title_right_text;
	private ImageView title_image;
	/**
	 * Null until the first SEARCH_POI response arrives; the keyboard search action checks this
	 * before opening a row.
	 */
	private SearchPromptAdapter searchPromptAdapter;
	/**
	 * Request tag handed to postSearchShop and matched in netTaskResponseListener to pick out
	 * keyword-search responses.
	 */
	private final int SEARCH_POI = 100;
	RelativeLayout mainView;

	@Override
	protected void initIntentParam() {
	}

	@Override
	protected void setLayoutContentView() {
		setContentView(R.layout.activity_search);
	}

	@Override
	protected void initView() {
		manager = (InputMethodManager) this
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		history_list = (ListView) findViewById(R.id.history_search);
		history_list.setAdapter(new SearchAutoAdapter(SearchActivity.this, -1,
				SearchActivity.this));
		vague_list = (ListView) findViewById(R.id.search_list);
		vague_list.setOnItemClickListener(this);
		search = (EditText) findViewById(R.id.etSearch);

		// The order added here is the index mapping used elsewhere: label i shows catesList
		// element i in the handler, and clicking it opens that same element in onClick.
		list = new ArrayList<TextView>();
		// 显示分类信息
		tv1 = (TextView) findViewById(R.id.textview1);
		tv2 = (TextView) findViewById(R.id.textview2);
		tv3 = (TextView) findViewById(R.id.textview3);
		tv4 = (TextView) findViewById(R.id.textview4);
		tv5 = (TextView) findViewById(R.id.textview5);
		tv6 = (TextView) findViewById(R.id.textview6);
		tv7 = (TextView) findViewById(R.id.textview7);
		tv8 = (TextView) findViewById(R.id.textview8);
		
		list.add(tv1);
		list.add(tv2);
		list.add(tv3);
		list.add(tv4);
		list.add(tv5);
		list.add(tv6);
		list.add(tv7);
		list.add(tv8);
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setVisibility(View.VISIBLE);
		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setImageResource(R.drawable.arrow_back);
		// The back arrow is hidden; title_right_text is the only title control, and it closes the
		// screen.
		title_image.setVisibility(View.GONE);
		mainView=(RelativeLayout) findViewById(R.id.main_view);
	}

	@Override
	protected void initData() {
		// getCates makes a blocking HTTP post, so it runs off the main thread and hands its result
		// back through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getCates();
			}
		}).start();

	}

	/**
	 * Reads the comma-joined history saved by saveSearchHistory; an empty stored string leaves
	 * mOriginalValues empty.
	 */
	public void initSearchHistory() {
		String sp = mContext.getSharedPreferences("search_history", 0)
				.getString("search_history", "");
		// Splitting an empty string still yields one empty element, which is why the length check
		// below is needed before adding entries.
		String[] tmp = sp.split(",");
		mOriginalValues = new ArrayList<SearchAutoData>();
		if (sp.length() != 0) {
			for (int i = 0; i < tmp.length; i++) {
				mOriginalValues.add(new SearchAutoData().setResultName(tmp[i]));
			}
		}
	}

	/**
	 * Moves the trimmed search text to the front of the stored history. Example: stored "a,b," and
	 * text "b" split to [a, b] (String.split drops trailing empty parts), "b" is removed and
	 * reinserted at 0 to give [b, a], and "b,a," is written back.
	 */
	private void saveSearchHistory() {
		String text = search.getText().toString().trim();
		// Empty or whitespace-only text is not saved.
		if (text.length() >= 1) {
			SharedPreferences sp = getSharedPreferences("search_history", 0);
			String longhistory = sp.getString("search_history", "");
			String[] tmpHistory = longhistory.split(",");
			ArrayList<String> history = new ArrayList<String>(
					Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					// Only the first equal entry is removed, then the loop stops.
					if (text.equals(history.get(i))) {
						history.remove(i);
						break;
					}
				}
				history.add(0, text);
			}
			if (history.size() > 0) {
				StringBuilder history_str = new StringBuilder();
				for (int i = 0; i < history.size(); i++) {
					history_str.append(history.get(i) + ",");
				}
				sp.edit()
						.putString("search_history", history_str.toString())
						.commit();
			} else {
				sp.edit()
						.putString("search_history",
								new StringBuilder(String.valueOf(text))
										.append(",").toString())
						.commit();
			}

		}
	}

	private void hideKeyboard() {
		// Skips the hide request when the window's soft-input mode is already the hidden state or
		// nothing has focus.
		if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (this.getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 搜索功能
	 */
	@Deprecated
	private void serach() {
		// Blocking post for related place names in the market stored under MARKETSID (default
		// "1"); it has to run off the main thread. On rstcode "200" it stores the parsed list and
		// posts message 1, which the handler's case 1 does not act on.
		Map<String, String> rawParams = new HashMap<String, String>();
		String MarketId = SharePrefUtil.getString(this,
				"MARKETSID", "1");
		rawParams.put("marketID", MarketId);
		rawParams.put("placename", search.getText().toString().trim());
		try {
			String postRequest = HttpUtil.postRequest(
					ConstantValue.SERVER_SEARCH + "/?action=search_relevence",
					rawParams);
			JSONObject jb = new JSONObject(postRequest);
			if (jb.getString("rstcode").equals("200")) {
				listAuto = JSON.parseArray(jb.getJSONArray("obj").toString(),
						SearchAutoData.class);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			LogTools.warnLog(postRequest + "搜索%%%%" + listAuto.size());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 得到分类信息
	 */
	private void getCates() {
		Map<String, String> rawParams = new HashMap<String, String>();
		String buildId = SharePrefUtil.getString(this,
				"MARKET_BUILD_ID", "1");
		// Device id and building id identify the caller and the building; type_build is sent as
		// the fixed value "3".
		rawParams.put("id_phone", MainApplication.getInstance().deviceId);
		rawParams.put("id_build", buildId);
		rawParams.put("type_build", "3");
		try {
			String postRequest = HttpUtil.postRequest(
					ConstantValue.SERVER_POI + "/api_poi_class_list_4.php", rawParams);
			// If the request or parsing throws, the exception is printed and no message is posted,
			// so the category labels stay as they are in the layout.
			Cates cates = new Cates(postRequest);
			LogTools.warnLog("分类信息：" + cates.getCateList().size());
			catesList = cates.getCateList();
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created with the no-argument constructor while the activity is being built on the main
	 * thread, so handleMessage runs there and can touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2:
				if (catesList != null) {
					int size = catesList.size();
					// At most eight labels exist; for example 11 categories fill all eight, while
					// 3 fill labels 1 to 3 and leave the rest unchanged.
					if (size > 8)
						size = 8;
					for (int i = 0; i < size; i++) {
						list.get(i).setText(catesList.get(i).getName_class());
						list.get(i).setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void setListener() {
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tv4.setOnClickListener(this);
		tv5.setOnClickListener(this);
		tv6.setOnClickListener(this);
		tv7.setOnClickListener(this);
		tv8.setOnClickListener(this);
		title_right_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent arg2) {
				// The IME search action opens the first type-ahead row, as a tap on it does.
				// Returning true consumes the action, so the editor does not handle it further.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					saveSearchHistory();
					hideKeyboard();
					// Without an adapter or with zero rows there is no POI to open, so a no-result
					// toast is shown instead.
					if (searchPromptAdapter != null && searchPromptAdapter.getCount() > 0) {
						// Passing vague_list makes getAdapter return searchPromptAdapter; the row
						// view is null because onItemClick does not use it.
						onItemClick(vague_list, null, 0, 0);
					} else {
						PromptManager.showToast(SearchActivity.this,
								"对不起，无搜索结果");
					}
					return true;
				}
				return false;
			}
		});

		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Sends a new keyword request on every change, including when the box is cleared.
				searchPois();
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable edit) {
				// Empty text brings back the category view and hides the suggestions; any text
				// shows the reverse.
				if(edit.length()==0){
					mainView.setVisibility(View.VISIBLE);
					vague_list.setVisibility(View.GONE);
				}else {
					mainView.setVisibility(View.GONE);
					vague_list.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void searchPois() {
		// The loading indicator is hidden again in netTaskResponseListener once a response comes
		// back.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
		String buildId = SharePrefUtil.getString(this,
				"MARKET_BUILD_ID", "1");

		String keyWrod = search.getText().toString().trim();
		// 请求模糊搜索
		ShopSearchedEngineImpl enImpl = new ShopSearchedEngineImpl();
		enImpl.postSearchShop(SEARCH_POI, this, buildId, keyWrod);
	}

	@SuppressLint("NewApi") @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Assumes the adapter's items are POI objects; any other item type fails the cast.
		POI poi = (POI) parent.getAdapter().getItem(position);
		Shop_Info shopInfo = new Shop_Info();
		// isDestroyed needs API level 17, hence the NewApi suppression; the check stops a new
		// screen from starting after this one is closing.
		if (!isFinishing() && !isDestroyed()) {
			Intent intent = new Intent(SearchActivity.this, SearchResult.class);
			shopInfo.shopInfoName = poi.getName();
			shopInfo.shopInfoMemo = poi.getIntro();
			shopInfo.shopInfoFloor = poi.getFloor();
			// marketName is filled with the building id stored under MARKET_BUILD_ID, or an empty
			// string if none is stored.
			shopInfo.marketName = SharePrefUtil.getString(SearchActivity.this,
					"MARKET_BUILD_ID", "");
			shopInfo.xCoord = poi.getX();
			shopInfo.yCoord = poi.getY();
			if (shopInfo != null) {
				intent.putExtra("shop", shopInfo);
			}
			startActivity(intent);
			// Finishing here means going back from SearchResult skips this screen.
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		intent = new Intent(this, ClassifyActivity.class);
		switch (v.getId()) {
		case R.id.textview1:
			// Each label k checks that catesList has an element at k-1. When the list is missing
			// or too short, a toast is shown and the method returns before startActivity.
			if (catesList != null) {
				intent.putExtra("cateID", catesList.get(0).getId_class());
				intent.putExtra("cateName", catesList.get(0).getName_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview2:
			if (catesList != null && catesList.size() > 1) {
				intent.putExtra("cateName", catesList.get(1).getName_class());
				intent.putExtra("cateID", catesList.get(1).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview3:
			if (catesList != null && catesList.size() > 2) {
				intent.putExtra("cateName", catesList.get(2).getName_class());
				intent.putExtra("cateID", catesList.get(2).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview4:
			if (catesList != null && catesList.size() > 3) {
				intent.putExtra("cateName", catesList.get(3).getName_class());
				intent.putExtra("cateID", catesList.get(3).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview5:
			if (catesList != null && catesList.size() > 4) {
				intent.putExtra("cateName", catesList.get(4).getName_class());
				intent.putExtra("cateID", catesList.get(4).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview6:
			if (catesList != null && catesList.size() > 5) {
				intent.putExtra("cateName", catesList.get(5).getName_class());
				intent.putExtra("cateID", catesList.get(5).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview7:
			if (catesList != null && catesList.size() > 6) {
				intent.putExtra("cateName", catesList.get(6).getName_class());
				intent.putExtra("cateID", catesList.get(6).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		case R.id.textview8:
			if (catesList != null && catesList.size() > 7) {
				intent.putExtra("cateName", catesList.get(7).getName_class());
				intent.putExtra("cateID", catesList.get(7).getId_class());
			} else {
				PromptManager.showToast(this, "当前商场无此分类或无网络连接");
				return;
			}
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Guard flag that lets only one shop-info request run at a time; it is reset both on success
	 * and on error.
	 */
	private boolean isGetShopInfo = false;

	@SuppressLint("NewApi") private void getShopInfo(String shopSid) {
		if (!isGetShopInfo) {
			isGetShopInfo = true;
		} else {
			return;
		}

		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_PACKET + "/getShopInfo");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("BusiID", shopSid);
		// The Sign value is computed from a map holding only BusiID, then sent next to BusiID
		// itself.
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("BusiID", shopSid);
		net.addParams(params);
		net.useCache(CachePolicy.POLICY_CACHE_AndRefresh);

		net.doGet(new net.duohuo.dhroid.net.NetTask(this) {

			@SuppressLint("NewApi") @Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject jb = response.jSON();
				Gson gson = new Gson();
				// Reset before parsing, so a malformed response still allows a later request.
				isGetShopInfo = false;
				try {
					// Only rstcode "200" opens SearchResult; other codes do nothing beyond
					// clearing the flag.
					if (jb.getString("rstcode").equals("200")) {
						JSONObject jsonObj = jb.getJSONObject("obj");
						Shop_Info shopInfo = gson.fromJson(jsonObj.toString(),
								Shop_Info.class);
						if (shopInfo != null && !isFinishing()
								&& !isDestroyed()) {
							Intent intent = new Intent(SearchActivity.this,
									SearchResult.class);
							if (shopInfo != null) {
								intent.putExtra("shop", shopInfo);
							}
							startActivity(intent);
							SearchActivity.this.finish();
						}
					}
				} catch (Exception e) {
					PromptManager.showToast(SearchActivity.this, "网络异常!");
					e.printStackTrace();
				}
			}

			@Override
			public void onErray(Response response) {
				// Clearing the flag on failure too keeps a failed request from blocking every
				// later call.
				isGetShopInfo = false;
				super.onErray(response);
			}
		});

	}

	@Override
	public void netTaskResponseListener(int tag, String result) {
		SearchPois pois;
		if (tag == SEARCH_POI) {
			try {
				pois = new SearchPois(result);
				pois.getPOIs();
				if (listAuto != null) {
					if (searchPromptAdapter == null) {
						searchPromptAdapter = new SearchPromptAdapter(
								SearchActivity.this, pois.getPOIs());
						vague_list.setAdapter(searchPromptAdapter);
					}
					searchPromptAdapter.setListAuto(pois.getPOIs());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Runs for every tag and after parse failures too, so the loading indicator never stays
		// visible once a response arrives.
		SearchActivity.this.findViewById(R.id.loading).setVisibility(
				View.GONE);

	}
}

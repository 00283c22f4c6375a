/*
 * Shows the current member's messages for one market in a pull-to-refresh list, loaded from the
 * mall server. initData reads the stored market id, loads the list through initDataSoure and
 * registers a receiver that reloads it when the market changes. Each successful load replaces
 * messageList, rebinds a new adapter and rewrites the local database copy that the search box
 * queries. Tapping a row toggles that message's id in the shared ConstantValue.messageFlag list.
 * The flag button switches the list between all messages and only the flagged ones.
 */
package com.jalbemex.frm.tab2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.MainActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.ShopMessageAdapter;
import com.jalbemex.frm.base.BaseFragment;
import com.jalbemex.frm.slidefragment.LeftFragment;
import com.jalbemex.frm.bean.Umessage;
import com.jalbemex.frm.utils.DBUtil;
import com.jalbemex.frm.utils.DateTools;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.view.xlistView.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopMessageFragment extends BaseFragment implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private XListView shopListView;
	private List<Umessage> messageList = new ArrayList<Umessage>();
	private InputMethodManager manager;
	private TextView title;
	private EditText search;
	private String marketID;
	private ImageView img_flag,title_image;
	/**
	 * Flagged subset shown while the flag filter is on; onClick clears and rebuilds it each time
	 * the filter is switched on.
	 */
	private List<Umessage> mfList;
	public static int tickeID = 0;

	/**
	 * Reacts only when the intent has no CHANGE_FLOOR_KEY extra, or an empty one; it then rereads
	 * the market id and building name from preferences and reloads the list.
	 */
	private BroadcastReceiver navigationReceive = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String floor = intent.getStringExtra("CHANGE_FLOOR_KEY");
			if (floor == null || floor.length() == 0) {
				marketID = intent.getStringExtra("com_jalbemex.frm_event.benefitfragment_key");
				// The value actually used is the stored preference, which defaults to "1" when
				// unset.
				marketID = SharePrefUtil.getString(getActivity(), "MARKETSID", "1");
				
				String market_build_name = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME", "消息");
				title.setText(market_build_name);
				initDataSoure();
			}
		}
	};

	@Override
	protected View initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_storemessage, null);
		manager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		title = (TextView) rootView.findViewById(R.id.title_text);
		shopListView = (XListView) rootView.findViewById(R.id.shop_messages);
		title_image = (ImageView) rootView.findViewById(R.id.title_image);
		ImageView img_drawer = (ImageView) rootView
				.findViewById(R.id.img_drawer);
		title_image.setVisibility(View.INVISIBLE);
		img_flag = (ImageView) rootView.findViewById(R.id.img_flag);
		img_flag.setVisibility(View.VISIBLE);
		img_flag.setOnClickListener(this);
		img_drawer.setOnClickListener(this);
		// Tag 0 means the full list is shown and 1 means only flagged messages are shown; onClick
		// unboxes it as an Integer, so it must be set before any click.
		img_flag.setTag(0);
		search = (EditText) rootView.findViewById(R.id.etSearch);
		mfList = new ArrayList<Umessage>();
		shopListView.setOnItemClickListener(this);
		// Load-more starts enabled and is switched off after any load that returns fewer than 10
		// messages.
		shopListView.setPullRefreshEnable(true);
		shopListView.setXListViewListener(this);
		shopListView.setPullLoadEnable(true);
		String market_build_name = SharePrefUtil.getString(getActivity(), "MARKET_BUILD_NAME", "消息");
		title.setText(market_build_name);
		return rootView;
	}

	@Override
	protected void initData() {
		// marketID must be set before initDataSoure runs, because the request parameters and the
		// sign are built from it.
		marketID = SharePrefUtil.getString(getActivity(), "MARKETSID", "1");
		if (((MainActivity) mActivity).getFragment() != null) {
			((MainActivity) mActivity).getFragment().switchMenu(LeftFragment.MESSAGE);
		}
		initDataSoure();
		// Registered after the first load is started; onDestroy unregisters it.
		registerBroadcast();
	}

	private void hideKeyboard() {
		// Hides the keyboard only when the window's soft input mode is not already the hidden
		// state, and only when some view has focus, since the window token is taken from that
		// view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Builds a GET request carrying MarketId, MemberId and a Sign computed over those two values.
	 * A stored empty member id is replaced by "1", so an unset id and an empty one send the same
	 * value.
	 */
	private void initDataSoure() {
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/getUserToMarketMessage");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		String memberid = SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
		
		if(memberid.equals("1")){
			
		}
		if(memberid.equals("")){
			memberid = "1";
		}
		
		paramsMap.put("MemberId", memberid);
		
		paramsMap.put("MarketId", marketID);
		// The sign map holds exactly the MemberId and MarketId sent below, so the two sets of
		// values must stay identical.
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("MarketId", marketID);
		params.put("MemberId", memberid);
		net.addParams(params);
		net.doGet(new NetTask(getActivity()) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject json = response.jSON();
				try {
					// Only rstcode "200" updates the list. Any other code leaves the list, the
					// adapter and the database untouched, and a missing field raises
					// JSONException, which is printed and ignored.
					String result = json.getString("rstcode");
					if (result.equals("200")) {
						JSONArray jsonMessage = json.getJSONArray("obj");
						Gson gson = new Gson();
						messageList = gson.fromJson(jsonMessage.toString(),
								new TypeToken<List<Umessage>>() {
								}.getType());
						shopListView.setAdapter(new ShopMessageAdapter(
								getActivity(), messageList,
								ConstantValue.messageFlag));
						// The local table is emptied and then refilled with exactly the new list,
						// so searches match the latest download.
						DBUtil.deleteAll(getActivity());
						for (int i = 0; i < messageList.size(); i++) {
							DBUtil.sInsert(getActivity(), messageList.get(i));
						}
						// For example, a load of 7 messages turns load-more off, while a load of
						// 10 or more leaves it as it was.
						if (messageList.size() < 10) {
							shopListView.setPullLoadEnable(false);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	@Override
	public void onRefresh() {
		// The request is asynchronous, so the refresh header stops right away, before the response
		// arrives.
		initDataSoure();
		onLoad();
	}

	@Override
	public void onLoadMore() {
		onLoad();
	}

	/**
	 * 停止下拉刷新和上拉加载
	 */
	private void onLoad() {
		// Stops both the header and the footer indicators and stamps the header with the current
		// time from DateTools.getDate.
		shopListView.stopRefresh();
		shopListView.stopLoadMore();
		shopListView.setRefreshTime(DateTools.getDate());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's flag icon is updated in place, so the row changes without rebuilding the
		// adapter.
		ImageView iv = (ImageView) view.findViewById(R.id.flag);
		Umessage message = (Umessage) parent.getItemAtPosition(position);
		boolean remove = false;
		// A linear search by message id either removes a found id and hides the icon, or appends a
		// new id and shows the icon. Each tap therefore toggles the flag, and because the list is
		// shared through ConstantValue, flags carry over to every adapter built later.
		for (int i = 0; i < ConstantValue.messageFlag.size(); i++) {
			if (ConstantValue.messageFlag.get(i).equals(message.getMessageSid())) {
				ConstantValue.messageFlag.remove(i);
				iv.setVisibility(View.GONE);
				remove = true;
				break;
			}
		}
		if (!remove) {
			ConstantValue.messageFlag.add(message.getMessageSid());
			iv.setVisibility(View.VISIBLE);
		}
		/**投屏器数据*/
		try {
			String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
			String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
			String MessageID=message.getMessageSid()+"";
			PointUtils.WriteMessageFile(memberId, MessageID, BuildId);
		} catch (Exception e) {
		}
	}

	private void registerBroadcast() {
		IntentFilter navigationFilter = new IntentFilter();
		// A sender must use this action, with the default category matching, for the receiver to
		// fire.
		navigationFilter.addAction("com.jalbemex.frm.event.benefitfragment.action");
		navigationFilter.addCategory(Intent.CATEGORY_DEFAULT);
		getActivity().registerReceiver(navigationReceive, navigationFilter);
	}

	@Override
	public void onDestroy() {
		try {
			// Wrapped in try because unregisterReceiver throws when the receiver was never
			// registered, for example if initData did not run.
			if (navigationReceive != null)
				getActivity().unregisterReceiver(navigationReceive);

		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_drawer:
			if (sm != null) {
				sm.toggle();
			}
			break;
		case R.id.img_flag:
			// Keeps message order from messageList; for example, messages A, B, C with flags C, A
			// give mfList A, C.
			int type = (Integer) img_flag.getTag();
			if (type == 0) {
				mfList.clear();
				img_flag.setBackgroundResource(R.drawable.flag_press);
				for (int i = 0; i < messageList.size(); i++) {
					for (int j = 0; j < ConstantValue.messageFlag.size(); j++) {
						if (ConstantValue.messageFlag.get(j).equals(
								messageList.get(i).getMessageSid())) {
							mfList.add(messageList.get(i));
						}
					}
				}
				shopListView.setAdapter(new ShopMessageAdapter(getActivity(),
						mfList, ConstantValue.messageFlag));
				img_flag.setTag(1);
			} else {
				// Switching the filter off rebinds the full messageList and resets the tag to 0.
				img_flag.setBackgroundResource(R.drawable.flag_nor);
				shopListView.setAdapter(new ShopMessageAdapter(getActivity(),
						messageList, ConstantValue.messageFlag));
				img_flag.setTag(0);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
				// Only the search action is handled. Empty input shows a toast, otherwise
				// DBUtil.selectSlimer queries the local copy. The listener returns true only when
				// results are shown, so every other case falls through to the default editor
				// handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					if (!TextUtils.isEmpty(search.getText().toString())) {
						List<Umessage> ulist = DBUtil.selectSlimer(
								getActivity(), search.getText().toString());
						if (ulist.size() == 0) {
							Toast.makeText(getActivity(), "无记录",
									Toast.LENGTH_SHORT).show();
						} else {
							shopListView.setAdapter(new ShopMessageAdapter(
									getActivity(), ulist,
									ConstantValue.messageFlag));
							return true;
						}
					} else {
						Toast.makeText(getActivity(), "请输入查询内容",
								Toast.LENGTH_SHORT).show();
					}
				}
				return false;
			}
		});
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text always rebinds the full messageList, even when the flag tag is
				// 1.
				if (s.length() == 0) {
					shopListView.setAdapter(new ShopMessageAdapter(
							getActivity(), messageList,
							ConstantValue.messageFlag));
				}
			}
		});

	}

}

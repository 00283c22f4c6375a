/*
 * Shows the shops found for one category. The category id and name arrive as the intent extras
 * "cateID" and "cateName", and the name becomes the page title. A search request is posted at
 * startup with the stored building id. The network layer hands the raw result to
 * netTaskResponseListener, which parses it into CatePOI items in seacates and shows them through a
 * CSaleAdapter created on the first response. Tapping a shop copies its name, coordinates and
 * floor into a Shop_Info and opens SearchResult with it, while two tab labels switch between the
 * on-sale list and the floor list.
 */
package com.jalbemex.frm.tab1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.CSaleAdapter;
import com.jalbemex.frm.bean.CatePOI;
import com.jalbemex.frm.bean.SearchCategoryPois;
import com.jalbemex.frm.bean.Shop_Info;
import com.jalbemex.frm.engine.impl.ShopCategorySearchedEngineImpl;
import com.jalbemex.frm.http.NetTask;
import com.jalbemex.frm.utils.SharePrefUtil;

import java.util.List;

/**
 * 分类详情页面
 */
public class ClassifyActivity extends Activity implements
        View.OnClickListener, AdapterView.OnItemClickListener, NetTask.NetTaskResponseListener {

    /**在售*/
    TextView onSale;
    /**楼层*/
    TextView floor;
    /**返回*/
    ImageView back;
    /**list在售*/
    ListView salelist;
    /**list楼层*/
    ListView floorlist;
    /**搜索输入*/
    EditText etSearch;
    /** 主要父控件 */
    RelativeLayout mainView;
    /** 搜索提示列表 */
    ListView promptlist;

    /** 页面标题 */
    private TextView tv_classify_result;
    /** 进度条 */
    private ProgressBar pb;

    /** 商家列表适配器 */
    private CSaleAdapter cSaleAdapter;
    /** 搜索出来的商家集合 */
    private List<CatePOI> seacates;

    /** 传递过来的层级ID */
    private String cateIdClass;
    /** 传递过来的层级name */
    private String cateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, because the framework
        // throws once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);

        cateIdClass = getIntent().getStringExtra("cateID");
        cateName = getIntent().getStringExtra("cateName");

        // initView has to run first, because addListener and initData both use the views it looks
        // up.
        this.initView();
        this.addListener();
        this.initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        salelist = (ListView) this.findViewById(R.id.salelist);
        salelist.setOnItemClickListener(this);
        floorlist = (ListView) this.findViewById(R.id.floorlist);
        onSale = (TextView) this.findViewById(R.id.onsale);
        onSale.setOnClickListener(this);
        floor = (TextView) this.findViewById(R.id.floor);
        floor.setOnClickListener(this);

        back = (ImageView) this.findViewById(R.id.back_image);
        back.setOnClickListener(this);
        etSearch = (EditText) this.findViewById(R.id.etSearch);
        // The search box starts invisible, but the listeners in addListener are still attached to
        // it.
        etSearch.setVisibility(View.INVISIBLE);
        mainView = (RelativeLayout) this.findViewById(R.id.main_view);
        promptlist = (ListView) this.findViewById(R.id.search_list);

        tv_classify_result = (TextView) this.findViewById(R.id.tv_classify_result);
        pb = (ProgressBar) this.findViewById(R.id.loading);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (cateName != null) {
            tv_classify_result.setText(cateName);
        }

        // initData is called from onCreate on the UI thread, so runOnUiThread runs the search at
        // once instead of queueing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSerach();
            }
        });
    }

    /**
     * 查询
     */
    private void getSerach() {
        // The building id is read from the shared preference "MARKET_BUILD_ID" and is "1" when
        // nothing is stored.
        String buildId = SharePrefUtil.getString(this, "MARKET_BUILD_ID", "1");

        ShopCategorySearchedEngineImpl engineImpl = new ShopCategorySearchedEngineImpl();
        // This activity is passed as the response listener. The progress bar is shown right after
        // posting and is hidden in netTaskResponseListener when the result comes back.
        engineImpl.postSearchShop(-1, this, buildId, cateIdClass);

        pb.setVisibility(View.VISIBLE);
    }

    /**
     * 监听
     */
    private void addListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent keyEvent) {
                boolean flag = false;
                // Only the search IME action is consumed. Returning false for any other action
                // leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(ClassifyActivity.this,
                            SearchResult.class);
                    startActivity(intent);
                    flag = true;
                }
                return flag;
            }
        });
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edit) {
                // Empty text shows the main content and hides the prompt list; any typed character
                // does the reverse.
                if (edit.length() == 0) {
                    mainView.setVisibility(View.VISIBLE);
                    promptlist.setVisibility(View.GONE);
                } else {
                    mainView.setVisibility(View.GONE);
                    promptlist.setVisibility(View.VISIBLE);
                }
            }
        };
        etSearch.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                this.finish();
                break;
            // Each tab shows its own list, hides the other, and swaps the background and text
            // colour on both labels, so exactly one label looks selected.
            case R.id.onsale:
                salelist.setVisibility(View.VISIBLE);
                floorlist.setVisibility(View.GONE);

                onSale.setBackgroundResource(R.drawable.classify_choose_left);
                onSale.setTextColor(getResources().getColor(R.color.white));
                floor.setBackgroundResource(R.drawable.classify_normal_right);
                floor.setTextColor(getResources().getColor(R.color.login_background));
                break;
            case R.id.floor:
                salelist.setVisibility(View.GONE);
                floorlist.setVisibility(View.VISIBLE);

                onSale.setBackgroundResource(R.drawable.classify_normal_left);
                onSale.setTextColor(getResources().getColor(R.color.login_background));
                floor.setBackgroundResource(R.drawable.classify_choose_right);
                floor.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes seacates, the same list given to the adapter, so the tapped row and
        // the item it reads stay aligned.
        CatePOI catepoi = seacates.get(position);
        if (catepoi != null) {
            Shop_Info shop = new Shop_Info();
            shop.setShopInfoName(catepoi.getName());
            // The POI's x and y go through Float.valueOf to become the shop's float coordinates,
            // which SearchResult receives inside the Shop_Info extra.
            shop.setxCoord(Float.valueOf(catepoi.getX()));
            shop.setyCoord(Float.valueOf(catepoi.getY()));
            shop.setShopInfoFloor(catepoi.getFloor());

            Intent intent = new Intent(this, SearchResult.class);
            intent.putExtra("shop", shop);
            startActivity(intent);
        }
    }

    /**
     * 刷新商家列表
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message code 2 runs the same steps as netTaskResponseListener: it creates and
            // attaches the adapter on first use, then resets its list to seacates.
            switch (msg.what) {
                case 2:
                    if (cSaleAdapter == null) {
                        cSaleAdapter = new CSaleAdapter(ClassifyActivity.this, seacates);
                        salelist.setAdapter(cSaleAdapter);
                    }
                    cSaleAdapter.setList(seacates);
                    break;
                default:
                    break;
            }
        }

    };

	/**
	 * 异步处理结果
	 *
	 * @param tag    标识
	 * @param result 返回结果
	 */
	@Override
	public void netTaskResponseListener(int tag, String result) {
		try {
			// Parsing sits inside the try. If the result cannot be parsed, seacates and the shown
			// list keep their previous contents, and the progress bar is still hidden after the
			// try.
			SearchCategoryPois d = new SearchCategoryPois(result);
			seacates = d.getPOIs();
			
			// The adapter is created and attached only on the first response. Later responses only
			// hand it the new list through setList.
			if (cSaleAdapter == null) {
		        cSaleAdapter = new CSaleAdapter(ClassifyActivity.this, seacates);
		        salelist.setAdapter(cSaleAdapter);
		    }
		    cSaleAdapter.setList(seacates);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pb.setVisibility(View.GONE);
	}
}

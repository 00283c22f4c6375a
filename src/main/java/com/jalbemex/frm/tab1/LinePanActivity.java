/*
 * Shopping-route planning screen built on BaseActivity's hooks. ViewUtils fills the fields marked
 * with @ViewInject, after which the title bar texts are set and two lists get a ShopLineAdapter
 * and an AddShopAdapter. The right title text opens ShoppingLineActivity. The switch image toggles
 * between two drawables and keeps its state as an Integer tag on the view itself.
 */
package com.jalbemex.frm.tab1;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.AddShopAdapter;
import com.jalbemex.frm.adapter.ShopLineAdapter;
import com.jalbemex.frm.base.BaseActivity;

import java.util.List;

/**
@类名: LinePanActivity
@描述: 购物规划
 */
public class LinePanActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.list_choice)
    private ListView listview;
    @ViewInject(R.id.list_add_shop)
    private ListView alistview;
    @ViewInject(R.id.title_left_text)
    private TextView left_title;
    @ViewInject(R.id.title_right_text)
    private TextView right_text;
    @ViewInject(R.id.title_text)
    private TextView title;
    @ViewInject(R.id.img_switch)
    private ImageView img_switch;
    private RelativeLayout rlayout_search_add;
    //数据源
    private List<String> list_item;

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void setLayoutContentView() {
        this.setContentView(R.layout.activity_lineplan_new);
    }

    @Override
    protected void initView() {
        // Injection has to come first: every annotated field is null until it runs, and the lines
        // below use them.
        ViewUtils.inject(this);
        right_text.setText(R.string.finish);
        right_text.setVisibility(View.VISIBLE);
        left_title.setText(R.string.cancel);
        title.setText(R.string.shopping_line_plan);
        // onClick casts this tag to Integer, so it must always hold an Integer. Tag 0 marks the
        // state whose next tap selects switch_sele.
        img_switch.setTag(0);
    }

    @Override
    protected void initData() {
        listview.setAdapter(new ShopLineAdapter(this, 6)); //购物规划 店铺列表
        alistview.setAdapter(new AddShopAdapter(this ));//购物规划中添加列表
    }

    @Override
    protected void setListener() {
        right_text.setOnClickListener(this);
        img_switch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right_text:
                Intent intent =new Intent(this,ShoppingLineActivity.class);
                startActivity(intent);
                break;
            case R.id.img_switch:
              // Example: the first tap sees tag 0, sets switch_sele and tag 1; the second tap sees
              // 1 and returns to switch_nor with tag 0.
              if(((Integer)img_switch.getTag())==0){
                  img_switch.setBackground(getResources().getDrawable(R.drawable.switch_sele));
                  img_switch.setTag(1);
              }else{
                  img_switch.setBackground(getResources().getDrawable(R.drawable.switch_nor));
                  img_switch.setTag(0);
              }

                break;
        }
    }
}

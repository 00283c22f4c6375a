/*
 * Screen for adding shops to a route. After ViewUtils fills the annotated views, it sets the title
 * bar texts to the add-shop title, cancel and finish, and fills a single list with a
 * ShopLineAdapter.
 */
package com.jalbemex.frm.tab1;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.ShopLineAdapter;
import com.jalbemex.frm.base.BaseActivity;

/**
@类名: LinePanDetailActivity
@描述: 添加店铺
 */
public class LinePanDetailActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.list_add_line)
    private ListView add_line;
    @ViewInject(R.id.title_right_text)
    private TextView right_title;
    @ViewInject(R.id.title_left_text)
    private TextView left_title;
    @ViewInject(R.id.title_text)
    private TextView title;

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void setLayoutContentView() {
        this.setContentView(R.layout.activity_line_detail);
    }

    @Override
    protected void initView() {
        // Injection comes first because the three title text views used next stay null until it
        // runs.
        ViewUtils.inject(this);
        title.setText("添加店铺");
        left_title.setText("取消");
        right_title.setText("完成");

    }

    @Override
    protected void initData() {
        add_line.setAdapter(new ShopLineAdapter(this,6));
    }

    /**
     * No click listeners are registered here, so onClick below is never attached to any view.
     */
    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so any click passed in returns without effect.
        switch(v.getId()){
            default:
                return;
        }
    }
}

/*
 * Shows the game rules in a ListView filled by GameRuleAdapter, and closes when the back image is
 * tapped.
 */
package com.jalbemex.frm.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalbemex.frm.R;
import com.jalbemex.frm.adapter.GameRuleAdapter;

/**
 * 吃豆规则
 *
 */
public class Game_Rule_Activity extends Activity
{

	ListView list;
	ImageView back;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_rule);
		list = (ListView) findViewById(R.id.lv_game_prize);
		list.setAdapter(new GameRuleAdapter(this));
		back = (ImageView) findViewById(R.id.img_back);
		// Must come after findViewById, because addListener dereferences back and would throw on a
		// null field.
		addListener();
	}

	private void addListener()
	{
		back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Game_Rule_Activity.this.finish();
			}
		});

	}
}

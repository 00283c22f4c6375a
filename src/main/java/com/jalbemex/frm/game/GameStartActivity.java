package com.jalbemex.frm.game;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.base.BaseActivity;

/**
 * 吃豆界面
 *
 */
public class GameStartActivity extends BaseActivity implements View.OnClickListener
{

	@ViewInject(R.id.bt_game_begin)
	private Button game_begin;
	
	@ViewInject(R.id.game_back)
	private ImageView game_back;
	private MediaPlayer mp;
	private Runnable autoStartTask;
	private Thread autoStart;

	@ViewInject(R.id.bt_game_rule)
	private Button game_rule;

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.bt_game_begin:
				// 进入游戏
				Intent intent = new Intent(GameStartActivity.this,
						GameActivity.class);
				startActivity(intent);
				finish();
				break;

			case R.id.bt_game_rule:
				// This screen is not finished here, so leaving the rules returns to it.
				Intent i = new Intent(GameStartActivity.this,
						Game_Rule_Activity.class);
				startActivity(i);
				break;
				
			case R.id.game_back:
				finish();
				break;

			default:
				break;
		}

	}
	@Override
	protected void initIntentParam() {
		
	}

	@Override
	protected void setLayoutContentView() {
		setContentView(R.layout.activity_game_start);
	}

	@Override
	protected void initView() {
		// The @ViewInject fields stay null until this call, and setListener dereferences them.
		ViewUtils.inject(this);

		// After two seconds the game opens on its own, the same as pressing the begin button.
		// startActivity and finish are called from a worker thread that each onResume starts; leaving the screen
		// (onPause) stops it, so the two seconds count again when the screen is back.
		autoStartTask = new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					return;
				}
				// 进入游戏
				Intent intent = new Intent(GameStartActivity.this,
                        GameActivity.class);
				startActivity(intent);
				finish();
			}
		};
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// A new looping player is built on every resume because onPause releases it.
		mp = MediaPlayer.create(this, R.raw.startmusic);
		mp.start();
		mp.setLooping(true);
		autoStart = new Thread(autoStartTask);
		autoStart.start();
	}

	@Override
	protected void onPause() {
		// Releasing and nulling here stops the music and frees the player whenever the screen
		// leaves the foreground.
		autoStart.interrupt();
		mp.release();
		mp = null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		game_begin.setOnClickListener(this);
		game_back.setOnClickListener(this);
		game_rule.setOnClickListener(this);
	}
}

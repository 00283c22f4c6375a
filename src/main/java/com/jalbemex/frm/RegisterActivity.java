/*
 * Phone-number registration screen that also signs the user in on success. Submit checks the
 * network, validates input with the static checkAccount (which ForgetActivity also uses), then
 * posts the account, a device token and a Sign to memberregiste. On rstcode "200" it saves the new
 * member through SharePrefUtil, sets a result code for the caller that depends on the GAME extra,
 * and closes. On "600" it reports that the number is already registered.
 */
package com.jalbemex.frm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号注册。注册成功即登录：会员存入MEMBERUSER、MEMBERID、USERNAME，autoLogin为true，
 * 返回的结果与LoginActivity登录成功时相同（GAME为500时结果500带memberId，否则120）。
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back_lay;
	private ImageView back;
	private TextView title;
	private EditText username;
	private EditText upwd;
	/**
	 * Holds the GAME extra, or 0 when the launching intent has none. Only the value 500 changes
	 * the result returned on success.
	 */
	private int gameCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		setListener();
	}

	private void initView() {
		back_lay = (RelativeLayout) findViewById(R.id.back_lay);
		back = (ImageView) findViewById(R.id.img_back);
		title = (TextView) findViewById(R.id.title_text);
		username = (EditText) findViewById(R.id.reg_et_phone);
		upwd = (EditText) findViewById(R.id.et_reigster_pwd);
		title.setText(R.string.title_activity_register);
		back_lay.setVisibility(View.VISIBLE);
		//从登录页（游戏页面）传过来的游戏标记
		gameCode = getIntent().getIntExtra("GAME", 0);
	}

	private void setListener() {
		back_lay.setOnClickListener(this);
		back.setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
		case R.id.back_lay:
			finish();
			break;
		// register runs only when there is a connection. Offline, nothing is sent and the typed
		// values stay in place.
		case R.id.btn_register:
			if (NetUtil.checkNet(this)) {
				register();
			} else {
				PromptManager.showToast(RegisterActivity.this, "当前无网络~");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 账号、密码的检查与登录相同（注册与找回密码共用）；不合格时提示并返回false
	 */
	static boolean checkAccount(Context context, String userName, String password) {
		// The rules are checked in order: empty name, then empty password, then phone format. Only
		// the first rule that fails is reported. Arguments must not be null; callers pass trimmed
		// text, so input made only of spaces counts as empty.
		if (userName.equals("")) {
			PromptManager.showToast(context, "用户名不能为空！");
			return false;
		} else if (password.equals("")) {
			PromptManager.showToast(context, "密码不能为空！");
			return false;
		} else if (!Utils.isMobileNumber(userName)) {
			PromptManager.showToast(context, "用户名不合法");
			return false;
		}
		// Returns true only when both values are non-empty and Utils.isMobileNumber accepts the
		// name. No toast is shown in that case.
		return true;
	}

	/**
	 * 注册接口
	 */
	private void register() {
		// userName is final because the callback below stores it in the saved member.
		final String userName = username.getText().toString().trim();
		String password = upwd.getText().toString().trim();
		if (!checkAccount(this, userName, password)) {
			return;
		}
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/memberregiste");
		// The device token joins two stored push identifiers with "_". If neither was saved, the
		// token is just "_".
		String android_id = SharePrefUtil.getString(RegisterActivity.this, "BADIU_PUSH_USER_ID", "") + "_"
				+ SharePrefUtil.getString(RegisterActivity.this, "BADIU_PUSH_CHANNEL_ID", "");
		Map<String, Object> params = new HashMap<String, Object>();
		// The signed map and the posted map carry identical values: username, password,
		// deviceSystem "0", deviceToken and srcType "1".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", userName);
		paramsMap.put("password", password);
		paramsMap.put("deviceSystem", "0");
		paramsMap.put("deviceToken", android_id);
		paramsMap.put("srcType", "1");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("username", userName);
		params.put("password", password);
		params.put("srcType", "1");
		params.put("deviceToken", android_id);
		params.put("deviceSystem", "0");
		net.addParams(params);
		net.doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "注册");
				JSONObject json = response.jSON();
				try {
					// A null body becomes "", so it falls through to the generic failure toast
					// instead of throwing.
					String restcode = json == null ? "" : json.getString("rstcode");
					if (restcode.equals("200")) {
						// obj holds the new member id as a string. It is saved both as the sid of
						// the LoginMember and as the raw MEMBERID string.
						String memberID = json.getString("obj");
						LoginMember members = new LoginMember();
						members.setSid(Integer.parseInt(memberID));
						members.setUsername(userName);

						SharePrefUtil.saveObj(RegisterActivity.this, "MEMBERUSER", members);
						SharePrefUtil.saveString(RegisterActivity.this, "MEMBERID", memberID);
						// 保存账号
						SharePrefUtil.saveString(RegisterActivity.this, "USERNAME", userName);
						SharePrefUtil.saveBoolean(RegisterActivity.this, "autoLogin", true);
						// Example: opened with GAME=500, the caller gets result code 500 with a
						// memberId extra. Opened without GAME (read as 0), the caller gets 120 and
						// no data.
						if (gameCode == 500) {
							Intent intent = new Intent();
							intent.putExtra("memberId", members.getSid());
							setResult(500, intent);
						} else {
							setResult(120);
						}
						// setResult is called before finish so that the result reaches the caller.
						finish();
						PromptManager.showToast(RegisterActivity.this, "注册成功！");
					} else if (restcode.equals("600")) {
						PromptManager.showToast(RegisterActivity.this, "该手机号已注册！");
					} else {
						PromptManager.showToast(RegisterActivity.this, "注册失败！");
					}
				} catch (JSONException e) {
					// This also covers a "200" reply that has no obj field.
					PromptManager.showToast(RegisterActivity.this, "注册失败！");
					e.printStackTrace();
				}
			}

			@Override
			public void onErray(Response response) {
				PromptManager.showToast(RegisterActivity.this, "网络请求错误！");
				super.onErray(response);
			}
		});
	}
}

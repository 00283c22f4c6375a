/*
 * Runs the sign-in screen: a phone-number and password form posts to the SERVER_MALL memberlogin
 * endpoint, and a dialog offers Sina Weibo or WeChat sign-in through ShareSDK, whose user id is
 * then posted to the same endpoint. Every click is routed through onClick by view id. Both login
 * paths handle a reply the same way: on rstcode 200 the member is stored through SharePrefUtil
 * under MEMBERUSER, MEMBERID and USERNAME with autoLogin set. The activity then finishes with
 * result 500 carrying memberId when it was started with GAME 500, and with 120 otherwise. ShareSDK
 * is started in onCreate and stopped in onDestroy, and platform outcomes come back through the
 * PlatformActionListener and Handler.Callback methods.
 */
package com.jalbemex.frm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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

public class LoginActivity extends Activity implements View.OnClickListener, PlatformActionListener, Handler.Callback {

	TextView otherlogin;
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR= 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private static final String TAG = "LOGINACTIVITY";
	/**
	 * Read once in initView from the GAME extra, defaulting to 0; only the value 500 changes
	 * behaviour, in the login result and in the register hand-off.
	 */
	private int gameCode ;
	@ViewInject(R.id.img_back)
	private ImageView back;
	@ViewInject(R.id.back_lay)
	private RelativeLayout back_lay;
	@ViewInject(R.id.title_text)
	private TextView title;
	@ViewInject(R.id.log_cancel)
	private ImageView logCancel;
	@ViewInject(R.id.log_reg)
	private ImageView logReg;
	@ViewInject(R.id.login)
	private ImageView log;
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.password)
	private TextView upwd;

	@ViewInject(R.id.register)
	private TextView register;
	@ViewInject(R.id.forget_pass)
	private TextView forget_pass;
	/*
	 * 调取dialog所用到的参数
	 */
	AlertDialog dialog;
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects it once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		// Fills the @ViewInject fields from the layout just set; initView dereferences them, so it
		// must come after this call.
		ViewUtils.inject(this);
		// Paired with stopSDK in onDestroy; authorize needs the SDK initialised before any
		// platform object is used.
		ShareSDK.initSDK(this);
		initView();
	}
	

	private void initView() {
		otherlogin = (TextView) findViewById(R.id.other_login);
		title = (TextView) findViewById(R.id.title_text);
		otherlogin.setOnClickListener(this);
		title.setText("登录");
		// The third-party choice dialog is built once and reused; its three buttons share this
		// activity's onClick and are matched there by id.
		View view = View.inflate(this, R.layout.dialog_view, null);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView sina_login = (TextView) view.findViewById(R.id.tv_sina_login);
		TextView wechat_login = (TextView) view.findViewById(R.id.wechat_login);

		dialog = new AlertDialog.Builder(this).setView(view).create();

		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		back_lay.setOnClickListener(this);
		register.setOnClickListener(this);
		forget_pass.setOnClickListener(this);
		cancel.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		wechat_login.setOnClickListener(this);
		//接收登陆从游戏页面传过来的游戏界面
		gameCode = getIntent().getIntExtra("GAME", 0);
		logCancel.setOnClickListener(this);
		logReg.setOnClickListener(this);
		log.setOnClickListener(this);
	}

	public void onmyClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}

	/**
	 * 第三方登录
	 * 
	 * @param plat
	 *            要授权的平台
	 */
	private void authorize(Platform plat) {

		// A platform that already holds a valid authorisation with a stored user id logs in
		// straight away without showing the platform's UI, sending that user id as both username
		// and password.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (userId != null) {

				otherLogin(String.valueOf(userId),String.valueOf(plat.getDb().getUserId()));
				Log.i(TAG, "id:"+userId);
				Log.i(TAG, "getExpiresIn:"+plat.getDb().getExpiresIn());
				Log.i(TAG, "getExpiresTime:"+plat.getDb().getExpiresTime());
				Log.i(TAG, "getPlatformNname:"+plat.getDb().getPlatformNname());
				Log.i(TAG, "getPlatformVersion:"+plat.getDb().getPlatformVersion());
				Log.i(TAG, "getUserIcon:"+plat.getDb().getUserIcon());
				Log.i(TAG, "getUserId:"+plat.getDb().getUserId());
				Log.i(TAG, "getUserName:"+plat.getDb().getUserName());
				return;
			}
		}
		// Otherwise user info is requested with this activity as listener, so the outcome arrives
		// in onComplete, onCancel or onError with action ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);

	}



	/**
	 * Posts MSG_LOGIN through ShareSDK's UIHandler with this activity as callback, so
	 * handleMessage shows the authorisation dialog; the plat, user id and info arguments are not
	 * put in the message.
	 */
	private void login(String plat, String userId, HashMap<String, Object> userInfo) {
		Log.i(TAG, "login执行了");
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);

	}
	/**
	 * 腾讯 微博第三方登陆
	 */
	public void otherLogin(String username,String password) {
		// Sends the platform user id with srcType 2 to the same endpoint as the form login, and
		// its doInUI repeats that method's success handling, so a change to one should be mirrored
		// in the other.
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/memberlogin");

		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username",username);
		paramsMap.put("password", password);
		paramsMap.put("srcType", "2");
		// Sign is computed from a separate string map holding the same three fields as the
		// request; the two maps are filled independently, so they match only if both are edited
		// together.
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("username", username);
		params.put("password",password);
		params.put("srcType","2");
		net.addParams(params);
		net.doPost(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {

				LogTools.warnLog(response.plain() + "登陆");
				JSONObject json = response.jSON();
				try {
					// getString and getJSONObject throw JSONException when rstcode or obj is
					// absent, which lands in the catch and shows the network-error toast rather
					// than the credentials one.
					if (json.getString("rstcode").equals("200")) {
					
						LoginMember users = com.alibaba.fastjson.JSON
								.parseObject(json.getJSONObject("obj").toString(),
										LoginMember.class);

						SharePrefUtil
								.saveObj(LoginActivity.this, "MEMBERUSER", users);
						SharePrefUtil.saveString(LoginActivity.this, "MEMBERID",
								users.getSid() + "");
						// 保存账号
						SharePrefUtil.saveString(LoginActivity.this, "USERNAME",
								users.getUsername());
						SharePrefUtil.saveBoolean(LoginActivity.this, "autoLogin", true);
						getIntent().getIntExtra("Login", 1);
						getIntent().getIntExtra("GAME",1);
						// A caller that passed GAME 500 gets result code 500 with the member sid
						// as memberId; any other caller gets 120 with no data.
						if(gameCode==500){
							Intent intent = new Intent();
							intent.putExtra("memberId", users.getSid());
							setResult(500,intent);
							finish();
						}else{
							setResult(120);
							finish();
						}
						PromptManager.showToast(LoginActivity.this, "登录成功！!");
					} else {
						PromptManager.showToast(LoginActivity.this, "用户名或密码错误！!");
					}

				} catch (JSONException e) {
					PromptManager.showToast(LoginActivity.this, "网络请求错误！");
				}

			}

		});

	}

	/**
	 * 注册接口
	 */
	private void register(String userName,String nickNames) {
		// Registers by username with srcType 1 and a deviceToken made of the two stored push ids
		// joined by an underscore, sent with GET rather than POST.
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/memberregiste");
		String android_id = SharePrefUtil.getString(LoginActivity.this, "BADIU_PUSH_USER_ID", "") + "_"+SharePrefUtil.getString(LoginActivity.this, "BADIU_PUSH_CHANNEL_ID", "");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username",userName);
		paramsMap.put("deviceSystem", "0");
		paramsMap.put("deviceToken",android_id);
		paramsMap.put("srcType", "1");
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("username",userName);
		params.put("srcType","1");
		params.put("deviceToken",android_id);
		params.put("deviceSystem","0");
		net.addParams(params);
		net.doGet(new NetTask(this) {

			@Override
			public void doInUI(Response response, Integer transfer) {

				LogTools.warnLog(response.plain());
				JSONObject json = response.jSON();
				try {
					String restcode = json.getString("rstcode");
					// Both rstcode 600 and 200 set autoLogin and open MainActivity; only 200 reads
					// obj as the numeric member id and stores a LoginMember holding just that sid.
					if (restcode.equals("600")) {

						String memberID = json.getString("rstcode");

						SharePrefUtil.saveBoolean(LoginActivity.this, "autoLogin", true);

						SharePrefUtil.saveString(LoginActivity.this, "MEMBERID",
								memberID);

						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);

					}
					if (restcode.equals("200")) {
						String memberID = json.getString("obj");
						LoginMember members = new LoginMember();
						members.setSid(Integer.parseInt(memberID));

						SharePrefUtil.saveObj(LoginActivity.this, "MEMBERUSER",
								members);

						SharePrefUtil.saveBoolean(LoginActivity.this, "autoLogin", true);

						SharePrefUtil.saveString(LoginActivity.this, "MEMBERID",
								memberID);

						Intent intent = new Intent(LoginActivity.this,
								MainActivity.class);
						startActivity(intent);
						PromptManager.showToast(LoginActivity.this, "注册成功！");
					}

				} catch (JSONException e) {
					PromptManager.showToast(LoginActivity.this, "注册失败！");
					e.printStackTrace();
				}

			}

		});

	}

	private void login() {

		// Checks run in order and stop at the first failure: empty username, empty password, then
		// Utils.isMobileNumber on the trimmed username; because of trim, a field holding only
		// spaces counts as empty.
		if (username.getText().toString().trim().equals("")) {
			PromptManager.showToast(LoginActivity.this, "用户名不能为空！");

		} else if (upwd.getText().toString().trim().equals("")) {
			PromptManager.showToast(LoginActivity.this, "密码不能为空！");

		} else if (!Utils.isMobileNumber(username.getText().toString()
				.trim())) {
			PromptManager.showToast(LoginActivity.this, "用户名不合法");

		} else {
			DhNet net = new DhNet();
			net.setUrl(ConstantValue.SERVER_MALL + "/memberlogin");
			// Built the same way as in register; with neither push id stored, the token is just
			// the underscore.
			String android_id = SharePrefUtil.getString(LoginActivity.this, "BADIU_PUSH_USER_ID", "") + "_"+SharePrefUtil.getString(LoginActivity.this, "BADIU_PUSH_CHANNEL_ID", "");			Map<String, Object> params = new HashMap<String, Object>();
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("deviceSystem", "0");
			paramsMap.put("deviceToken", android_id);
			paramsMap.put("username", username.getText().toString().trim());
			paramsMap.put("password", upwd.getText().toString().trim());
			paramsMap.put("srcType", "0");
			params.put("Sign", Utils.getSign(paramsMap));
			params.put("deviceSystem", "0");
			params.put("deviceToken", android_id);
			params.put("username", username.getText().toString().trim());
			params.put("password", upwd.getText().toString().trim());
			params.put("srcType", "0");
			net.addParams(params);
			// srcType 0 marks this form login, and unlike otherLogin this request also sends
			// deviceSystem and deviceToken, all of them included in the map passed to getSign.
			net.doPost(new NetTask(this) {

				@Override
				public void doInUI(Response response, Integer transfer) {

					LogTools.warnLog(response.plain() + "登陆");
					JSONObject json = response.jSON();
					try {
						if (json.getString("rstcode").equals("200")) {
						
							LoginMember users = com.alibaba.fastjson.JSON
									.parseObject(json.getJSONObject("obj").toString(),
											LoginMember.class);

							SharePrefUtil.saveObj(LoginActivity.this, "MEMBERUSER", users);
							SharePrefUtil.saveString(LoginActivity.this, "MEMBERID",
									users.getSid() + "");
							// 保存账号
							SharePrefUtil.saveString(LoginActivity.this, "USERNAME",
									users.getUsername());
							SharePrefUtil.saveBoolean(LoginActivity.this, "autoLogin", true);
							getIntent().getIntExtra("Login", 1);
							if(gameCode==500){
								Intent intent = new Intent();
								intent.putExtra("memberId", users.getSid());
								setResult(500,intent);
								finish();
							}else{
								setResult(120);
								finish();
							}
							PromptManager.showToast(LoginActivity.this, "登录成功！!");
						} else {
							PromptManager.showToast(LoginActivity.this, "用户名或密码错误！!");
						}

					} catch (JSONException e) {
						PromptManager.showToast(LoginActivity.this, "网络请求错误！");
					}

				}

				// Called by NetTask when the request fails; the toast is shown before the default
				// handling runs.
				@Override
				public void onErray(Response response) {
					PromptManager.showToast(LoginActivity.this, "网络请求错误！");
					super.onErray(response);
				}

			});

		}

	}

	/**
	 * Finishes with result 120 on MSG_LOGIN; the messages sent through UIHandler go to the
	 * Handler.Callback method further down, not to this handler.
	 */
	Handler uHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case MSG_LOGIN:
				setResult(120);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.log_cancel:
			finish();
			break;
		case R.id.register:
		// With GAME 500, RegisterActivity gets the game code and FLAG_ACTIVITY_FORWARD_RESULT, and
		// this activity finishes, so the result RegisterActivity sets goes back to whoever started
		// this screen; otherwise this screen stays on the stack underneath.
		case R.id.log_reg:
			Intent intent = new Intent(this, RegisterActivity.class);
			if (gameCode==500) {
				LogTools.warnLog("登陆游戏注册"+gameCode);
				intent.putExtra("GAME",gameCode);
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				finish();
			}else{
				startActivity(intent);
			}
			break;
			
		case R.id.login:
			// With no connection the stored autoLogin flag is cleared and no request is made.
			if (NetUtil.checkNet(this)) {
				login();
			} else {
				SharePrefUtil.saveBoolean(getApplication(), "autoLogin", false);
				PromptManager.showToast(LoginActivity.this, "当前无网络~");
			}
			break;
		case R.id.forget_pass:
			Intent pass_intent = new Intent(this, ForgetActivity.class);
			startActivity(pass_intent);
			break;
		case R.id.other_login:
			dialog.show();
			break;
		case R.id.cancel:
			dialog.dismiss();
			break;
		case R.id.tv_sina_login:

			// The dialog is dismissed as soon as authorize returns, whether it logged in from the
			// cached id or is still waiting for a platform callback.
			authorize(new SinaWeibo(this));
			dialog.dismiss();
			break;
		case R.id.wechat_login:
			authorize(new Wechat(this));
			dialog.dismiss();
			break;
		case R.id.back_lay:
			finish();
			break;
		default:
			break;
		}
	}

	

	@Override
	protected void onDestroy() {
		// 在ondestroy中调用sdk的stopSDK方法。
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Log.i(TAG, "onCancel执行了");
		// Only user-info requests, the kind authorize issues, send MSG_AUTH_CANCEL on to
		// handleMessage, which has no case for it.
		if (action==Platform.ACTION_USER_INFOR)
		{
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL,this);
		}
		
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		Log.i(TAG, "onComplete执行了");
		if (action==Platform.ACTION_USER_INFOR)
		{
			// A successful user-info request posts the platform user id through otherLogin, the
			// same way as the cached path in authorize.
			otherLogin(String.valueOf(platform.getDb().getUserId()),String.valueOf(platform.getDb().getUserId()));
		}
		Log.i(TAG, res.toString());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Log.i(TAG, "onError执行了");
		if (action==Platform.ACTION_USER_INFOR)
		{
			// MSG_AUTH_ERROR reaches handleMessage, which shows a short failure toast; the stack
			// trace is printed for every action.
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR,this);
		}
		t.printStackTrace();
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// 处理结果
	    switch(msg.what) {
	        // MSG_LOGIN shows a fixed dialog whose OK button only closes it; MSG_AUTH_CANCEL and
	        // any other code match no case and have no effect.
	        case MSG_LOGIN: {
	        	AlertDialog.Builder builder =  new AlertDialog.Builder(LoginActivity.this);
	    		builder.setTitle("授权登陆、");
	    		builder.setMessage("登陆信息");
	        	builder.setPositiveButton(R.string.ok, null);
	    		AlertDialog partLogin = builder.create();
	    		partLogin.show();
	        }
	        break;
	        case MSG_AUTH_ERROR: {
	            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
	        }
	        break;
	    }
		return false;
	}

	
	

}

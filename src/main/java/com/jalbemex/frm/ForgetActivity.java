/*
 * Password reset screen. On submit it checks the network, validates the phone number and new
 * password with RegisterActivity.checkAccount, then posts username, password and a Sign to
 * resetpassword on SERVER_MALL. The Sign is computed over those same two values. The screen closes
 * only when rstcode is "200". Every other outcome shows a toast and leaves the form filled in.
 */
package com.jalbemex.frm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.NetUtil;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：手机号和新密码发给resetpassword，成功后回到登录页。
 */
public class ForgetActivity extends Activity implements View.OnClickListener {

	private RelativeLayout back_lay;
	private ImageView back;
	private TextView title;
	private EditText et_username;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		// initView must run before setListener, because setListener attaches listeners to the
		// views that initView looks up.
		initView();
		setListener();
	}

	private void initView() {
		back_lay = (RelativeLayout) findViewById(R.id.back_lay);
		back = (ImageView) findViewById(R.id.img_back);
		title = (TextView) findViewById(R.id.title_text);
		et_username = (EditText) findViewById(R.id.phonenumber);
		password = (EditText) findViewById(R.id.password);
		title.setText(R.string.title_activity_forget_password);
		back_lay.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		back_lay.setOnClickListener(this);
		back.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The arrow icon and the layout around it both close the screen, so a tap anywhere in the
		// back area works.
		case R.id.img_back:
		case R.id.back_lay:
			finish();
			break;
		case R.id.btn_submit:
			// With no connection no request is built, and the typed values stay in the form.
			if (NetUtil.checkNet(this)) {
				reset();
			} else {
				PromptManager.showToast(ForgetActivity.this, "当前无网络~");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 重置密码：账号、密码的检查与注册相同
	 */
	private void reset() {
		String userName = et_username.getText().toString().trim();
		String pwd = password.getText().toString().trim();
		// When checkAccount returns false it has already shown the toast that gives the reason.
		if (!RegisterActivity.checkAccount(this, userName, pwd)) {
			return;
		}
		DhNet net1 = new DhNet();
		net1.setUrl(ConstantValue.SERVER_MALL + "/resetpassword");
		Map<String, Object> params = new HashMap<String, Object>();
		// paramsMap holds only the fields covered by the signature, and params is what is actually
		// posted. Both carry the same username and password, so Sign is computed over exactly the
		// values being sent.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", userName);
		paramsMap.put("password", pwd);
		params.put("Sign", Utils.getSign(paramsMap));
		params.put("username", userName);
		params.put("password", pwd);
		net1.addParams(params);

		net1.doPost(new NetTask(ForgetActivity.this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain() + "重置密码");
				JSONObject object = response.jSON();
				try {
					// A null body or any rstcode other than "200" counts as failure. A body
					// without rstcode throws JSONException and ends in the same failure toast.
					if (object != null && object.getString("rstcode").equals("200")) {
						// 登录页还在下面，关掉本页就回到登录
						finish();
						PromptManager.showToast(ForgetActivity.this, "密码重置成功！!");
					} else {
						PromptManager.showToast(ForgetActivity.this, "密码重置失败！!");
					}
				} catch (JSONException e) {
					PromptManager.showToast(ForgetActivity.this, "密码重置失败！!");
				}
			}

			@Override
			public void onErray(Response errResponse) {
				// onErray handles request failures. It shows the toast first, then hands over to
				// NetTask's own error handling.
				PromptManager.showToast(ForgetActivity.this, "网络请求错误！");
				super.onErray(errResponse);
			}
		});
	}
}

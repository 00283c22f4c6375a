/*
 * Lets the user edit one profile field: nickname, region or age, chosen by the "code" extra (1, 2
 * or 3). Tapping the back arrow either closes the screen when the input is blank, or calls
 * update(). update() sends a signed GET request with the trimmed value and the member id. The
 * reply's rstcode makes the callback post message 0 (success) or 1 (failure) to handler. On
 * success, handler writes the value into the stored member object and its own preference key,
 * returns it to the caller and finishes. code is read in onCreate and used by update and handler.
 */
package com.jalbemex.frm.tab3;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Cate;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;
import net.duohuo.dhroid.net.cache.CachePolicy;

import org.json.JSONException;

public class UpdateNickActivity extends Activity {


    /**
     * Filled by ViewUtils.inject in onCreate, which must run after setContentView so these ids
     * resolve in the inflated layout.
     */
    @ViewInject(R.id.et_person_name)
    private EditText et_person_name;
    @ViewInject(R.id.commodity_message)
    private TextView pTitle;
    @ViewInject(R.id.back_lay)
    private RelativeLayout backlay;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.title_text)
    private TextView tv_title;

    /**
     * Field being edited: 1 nickname, 2 region, 3 age, or -1 when the extra is missing. It is also
     * the result code handed to setResult, so the caller can tell which field came back.
     */
    private int code;
    private boolean first;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickupdate);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The "action" extra becomes the header title. pTitle is changed only for codes 2 and 3.
        String title = intent.getStringExtra("action");
        code = intent.getIntExtra("code",-1);
        // Code 1 changes only the hint and leaves pTitle as it is.
        if (code==1){
            et_person_name.setHint("请输入昵称");
        }
        if (code==3){
            et_person_name.setHint("请输入年龄");
            // Numeric input, because on success the handler parses this text with
            // Integer.parseInt.
            et_person_name.setInputType(InputType.TYPE_CLASS_NUMBER);
            pTitle.setText("修改年龄");
            SharePrefUtil.getString(this, "AGE","年龄");
        }else if(code ==2){
            pTitle.setText("修改地区");
            et_person_name.setHint("请输入地区");
            SharePrefUtil.getString(this, "REGION","地区");
        }
        tv_title.setText(title);
        backlay.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        // The back arrow doubles as the submit button. Empty or whitespace-only text only closes
        // the screen; with first false, no result is set, so the caller gets RESULT_CANCELED. Any
        // other text is sent, and the screen closes once the handler processes the reply.
        img_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (et_person_name.getText().toString().trim().equals("")){
                    if (first){
                        Intent i = new Intent();
                        setResult(code, i);
                        PromptManager.showToast(UpdateNickActivity.this, "修改失败！");
                        finish();
                    }else {
                        finish();
                    }

                }else {
                    update();
                }

            }
        });

    }

    /**
     * Created on the thread that builds the activity, so the toasts, preference writes and finish
     * run there. Message 0 saves the value and returns it, and message 1 returns the code with no
     * extra. Both branches finish the screen.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    PromptManager.showToast(UpdateNickActivity.this, "修改成功");
                    // Both the serialized member under MEMBERUSER and a plain string key are
                    // updated, so readers of either see the new value.
                    LoginMember member = (LoginMember) SharePrefUtil.getObj(UpdateNickActivity.this, "MEMBERUSER");
                    Intent i = new Intent();
                    if (code==1){
                        member.setNickName(et_person_name.getText().toString());
                        SharePrefUtil.saveObj(UpdateNickActivity.this, "MEMBERUSER", member);
                        SharePrefUtil.saveString(UpdateNickActivity.this, "NICK_NAME", et_person_name.getText().toString());
                    }else if(code ==2){
                        member.setRegion(et_person_name.getText().toString());
                        SharePrefUtil.saveObj(UpdateNickActivity.this, "MEMBERUSER", member);
                        SharePrefUtil.saveString(UpdateNickActivity.this, "REGION", et_person_name.getText().toString());
                    } else if(code ==3){
                        // Age is kept as an int on the member object, but as text under AGE.
                        member.setAge(Integer.parseInt(et_person_name.getText().toString()));
                        SharePrefUtil.saveObj(UpdateNickActivity.this, "MEMBERUSER", member);
                        SharePrefUtil.saveString(UpdateNickActivity.this, "AGE", et_person_name.getText().toString());
                    }

                    // The caller receives the field's text under "message". This is the untrimmed
                    // text, while the request carried the trimmed value.
                    i.putExtra("message", et_person_name.getText().toString());
                    setResult(code, i);
                    finish();
                    break;
                case 1:
                    // On failure the result code is still code, but the intent has no "message"
                    // extra.
                    PromptManager.showToast(UpdateNickActivity.this, "网络错误,修改失败");
                    Intent i1 = new Intent();
                    setResult(code, i1);
                    finish();
                    break;
            }
        }
    };

    /**
     * 提交修改后的资料
     */
    private void update() {
        // Two parallel maps are built. params is sent with the request, and paramsMap holds the
        // same string values only so that Utils.getSign can sign them.
        DhNet net1 = new DhNet();
        net1.setUrl(ConstantValue.SERVER_MALL + "/memberUpdate");
        Map<String, Object> params = new HashMap<String, Object>();
        Map<String,String> paramsMap = new HashMap<String,String>();
        if (code==1){
            params.put("nickName", et_person_name.getText().toString().trim());
            paramsMap.put("nickName", et_person_name.getText().toString().trim());
        }else if(code ==2){
            params.put("region", et_person_name.getText().toString().trim());
            paramsMap.put("region", et_person_name.getText().toString().trim());
        }else if (code ==3){
            params.put("age", et_person_name.getText().toString().trim());
            paramsMap.put("age", et_person_name.getText().toString().trim());
        }

        // memberId falls back to "-1" when none is stored. It is added before getSign runs, so the
        // signature covers it; Sign itself is never part of paramsMap.
        paramsMap.put("memberId", SharePrefUtil.getString(this, "MEMBERID", "-1"));
        params.put("memberId", SharePrefUtil.getString(this, "MEMBERID", "-1"));

        params.put("Sign", Utils.getSign(paramsMap));
        net1.addParams(params);
        // No caching, so every submit reaches the server.
        net1.useCache(CachePolicy.POLICY_NOCACHE);
        net1.doGet(new NetTask(this) {
            private List<Cate> cates;

            @Override
            public void doInUI(Response response, Integer transfer) {
                LogTools.warnLog(response.plain());
                try {
                    // Success requires the JSON field rstcode to equal the string "200"; any other
                    // value posts message 1.
                    if (response.jSON().getString("rstcode").equals("200")) {
                        handler.sendEmptyMessage(0);

                        if (cates != null) {
                            int count = cates.size();
                        }

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    PromptManager.showToast(UpdateNickActivity.this, "网络请求错误！");
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }



}

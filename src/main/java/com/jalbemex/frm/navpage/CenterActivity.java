/*
 * Shows the activity_nav_center layout and waits for a tap on its entry button. The tap stores a
 * boolean "NAV" flag of true through SharePrefUtil, starts OutDoorMapActivity and finishes this
 * screen, so the user moves on to the outdoor map in one step.
 */
package com.jalbemex.frm.navpage;

import com.jalbemex.frm.ConstantValue;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.OutDoorMapActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.utils.LogTools;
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

@Deprecated
public class CenterActivity extends Activity  {
    
    private EditText et_username;
    private EditText password;
    private Button login;

    /**
     * setContentView has to run before initView, because findViewById only searches the layout
     * already set. In the other order it returns null, and the setOnClickListener call throws a
     * NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_center);
        initView();
        
    }

    /**
     * Looks up only the entry button and gives it the click handler. If the layout has no view
     * with that id, findViewById returns null and the next line throws.
     */
    private void initView() {
        Button btn_entry = (Button) findViewById(R.id.entry);
        btn_entry.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(CenterActivity.this, OutDoorMapActivity.class);
                // Writes the flag on every tap, before the screen switch, so a repeated tap just
                // writes true again.
                SharePrefUtil.saveBoolean(CenterActivity.this, "NAV", true);
                startActivity(intent);
                // finish() takes this screen off the back stack, so pressing Back on the map
                // screen does not come back here.
                finish();
            }
        });
    }
    private void initData() {
    }
    private void reset() {
        DhNet net1 = new DhNet();
        net1.setUrl(ConstantValue.SERVER_MALL + "/resetpassword");       
        
        Map<String,Object> params=new HashMap<String, Object>();
        Map<String,String> paramsMap=new HashMap<String, String>();
        paramsMap.put("username", et_username.getText().toString().trim());
        paramsMap.put("password", password.getText().toString().trim());
        params.put("Sign", Utils.getSign(paramsMap));
        params.put("username", et_username.getText().toString().trim());
        params.put("password", password.getText().toString().trim());  
        net1.addParams(params);
        
        net1.doPost(new NetTask(CenterActivity.this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                LogTools.warnLog(response.plain()+"重置密码");
                JSONObject object=response.jSON();
                try {
                    if (object.getString("rstcode").equals("200")) {
                        Intent intent = new Intent(CenterActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                        PromptManager.showToast(CenterActivity.this, "密码重置成功！!");
                    }else {
                      
                        PromptManager.showToast(CenterActivity.this, "密码重置失败！!");
                    }
                    
                } catch (JSONException e) {
                }
            }
            @Override
            public void onErray(Response errResponse) {
                PromptManager.showToast(CenterActivity.this, "网络请求错误！");
                
                super.onErray(errResponse);
            }
        });
    }

}

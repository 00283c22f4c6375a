/*
 * Shows the logged-in member's avatar, nickname and username, plus five rows that each open an
 * account screen. After starting its screen, each row click passes a row code and the stored
 * member and building ids to PointUtils.WriteButtonFile. View lookups run in onViewCreated before
 * the listeners are attached. The profile is read again in onResume, so changes made in the opened
 * screens show on return.
 */
package com.jalbemex.frm.tab3;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.ImageCache;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PointUtils;
import com.jalbemex.frm.utils.SharePrefUtil;

public class AccountFragment extends Fragment {

	RelativeLayout personalname,coupon,integral,preference,about;//设置账户中个人信息的控件
	TextView title;
	ImageView titleImageView;
	private ImageView personal_icon;//设置个人图像
	private TextView account_personal_name,account_num;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root layout parameters are not applied against
		// the container.
		return inflater.inflate(R.layout.fragment_account,null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because addListener sets listeners on the fields it fills.
		initView(view);
		addListener();//调用个人信息监听事件
	}
	
	

	private void addListener() {
		personalname.setOnClickListener(new View.OnClickListener() {//个人资料跳转
			@Override 
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), PersonalActivity.class);
				// Started through the hosting activity with request code 110, so the result goes
				// to that activity's onActivityResult and not to this fragment.
				getActivity().startActivityForResult(intent, 110);
				/*************投屏器数据**************/
				String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
				String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
				PointUtils.WriteButtonFile("0041", memberId, BuildId);
			}
		});
		
		coupon.setOnClickListener(new View.OnClickListener() {//我的优惠券跳转
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), PersonalCoupon.class);
					startActivity(intent);
					String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
					String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
					/*************投屏器数据**************/
					PointUtils.WriteButtonFile("0042", memberId, BuildId);
				}
			});
			
			integral.setOnClickListener(new View.OnClickListener() {//积分跳转
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), IntegralActivity.class);
					startActivity(intent);
					/*************投屏器数据**************/
					String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
					String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
					PointUtils.WriteButtonFile("0043", memberId, BuildId);
				}
			});
			
			preference.setOnClickListener(new View.OnClickListener() {//喜好设置跳转
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), PreferenceActivity.class);
					startActivity(intent);	
					/*************投屏器数据**************/
					String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
					String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
					PointUtils.WriteButtonFile("0044", memberId, BuildId);
				}
			});
			
			about.setOnClickListener(new View.OnClickListener() {//关于跳转
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(), AboutActivity.class);
					startActivity(intent);
					/*************投屏器数据**************/
					String memberId=SharePrefUtil.getString(getActivity(), "MEMBERID", "1");
					String BuildId=SharePrefUtil.getString(getActivity(), "MARKET_BUILD_ID", "1");
					PointUtils.WriteButtonFile("0045", memberId, BuildId);
				}
			});

	}

	/**
	 * 通过id获取控件对象
	 */
	private void initView(View view) {
		personalname = (RelativeLayout) view.findViewById(R.id.account_shop_name_lay);
		coupon = (RelativeLayout) view.findViewById(R.id.account_shop_setting_lay);
		integral = (RelativeLayout) view.findViewById(R.id.account_shop_activity_lay);
		preference = (RelativeLayout) view.findViewById(R.id.account_shop_preference_lay);
		
		personal_icon = (ImageView) view.findViewById(R.id.account_shop_icon);
		titleImageView =(ImageView)view.findViewById(R.id.img_drawer);
		titleImageView.setVisibility(View.INVISIBLE);
		about = (RelativeLayout) view.findViewById(R.id.account_shop_about_lay);//关于
		account_personal_name = (TextView) view.findViewById(R.id.account_personal_name);
		account_num = (TextView) view.findViewById(R.id.account_num);
		// The title comes from a string resource, and the drawer icon is hidden on this screen.
		title = (TextView) view.findViewById(R.id.title_text);
		title.setText(R.string.mine);
	}
	

	@Override
	public void onResume() {
		// When no member object is stored, none of the profile views are set and they keep their
		// layout defaults.
		LoginMember users = (LoginMember) SharePrefUtil.getObj(getActivity(),
				"MEMBERUSER");
		ImageCache cache = new ImageCache(getActivity());
		if (users != null) {
			// The avatar is looked up in ImageCache by member sid. On a miss it is loaded from the
			// nickname picture URL through ImageLoader with memory and disk caching.
			Bitmap bitmap = cache.get(users.getSid());
			if (bitmap != null) {
				personal_icon.setImageBitmap(bitmap);
			} else {
				DisplayImageOptions options;
				options = new DisplayImageOptions.Builder()
						.cacheInMemory()
						.cacheOnDisc()
						.build();
				LogTools.warnLog(users.getNickPicUrl()+"");
				ImageLoader.getInstance().displayImage(users.getNickPicUrl()+"",
						personal_icon, options);
			}
		}
		if (users != null) {
			account_personal_name.setText(users.getNickName());
			account_num.setText(users.getUsername());
		}
		super.onResume();
	}
	
}

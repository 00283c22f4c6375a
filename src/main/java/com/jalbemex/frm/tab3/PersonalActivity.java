/*
 * Shows and edits the signed-in member's profile: nickname, region, age, sex and avatar. initView
 * fills the screen from SharedPreferences and the cached LoginMember, then overrides with the
 * member's own fields when one is stored. Text fields are edited in UpdateNickActivity, and the
 * result is applied in onActivityResult. Sex goes to the server through update(). A new avatar
 * comes from the camera or the gallery; it is downscaled, shown, written to ImageCache and sent by
 * upLoadLogo as a Base64 JPEG. The shared progress dialog is shown before each network call and
 * dismissed in its callback.
 */
package com.jalbemex.frm.tab3;

import com.jalbemex.frm.ConstantValue;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalbemex.frm.LoginActivity;
import com.jalbemex.frm.R;
import com.jalbemex.frm.bean.Cate;
import com.jalbemex.frm.bean.LoginMember;
import com.jalbemex.frm.utils.Base64Utils;
import com.jalbemex.frm.utils.ImageCache;
import com.jalbemex.frm.utils.LogTools;
import com.jalbemex.frm.utils.PromptManager;
import com.jalbemex.frm.utils.SharePrefUtil;
import com.jalbemex.frm.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 */
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class PersonalActivity extends Activity implements OnClickListener {

	/** 拍照 */
	public static final int ACTIVITY_REQUEST_TACK_PHOTO = 0x4;
	/** 从相册选择 */
	public static final int ACTIVITY_REQUEST_PHOTO_STORAGE = 0x5;

	// Clickable rows whose clicks are routed to onClick by view id; they are wired at the end of
	// initView.
	private RelativeLayout personal_name;
	private RelativeLayout personal_area;
	private RelativeLayout personal_sex;
	private RelativeLayout personal_age;

	ImageView back;
	TextView title;

	private ImageView personal_img;
	RelativeLayout backlay;
	private Button btn_out_login;

	private TextView name;
	private TextView user_id;
	private TextView area;
	private TextView age;

	private TextView sex;

	// Shared by the sex update and the avatar upload: callers show it, and every branch of the
	// network callbacks dismisses it.
	private ProgressDialog progress;

	private ImageView icon;
	// Message 0 reloads the sex label from the "SEX" preference. The handler is bound to the
	// thread that creates the activity, so a queued message runs only after the current callback
	// returns; by then update() has already saved the new "SEX" value.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sex.setText(SharePrefUtil.getString(PersonalActivity.this,
						"SEX", "男"));
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so it comes first in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		// initView assigns icon, and addListener dereferences it, so this order is required.
		initView();
		addListener();
	}

	/**
	 * 点击用户头像定制的监听事件
	 */
	private void addListener() {
		// Opens a chooser dialog. Its two options start activities whose results come back to
		// onActivityResult under request codes ACTIVITY_REQUEST_TACK_PHOTO and
		// ACTIVITY_REQUEST_PHOTO_STORAGE.
		icon.setOnClickListener(new OnClickListener() {// 选择头像

					@Override
					public void onClick(View arg0) {
						View dview = View.inflate(PersonalActivity.this,
								R.layout.dialog_up_photo, null);
						final TextView album = (TextView) dview
								.findViewById(R.id.take_from_album);
						final TextView phone = (TextView) dview
								.findViewById(R.id.take_from_photo);
						final TextView cancel = (TextView) dview
								.findViewById(R.id.cancel);
						final Dialog choice = new Dialog(PersonalActivity.this);
						choice.setTitle("选择方式");
						choice.setContentView(dview);
						cancel.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								choice.dismiss();
							}
						});
						phone.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) { // 拍照
								// No EXTRA_OUTPUT is given, so the camera returns only a small
								// bitmap in the "data" extra, which onActivityResult reads.
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								startActivityForResult(intent,
										ACTIVITY_REQUEST_TACK_PHOTO);
								choice.dismiss();
							}
						});

						album.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) { // 从相册选择照片
								Intent i = new Intent(
										Intent.ACTION_PICK,
										android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								// Lets the picker grant read access to the returned content URI.
								i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
								startActivityForResult(i,
										ACTIVITY_REQUEST_PHOTO_STORAGE);
								choice.dismiss();
							}
						});
						choice.show();
					}
				});
	}

	private void initView() {

		// When autoLogin is false, LoginActivity is launched, but this activity is not finished
		// and goes on building its views.
		boolean autoLogin = SharePrefUtil.getBoolean(this, "autoLogin", false);
		if (!autoLogin) {// 用户未登录
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

		progress = new ProgressDialog(this);
		title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.personal_title);
		backlay = (RelativeLayout) findViewById(R.id.back_lay);
		back = (ImageView) findViewById(R.id.img_back);
		btn_out_login = (Button) findViewById(R.id.btn_out_login);

		name = (TextView) findViewById(R.id.personal_name);
		// The preference values, or placeholder labels when unset, are shown first; a stored
		// member object overwrites them below.
		name.setText(SharePrefUtil.getString(this, "NICK_NAME", "昵称"));
		user_id = (TextView) findViewById(R.id.user_id);
		area = (TextView) findViewById(R.id.personal_area);
		personal_img = (ImageView) findViewById(R.id.img_id);
		area.setText(SharePrefUtil.getString(this, "REGION", "地区"));
		LoginMember member = (LoginMember) SharePrefUtil.getObj(this,
				"MEMBERUSER");
		age = (TextView) findViewById(R.id.age);
		age.setText(SharePrefUtil.getString(this, "AGE", "年龄"));
		sex = (TextView) findViewById(R.id.sex);
		sex.setText(SharePrefUtil.getString(this, "SEX", "男"));
		icon = (ImageView) findViewById(R.id.account_personal_icon);
		// Sex 1 maps to the male label and any other value to the female one. Source type 2 hides
		// the username and shows personal_img instead.
		if (member != null) {
			name.setText(member.getNickName());
			area.setText(member.getRegion());
			age.setText(member.getAge() + "");
			sex.setText(member.getSex() == 1 ? "男" : "女");
			user_id.setText(member.getUsername());
			if (member.getSrcType() == 2) {
				user_id.setVisibility(View.GONE);
				personal_img.setVisibility(View.VISIBLE);
			}
			ImageCache cache = new ImageCache(PersonalActivity.this);
			// The avatar cache is keyed by the member's sid. On a cache miss the URL is loaded by
			// ImageLoader, with memory and disk caching enabled.
			Bitmap bitmap = cache.get(member.getSid());
			if (bitmap != null) {// 显示本地缓存图片
				icon.setImageBitmap(bitmap);
				LogTools.warnLog("有头像");
			} else {// 网络请求
				LogTools.warnLog("请求网络有头像");
				DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
						.cacheInMemory().cacheOnDisc().build();
				String img_url = member.getNickPicUrl();
				ImageLoader.getInstance().displayImage(img_url, icon,
						defaultOptions);
			}
		}
		backlay.setVisibility(View.VISIBLE);
		back.setVisibility(View.VISIBLE);

		backlay.setOnClickListener(this);
		btn_out_login.setOnClickListener(this);

		personal_name = (RelativeLayout) findViewById(R.id.account_shop_setting_lay);
		personal_name.setOnClickListener(this);
		personal_area = (RelativeLayout) findViewById(R.id.account_personal_area_lay);
		personal_area.setOnClickListener(this);
		personal_age = (RelativeLayout) findViewById(R.id.account_personal_code_lay);
		personal_age.setOnClickListener(this);
		personal_sex = (RelativeLayout) findViewById(R.id.account_personal_sex_lay);
		personal_sex.setOnClickListener(this);
		
	}

	// The three text rows all open UpdateNickActivity with request code 200 and a "code" extra of
	// 1, 2 or 3. The edited value is applied at the end of onActivityResult, switching on
	// resultCode rather than requestCode.
	@Override
	public void onClick(View v) {
		Intent pIntent;
		Intent aIntent;
		Intent yIntent;
		switch (v.getId()) {
		case R.id.account_shop_setting_lay:
			pIntent = new Intent(this, UpdateNickActivity.class);
			pIntent.putExtra("action", "修改昵称");
			pIntent.putExtra("code", 1);
			startActivityForResult(pIntent, 200);
			break;
		case R.id.account_personal_area_lay:
			aIntent = new Intent(this, UpdateNickActivity.class);
			aIntent.putExtra("action", "修改地区");
			aIntent.putExtra("code", 2);
			startActivityForResult(aIntent, 200);
			break;
		case R.id.account_personal_code_lay:
			yIntent = new Intent(this, UpdateNickActivity.class);
			yIntent.putExtra("action", "修改年龄");
			yIntent.putExtra("code", 3);
			startActivityForResult(yIntent, 200);
			break;
		case R.id.account_personal_sex_lay:
			// Each sex button shows the progress dialog before calling update(1) or update(0);
			// update's callback is what dismisses it.
			View view = View.inflate(this, R.layout.dialog_choice_sex, null);
			final Button man = (Button) view.findViewById(R.id.tv_man);
			final Button woman = (Button) view.findViewById(R.id.tv_woman);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			final Dialog sexDialog = new Dialog(this);
			sexDialog.setContentView(view);
			sexDialog.setTitle("选择性别");
			man.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					progress.show();
					update(1);
					sexDialog.dismiss();
				}
			});
			woman.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					progress.show();
					update(0);
					sexDialog.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					sexDialog.dismiss();
				}
			});
			sexDialog.show();
			break;
		case R.id.btn_out_login:
			// Logging out resets the score, turns off autoLogin, blanks MEMBERID and returns
			// result 110 to the caller.
			SharePrefUtil.saveInt(this, "MEMBERSCORE", 0);
			SharePrefUtil.saveBoolean(this, "autoLogin", false);
			SharePrefUtil.saveString(this, "MEMBERID", "");
			setResult(110);
			finish();
			break;
		case R.id.back_lay:
			// Back returns result 0 to the caller.
			setResult(0);
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 修改性别
	 * @param sex
	 * 1：男
	 * 0:女
	 */
	private void update(final int sex) {

		// Two maps are built. params is what is sent; paramsMap holds only sex and memberId and is
		// used to compute the signature. MEMBERID falls back to "-1" when unset.
		DhNet net = new DhNet();
		net.setUrl(ConstantValue.SERVER_MALL + "/memberUpdate");
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, String> paramsMap = new HashMap<String, String>();
		params.put("sex", sex + "");
		paramsMap.put("sex", sex + "");
		paramsMap.put("memberId", SharePrefUtil.getString(this,
				"MEMBERID", "-1"));
		params.put("memberId", SharePrefUtil.getString(this,
				"MEMBERID", "-1"));
		// The signature covers sex and memberId only; the Sign entry itself is added just to the
		// sent map.
		params.put("Sign", Utils.getSign(paramsMap));
		net.addParams(params);

		net.doGet(new NetTask(this) {
			private List<Cate> cates;

			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();

				try {
					// Only rstcode "200" counts as success. The stored LoginMember and the "SEX"
					// preference are then rewritten so that later reads in initView agree with the
					// server.
					if (object.getString("rstcode").equals("200")) {
						handler.sendEmptyMessage(0);
						progress.dismiss();
						LoginMember member = (LoginMember) SharePrefUtil.getObj(
								PersonalActivity.this, "MEMBERUSER");
						String Nsex = "";
						if (sex == 0) {
							member.setSex(0);
							Nsex = "女";
						} else {
							member.setSex(1);
							Nsex = "男";
						}
						SharePrefUtil.saveObj(PersonalActivity.this,
								"MEMBERUSER", member);
						SharePrefUtil.saveString(PersonalActivity.this, "SEX",
								Nsex);
						if (cates != null) {
							cates.size();
						}
					} else {// 其它情况
						progress.dismiss();
					}
				} catch (JSONException e) {
					progress.dismiss();
					e.printStackTrace();
				}
			}
		});
	}

	// Returns null when filePath is null or the file cannot be decoded. Otherwise it copies the
	// downscaled bitmap to a mutable ARGB_4444 bitmap and encodes it as JPEG at quality 100. While
	// the output's size divided by 1024 (integer division) is above 100 it re-encodes. So 150000
	// bytes gives 146, which repeats the loop: it encodes at 100 again, then at 90, 80 and so on,
	// since options drops after each pass.
	private String compressBitmapAndGetBase64String(String filePath) {
		Bitmap bm = filePath == null ? null : getSmallBitmap(filePath);
		if (bm == null) {
			return null;
		}
		bm = bm.copy(Config.ARGB_4444, true);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			bm.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;
		}

		return Base64Utils.changeImageToBase64(baos);
	}

	/**
	 * 计算图片大小，获得压缩图片
	 */
	public Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;// 不加载到内存，只返回这个图片的长宽信息
		Bitmap bm = null;
		FileInputStream is = null;
		File file = new File(filePath);

		try {
			if (file.exists() == false) {
				return null;
			} else {
				is = new FileInputStream(file);
				BitmapFactory.decodeStream(is, null, options);
				// The target size is 400 wide by 200 high.
				options.inSampleSize = calculateInSampleSize(options, 400, 200);// 根据实际要求加载图片大小
				options.inJustDecodeBounds = false;// 加载到内存中
				Log.i("info", "options.inSampleSize=" + options.inSampleSize);
				// The first decode has consumed the stream, so the file is opened again for the
				// real decode.
				is.close();
				is = new FileInputStream(file);
				bm = BitmapFactory.decodeStream(is, null, options);
				return bm;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return null;

	}

	// Returns 1 unless the image exceeds the request in either dimension. Otherwise it returns the
	// smaller of the rounded height and width ratios. For a 1000x300 image against 400x200,
	// heightRatio is round(1.5)=2 and widthRatio is round(2.5)=3, giving 2. A 1600x800 image gives
	// 4.
	public int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {

		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * 上传图片的操作
	 */
	private void upLoadLogo(String path) {
		// Callers have already shown the progress dialog, so the failure path must dismiss it.
		String bitJson = compressBitmapAndGetBase64String(path);
		if (bitJson == null) {
			progress.dismiss();
			Toast.makeText(this, "上传失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// smap, holding memberId and ImgData, is only the signing input; the same values plus Sign
		// are added to the request separately.
		Map<String, String> smap = new HashMap<String, String>();
		smap.put("memberId",
				SharePrefUtil.getString(this, "MEMBERID", "-1"));
		smap.put("ImgData", bitJson);
		final DhNet net1 = new DhNet();
		net1.addParam("memberId",
				SharePrefUtil.getString(this, "MEMBERID", "-1"));
		net1.addParam("ImgData", bitJson);
		net1.addParam("Sign", Utils.getSign(smap));
		// The request is sent as a POST, since the body carries the whole Base64 image.
		net1.setMethod("POST");
		net1.setUrl(ConstantValue.SERVER_MALL + "/memberUploadThePic");

		net1.execuse(new NetTask(this) {
			@Override
			public void doInUI(Response response, Integer transfer) {
				LogTools.warnLog(response.plain());
				JSONObject object = response.jSON();
				try {
					// The progress dialog is dismissed on success, on failure and on a JSON error,
					// and each case shows its own toast.
					if (object.getString("rstcode").equals("200")) {
						progress.dismiss();
						Toast.makeText(PersonalActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					} else {// 其它情况
						progress.dismiss();
						Toast.makeText(PersonalActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					progress.dismiss();
					PromptManager.showToast(PersonalActivity.this, "网络请求错误！");
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 响应用户的请求
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		// Handles the two avatar request codes first. After the switch, any returned "message"
		// extra is applied as a text edit, whatever the request code.
		switch (requestCode) {// 判断请求的方式
		case ACTIVITY_REQUEST_TACK_PHOTO://拍照
			switch (resultCode) {
			case RESULT_OK:
				// Returns before the progress dialog is shown, so nothing is left open.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.v("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				Bundle bundle = data.getExtras();
				// This is the camera's thumbnail, not a full-size photo.
				bitmap = (Bitmap) bundle.get("data");
				SimpleDateFormat timeStampFormat = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				String pictureTtitle = timeStampFormat
						.format(new Date(System.currentTimeMillis()));
				ContentValues values = new ContentValues();
				values.put(Media.TITLE, pictureTtitle);
				// A new MediaStore row titled with the current timestamp supplies a file path, and
				// the thumbnail is saved there so the upload can read it from disk.
				Uri photoUri = getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				String pictureSavePath = Utils.getFilePathByContentResolver(
						this, photoUri);

				Utils.saveImage(bitmap, pictureSavePath);
				// The thumbnail is released after saving; the icon is given a fresh decode of the
				// saved file.
				bitmap.recycle();

				Options optss = new Options();
				optss.inJustDecodeBounds = true;

				BitmapFactory.decodeFile(pictureSavePath, optss);
				// computeSampleSize is called with -1 and a pixel budget equal to the square of
				// Utils.dip2px(this, 30), which keeps the decoded bitmap near icon size.
				optss.inSampleSize = Utils.computeSampleSize(optss, -1,
						Utils.dip2px(PersonalActivity.this, 30.0F)
								* Utils.dip2px(PersonalActivity.this, 30.0F));
				optss.inJustDecodeBounds = false;
				Bitmap adapterBitmap = BitmapFactory.decodeFile(
						pictureSavePath, optss);

				icon.setImageBitmap(adapterBitmap);
				// The saved file path is stored under the "image" preference.
				SharePrefUtil.saveString(this, "image", pictureSavePath);
				Toast.makeText(this, "开始上传头像", Toast.LENGTH_SHORT).show();
				progress.show();
				// 切换头像时写入缓存
				ImageCache cache = new ImageCache(PersonalActivity.this);
				LoginMember member = (LoginMember) SharePrefUtil.getObj(this,
						"MEMBERUSER");
				if (member != null) {
					// The downscaled avatar is cached under the member's sid, so initView shows it
					// on the next visit without a network request.
					cache.putDiskCache(member.getSid(), adapterBitmap);
				}
				// 上传图片
				upLoadLogo(pictureSavePath);
				break;
			}
			break;
		case ACTIVITY_REQUEST_PHOTO_STORAGE://从相册中选取
			switch (resultCode) {
			case RESULT_OK:
				// A gallery pick resolves the content URI to a file path and then follows the
				// camera branch, except that it saves no copy.
				Uri uri = data.getData();
				String picturePath = Utils.getFilePathByContentResolver(this,
						uri);
				Options opts = new Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, opts);
				opts.inSampleSize = Utils.computeSampleSize(opts, -1,
						Utils.dip2px(PersonalActivity.this, 30.0F)
								* Utils.dip2px(PersonalActivity.this, 30.0F));
				opts.inJustDecodeBounds = false;
				Bitmap adapterBitmap = BitmapFactory.decodeFile(picturePath,
						opts);
				icon.setImageBitmap(adapterBitmap);
				ImageCache cache = new ImageCache(PersonalActivity.this);
				LoginMember member = (LoginMember) SharePrefUtil.getObj(this,
						"MEMBERUSER");
				if (member != null) {
					cache.putDiskCache(member.getSid(), adapterBitmap);
				}
				Toast.makeText(this, "开始上传头像", Toast.LENGTH_SHORT).show();
				progress.show();
				upLoadLogo(picturePath);
				break;
			}
			break;
		}
		// resultCode 1, 2 or 3 is matched to the "code" extras sent from onClick and updates the
		// nickname, region or age, both on screen and in preferences.
		if (data != null) {
			String cMessage = data.getStringExtra("message");
			if (cMessage != null) {
				switch (resultCode) {
				case 1:
					name.setText(cMessage);
					SharePrefUtil.saveString(this, "NICK_NAME", cMessage);
					break;
				case 2:
					area.setText(cMessage);
					SharePrefUtil.saveString(this, "REGION", cMessage);
					break;
				case 3:
					age.setText(cMessage);
					SharePrefUtil.saveString(this, "AGE", cMessage);
					break;
				}

			}
		}
	}
}

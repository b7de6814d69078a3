/*
 * Shows and edits the signed-in user's profile. onCreate reads the cached User, fills the bound
 * rows from it and wires the clickable rows. Edits to signature, sex or birthday follow the same
 * order: the view is updated, the cached user is changed and put back, and the full profile is
 * posted through updateUserInfo. An avatar change runs a chain: a permission check, then the
 * camera or gallery, then the crop screen, then an upload, then a Fresco cache eviction and, when
 * the IM client is connected, an IM user-info refresh. photoUri is shared across that chain:
 * doHandlerPhoto sets it before launching, the result handlers read it, and onSaveInstanceState
 * keeps its path across recreation.
 */
package com.galveza.component_ayprivate;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.android.ayplatform.proce.interfImpl.AccountInfoServieImpl;
import com.android.ayplatform.entiy.QrcodeBean;
import com.android.ayplatform.proce.interfImpl.ImServiceImpl;
import com.galveza.upload.UploadServiceImpl;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.BitmapUtils;
import com.altano.base.utils.FileUtil;
import com.altano.base.utils.QYConfigUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galveza.component_ayprivate.view.ItemTextSetView;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimeListener;
import com.android.ayplatform.view.bottomsheet.datetime.SlideDateTimePicker;
import com.galveza.work_world.entity.AyUserInfo;
import com.galveza.entity.User;
import com.galveza.util.ToastUtil;
import com.galveza.view.AlertDialog;
import com.galveza.view.ScaleImageView.FbImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener,
		ProgressDialogCallBack,
		EasyPermissions.PermissionCallbacks{
	/**
	 * Each view field is filled by ButterKnife.bind in onCreate, so it is null before that call
	 * and again after the binding is cleared.
	 */
	@BindView(R.id.item_home_private_photo_post)
	FbImageView photoView;
	@BindView(R.id.activity_ayprivate_accountinfo_avatar_linear)
	LinearLayout avatarLinear;
	@BindView(R.id.activity_ayprivate_accountinfo_qianming_linear)
	LinearLayout qianmingLinear;
	@BindView(R.id.activity_ayprivate_accountinfo_qianming_tv)
	TextView qianmingTextView;
	@BindView(R.id.activity_ayprivate_accountinfo_name)
	ItemTextSetView nameView;
	@BindView(R.id.activity_ayprivate_accountinfo_sex)
	ItemTextSetView sexView;
	@BindView(R.id.activity_ayprivate_accountinfo_birth)
	ItemTextSetView birthView;
	@BindView(R.id.activity_ayprivate_accountinfo_qrcode)
	LinearLayout qrcodeView;
	@BindView(R.id.activity_ayprivate_accountinfo_main_role)
	ItemTextSetView mainRoleView;
	@BindView(R.id.activity_ayprivate_accountinfo_ex_role)
	ItemTextSetView exRoleView;
	@BindView(R.id.activity_ayprivate_accountinfo_mobile)
	ItemTextSetView mobileView;
	@BindView(R.id.activity_ayprivate_accountinfo_email)
	ItemTextSetView emailView;
	/**
	 * Request code for the signature editor; it differs from the picture codes 0, 1 and 2, so
	 * onActivityResult can tell the results apart by switching on the code.
	 */
	private final static int REQ_CODE_SIGN = 0x1500;
	/**
	 * Loaded from Cache under "CacheKey_USER"; every edit handler changes this same object and
	 * puts it back under that key before it posts to the server.
	 */
	private User user;
	/**
	 * 拍照
	 */
	private final int PIC_FROM＿CAMERA = 1;
	/**
	 * 从本地相册获取
	 */
	private final int PIC_FROM＿LOCALPHOTO = 0;
	/**
	 * 裁剪
	 */
	private final int PIC_FROM＿CLOP = 2;
	/**
	 * 是否开启裁剪功能
	 */
	private boolean isCrop = true;
	/**
	 * Permission request codes, given to EasyPermissions and matched again in onPermissionsGranted
	 * and onPermissionsDenied.
	 */
	private final static int WRITE_READ_CODE = 100;
	private final static int CAMERA_CODE = 101;
	/**
	 * File Uri of the picture in progress, set in doHandlerPhoto and read by the camera, gallery
	 * and crop steps.
	 */
	private Uri photoUri;
	/**
	 * Path string that the crop screen returns in its "bitmap" extra; this path is what gets
	 * uploaded.
	 */
	private String bitmap;
	private AlertDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android throws once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ayprivate_accountinfo,"个人资料");
		// Binding has to happen before init and register, since both of them use the bound fields.
		ButterKnife.bind(this);
		// Can be null; loadPhoto, updateView and showQrcode return early in that case.
		user = (User) Cache.get("CacheKey_USER");
		//处理内存重启
		if(null!=savedInstanceState && null!=savedInstanceState.getString("path")){
			photoUri=Uri.parse(savedInstanceState.getString("path"));
		}
		// Titles first, then listeners, then avatar and values, so each row is complete before the
		// cached data fills it.
		init();
		register();
		loadPhoto();
		updateView();
	}
	private void init() {
		nameView.setTitle("姓名");
		sexView.setTitle("性别");
		// Only the sex and birthday rows show an arrow, and they are two of the rows that register
		// makes clickable.
		sexView.setArrow(true);
		birthView.setTitle("生日");
		birthView.setArrow(true);
		mainRoleView.setTitle("主职");
		exRoleView.setTitle("兼职");
		mobileView.setTitle("手机");
		emailView.setTitle("邮箱");
	}
	
	private void register() {
		avatarLinear.setOnClickListener(this);
		qianmingLinear.setOnClickListener(this);
		sexView.setOnClickListener(this);
		birthView.setOnClickListener(this);
		qrcodeView.setOnClickListener(this);
	}
	
	@Override
	public void Back() {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(null!=dialog){
			dialog.dismiss();
		}
	}
	
	/**
	 * 加载头像
	 */
	private void loadPhoto() {
		if (user == null) {
			return;
		}
		// The avatar URL comes from the cached user; the same URL is shown again after an upload,
		// which is why the upload callback evicts it from the image cache first.
		photoView.setImageURI(user.getAvatar());
	}
	
	/**
	 * 更新页面数据
	 */
	private void updateView() {
		if (user == null) {
			return;
		}
		qianmingTextView.setText(user.getSign());
		nameView.setValue(user.getRealName());
		// Sex is stored as "0" for male, and any other value shows as female; setUserSex writes
		// "0" or "1".
		sexView.setValue(user.getSex().equals("0") ? "男" : "女");
		birthView.setValue(user.getBirthday());
		mainRoleView.setValue(user.getMainjobshow());
		mobileView.setValue(user.getPhone());
		emailView.setValue(user.getEmail());
		String roles = "";
		try {
			// jobs is a JSON array string; for example, ["A","B"] becomes "A\nB", one role per
			// line. A parse failure is logged and leaves the part-time role row blank.
			List<String> jobs = JSON.parseArray(user.getJobs(), String.class);
			if (jobs != null && jobs.size() > 0) {
				for (String str : jobs) {
					// The first element starts the string and each later one is appended after a
					// newline.
					roles = TextUtils.isEmpty(roles) ? str : roles + "\n" + str;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		exRoleView.setValue(roles);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_SIGN:
				if(resultCode == RESULT_OK){
					// Applied only when the editor returns a non-null "result_data": the text
					// view, the cached user and the server are updated, in that order.
					if(data != null && data.getStringExtra("result_data") != null) {
						String result = data.getStringExtra("result_data");
						qianmingTextView.setText(result);
						user.setSign(result);
						Cache.put("CacheKey_USER", user);
						updateUserInfo();
					}
				}
				break;
			case PIC_FROM＿LOCALPHOTO:
				//相册返回数据
				if (resultCode == RESULT_OK) {
					try {
						// A gallery app may return no Uri but a Bitmap in the "data" extra; that
						// bitmap is then written into the file that doHandlerPhoto already created
						// at photoUri.
						Uri uri = data.getData();
						if (uri == null) {
							//use bundle to get data
							Bundle bundle = data.getExtras();
							if (bundle != null) {
								Bitmap photo = (Bitmap) bundle.get("data"); //get bitmap
								//保存到拍照时生成的图片路径
								BitmapUtils.saveImage(photo, photoUri.getPath());
							}
						} else {
							// Otherwise photoUri is replaced by the Uri that UrlUtil derives from
							// the picked one, so the crop or upload step reads the chosen image.
							photoUri = UrlUtil.toURIFromURI(this, data.getData());
						}
						// The shown code only ever sets isCrop to true, so the crop screen
						// follows.
						if (isCrop)
							startCropImageIntent();
						else
							updateUserAvatar(photoUri.getPath());

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case PIC_FROM＿CAMERA:
					//相机返回数据
					if (resultCode == RESULT_OK) {
						try {
							// The camera wrote into the file named by photoUri through
							// EXTRA_OUTPUT, so nothing is read from the returned data.
							if (isCrop)
								startCropImageIntent();
							else
								updateUserAvatar(photoUri.getPath());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				break;
			case PIC_FROM＿CLOP:
				//裁剪返回数据
				if (resultCode == RESULT_OK) {
					try {
						// The crop result is a path string, not image bytes, and that path is
						// uploaded directly.
						bitmap = data.getStringExtra("bitmap");
						updateUserAvatar(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id among the five rows that register attached listeners to.
		if (view.getId() == R.id.activity_ayprivate_accountinfo_avatar_linear) {
			setUserPhoto();
		} else if (view.getId() == R.id.activity_ayprivate_accountinfo_sex) {
			setUserSex();
		} else if (view.getId() == R.id.activity_ayprivate_accountinfo_qianming_linear) {
			setUserSign();
		} else if (view.getId() == R.id.activity_ayprivate_accountinfo_qrcode) {
			showQrcode();
		} else if (view.getId() == R.id.activity_ayprivate_accountinfo_birth) {
			setUserBirth();
		}
	}
	
	/**
	 * 设置签名
	 */
	private void setUserSign() {
		Intent intent = new Intent(this, ModifySignActivity.class);
		// The current signature is sent as "data"; the edited text comes back through
		// REQ_CODE_SIGN.
		intent.putExtra("data", user.getSign());
		startActivityForResult(intent, REQ_CODE_SIGN);
	}
	
	private void setUserPhoto() {
		// This local dialog shadows the dialog field; each option dismisses it after starting its
		// action.
		final BottomSheetDialog dialog = new BottomSheetDialog(this);
		dialog.setContentView(R.layout.bottom_sheet_avatar_selector);
		dialog.show();
		//拍照
		dialog.findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountInfoActivity.this.methodCameraPermission();
				dialog.dismiss();
			}
		});
		//相册选择
		dialog.findViewById(R.id.album_selection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountInfoActivity.this.methodWritePermission();
				dialog.dismiss();
			}
		});
		//取消
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 方法描述：检查拍照权限
	 * */
	private void methodCameraPermission() {
		// The camera path asks for CAMERA together with storage write, since the photo file is
		// created in the app's path before the camera runs.
		String[] permos = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, permos)){
			//有权限
			doHandlerPhoto(PIC_FROM＿CAMERA);
		} else {
			//没权限
			EasyPermissions.requestPermissions(this,
					"此功能需要申请摄像头访问、内部存储权限",
					CAMERA_CODE,
					permos);
		}
	}

	/**
	 * 方法描述：检查写入权限
	 * */
	private void methodWritePermission() {
		// The gallery path asks only for storage write, which is needed to create the destination
		// file.
		String[] permos = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		if (EasyPermissions.hasPermissions(this, permos)){
			//有权限
			doHandlerPhoto(PIC_FROM＿LOCALPHOTO);
		} else {
			//没权限
			EasyPermissions.requestPermissions(this,
					"此功能需要申请内部存储权限",
					WRITE_READ_CODE,
					permos);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which calls back onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		Log.i("PermissionLog", "回调 -> onPermissionsGranted: ");
		// Resumes the same doHandlerPhoto call that the permission check would have made, chosen
		// by request code.
		switch (requestCode) {
			case CAMERA_CODE:
				//请求摄像头权限
				doHandlerPhoto(PIC_FROM＿CAMERA);
				break;
			case WRITE_READ_CODE:
				//请求文件读写权限
				doHandlerPhoto(PIC_FROM＿LOCALPHOTO);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
		// A dialog pointing to system settings appears only when a permission is permanently
		// denied; any other denial does nothing, and the rationale text names the permissions
		// according to the request code.
		if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)){
			new AppSettingsDialog.Builder(this)
					.setTitle("警告")
					.setRationale(QYConfigUtils.getMessage("system_message") + "此功能必须需要以下权限：\n" + (requestCode == CAMERA_CODE ? "摄像头访问、内部存储" : "内部存储"))
					.setNegativeButton("取消")
					.setPositiveButton("前往设置")
					.build()
					.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存图片文件路径
		if(photoUri!=null){
			// Only the path is saved; onCreate parses it back into photoUri.
			outState.putCharSequence("path",photoUri.getPath());
		}
	}
	
	//启动相机/相册 并进行文件处理
	private void doHandlerPhoto(int type) {
		try {
			//保存路径 ，创建文件。
			String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());//照片命名
			fileName = fileName + "Ay"+".jpg";
			// photoUri is set before either launcher runs, so both result branches can use it; if
			// creating the file throws, only a log line is written and nothing is launched.
			photoUri = Uri.fromFile(FileUtil.createFile(FileUtil.getAppPath(this),fileName));
			if (type == PIC_FROM＿LOCALPHOTO)
				getImageFromLocation();
			else
				getImageFromCamera();

		} catch (Exception e) {
			Log.i("HandlerPicError", "处理图片出现错误");
		}
	}
	
	//调用相册
	private void getImageFromLocation() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PIC_FROM＿LOCALPHOTO);
	}
	
	/**
	 * 调用相机
	 */
	private void getImageFromCamera() {

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= 24) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, photoUri.getPath());
			Uri uriForFile = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
		} else {
			// Older versions accept the file Uri directly as the output target.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		}
		startActivityForResult(intent, PIC_FROM＿CAMERA);
	}

	/**
	 * 打开截图界面
	 */
	private void startCropImageIntent() {
		// Reuses this activity's own launch Intent with its class changed, so any extras it
		// already carries go to the crop screen along with "photoUrl".
		Intent intent = getIntent();
		intent.setClass(this, ClipImageActivity.class);
		intent.putExtra("photoUrl", photoUri.getPath());
		startActivityForResult(intent, PIC_FROM＿CLOP);
	}
	
	private void setUserSex() {
		final BottomSheetDialog dialog = new BottomSheetDialog(AccountInfoActivity.this);
		dialog.setContentView(R.layout.bottom_sheet_sex_selector);
		dialog.show();
		dialog.findViewById(R.id.man).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexView.setValue("男");
				// Writes "0" for male and "1" for female, matching the check in updateView.
				user.setSex("0");
				Cache.put("CacheKey_USER", user);
				updateUserInfo();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.women).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexView.setValue("女");
				user.setSex("1");
				Cache.put("CacheKey_USER", user);
				updateUserInfo();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	private void setUserBirth() {
		// The picker starts at today's date, not at the stored birthday; the chosen date is stored
		// as a yyyy-MM-dd string.
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setTitle("设置生日")
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(DialogFragment dialog, Date date) {
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
						String dateStr = format.format(date);
						birthView.setValue(dateStr);
						user.setBirthday(dateStr);
						Cache.put("CacheKey_USER", user);
						// The picker is dismissed before the profile post starts.
						dialog.dismiss();
						updateUserInfo();
					}
				})
				.setInitialDate(new Date())
				.setIs24HourTime(true)
				.setDateTimeLength(3)
				.build().showBottom();
	}
	
	
	private void showQrcode() {
		if (user == null) {
			return;
		}
		// The QR payload is a JSON object with id, name, the current IM user id and entId, encoded
		// as UTF-8 and then Base64 with NO_WRAP so it has no line breaks; it becomes the data of a
		// bean typed "person_info".
		QrcodeBean bean = new QrcodeBean();
		bean.setType("person_info");
		JSONObject json = new JSONObject();
		json.put("id", user.getUserId());
		json.put("name", user.getRealName());
		json.put("uid", RongIMClient.getInstance().getCurrentUserId());
		json.put("entId", user.getEntId());
		try {
			// UTF-8 is always supported on Java, so the catch is not expected to run; if it did,
			// the bean's data would stay unset.
			String data = Base64.encodeToString(json.toJSONString().getBytes("UTF-8"), Base64.NO_WRAP);
			bean.setData(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The bean as a whole is serialized to JSON, and that string is what the QR screen shows.
		String saoConfig = JSONObject.toJSONString(bean);
		if (!TextUtils.isEmpty(saoConfig)) {
			// Opens the QR display screen by its ARouter path, passing the name, user id, avatar
			// and QR string as extras.
			ARouter.getInstance()
					.build("/chat/QrcodeShowActivity")
					.withString("name", user.getRealName())
					.withString("userId", user.getUserid())
					.withString("qrcodeStr", saoConfig)
					.withString("title", "我的二维码")
					.withString("avatar", user.getAvatar())
					.navigation();
		} else {
			ToastUtil.getInstance().showShortToast("暂无数据");
		}
	}
	
	private void updateUserInfo() {
		// Sends every editable field each time, not only the changed one, under userMessage[...]
		// keys. The view and cache were updated before this call and stay as they are if the post
		// fails; a failure only shows its message.
		HashMap<String,String> param = new HashMap<>();
		param.put("userMessage[login_user_id]", user.getLoginId());
		param.put("userMessage[real_name]", user.getRealName());
		param.put("userMessage[sex]", user.getSex());
		param.put("userMessage[phone]", user.getPhone());
		param.put("userMessage[email]", user.getEmail());
		param.put("userMessage[sign]", user.getSign());
		param.put("userMessage[birthday]", user.getBirthday());
		AccountInfoServieImpl.updateUserInfo(param, new AyResponseCallback<String>() {
			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				showToast(e.message);
			}
		});
	}
	
	/**
	 * 更新头像
	 */
	private void updateUserAvatar(String path) {
		// The upload URL is the Retrofit base URL plus "api/user/avatar", passed through
		// UrlUtil.replaceUrl.
		String url = UrlUtil.replaceUrl(RetrofitManager.getRetrofitBuilder().getBaseUrl() + "api/user/avatar");
		// This activity is passed as the ProgressDialogCallBack, whose show and hide methods are
		// at the end of the class.
		UploadServiceImpl.upload1(url, path, new AyResponseCallback<String>(this) {
			@Override
			public void onSuccess(String result) {
				// The avatar URL stays the same after an upload, so Fresco's cached copy is
				// evicted before the same URL is loaded again; the result string is not used.
				Uri uri = Uri.parse(user.getAvatar());
				Fresco.getImagePipeline().evictFromCache(uri);
				photoView.setImageURI(user.getAvatar());
				// After the new avatar shows, the IM user-info cache is refreshed for the same
				// user.
				getImId(user.getUserid());
			}

			@Override
			public void onFail(ApiException e) {
				super.onFail(e);
				showToast(e.message);
			}
		});
	}


	/**
	 * 更新头像，刷新头像缓存，IM只有在连接状态下才去尝试获取信息
	 */
	private void getImId(String userId){
		// Checks the IM connection by comparing the integer values of the statuses; when the
		// client is not connected, nothing is fetched.
		if (RongIM.getInstance()!=null && RongIM.getInstance().getCurrentConnectionStatus().getValue()==RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.getValue()) {
			ImServiceImpl.getImUserinfo(userId, new AyResponseCallback<AyUserInfo>(){
				@Override
				public void onSuccess(AyUserInfo ayUserInfo) {
					String portrait = ayUserInfo.portrait;
					// Builds an IM UserInfo from the server's reply and replaces the cached entry,
					// so chat views pick up the new portrait.
					RongIM.getInstance().refreshUserInfoCache(new UserInfo(ayUserInfo.imuserid, ayUserInfo.username, Uri.parse(portrait)));
				}
			});
		}
	}

	@Override
	public void showProgressDialog() {
		showProgress();
	}
	
	@Override
	public void hideProgressDialog() {
		hideProgress();
	}
}

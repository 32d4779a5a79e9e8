/*
 * Provides a form for reporting map corrections in three categories (place, road, other), each
 * with its own panel, fields and validation, and with one shared picked location and one optional
 * photo. The point picker feeds setData, which fills the active tab's position text and, on the
 * place tab, reverse-geocodes an address. A photo from the camera or gallery arrives in
 * handleActivityResult and is re-encoded to a temporary JPEG with EXIF copied over. On submit, the
 * active tab's builder produces a CorrectInfo, then login, network and photo checks run. The photo
 * is uploaded first and its returned URL is posted with the record as JSON. Background results
 * return to the UI thread through handler messages 0, 1 and 2.
 */
package cn.gov.zentatra.correct;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.gov.zentatra.GeoCoder;
import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.http.HttpUtils;
import cn.gov.zentatra.location.LocationManager2;
import cn.gov.zentatra.model.DataQuery;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utility.ImageUtils;
import cn.gov.zentatra.utility.PermissionCallback;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.widget.LoadingDialog;
import cn.gov.zentatra.widget.ToastHelper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mirora.Latlon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * POI修改在线添加页面
 */
public class POICorrectAddFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

	/**
	 * 当前选择的位置
	 */
	private Latlon location = null;
	
	/**
	 * Set true only by showPhoto and false by resetPicture; submit refuses to send anything while
	 * it is false.
	 */
	private boolean hasPhoto = false;
	
	/**
	 * Set by selectCategory; it picks which builder submit calls and which position text setData
	 * fills.
	 */
	private int category = 0;		//0，poi；1，路；2，其它
	
	private View poiView;
	private Button poiTypeButton, roadButton, otherButton;
	/**
	 * Loaded once in createView and applied by selectCategory to mark the active tab button and
	 * reset the other two.
	 */
	private int normalColor, selectedColor;
	private Drawable normalBackground, selectedBackground;
	// poi类别的变量
	private TextView poiNameText, poiGeoText, poiTypeText;
	private EditText poiPhoneEdit, poiAddressEdit, poiDescEdit, contactEdit;
	private Button poiGeoButton; 
	// 道路类别的变量
	private View roadView;
	private EditText roadNameEdit, roadDescEdit;
	private TextView roadGeoText, roadTypeText;
	private Button roadGeoButton;
	// 其它类别的变量
	private View otherView;
	private EditText otherNameEdit, otherDescEdit;
	private TextView otherGeoText;
	private Button otherGeoButton;
	// 图片上传相关变量
	private ImageView uploadIcon, photoImage, deletePhotoButton;
	private TextView uploadTitleText, uploadTipText;
	private View collectPhotoView;
	private View photoChooserLayout;
	
	// poi类别数据
	private SelectableItem selectedPoiType;
	/**
	 * Cache of place types, loaded from the server on first need by showPoiTypeList; once
	 * non-empty it is never reloaded, and it is the list the type dialog is built from.
	 */
	private LinkedList<SelectableItem> poiTypes = new LinkedList<SelectableItem>(); 
	/**
	 * When set, buildPoiInfo sends its trimmed code instead of the displayed type name.
	 */
	private PoiTypeItem selectedPoiItem = null;
	/**
	 * Built on the first showPoiTypeDialog call and reused afterwards, so it keeps the items it
	 * was built with.
	 */
	private Dialog typeDialog;
	// 道路类别数据
	private RadioButton selectedRadio;
	/**
	 * Each entry is "code,label": the dialog shows the label and buildRoadInfo maps the chosen
	 * label back to the code, e.g. "路名错" becomes "1".
	 */
	private List<String> roadTypes = Arrays.asList("2,缺少/新增道路", "1,路名错", "4,其它");

	/**
	 * Reloaded from storage in every show2; submit and showPoiTypeList need it non-null with a
	 * non-empty userId.
	 */
	private User user = null;
	
	/**
	 * Receives results from worker threads and upload callbacks and applies them on the thread
	 * that built this fragment. 1 means success and clears the form, 0 means submit failure, and 2
	 * means photo upload failure; a server message in obj replaces the default toast.
	 */
	private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	if (msg.what == 1)
        	{
				LoadingDialog.dismiss();
				if (msg.obj != null)
					ToastHelper.show(mainActivity, msg.obj.toString());
				else
					ToastHelper.show(mainActivity, "提交成功！");
				clearAfterSubmit();
			} else if (msg.what == 0) {
				LoadingDialog.dismiss();
				if (msg.obj != null)
					ToastHelper.show(mainActivity, msg.obj.toString());
				else
					ToastHelper.show(mainActivity, "提交失败！");
			} else if (msg.what == 2) {
				LoadingDialog.dismiss();
				ToastHelper.show(mainActivity, "图片上传失败，请检查后重新上传！");
			}
            super.handleMessage(msg);
        }
    };
	
	/**
	 * Keeps the activity reference through BaseFragment; views are not built until createView.
	 */
	public POICorrectAddFragment(MainActivity activity) {
		super(activity);
	}
	
	/**
	 * 重置照片
	 */
	private void resetPicture() {
		uploadIcon.setVisibility(View.VISIBLE);
		photoImage.setVisibility(View.GONE);
		deletePhotoButton.setVisibility(View.GONE);
		uploadTitleText.setText(R.string.correct_picture_label);
		uploadTipText.setText(R.string.correct_picture_hint);
		hasPhoto = false;
	}
	
	/**
	 * 提交表单
	 */
	private void submit() {
		CorrectInfo info = null;
		// A category outside 0–2 leaves info null, so submit returns without a message.
		if (category == 0) 
			info = buildPoiInfo();
		else if(category == 1)
			info = buildRoadInfo();
		else if(category == 2)
			info = buildOtherInfo();
		if (info == null)
			return;
		if (user == null || TextUtils.isEmpty(user.userId)) {
			ToastHelper.show(mainActivity, "请先登录再进行提交！");
			return;
		}
		info.userId = user.userId;
		// Contact is copied only when typed; otherwise CorrectInfo keeps its own default.
		String contact = contactEdit.getText().toString();
		if(!TextUtils.isEmpty(contact))
			info.contact = contact;
		if (!ContactUtil.isNetworkAvailable(mainActivity)) {
			ToastHelper.show(mainActivity, getStringById(R.string.network_failed));
			return;
		}
		// Location is non-null here: the builder's position check passes only after setData has
		// filled both the text and location, and clearForm empties both together.
		info.lon = "" + location.lon;  
		info.lat = "" + location.lat;
		if (hasPhoto) 
			submitCorrect(info);
		else
			ToastHelper.show(mainActivity, mainActivity.getString(R.string.correct_photo_tip));
	}
	
	/**
	 * POI类别的信息
	 * @return
	 */
	private CorrectInfo buildPoiInfo() {
		CorrectInfo info = new CorrectInfo();
		info.type = "0";
		info.errorType = "0";
		info.category = "0";
		info.name = poiNameText.getText().toString();	// 地点名称
		if (TextUtils.isEmpty(info.name)) {
			ToastHelper.show(mainActivity, "地点名称不能为空，请输入地点名称信息");
			return null;
		}
		info.geometry = poiGeoText.getText().toString();
		if (TextUtils.isEmpty(info.geometry)) {
			ToastHelper.show(mainActivity, "位置不能为空，请选择位置");
			return null;
		}
		info.geometry = "(" + location.lon + " " + location.lat + ")";	//地点位置
		info.address = poiAddressEdit.getText().toString();	// 地址
		if (TextUtils.isEmpty(info.address)) {
			ToastHelper.show(mainActivity, "地址不能为空，请输入地址信息");
			return null;
		}
		info.poiType = poiTypeText.getText().toString();
		if(TextUtils.isEmpty(info.poiType)){
			ToastHelper.show(mainActivity, "地点类型不能为空，请选择地点类型信息");
			return null;
		}
		// The displayed name is kept only if no type item was picked from the dialog; otherwise
		// the item's code is sent.
		info.poiType = selectedPoiItem != null ? selectedPoiItem.code.trim() : info.poiType;	// 地点类型
		info.phone = poiPhoneEdit.getText().toString();		// 电话
		info.description = poiDescEdit.getText().toString();		// 说明
		return info;
	}
	
	/**
	 * 道路类别的信息
	 * @return
	 */
	private CorrectInfo buildRoadInfo() {
		CorrectInfo info = new CorrectInfo();
		info.type = "0";
		info.category = "1";
		info.name = roadNameEdit.getText().toString();
		if (TextUtils.isEmpty(info.name)) {
			ToastHelper.show(mainActivity, "道路名称不能为空，请输入道路名称信息");
			return null;
		}
		info.geometry = roadGeoText.getText().toString();
		if (TextUtils.isEmpty(info.geometry)) {
			ToastHelper.show(mainActivity, "位置不能为空，请选择位置");
			return null;
		}
		info.geometry = "(" + location.lon + " " + location.lat + ")";	//地点位置
		
		info.errorType = roadTypeText.getText().toString();
		if (TextUtils.isEmpty(info.errorType)) {
			ToastHelper.show(mainActivity, "道路错误类型不能为空，请选择道路错误类型信息");
			return null;
		}
		// Matches on the ",label" suffix, e.g. label "其它" matches "4,其它" and errorType becomes
		// "4"; with no match the label text would be sent unchanged.
		for (String item : roadTypes) {
			if (item.endsWith("," + info.errorType)) {
				info.errorType = item.split(",")[0];
				break;
			}
		}
		info.description = roadDescEdit.getText().toString();		// 说明
		return info;
	}
	
	/**
	 * 其它类别的信息
	 * @return
	 */
	private CorrectInfo buildOtherInfo() {
		CorrectInfo info = new CorrectInfo();
		info.type = "0";
		info.errorType = "0";
		info.category = "2";
		info.name = otherNameEdit.getText().toString();
		if (TextUtils.isEmpty(info.name)) {
			ToastHelper.show(mainActivity, "名称信息不能为空，请输入名称信息");
			return null;
		}
		info.geometry = otherGeoText.getText().toString();
		if (TextUtils.isEmpty(info.geometry)) {
			ToastHelper.show(mainActivity, "位置不能为空，请选择位置");
			return null;
		}
		info.geometry = "(" + location.lon + " " + location.lat + ")";	//地点位置
		info.description = otherDescEdit.getText().toString();		// 说明
		return info;
	}
	
	
	/**
	 * 清理表单
	 */
	private void clearForm()
	{
		resetPicture();
		location = null;
		// POI
		poiNameText.setText("");
		poiGeoText.setText("");
		poiAddressEdit.setText("");
		poiTypeText.setText("");
		poiPhoneEdit.setText("");
		poiDescEdit.setText("");
		// 道路
		roadNameEdit.setText("");
		roadGeoText.setText("");
		roadTypeText.setText("");
		roadDescEdit.setText("");
		// 其它
		otherNameEdit.setText("");
		otherGeoText.setText("");
		otherDescEdit.setText("");
	}
	
	// 提交成功后清理表单
	private void clearAfterSubmit() {
		clearForm();
		mainActivity.onCorrectSubmitted();
	}
	
	/**
	 * A null bitmap is ignored and leaves the previous photo state as it was; otherwise it swaps
	 * the placeholder for the preview and enables deletion and submission.
	 */
	private void showPhoto(Bitmap photo)
	{
		if(photo != null)
		{
			uploadIcon.setVisibility(View.GONE);
			BitmapDrawable drawable = new BitmapDrawable(photo);
			photoImage.setBackgroundDrawable(drawable);
			photoImage.setVisibility(View.VISIBLE);
			deletePhotoButton.setVisibility(View.VISIBLE);
			uploadTitleText.setText(R.string.correct_photo_label);
			uploadTipText.setText(R.string.correct_photo_hint);
			hasPhoto = true;
		}
	}
	
	/**
	 * Writes the bitmap as a quality-90 JPEG to upload_temp_image.jpg, the file uploadPhoto later
	 * sends, then copies chosen EXIF tags from the source image. An IOException only shows a
	 * toast, so the preview can still appear.
	 */
	private void savePhotoWithExif(Bitmap photo, ExifInterface exif) {
		if (photo == null) {
			return;
		}
		try {
			File photoFile = new File(AppPaths.IMAGE_DIR, "upload_temp_image.jpg");
			// Removes any earlier temp image so createNewFile starts from an empty file.
			FileHelper.delete(photoFile);
			photoFile.createNewFile();
			FileOutputStream out = new FileOutputStream(photoFile);
			try {
				photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			// EXIF is edited only after the stream is closed, because ExifInterface reopens and
			// rewrites the finished JPEG file.
			if (exif != null) {
				ExifInterface newExif = new ExifInterface(photoFile.getPath());
				newExif.setAttribute(ExifInterface.TAG_DATETIME, exif.getAttribute(ExifInterface.TAG_DATETIME));
				newExif.setAttribute(ExifInterface.TAG_MAKE, exif.getAttribute(ExifInterface.TAG_MAKE));
				newExif.setAttribute(ExifInterface.TAG_MODEL, exif.getAttribute(ExifInterface.TAG_MODEL));
				newExif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
				newExif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
				newExif.setAttribute(ExifInterface.TAG_ORIENTATION, exif.getAttribute(ExifInterface.TAG_ORIENTATION));
				//计算经纬度
				String gpsLat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
				String gpsLon = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
				Latlon latlon = LocationManager2.getInstance().getLastLocation();
				// If the source lacks either GPS coordinate and a last fix exists, that fix is
				// written with fixed N and E references; otherwise the source GPS tags are copied
				// as they are, possibly null.
				if (latlon != null && (gpsLat == null || gpsLon == null)) {
					newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, ContactUtil.toExifCoordinate(latlon.lat));
					newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
					newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, ContactUtil.toExifCoordinate(latlon.lon));
					newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
				} else {
					newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gpsLat);
					newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
					newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gpsLon);
					newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
				}
				newExif.saveAttributes();
			}
		} catch (IOException e) {
			ToastHelper.show(mainActivity, "临时图片上传文件创建出错。");
		}
	}
	
	/**
	 * Both branches go to a worker thread only to post straight back to the UI thread, where the
	 * loading dialog and request setup run. With a photo, the upload happens first and the record
	 * is posted from its success callback.
	 */
	private void submitCorrect(final CorrectInfo info) {
		Runnable runnable = null;
		if (hasPhoto) {
			runnable = new Runnable() {

				@Override
				public void run() {
					// 先上传照片，再提交地点
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {						 
							uploadPhoto(info);
						}
					});
				}
			};
		} else {
			info.pictureUrl = "";
			runnable = new Runnable() {

				@Override
				public void run() {
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							LoadingDialog.show(mainActivity,"正在提交...",false);
							postCorrect(info, info.pictureUrl);
						}
					});
				}
			};
		}
		ThreadUtil.execute(runnable);
	}
	
	/**
	 * 提交纠错
	 * @param info
	 */
	private void postCorrect(final CorrectInfo info, final String picUrl)
	{
		Runnable runnable = new Runnable()
		{		
			@Override
			public void run()
			{
				try
				{
					// Stored on the shared info object so toJson includes the uploaded image URL.
					info.pictureUrl = picUrl;	// 上传照片的url
					String serviceurl = mainActivity.getString(R.string.correct_serviceurl);
					String url = serviceurl + "/CorrectManage.svc/AddCorrectInfo";
					HttpPost httpPost = new HttpPost(url);
					httpPost.setHeader("Accept", "application/json" );
					httpPost.setHeader("Content-type", "application/json");
					
					JSONStringer jsonStringer = new JSONStringer()
					.object()
					.key("value").value(info.toJson())
					.key("UserID").value(info.userId)
					.key("SessionID").value("null")
					.endObject();
					httpPost.setEntity(new StringEntity(jsonStringer.toString(), "UTF-8"));

					HttpClient httpClient = HttpUtils.createClient();
					Log.d("BaseFragment", "url:" + url);
					HttpResponse response = HttpUtils.execute(mainActivity, httpClient, httpPost, url, "AddCorrectInfo");
					HttpEntity entity = response.getEntity();
					StatusLine statusLine = response.getStatusLine();
					Log.d("BaseFragment", "getStatusCode():" + statusLine.getStatusCode());
					if (statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_OK)
					{
						String s = EntityUtils.toString(entity, "UTF-8");
						JSONObject jsonObject = new JSONObject(s);
						if (jsonObject.getString("State").equals("0"))
						{
							Message message = new Message();
							message.what = 1;
							message.obj = jsonObject.getString("Message");
							handler.sendMessage(message);
						} else 
						{
							Message message = new Message();
							message.what = 0;
							message.obj = jsonObject.getString("Message");
							handler.sendMessage(message);
						}
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		};
		ThreadUtil.execute(runnable);
	}
	
	/**
	 * 根据经纬度获取地址信息
	 */
	private void fetchAddress(final Latlon position)
	{
		Runnable runnable = new Runnable()
		{		
			@Override
			public void run()
			{
				final GeoCoder.GeoResult result = GeoCoder.reverseGeocode(mainActivity, position);
				mainActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if (result != null)
						{
							String province = "";
							if (!TextUtils.isEmpty(result.region))
								province = result.region;
							if (!TextUtils.isEmpty(result.detail))
								province = province + result.detail;
							if(category == 0)	// poi添加
								poiAddressEdit.setText(province);
						} else {
							ToastHelper.show(mainActivity, getStringById(R.string.network_failed));
						}
					}
				});
			}
		};
		ThreadUtil.execute(runnable);
	}
	
	/**
	 * 上传照片
	 */
	private void uploadPhoto(final CorrectInfo info)
	{
		LoadingDialog.show(mainActivity, "正在上传...", false);
			
		try {
			// The path is joined by string concatenation, so it names the same file as
			// savePhotoWithExif only when IMAGE_DIR ends with a path separator.
			File file = new File(AppPaths.IMAGE_DIR + "upload_temp_image.jpg");
			RequestParams params = new RequestParams();
			params.put("profile_picture", file);
			AsyncHttpClient client = new AsyncHttpClient();			
			client.setTimeout(60 * 1000);
			client.post(mainActivity.getString(R.string.correct_uploadfileurl), params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
					if (statusCode == HttpStatus.SC_OK) {
						try {
							String s = new String(bytes);
							JSONObject jsonObject = new JSONObject(s);
							if (jsonObject.getString("error").equals("0")) {
								postCorrect(info, jsonObject.getString("url"));
							} else {
								POICorrectAddFragment.this.handler.sendEmptyMessage(2);
							}							
						} catch (Exception e) {
							POICorrectAddFragment.this.handler.sendEmptyMessage(2);
						}
					} else {
						POICorrectAddFragment.this.handler.sendEmptyMessage(2);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
					throwable.printStackTrace();
					POICorrectAddFragment.this.handler.sendEmptyMessage(2);
				}
			}); 
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}
	
		/**
		 * 拍照
		 */
		private void takePhoto()
		{
			String[] items = new String[]{Manifest.permission.CAMERA};
			if(!ContactUtil.isSdCardAvailable())
			{
				ToastHelper.show(mainActivity, "SD卡不可用，将无法完成拍照取证操作！");
			}else if(mainActivity.getPermissionManager().hasPermissions(items))
			{	//权限已开启
				FileHelper.delete(AppPaths.IMAGE_DIR, "add_poi_camera_temp.jpg");
				ContactUtil.startCamera(mainActivity, new File(AppPaths.IMAGE_DIR, "add_poi_camera_temp.jpg"), R.id.fragment_poi_correctadd);		
			}else{
				PermissionCallback cb = new PermissionCallback() {
					
					@Override
					public void onGranted(int requestCode) {
						// Clears the callback first so a later permission result elsewhere does
						// not start this camera flow again.
						mainActivity.getPermissionManager().setCallback(null);
						FileHelper.delete(AppPaths.IMAGE_DIR, "add_poi_camera_temp.jpg");
						ContactUtil.startCamera(mainActivity, new File(AppPaths.IMAGE_DIR, "add_poi_camera_temp.jpg"), R.id.fragment_poi_correctadd);
					}
					
					@Override
					public void onDenied(int requestCode) {
						ToastHelper.show(mainActivity, "权限不足将无法使用该功能！");
					}
				};
				mainActivity.getPermissionManager().setCallback(cb);
				mainActivity.getPermissionManager().requestPermissions(items);
			}
		}
	
	/**
	 * Runs on every show2, so returning to the page always lands on the place tab, but only while
	 * the fragment is active.
	 */
	private void selectDefaultTab()
	{
		if(isActive)
			selectCategory(0);
	}
	
	/**
	 * Loads the type list lazily with the current userId on a worker thread, caches it and then
	 * opens the dialog. A null or empty result shows the network toast and leaves the cache empty,
	 * so the next tap retries.
	 */
	private void showPoiTypeList() {
		if (poiTypes == null || poiTypes.size() < 1) {
			final User currentUser = user;
			if (currentUser == null) {
				ToastHelper.show(mainActivity, mainActivity.getString(R.string.correct_login_hint));
				return;
			}
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					final List<PoiTypeItem> list = PoiTypeLoader.load(mainActivity, currentUser.userId);
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (list != null && list.size() > 0) {
								poiTypes.clear();
								poiTypes.addAll(PoiTypeConverter.convert(list));
								showPoiTypeDialog();
							} else {
								ToastHelper.show(mainActivity, getStringById(R.string.network_failed));
							}
						}
					});
				}
			};
			ThreadUtil.execute(runnable);
		} else {
			showPoiTypeDialog();
		}
	}
	
	/**
	 * The first call inflates the list, binds an adapter over poiTypes and shows the dialog. Later
	 * calls only reshow the same dialog if it is hidden.
	 */
	private void showPoiTypeDialog() {
		if (typeDialog != null) {
			if (!typeDialog.isShowing()) {
				typeDialog.show();
			}
		} else {
			View view = inflater.inflate(R.layout.alert_listview, null, false);
			ListView listView = (ListView) view.findViewById(R.id.listview);
			PoiTypeAdapter adapter = new PoiTypeAdapter(mainActivity, listView, poiTypes);
			listView.setAdapter(adapter);
			typeDialog = DialogUtils.createDialog(mainActivity, view, R.style.AlterChoiceDialog);
			TextView titleTextView = (TextView) view.findViewById(R.id.title_txv);
			titleTextView.setText(R.string.correctadd_poitype_hint);
			// The layout's confirm button is relabelled to act as cancel; it only dismisses the
			// dialog and does not change the selection.
			Button canelBtn = (Button) view.findViewById(R.id.confirm_btn);
			canelBtn.setText(R.string.cancel);
			canelBtn.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View view) {
					if (typeDialog != null && typeDialog.isShowing()) {
						typeDialog.dismiss();
					}
				}
			});
			adapter.setOnItemSelectListener(new PoiTypeAdapter.OnItemSelectListener() {
				
				@Override
				public void onItemSelected(SelectableItem item, boolean isSelected) {
					// Inverts the previously chosen item's selected flag before the new item
					// replaces it.
					if (selectedPoiType != null)
						selectedPoiType.setSelected(!selectedPoiType.isSelected());
					selectedPoiType = item;
					selectedPoiItem = (PoiTypeItem) item.data;
					// The dialog closes and the field updates only when the item carries a
					// non-blank name; otherwise the selection is recorded but the dialog stays
					// open.
					if (selectedPoiItem != null && !TextUtils.isEmpty(selectedPoiItem.name.trim())) {
						poiTypeText.setText(selectedPoiItem.name.trim());
						if (typeDialog != null && typeDialog.isShowing()) {
							typeDialog.dismiss();
						}
					}
				}
				
				@Override
				public void onItemsSelected(List<SelectableItem> items) {
				
				}
				
				@Override
				public void onItemClick(SelectableItem item, int position) {
				
				}
				
			});
			typeDialog.show();
		}
	}
	
	/**
	 * Builds a fresh list dialog on every call from the label half of each roadTypes entry.
	 * Picking one stores only the label, e.g. position 1 shows "路名错", and buildRoadInfo converts
	 * it back to a code.
	 */
	private void showRoadTypeDialog()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(getStringById(R.string.correctadd_roadtype_hint));
		String[] types = new String[roadTypes.size()];
		int index = 0;
		for(String item: roadTypes)
		{
			types[index] = item.split(",")[1];
			index++;
		}
		builder.setItems(types, new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				roadTypeText.setText(roadTypes.get(which).split(",")[1]);
			}
		});
		if (types.length > 0)
			builder.show();
	}
	
	/**
	 * The chooser is an overlay inside this layout rather than a dialog, so it is shown and hidden
	 * through its visibility.
	 */
	private void showPhotoChooser()
	{
		if(!isPhotoChooserShown())
			photoChooserLayout.setVisibility(View.VISIBLE);
	}
	
	private void hidePhotoChooser()
	{
		if(isPhotoChooserShown())
			photoChooserLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 照片选择列表是否正在显示
	 * @return
	 */
	private boolean isPhotoChooserShown(){
		// The null check lets show2 and onClick call this safely even before the layout exists.
		return photoChooserLayout != null && photoChooserLayout.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 确认是否删除照片?
	 */
	private void confirmDeletePhoto()
	{
		new AlertDialog.Builder(mainActivity).setTitle("提示")
		.setMessage("确认要删除照片吗？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				resetPicture();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = this.inflater.inflate(R.layout.poi_correct_add, container, false);
		
		initViews();
		initListeners();		
		
		Resources resources = mainActivity.getResources();
		normalBackground = resources.getDrawable(R.drawable.btn_tab);
		selectedBackground = resources.getDrawable(R.drawable.btn_tab_selected);
		normalColor = resources.getColor(R.color.black_dark);
		selectedColor = resources.getColor(R.color.orange);
		// Set the bounds of the drawables
		normalBackground.setBounds(0, 0, normalBackground.getIntrinsicWidth(),
                normalBackground.getIntrinsicHeight());
		selectedBackground.setBounds(0, 0, selectedBackground
				.getIntrinsicWidth(), selectedBackground.getIntrinsicHeight());
		FileHelper.delete(AppPaths.IMAGE_DIR);
		return contentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		poiTypeButton = (Button) contentView.findViewById(R.id.correcttype_poi_btn);
		roadButton = (Button) contentView.findViewById(R.id.correcttype_road_btn);
		otherButton = (Button) contentView.findViewById(R.id.correcttype_other_btn);
		// poi类别的信息
		poiView = contentView.findViewById(R.id.correctadd_poi_view);
		poiNameText = (TextView) contentView.findViewById(R.id.correctadd_poiname_content);
		poiGeoText = (TextView) contentView.findViewById(R.id.correctadd_poigeo_content);
		poiGeoButton = (Button) contentView.findViewById(R.id.correctadd_poigeo_selection);
		poiAddressEdit = (EditText) contentView.findViewById(R.id.correctadd_poiaddr_content);
		poiTypeText = (TextView) contentView.findViewById(R.id.correctadd_poitype_content);
		poiPhoneEdit = (EditText) contentView.findViewById(R.id.correctadd_poiphone_content);
		poiDescEdit = (EditText) contentView.findViewById(R.id.correctadd_poidesc_content);
		// 道路类别的信息
		roadView = contentView.findViewById(R.id.correctadd_road_view);
		roadNameEdit = (EditText) contentView.findViewById(R.id.correctadd_roadname_content);
		roadGeoText = (TextView) contentView.findViewById(R.id.correctadd_roadgeo_content);
		roadGeoButton = (Button) contentView.findViewById(R.id.correctadd_roadgeo_selection);
		roadTypeText = (TextView) contentView.findViewById(R.id.correctadd_roadtype_content);
		roadDescEdit = (EditText) contentView.findViewById(R.id.correctadd_roaddesc_content);
		// 其它类别的信息
		otherView = contentView.findViewById(R.id.correctadd_other_view);
		otherNameEdit = (EditText) contentView.findViewById(R.id.correctadd_othername_content);
		otherGeoText = (TextView) contentView.findViewById(R.id.correctadd_othergeo_content);
		otherGeoButton = (Button) contentView.findViewById(R.id.correctadd_othergeo_selection);
		otherDescEdit = (EditText) contentView.findViewById(R.id.correctadd_otherdesc_content);
		
		uploadIcon = (ImageView) contentView.findViewById(R.id.iv_upload_pic);
		photoImage = (ImageView) contentView.findViewById(R.id.iv_photo);
		deletePhotoButton = (ImageView) contentView.findViewById(R.id.iv_delete_pic);
		uploadTitleText = (TextView) contentView.findViewById(R.id.tv_upload_pic_title);
		uploadTipText = (TextView) contentView.findViewById(R.id.tv_upload_pic_tip);
		collectPhotoView = contentView.findViewById(R.id.collect_photo);
		contactEdit = (EditText) contentView.findViewById(R.id.correct_contact_content);
		photoChooserLayout = contentView.findViewById(R.id.ll_choose_pic);
	}
	
	 
	/**
	 * 选择哪个tab
	 * @param index，
	 */
	public void selectCategory(int index)
	{
		category = index;
		// 先重置样式
		poiTypeButton.setTextColor(normalColor);
		poiTypeButton.setBackgroundDrawable(normalBackground);
		roadButton.setTextColor(normalColor);
		roadButton.setBackgroundDrawable(normalBackground);
		otherButton.setTextColor(normalColor);
		otherButton.setBackgroundDrawable(normalBackground);
		poiView.setVisibility(View.GONE);
		roadView.setVisibility(View.GONE);
		otherView.setVisibility(View.GONE);
		
		if(category == 0)
		{
			poiTypeButton.setTextColor(selectedColor);
			poiTypeButton.setBackgroundDrawable(selectedBackground);
			poiView.setVisibility(View.VISIBLE);
		}else if(category == 1)
		{
			roadButton.setTextColor(selectedColor);
			roadButton.setBackgroundDrawable(selectedBackground);
			roadView.setVisibility(View.VISIBLE);
		}else{
			otherButton.setTextColor(selectedColor);
			otherButton.setBackgroundDrawable(selectedBackground);
			otherView.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Only RESULT_OK is handled. A missing intent or URI means a camera capture at the fixed temp
	 * path; otherwise the gallery URI is decoded and its file path resolved for EXIF. An EXIF read
	 * failure only toasts, so the photo is still saved without metadata and shown, and the camera
	 * temp file is removed afterwards.
	 */
	@Override public void handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.handleActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			Bitmap photo  = null;
			String uploadImageUrl = null;
			ExifInterface exif = null;
			try {
				if(data == null || data.getData() == null)
				{	//拍照
					uploadImageUrl = AppPaths.IMAGE_DIR + "add_poi_camera_temp.jpg";	
					photo = ImageUtils.decodeFile(uploadImageUrl);
					if(photo == null)
					{
						ToastHelper.show(mainActivity, "读取拍照照片失败，请重试。");
						return;
					}
				}else {	//从相册中取得
					photo = ImageUtils.decodeUri(mainActivity, data.getData());
					if (photo == null) {
						ToastHelper.show(mainActivity, "从相册获取图片异常，请重试。");
						return;
					}
					uploadImageUrl = ImageUtils.getImagePath(mainActivity, data);
				}
				exif = new ExifInterface(uploadImageUrl);
			}catch (Exception e) { 
				ToastHelper.show(mainActivity, "获取图片信息失败！");
			}
			//保存照片及其EXIF信息
			savePhotoWithExif(photo, exif);
			showPhoto(photo);
			//删除拍照照片
			FileHelper.delete(AppPaths.IMAGE_DIR, "add_poi_camera_temp.jpg");
		}
	}

	@Override
	protected void initListeners() {
		poiTypeButton.setOnClickListener(this);
		roadButton.setOnClickListener(this);
		otherButton.setOnClickListener(this);		
		// 点击选择地点
		poiNameText.setOnClickListener(this);
		// 选择位置
		poiGeoText.setOnClickListener(this);
		poiGeoButton.setOnClickListener(this);
		// 选择类型
		poiTypeText.setOnClickListener(this);
		// 道路类别
		roadGeoText.setOnClickListener(this);
		roadGeoButton.setOnClickListener(this);
		roadTypeText.setOnClickListener(this);
		// 其它类别
		otherGeoText.setOnClickListener(this);
		otherGeoButton.setOnClickListener(this);
		// 照片删除
		deletePhotoButton.setOnClickListener(this);
		// 照片相关
		collectPhotoView.setOnClickListener(this);
		contentView.findViewById(R.id.item_gallery).setOnClickListener(this);
		contentView.findViewById(R.id.item_camera).setOnClickListener(this);
		contentView.findViewById(R.id.item_cancel).setOnClickListener(this);
		// 遮罩
		photoChooserLayout.setOnTouchListener(this);
	}
	
	@Override
	public void show2()
	{
		super.show2();
		
		leftButton.setText(R.string.correct_add);
		// “提交”按钮的处理
		rightButton.setText(R.string.submit);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		// If parsing throws, user stays this blank object and submit later rejects it for lacking
		// a userId; if fromJson returns null, user becomes null.
		user = new User();
		try {
			user = User.fromJson(UserStorage.read(mainActivity));
			if (user == null || TextUtils.isEmpty(user.userId)) {
				ToastHelper.show(mainActivity, mainActivity.getString(R.string.correct_login_hint));
			}
		} catch (Exception e) { }
		
		if(location == null)
		{	
			location = LocationManager2.getInstance().getLastLocation();
			if(location == null)
				location = mainActivity.getMapView().getCenterPosition();
		} 
		hidePhotoChooser();
		selectDefaultTab();
	}
	
	@Override
	public void hide()
	{
		super.hide();
		mainActivity.onCorrectPageHidden();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.collect_photo:	//照片上传
				if (!hasPhoto) {
					mainActivity.hideSoftInput();
					showPhotoChooser();
				}
				break;
			case R.id.correctadd_poiname_content:	//选择POI
				// Seeds a nationwide search centred on the current location with radius 2000 and
				// hands it to the check fragment before switching to it.
				DataQuery poiQuery = new DataQuery(context);
				poiQuery.province = "全国";
				poiQuery.pageIndex = 2;
				poiQuery.setPointCenter(location, 2000);
				mainActivity.getCorrectCheckFragment().setData(poiQuery);
				mainActivity.showFragment(R.id.fragment_poi_correctcheck);
				break;
			case R.id.correctadd_poigeo_content:
			case R.id.correctadd_roadgeo_content:
			case R.id.correctadd_othergeo_content:
			case R.id.correctadd_poigeo_selection:	//选择位置
			case R.id.correctadd_roadgeo_selection:
			case R.id.correctadd_othergeo_selection:
				hidePhotoChooser();
				// Opens the point picker seeded with the current location and tagged with this
				// fragment's id.
				mainActivity.getSelectPointFragment().setup(location, true, getId());
				mainActivity.showFragment(R.id.fragment_datacollection_selectpoint);
				break;
			case R.id.correctadd_poitype_content:		//选择POI类型
				showPoiTypeList();
				break;
			case R.id.correctadd_roadtype_content:		//道路错误类型选择
				showRoadTypeDialog();
				break;
			case R.id.iv_delete_pic:	//删除照片
				confirmDeletePhoto();
				break;
			case R.id.correcttype_poi_btn:		// poi类别信息
				selectCategory(0);
				break;
			case R.id.correcttype_road_btn:		// 道路类别信息
				selectCategory(1);
				break;
			case R.id.correcttype_other_btn:	// 其它类别的信息
				selectCategory(2);
				break;
			case R.id.item_camera:	// 拍照
				hidePhotoChooser();
				takePhoto();
				break; 
			case R.id.item_gallery:	// 从相册获取
				hidePhotoChooser();
				ContactUtil.pickImage(mainActivity, R.id.fragment_poi_correctadd);
				break;
			case R.id.item_cancel:	//取消照片获取
				hidePhotoChooser();
				break;
			// The soft keyboard and chooser are closed before submit so that validation toasts and
			// the loading dialog stay visible.
			case R.id.right_btn:	// 提交按钮
				mainActivity.hideSoftInput();
				hidePhotoChooser();
				submit();
				break;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(view.getId() == R.id.ll_choose_pic)
			hidePhotoChooser();
		return false;
	}
	
	/**
	 * 设置地点位置
	 * @param location
	 */
	public void setData(Latlon location) {
		if (location == null) return;
		this.location = location;
		float lon = (float) location.lon;
		float lat = (float) location.lat;
		if (category == 0) {
			poiGeoText.setText(lon + "," + lat);
			fetchAddress(location);
		} else if (category == 1) {
			roadGeoText.setText(lon + "," + lat);
		} else if (category == 2) {
			otherGeoText.setText(lon + "," + lat);
		}
		
	}
	
	/**
	 * 点到纠错界面上
	 * @param poiName
	 */
	public void setPoiCorrectName(String poiName) {
		poiNameText.setText(poiName);
	}
	
}

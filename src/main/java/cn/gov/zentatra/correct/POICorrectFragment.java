/*
 * Lets a user report an error about a point of interest: pick an error type, correct its fields or
 * give a reason, attach a required photo, then submit. setData(PoiInfo) resets the type to -1, so
 * show2 opens a non-cancelable type dialog, and the choice rebuilds the form through
 * updateFormByType. A camera or gallery result comes back through handleActivityResult, which
 * re-encodes the image with its EXIF data into a fixed temp file and shows it. submit validates
 * the form into a CorrectInfo, uploadPhoto posts the temp file, and on success submitCorrect posts
 * the report on a background thread. Every outcome reaches the UI as a message to resultHandler
 * with code 0, 1 or 2.
 */
package cn.gov.zentatra.correct;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zentatra.MainActivity;
import cn.gov.zentatra.R;
import cn.gov.zentatra.http.HttpUtils;
import cn.gov.zentatra.location.LocationManager2;
import cn.gov.zentatra.model.PoiInfo;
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
import cn.gov.zentatra.widget.ChoiceAdapter;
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
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * A single onClick dispatches on view id for every clickable view and for the submit button, and
 * onTouch only serves the photo-source chooser overlay.
 */
public class POICorrectFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    /* 信息错误 */
    public static final int TYPE_BASE_INFO = 1;

    /**
     * updateFormByType shows the base-info form for this type, but the type dialog never assigns
     * it and submit has branches only for the other three constants.
     */
    public static final int TYPE_LOCATION = 2;

    /* 该点不存在 */
    public static final int TYPE_NOT_EXIST = 4;

    /* 其他错误 */
    public static final int TYPE_OTHER_ERROR = 5;

    /**
     * Sections that updateFormByType shows or hides; errorGeoView also opens the point picker when
     * clicked.
     */
    private View baseInfoView, errorGeoView, poiDeleteView, errOtherView, bottomView;
    private EditText poiNameEdit, poiAddrEdit, poiPhoneEdit, errOtherEdit;
    private RadioGroup notExistGroup;
    private ImageView uploadPicIcon, photoView, deletePicButton;
    private TextView uploadTitleText, uploadTipText;
    private View collectPhotoView, chooseAlbumView;
    private EditText contactEdit;

    private PoiInfo poiInfo;

    /**
     * Holds a TYPE_ constant once chosen, or -1 after setData(PoiInfo); show2 reopens the type
     * dialog while it is negative.
     */
    private int errorType;
    private TextView errorTypeText;

    /**
     * Set by setData(Latlon) and cleared whenever the base-info form is rebuilt; when non-null,
     * submit adds code "2" and a "(lon lat)" location.
     */
    private Latlon correctLatlon = null;

    /* 是否有纠错照片的标志位 */
    private boolean hasPhoto = false;

    /**
     * Order matters: showErrorTypeDialog maps positions 0, 1, 2 to TYPE_BASE_INFO, TYPE_NOT_EXIST
     * and TYPE_OTHER_ERROR, and shows the chosen label in errorTypeText.
     */
    private List<String> errorTypes = Arrays.asList("信息错误（名称、地址和位置等）", "该点不存在", "其它错误");

    /**
     * Loaded in show2; its userId goes into the report only when non-empty.
     */
    private User user = null;

    public POICorrectFragment(MainActivity mainActivity) {
        super(mainActivity);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * results posted from the upload callback or the submit thread are handled there. Code 1 is
     * success, 0 is a rejected or failed submit, and 2 is a failed photo upload.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Success: dismisses the dialog that uploadPhoto opened, shows the server's message or
            // a default text, and leaves the form.
            if (msg.what == 1) {
                LoadingDialog.dismiss();
                if (msg.obj != null) {
                    String message = msg.obj.toString();
                    ToastHelper.show(mainActivity, message);
                } else {
                    ToastHelper.show(mainActivity, "提交成功！");
                }
                // Only success navigates back; on code 0 or 2 the form stays filled so the user
                // can retry.
                mainActivity.goBack();
            } else if (msg.what == 0) {
                LoadingDialog.dismiss();
                if (msg.obj != null) {
                    String message = msg.obj.toString();
                    ToastHelper.show(mainActivity, message);
                } else {
                    ToastHelper.show(mainActivity, "提交失败！");
                }
            } else if (msg.what == 2) {
                LoadingDialog.dismiss();
                ToastHelper.show(mainActivity, "图片上传失败，请检查后重新上传！");
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 展示照片
     */
    private void showPhoto(Bitmap bitmap) {
        // A null bitmap changes nothing; this is the only place that sets hasPhoto to true, which
        // submit requires.
        if (bitmap != null) {
            uploadPicIcon.setVisibility(View.GONE);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            photoView.setBackgroundDrawable(drawable);
            photoView.setVisibility(View.VISIBLE);
            deletePicButton.setVisibility(View.VISIBLE);
            uploadTitleText.setText(R.string.correct_photo_label);
            uploadTipText.setText(R.string.correct_photo_hint);
            hasPhoto = true;
        }
    }

    /* 在指定文件中保存（jpg格式）图片及图片exif信息 */
    private void savePhotoWithExif(Bitmap bitmap, ExifInterface oldExif) {
        // bitmap要存盘的位图对象
        if (null == bitmap) {
            return;
        }

        try {
            // A fixed file name, deleted first, so each new picture replaces the last one.
            File dstPath = new File(AppPaths.tempDir, "upload_temp_image.jpg");
            FileHelper.deleteFile(dstPath);

            dstPath.createNewFile();
            FileOutputStream filecon = new FileOutputStream(dstPath);
            // Re-encoding as JPEG at quality 90 drops the source metadata, which is why the EXIF
            // tags are copied onto the new file afterwards.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, filecon);
            filecon.close();

            // With no source EXIF (reading it failed), the JPEG is kept without copied tags.
            if (oldExif != null) {
                ExifInterface newExif = new ExifInterface(dstPath.getPath());
                newExif.setAttribute("DateTime", oldExif.getAttribute(ExifInterface.TAG_DATETIME));
                newExif.setAttribute("Make", oldExif.getAttribute(ExifInterface.TAG_MAKE));
                newExif.setAttribute("Model", oldExif.getAttribute(ExifInterface.TAG_MODEL));
                newExif.setAttribute("ImageWidth", oldExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                newExif.setAttribute("ImageLength", oldExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));

                newExif.setAttribute("Orientation", oldExif.getAttribute(ExifInterface.TAG_ORIENTATION));

                String gps_lat = oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                String gps_lon = oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                Latlon ll = LocationManager2.getInstance().getLatlon();
                // If the source lacks latitude or longitude and a current fix exists, the fix is
                // written with references N and E; otherwise the source values and references are
                // copied as they are, possibly null.
                if (ll != null && (gps_lat == null || gps_lon == null)) {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, ContactUtil.formatExifCoordinate(ll.lat));
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, ContactUtil.formatExifCoordinate(ll.lon));
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
                } else {
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, gps_lat);
                    newExif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF));
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, gps_lon);
                    newExif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, oldExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF));
                }

                // Rewrites the file with the tags set above; nothing is stored until this call.
                newExif.saveAttributes();
            }
        } catch (IOException e) {
            // Any failure while writing the file or its tags ends here with a toast, and the photo
            // is still shown by the caller.
            ToastHelper.show(mainActivity, "临时图片上传文件创建出错。");
        }
    }

    /**
     * @param info 纠错信息
     * @Title uploadPhoto
     * @Description 上传照片接口
     */
    private void uploadPhoto(final CorrectInfo info) {
        // The dialog stays open through the upload and the later submit, and resultHandler
        // dismisses it for each outcome.
        LoadingDialog.show(mainActivity, "正在上传...", false);
        // 上传照片
        try {
            File file = new File(AppPaths.tempDir + "upload_temp_image.jpg");
            RequestParams params = new RequestParams();
            // Sent as a multipart field named profile_picture; loopj's RequestParams.put throws
            // FileNotFoundException when the file is missing, which lands in the outer catch.
            params.put("profile_picture", file);

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
            // 60 000 ms, covering large photos on slow links.
            asyncHttpClient.setTimeout(60 * 1000);
            asyncHttpClient.post(mainActivity.getString(R.string.correct_uploadfileurl), params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (statusCode == 200) {
                        try {
                            String ret = new String(responseBody);
                            final JSONObject jsonObject = new JSONObject(ret);
                            // The upload service returns JSON whose "error" must be "0"; its "url"
                            // is then handed on to submitCorrect. A missing key throws and is
                            // caught as an upload failure.
                            if (jsonObject.getString("error").equals("0")) {
                                submitCorrect(info, jsonObject.getString("url"));
                            } else {
                                resultHandler.sendEmptyMessage(2);
                            }
                        } catch (Exception e) {
                            // Non-JSON bodies or missing keys are reported as an upload failure,
                            // code 2.
                            resultHandler.sendEmptyMessage(2);
                        }
                    } else {
                        resultHandler.sendEmptyMessage(2);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network errors and non-2xx responses arrive here rather than in onSuccess.
                    error.printStackTrace();
                    resultHandler.sendEmptyMessage(2);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            resultHandler.sendEmptyMessage(2);
        }
    }

    /**
     * @Title submitCorrect
     * @Description 提交纠错
     * @param info 纠错信息
     * @param photoUrl 已上传照片的地址
     */
    private void submitCorrect(final CorrectInfo info, final String photoUrl) {
        // 提交
        ThreadUtil.runInBackground(new Runnable() {

            @Override
            public void run() {
                try {
                    // Set before toJson so the uploaded photo's address is part of the serialized
                    // report.
                    info.photoUrl = photoUrl;
                    String baseurl = mainActivity.getString(R.string.correct_serviceurl);
                    String uri = "/CorrectManage.svc/AddCorrectInfo";
                    String url = baseurl + uri;
                    HttpPost httppost = new HttpPost(url);
                    httppost.setHeader("Accept", "application/json");
                    httppost.setHeader("Content-type", "application/json");

                    // The body is a JSON object {"value": serialized report, "UserID":
                    // info.userId, "SessionID": "null"}, where SessionID is the literal text null.
                    JSONStringer vehicle = new JSONStringer().object().key("value").value(info.toJson()).key("UserID").value(info.userId)
                            .key("SessionID").value("null").endObject();
                    StringEntity entity = new StringEntity(vehicle.toString(), "UTF-8");
                    httppost.setEntity(entity);
                    HttpClient client = HttpUtils.createHttpClient();
                    Log.d("BaseFragment", "url:" + url);
                    HttpResponse resp = HttpUtils.execute(mainActivity, client, httppost, url, "AddCorrectInfo");
                    HttpEntity httpEntity = resp.getEntity();
                    StatusLine statusLine = resp.getStatusLine();
                    Log.d("BaseFragment", "getStatusCode():" + statusLine.getStatusCode());
                    if (statusLine != null && statusLine.getStatusCode() == 200) {
                        String jsonStr = EntityUtils.toString(httpEntity, "UTF-8");
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // The service marks acceptance with "State" equal to "0"; in both cases
                        // its "Message" is passed on for the toast.
                        if (jsonObject.getString("State").equals("0")) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = jsonObject.getString("Message");
                            resultHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = jsonObject.getString("Message");
                            resultHandler.sendMessage(message);
                        }
                    } else {
                        // A non-200 status sends code 0 with no text, so the default failure toast
                        // is shown.
                        resultHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // JSON parse errors and network exceptions also end as code 0.
                    resultHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Both call sites pass false, so the user cannot dismiss the dialog without choosing a type.
     */
    private void showErrorTypeDialog(boolean cancelable) {
        View view = inflater.inflate(R.layout.alert_listview, null, false);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(new ChoiceAdapter(mainActivity, errorTypes));
        final Dialog dialog = DialogUtils.createDialog(mainActivity, view, R.style.AlterChoiceDialog, cancelable, cancelable);
        ((TextView) view.findViewById(R.id.title_txv)).setText(R.string.correct_error_type_hint);
        ((Button) view.findViewById(R.id.confirm_btn)).setVisibility(View.GONE);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                errorTypeText.setText(errorTypes.get(position));
                // For example, position 1 shows its label and sets TYPE_NOT_EXIST; other positions
                // leave errorType unchanged.
                switch (position) {
                    case 0:
                        errorType = TYPE_BASE_INFO;
                        break;
                    case 1:
                        errorType = TYPE_NOT_EXIST;
                        break;
                    case 2:
                        errorType = TYPE_OTHER_ERROR;
                        break;
                    default:
                        break;
                }
                // Rebuilding the form clears the photo and contact, so switching types discards
                // what was entered.
                updateFormByType();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void takePhoto() {
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        // The SD card is checked before permissions, so without one the permission prompt never
        // appears.
        if (!ContactUtil.isSdCardAvailable()) {
            ToastHelper.show(mainActivity, "SD卡不可用，将无法完成拍照取证操作！");
        } else {
            if (mainActivity.getPermissionHelper().hasPermissions(permissions)) {
                // Removing the previous capture ensures handleActivityResult decodes only the new
                // photo; the fragment's view id serves as the request code, as it does for the
                // gallery.
                FileHelper.deleteFile(AppPaths.tempDir, "add_poi_camera_temp.jpg");
                ContactUtil.openCamera(mainActivity, new File(AppPaths.tempDir, "add_poi_camera_temp.jpg"), R.id.fragment_poi_correct);
            } else {
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onDenied(int requestCode) {
                        ToastHelper.show(mainActivity, "权限不足将无法使用该功能！");
                    }

                    @Override
                    public void onGranted(int requestCode) {
                        // Clears the shared callback before opening the camera, so this grant
                        // handler runs only once.
                        POICorrectFragment.this.mainActivity.getPermissionHelper().setPermissionCallback(null);

                        FileHelper.deleteFile(AppPaths.tempDir, "add_poi_camera_temp.jpg");
                        ContactUtil.openCamera(mainActivity, new File(AppPaths.tempDir, "add_poi_camera_temp.jpg"), R.id.fragment_poi_correct);
                    }
                };
                mainActivity.getPermissionHelper().setPermissionCallback(callback);
                mainActivity.getPermissionHelper().requestPermissions(permissions);
            }
        }
    }

    /**
     * @Title updateFormByType
     * @Description 根据错误类型定制页面
     */
    private void updateFormByType() {
        // All sections are hidden first, then only the ones for the current type are shown;
        // bottomView is always shown again at the end.
        baseInfoView.setVisibility(View.GONE);
        poiDeleteView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);

        if (errorType == TYPE_BASE_INFO || errorType == TYPE_LOCATION) {
            baseInfoView.setVisibility(View.VISIBLE);
            // Prefilling with the POI's current values lets submit detect edits by comparing
            // against them.
            poiNameEdit.setText(poiInfo.name);
            poiAddrEdit.setText(poiInfo.address);
            poiPhoneEdit.setText(poiInfo.phone);
            // A location picked for an earlier choice is discarded.
            correctLatlon = null;

            errOtherEdit.setText(null);
        } else if (errorType == TYPE_NOT_EXIST) {
            poiDeleteView.setVisibility(View.VISIBLE);

            // Any earlier reason is cleared, so submit forces a new choice.
            notExistGroup.clearCheck();
            errOtherEdit.setText(null);
        } else if (errorType == TYPE_OTHER_ERROR) {
            // The other-error type shows only the shared description field and the bottom section.
            errOtherEdit.setText(null);
        }
        bottomView.setVisibility(View.VISIBLE);
        // Always runs last, so every type change starts with no photo and no contact.
        resetInputs();
    }

    private void resetInputs() {
        resetPhoto();
        contactEdit.setText(null);
    }

    /**
     * @Title showChooseAlbum
     * @Description 显示相册选择器
     */
    private void showChooseAlbum() {
        // The guard makes repeated calls harmless.
        if (!isChooseAlbumShown()) {
            chooseAlbumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title hideChooseAlbum
     * @Description 隐藏相册选择器
     */
    private void hideChooseAlbum() {
        // The guard makes repeated calls harmless.
        if (isChooseAlbumShown()) {
            chooseAlbumView.setVisibility(View.GONE);
        }
    }

    /**
     * @return boolean
     * @Title isChooseAlbumShown
     * @Description 相册选择器是否正在显示
     */
    private boolean isChooseAlbumShown() {
        // The null check lets show2 call hideChooseAlbum before the views exist.
        return chooseAlbumView != null && chooseAlbumView.getVisibility() == View.VISIBLE;
    }

    /**
     * @Title confirmDeletePhoto
     * @Description 提示用户是否确认删除图片
     */
    private void confirmDeletePhoto() {
        new AlertDialog.Builder(mainActivity)
            .setTitle("提示")
            .setMessage("确认要删除照片吗？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Resets only the form and hasPhoto; the temp upload file remains until the
                    // next picture overwrites it.
                    resetPhoto();
                }
            })
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
    }

    /**
     * @Title resetPhoto
     * @Description 删除图片
     */
    private void resetPhoto() {
        uploadPicIcon.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        deletePicButton.setVisibility(View.GONE);
        uploadTitleText.setText(R.string.correct_picture_label);
        uploadTipText.setText(R.string.correct_picture_hint);
        // With this false, submit refuses to send and collect_photo opens the chooser again.
        hasPhoto = false;
    }

    /**
     * @Title submit
     * @Description 提交纠错
     */
    private void submit() {
        // Codes are appended to errorType as characters: "1" name, "2" location, "4" not existing,
        // "5" address, phone or free text.
        final CorrectInfo info = new CorrectInfo(poiInfo);
        String errorMessage = "";
        info.errorType = "";
        if (errorType == TYPE_BASE_INFO) {
            String poiName = poiNameEdit.getText().toString();
            // Empty fields and fields equal to the POI's current value are ignored.
            if (!TextUtils.isEmpty(poiName) && !poiName.equals(poiInfo.name)) {
                info.poiName = poiName;
                info.errorType += "1";
            }

            if (correctLatlon != null) {
                // Longitude comes first: lon 116.4 and lat 39.9 give "(116.4 39.9)".
                info.location = "(" + correctLatlon.lon + " " + correctLatlon.lat + ")";
                info.errorType += "2";
            }

            String address = poiAddrEdit.getText().toString();
            if (!TextUtils.isEmpty(address) && !address.equals(poiInfo.address)) {
                info.address = address;
                // "5" is added at most once: changing name, address and phone gives "15", and
                // picking a location as well gives "125".
                if (!info.errorType.contains("5")) {
                    info.errorType += "5";
                }
            }

            String phone = poiPhoneEdit.getText().toString();
            if (!TextUtils.isEmpty(phone) && !phone.equals(poiInfo.phone)) {
                info.phone = phone;
                if (!info.errorType.contains("5")) {
                    info.errorType += "5";
                }
            }

            // In this branch free text is optional and also counts under code "5".
            errorMessage = errOtherEdit.getText().toString();
            if (!TextUtils.isEmpty(errorMessage)) {
                info.errorMessage = errorMessage;
                if (!info.errorType.contains("5")) {
                    info.errorType += "5";
                }
            }
        } else if (errorType == TYPE_NOT_EXIST) {
            // -1 means no radio button is checked.
            int radioButtonId = notExistGroup.getCheckedRadioButtonId();
            if (radioButtonId == -1) {
                ToastHelper.show(mainActivity, "请选择不存在原因！");
                return;
            }

            // The checked button's label is sent as the reason text.
            String text = ((RadioButton) contentView.findViewById(radioButtonId)).getText().toString();
            if (TextUtils.isEmpty(text)) {
                ToastHelper.show(mainActivity, "不存在原因不能为空！");
                return;
            }

            // Assigned rather than appended, so the type is exactly "4".
            info.errorType = "4";
            errorMessage = errOtherEdit.getText().toString();

            // The chosen reason is always stored in errorMessage, followed by any typed text, as
            // "reason：text".
            if (!TextUtils.isEmpty(errorMessage)) {
                info.errorMessage = text + "：" + errorMessage;
            } else {
                info.errorMessage = text;
            }
        } else if (errorType == TYPE_OTHER_ERROR) {
            errorMessage = errOtherEdit.getText().toString();
            // Free text is the whole report for this type, so it is required.
            if (TextUtils.isEmpty(errorMessage)) {
                ToastHelper.show(mainActivity, "报错信息不能为空！");
                return;
            }
            info.errorType = "5";
            info.errorMessage = errorMessage;
        }

        // Anonymous reports are allowed; the user id is added only when logged in.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            info.userId = user.userId;
        }
        String contact = contactEdit.getText().toString();
        // The contact is kept whenever one is given.
        if (!TextUtils.isEmpty(contact)) {
            info.contact = contact;
        }

        // Without a network only a toast is shown and nothing is sent.
        if (!ContactUtil.isNetworkAvailable(mainActivity)) {
            ToastHelper.show(mainActivity, getStringById(R.string.network_failed));
        } else {
            // A photo is required; without one a hint is shown and nothing is sent.
            if (hasPhoto) {
                // The background runnable only posts back to the UI thread, so uploadPhoto, which
                // shows a dialog, runs on the UI thread after the current click has finished.
                ThreadUtil.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // 提交，先上传图片
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadPhoto(info);
                            }
                        });
                    }
                });
            } else {
                ToastHelper.show(mainActivity, mainActivity.getString(R.string.correct_photo_tip));
            }
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the fragment's own inflater field rather than the parameter.
        contentView = this.inflater.inflate(R.layout.poi_correct, container, false);
        initViews();
        initListeners();
        // Runs after the views are set up and hands the whole temp directory to
        // FileHelper.deleteFile.
        FileHelper.deleteFile(AppPaths.tempDir);
        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Section containers toggled by updateFormByType.
        baseInfoView = contentView.findViewById(R.id.correct_baseinfo_view);
        errorGeoView = contentView.findViewById(R.id.correct_errorgeo_view);
        poiDeleteView = contentView.findViewById(R.id.correct_poidelete_view);
        errOtherView = contentView.findViewById(R.id.correct_errother_view);
        bottomView = contentView.findViewById(R.id.correct_bottom_view);

        // 错误类型
        errorTypeText = (TextView) contentView.findViewById(R.id.correctadd_errortype_content);

        // 基本信息
        poiNameEdit = (EditText) contentView.findViewById(R.id.correctadd_poiname_content);
        poiAddrEdit = (EditText) contentView.findViewById(R.id.correctadd_poiaddr_content);
        poiPhoneEdit = (EditText) contentView.findViewById(R.id.correctadd_poiphone_content);

        // 其他异常
        errOtherEdit = (EditText) contentView.findViewById(R.id.errother_edt);
        // 标记不存在
        notExistGroup = (RadioGroup) contentView.findViewById(R.id.notexist_rgp);

        // 说明图片，拍摄删除
        uploadPicIcon = (ImageView) contentView.findViewById(R.id.iv_upload_pic);
        photoView = (ImageView) contentView.findViewById(R.id.iv_photo);
        deletePicButton = (ImageView) contentView.findViewById(R.id.iv_delete_pic);
        uploadTitleText = (TextView) contentView.findViewById(R.id.tv_upload_pic_title);
        uploadTipText = (TextView) contentView.findViewById(R.id.tv_upload_pic_tip);
        collectPhotoView = contentView.findViewById(R.id.collect_photo);

        // 联系方式
        contactEdit = (EditText) contentView.findViewById(R.id.correct_contact_content);
        chooseAlbumView = contentView.findViewById(R.id.ll_choose_pic);

    }

    @SuppressWarnings("deprecation")
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled camera or gallery leaves the form as it was.
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bmp = null;
            ExifInterface exif = null;
            try {
                String src_file;
                // No Intent or no Uri means a camera capture, read from the temp file that
                // takePhoto named; otherwise a gallery Uri is decoded and its file path is used
                // for EXIF.
                if (data == null || data.getData() == null) {
                    src_file = AppPaths.tempDir + "add_poi_camera_temp.jpg";

                    bmp = ImageUtils.decodeFile(src_file);
                    if (bmp == null) {
                        ToastHelper.show(mainActivity, "读取拍照照片失败，请重试。");
                        return;
                    }
                } else {
                    bmp = ImageUtils.decodeUri(mainActivity, data.getData());
                    if (bmp == null) {
                        ToastHelper.show(mainActivity, "从相册获取图片异常，请重试。");
                        return;
                    }
                    src_file = ImageUtils.getImagePath(mainActivity, data);
                }

                exif = new ExifInterface(src_file);
            } catch (Exception e) {
                // An EXIF failure still saves and shows the decoded bitmap, just without copied
                // tags.
                ToastHelper.show(mainActivity, "获取图片信息失败！");
            }

            // The picture is re-encoded to the upload file before the camera temp file is deleted.
            savePhotoWithExif(bmp, exif);
            showPhoto(bmp);
            // 删除拍照临时图片
            FileHelper.deleteFile(AppPaths.tempDir, "add_poi_camera_temp.jpg");
        }
    }

    @Override
    protected void initListeners() {
        errorTypeText.setOnClickListener(this);
        errorGeoView.setOnClickListener(this);
        deletePicButton.setOnClickListener(this);
        collectPhotoView.setOnClickListener(this);

        contentView.findViewById(R.id.item_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.item_camera).setOnClickListener(this);
        contentView.findViewById(R.id.item_cancel).setOnClickListener(this);

        // A touch on the overlay dismisses the chooser.
        chooseAlbumView.setOnTouchListener(this);
    }

    @Override
    public void show2() {
        super.show2();
        // Turns the right title-bar button into submit; onClick's right_btn case runs submit.
        leftButton.setText(R.string.my_correct);
        moreButton.setText(R.string.submit);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        // Starts from an empty User, so if loading throws, user stays non-null with an empty
        // userId and the login hint appears.
        user = new User();
        try {
            user = User.fromJson(UserStorage.load(mainActivity));
        } catch (Exception e) {
            if (user == null || TextUtils.isEmpty(user.userId)) {
                ToastHelper.show(mainActivity, mainActivity.getString(R.string.correct_login_hint));
            }
        }

        // Only a fresh setData(PoiInfo) leaves errorType negative, so returning from the point
        // picker keeps the chosen type and its inputs.
        if (errorType < 0) {
            showErrorTypeDialog(false);
        }
        hideChooseAlbum();
    }

    @Override
    public void hide() {
        super.hide();
        // Tells the activity after BaseFragment's own hide work.
        mainActivity.onFragmentHidden();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.correctadd_errortype_content:
                showErrorTypeDialog(false);
                break;
            case R.id.iv_delete_pic:
                confirmDeletePhoto();
                break;
            case R.id.collect_photo:
                // The chooser opens only when no photo is attached; replacing one requires
                // deleting it first.
                if (!hasPhoto) {
                    mainActivity.hideSoftInput();
                    showChooseAlbum();
                }
                break;
            case R.id.correct_errorgeo_view:
                hideChooseAlbum();
                // Opens the point-selection fragment for this POI; setData(Latlon) is where a
                // corrected point is stored.
                mainActivity.getSelectPointFragment().setData(poiInfo.id, true, getId());
                mainActivity.showFragment(R.id.fragment_datacollection_selectpoint);
                break;
            case R.id.item_gallery:
                hideChooseAlbum();
                ContactUtil.openGallery(mainActivity, R.id.fragment_poi_correct);
                break;
            case R.id.item_camera:
                hideChooseAlbum();
                takePhoto();
                break;
            case R.id.item_cancel:
                hideChooseAlbum();
                break;
            // The keyboard and chooser are closed before submit's validation toasts can appear.
            case R.id.right_btn:
                mainActivity.hideSoftInput();
                hideChooseAlbum();
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.ll_choose_pic) {
            hideChooseAlbum();
        }
        // Returning false leaves the touch unconsumed, so child views of the overlay still receive
        // it.
        return false;
    }

    public void setData(PoiInfo poiInfo) {
        // Only the POI and type are reset; the views are rebuilt when the forced type dialog calls
        // updateFormByType.
        this.poiInfo = poiInfo;
        errorType = -1;
    }

    public void setData(Latlon latlon) {
        // A null point is ignored, keeping any earlier choice.
        if (latlon != null) {
            this.correctLatlon = latlon;
        }
    }
}

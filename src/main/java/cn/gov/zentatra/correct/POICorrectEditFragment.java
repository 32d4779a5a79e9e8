/*
 * Lets a user report an error in a point of interest and sends the report, with a required photo,
 * to a remote correction service. The user picks an error kind from a dialog, refreshViews shows
 * the matching panel and clears the form, and submit checks the fields and builds a CorrectInfo
 * from them. A photo from the gallery or camera arrives in handleActivityResult, where it is
 * downscaled and saved as a temporary JPEG that uploadPhoto posts. The returned picture URL goes
 * to submitCorrect, which posts the report as JSON on a worker thread, and the result reaches the
 * UI through the handler's message codes 0, 1 and 2. The poi must be set before the views are
 * refreshed or the location picker is opened.
 */
package cn.gov.zentatra.correct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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
import cn.gov.zentatra.model.PoiInfo;
import cn.gov.zentatra.ui.BaseFragment;
import cn.gov.zentatra.ui.usercenter.User;
import cn.gov.zentatra.ui.usercenter.UserStorage;
import cn.gov.zentatra.utility.AppPaths;
import cn.gov.zentatra.utility.ContactUtil;
import cn.gov.zentatra.utility.DialogUtils;
import cn.gov.zentatra.utility.ThreadUtil;
import cn.gov.zentatra.utils.FileHelper;
import cn.gov.zentatra.http.HttpUtils;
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
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Fragment screen for the correction form; it is its own click listener for its buttons and its
 * own touch listener for the photo-source chooser overlay.
 */
public class POICorrectEditFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener
{

    /**
     * 纠错类型：基本信息
     */
    public static final int TYPE_BASE_INFO = 1;

    /**
     * 纠错类型：地理位置
     */
    public static final int TYPE_GEO_INFO = 2;

    /**
     * 纠错类型：不存在
     */
    public static final int TYPE_NOT_EXIST = 4;

    /**
     * 纠错类型：其它错误
     */
    public static final int TYPE_OTHER_ERROR = 5;

    private View baseInfoView;
    private View errorGeoView;
    private View poiDeleteView;
    private View errorOtherView;
    private View bottomView;

    private EditText poiNameEdit;
    private EditText poiAddrEdit;
    private EditText poiPhoneEdit;

    private EditText otherErrorEdit;
    private RadioGroup notExistGroup;

    private ImageView uploadPicView;
    private ImageView photoView;
    private ImageView deletePicView;
    private TextView uploadPicTitle;
    private TextView uploadPicTip;
    private View collectPhotoView;

    private EditText contactEdit;

    private View choosePicLayout;

    /**
     * Currently chosen error kind, one of the TYPE_ constants; refreshViews and submit branch on
     * it, and a value matching none of them shows only the bottom panel and leaves the correction
     * type empty.
     */
    private int errorType;

    private TextView errorTypeText;

    private PoiInfo poi;


    /**
     * Point picked on the map for a location correction; only setData(Latlon) writes it,
     * refreshing the base-info panel clears it to null, and a non-null value adds code 2 and a
     * geometry to the report.
     */
    private Latlon location = null;

    /**
     * True only while a decoded photo is shown; submit refuses to send without it, and the
     * collect-photo button opens the chooser only when it is false.
     */
    private boolean hasPhoto = false;

    /**
     * Labels shown in the type dialog; positions 0, 1 and 2 stand for TYPE_BASE_INFO,
     * TYPE_NOT_EXIST and TYPE_OTHER_ERROR, so TYPE_GEO_INFO shares the first label.
     */
    private List<String> errorTypes = Arrays.asList("信息错误（名称、地址和位置等）", "该点不存在", "其它错误");

    /**
     * Signed-in user, reloaded each time the screen is shown; it stays an empty User if reading
     * storage fails.
     */
    private User user = null;

    /**
     * Bound to the looper of the thread that constructs the fragment, and used to bring upload and
     * submit results back to it: what 1 is success, 0 is a failed submission and 2 is a failed
     * picture upload. For 0 and 1, a server message in obj replaces the default toast text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                LoadingDialog.dismiss();
                String message = "提交成功！";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                ToastHelper.show(mainActivity, message);
                // On success the screen is closed by navigating back.
                mainActivity.goBack();
            } else if (msg.what == 0) {
                LoadingDialog.dismiss();
                String message = "提交失败！";
                if (msg.obj != null) {
                    message = msg.obj.toString();
                }
                ToastHelper.show(mainActivity, message);
            } else if (msg.what == 2) {
                LoadingDialog.dismiss();
                String message = "图片上传失败，请检查后重新上传！";
                ToastHelper.show(mainActivity, message);
            }
            super.handleMessage(msg);
        }
    };

    public POICorrectEditFragment(MainActivity activity) {
        super(activity);
    }

    /**
     * 从 uri解析图片
     *
     * @param uri 图片的uri
     * @return 位图
     */
    private Bitmap decodeUri(Uri uri) {
        // Returns null if the stream cannot be opened or decoded; the user then sees a toast and
        // the caller gets no photo.
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size, so the stream has to be opened again for
            // the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = mainActivity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // 计算缩放比
            options.inSampleSize = (options.outHeight / 800) > 0 ? (options.outHeight / 800) : 1;
            // The sample size set above is the height divided by 800 with integer division, and at
            // least 1: a 2400-pixel-tall image gives 3, while one 700 pixels tall gives 0 and so
            // 1, which is full size. The decoder may round the factor down to a power of two.
            options.inJustDecodeBounds = false;
            in = mainActivity.getContentResolver().openInputStream(uri);
            result =
                    BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(mainActivity, "从相册获取图片异常，请重试。");
        }
        return result;
    }

    /**
     * Same two-pass downscaling as decodeUri, but read from a file path; it returns null if the
     * file is missing or is not an image.
     */
    private Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 计算缩放比
        options.inSampleSize = (options.outHeight / 800) > 0 ? (options.outHeight / 800) : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存临时图片
     *
     * @param bitmap 图片
     */
    private void saveTempImage(Bitmap bitmap) {
        // A null bitmap leaves any earlier temporary upload image in place.
        if (bitmap == null) {
            return;
        }
        try {
            // The file is replaced each time so that only the latest photo is kept; uploadPhoto
            // posts the file of this name from the temp path.
            File tempFile = new File(AppPaths.tempPath, "upload_temp_image.jpg");
            FileHelper.delete(tempFile);
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            // Stored as JPEG at quality 90, after the downscaling done in decodeUri or decodeFile.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (IOException e) {
            ToastHelper.show(mainActivity, "临时图片上传文件创建出错。");
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto(final CorrectInfo info) {
        // The loading dialog stays up through both the picture upload and the submit; each path
        // below ends in a handler message that dismisses it.
        LoadingDialog.show(mainActivity, "正在上传...", false);
        try {
            File file = new File(AppPaths.tempPath + "upload_temp_image.jpg");
            RequestParams params = new RequestParams();
            // The file is sent as a multipart field named profile_picture.
            params.put("profile_picture", file);

            AsyncHttpClient client = new AsyncHttpClient();
            // Allows up to 60 seconds (60000 ms) before the request times out.
            client.setTimeout(60000);
            client.post(mainActivity.getString(R.string.correct_uploadfileurl), params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // The server answers with JSON whose error field is "0" on success and
                            // whose url field holds the stored picture's address. Any other code,
                            // unparsable JSON or a non-200 status becomes message 2.
                            if (statusCode == HttpStatus.SC_OK) {
                                try {
                                    String value = new String(responseBody);
                                    JSONObject json = new JSONObject(value);
                                    String errorCode = json.getString("error");
                                    if (errorCode.equals("0")) {
                                        String pictureUrl = json.getString("url");
                                        // 图片上传成功，提交纠错信息
                                        submitCorrect(info, pictureUrl);
                                    } else {
                                        handler.sendEmptyMessage(2);
                                    }
                                } catch (Exception e) {
                                    handler.sendEmptyMessage(2);
                                }
                            } else {
                                handler.sendEmptyMessage(2);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(2);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 提交纠错信息
     */
    private void submitCorrect(final CorrectInfo info, final String picUrl) {
        // Runs the blocking HTTP post off the UI thread; results come back only through the
        // handler.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The uploaded picture's URL is stored in the report before it is serialised.
                    info.pictureUrl = picUrl;

                    String url = mainActivity.getString(R.string.correct_serviceurl) + "/CorrectManage.svc/AddCorrectInfo";

                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");
                    // The body is {"value": info.toJson(), "UserID": info.userId, "SessionID":
                    // "null"}, with the session id sent as the literal string null.
                    JSONStringer jsonStringer =
                            new JSONStringer().object().key("value").value(info.toJson()).key("UserID").value(info.userId)
                                    .key("SessionID").value("null").endObject();
                    StringEntity sEntity = new StringEntity(jsonStringer.toString(), HTTP.UTF_8);
                    httpPost.setEntity(sEntity);

                    HttpClient client = HttpUtils.createClient();
                    Log.d("BaseFragment", "url:" + url);
                    // HttpUtils.execute performs the request; any exception thrown lands in the
                    // catch below as message 0.
                    HttpResponse response = HttpUtils.execute(mainActivity, client, httpPost, url, "AddCorrectInfo");
                    HttpEntity entity = response.getEntity();
                    StatusLine statusLine = response.getStatusLine();
                    Log.d("BaseFragment", "getStatusCode():" + statusLine.getStatusCode());
                    if (statusLine != null && statusLine.getStatusCode() == HttpStatus.SC_OK) {
                        String value = EntityUtils.toString(entity, HTTP.UTF_8);
                        JSONObject json = new JSONObject(value);
                        // State "0" means the report was accepted, and in either case the server's
                        // Message text is shown; a missing State or Message field throws and
                        // becomes message 0.
                        String returnCode = json.getString("State");

                        if (returnCode.equals("0")) {
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = json.getString("Message");
                            handler.sendMessage(msg);
                        } else {
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = json.getString("Message");
                            handler.sendMessage(msg);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Stores the POI and the error kind, and maps the kind to its dialog label: TYPE_NOT_EXIST to
     * 1, TYPE_OTHER_ERROR to 2, and TYPE_BASE_INFO, TYPE_GEO_INFO or any other value to 0. It then
     * refreshes the panels, so the views must already exist.
     */
    private void setErrorType(PoiInfo poi, int correctType) {
        this.poi = poi;
        this.errorType = correctType;
        int index = 0;
        switch (correctType) {
            case TYPE_NOT_EXIST:
                index = 1;
                break;

            case TYPE_OTHER_ERROR:
                index = 2;
                break;
            default:
                break;
        }

        errorTypeText.setText(errorTypes.get(index));

        refreshViews();
    }

    /**
     * Only stores the POI; the form is filled from it when refreshViews runs.
     */
    public void setData(PoiInfo poi) {
        this.poi = poi;

    }

    /**
     * Ignores null, so a previously picked location is kept.
     */
    public void setData(Latlon latlon) {
        if (latlon != null) {
            this.location = latlon;
        }
    }

    /**
     * Swaps the placeholder for the photo and shows the delete button; a null bitmap changes
     * nothing, and hasPhoto keeps its value.
     */
    private void showPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            uploadPicView.setVisibility(View.GONE);
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            photoView.setBackgroundDrawable(drawable);
            photoView.setVisibility(View.VISIBLE);
            deletePicView.setVisibility(View.VISIBLE);
            uploadPicTitle.setText(R.string.correct_photo_label);
            uploadPicTip.setText(R.string.correct_photo_hint);
            hasPhoto = true;
        }
    }

    /**
     * 显示纠错类型选择窗口
     */
    private void showErrorTypeDialog(boolean canCancel) {
        // The dialog reuses a generic list layout; its confirm button is hidden because tapping an
        // item both selects it and closes the dialog.
        final View dialogView = inflater.inflate(R.layout.alert_listview, null, false);
        final ListView listview = (ListView) dialogView.findViewById(R.id.listview);
        ChoiceAdapter adapter = new ChoiceAdapter(mainActivity, errorTypes);
        listview.setAdapter(adapter);

        // canCancel is passed for both dialog flags; the only caller in this class passes false.
        final Dialog dialog =
                DialogUtils.createDialog(mainActivity, dialogView, R.style.AlterChoiceDialog, canCancel, canCancel);

        ((TextView) dialogView.findViewById(R.id.title_txv)).setText(R.string.correct_error_type_hint);
        ((Button) dialogView.findViewById(R.id.confirm_btn)).setVisibility(View.GONE);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                errorTypeText.setText(errorTypes.get(position));

                // Position 0 maps to TYPE_BASE_INFO, 1 to TYPE_NOT_EXIST and 2 to
                // TYPE_OTHER_ERROR; picking a type refreshes and resets the form even when the
                // type is unchanged.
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

                refreshViews();

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Hides the type-specific panels, then shows the one for errorType, and clears the remark box
     * for each known type. For base info, the fields are refilled from poi, which must be
     * non-null, and any picked location is dropped.
     */
    private void refreshViews() {
        baseInfoView.setVisibility(View.GONE);
        poiDeleteView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        if (errorType == TYPE_BASE_INFO || errorType == TYPE_GEO_INFO) {
            baseInfoView.setVisibility(View.VISIBLE);

            poiNameEdit.setText(poi.name);
            poiAddrEdit.setText(poi.address);
            poiPhoneEdit.setText(poi.phone);

            location = null;

            otherErrorEdit.setText(null);
        } else if (errorType == TYPE_NOT_EXIST) {
            poiDeleteView.setVisibility(View.VISIBLE);

            notExistGroup.clearCheck();

            otherErrorEdit.setText(null);
        } else if (errorType == TYPE_OTHER_ERROR) {

            otherErrorEdit.setText(null);
        }

        // The bottom panel is shown for every type, and resetForm then drops the photo and the
        // contact text.
        bottomView.setVisibility(View.VISIBLE);

        resetForm();
    }

    /**
     * Clears the photo and contact, which all error types share.
     */
    private void resetForm() {
        clearPhoto();
        contactEdit.setText(null);
    }

    private void showChoosePic() {
        if (!isChoosePicShown()) {
            choosePicLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideChoosePic() {
        if (isChoosePicShown()) {
            choosePicLayout.setVisibility(View.GONE);
        }
    }

    private boolean isChoosePicShown() {
        // Returns false while the layout has not been looked up.
        return choosePicLayout != null && choosePicLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 确认删除照片
     */
    private void confirmDeletePhoto() {
        // Clears the photo only after the user confirms; cancelling just closes the dialog.
        new AlertDialog.Builder(mainActivity).setTitle("提示").setMessage("确认要删除照片吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearPhoto();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); // 移除dialog
            }
        }).show();
    }

    /**
     * Restores the placeholder and its labels; the temporary upload file on disk is not deleted,
     * but submit stops while hasPhoto is false.
     */
    private void clearPhoto() {
        uploadPicView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
        deletePicView.setVisibility(View.GONE);
        uploadPicTitle.setText(R.string.correct_picture_label);
        uploadPicTip.setText(R.string.correct_picture_hint);
        hasPhoto = false;
    }

    /**
     * Builds a CorrectInfo from the form according to errorType, returning early with a toast when
     * a required field is missing. correctType is a string of codes: in the base-info case, 1 is a
     * changed name, 2 a picked location and 5, added once, a changed address or phone. So changing
     * name and phone gives "15", changing address and phone gives just "5", and an unchanged form
     * leaves it empty.
     */
    private void submit() {
        final CorrectInfo info = new CorrectInfo(poi);
        String remark = "";
        info.correctType = "";
        if (errorType == TYPE_BASE_INFO) {
            String text;

            text = poiNameEdit.getText().toString();
            // A field counts only when it is non-empty and differs from the POI's stored value.
            if (!TextUtils.isEmpty(text) && !text.equals(poi.name)) {
                info.name = text;
                info.correctType += "1";
            }

            if (location != null) {
                // The geometry is written as "(lon lat)", with longitude first.
                info.geometry = "(" + location.lon + " " + location.lat + ")";
                info.correctType += "2";
            }

            text = poiAddrEdit.getText().toString();
            if (!TextUtils.isEmpty(text) && !text.equals(poi.address)) {
                info.address = text;
                if (!info.correctType.contains("5")) {
                    info.correctType += "5";
                }
            }


            text = poiPhoneEdit.getText().toString();
            if (!TextUtils.isEmpty(text) && !text.equals(poi.phone)) {
                info.phone = text;
                if (!info.correctType.contains("5")) {
                    info.correctType += "5";
                }
            }

            // The remark is optional here and adds no code.
            remark = otherErrorEdit.getText().toString();
            if (!TextUtils.isEmpty(remark)) {
                info.remark = remark;
            }
        } else if (errorType == TYPE_NOT_EXIST) {
            // An id of -1 means that no reason radio button is checked.
            int id = notExistGroup.getCheckedRadioButtonId();
            if (id == -1) {
                String errorReasonIsNullHint = "请选择不存在原因！";
                ToastHelper.show(mainActivity, errorReasonIsNullHint);
                return;
            } else {
                // The reason sent is the visible label text of the checked button.
                String errorReason = ((RadioButton) contentView.findViewById(id)).getText().toString();

                if (TextUtils.isEmpty(errorReason)) {
                    String errorReasonIsNullHint = "不存在原因不能为空！";
                    ToastHelper.show(mainActivity, errorReasonIsNullHint);
                    return;
                } else {
                    // The chosen reason is always sent, followed by any remark, as
                    // "reason：remark".
                    info.correctType = "4";
                    remark = otherErrorEdit.getText().toString();
                    if (!TextUtils.isEmpty(remark)) {
                        info.remark = errorReason + "：" + remark;
                    } else {
                        info.remark = errorReason;
                    }
                }
            }
        } else if (errorType == TYPE_OTHER_ERROR) {
            // For other errors the remark is the whole report, so it is required.
            remark = otherErrorEdit.getText().toString();
            if (TextUtils.isEmpty(remark)) {
                String errorInfoIsNullHint = "报错信息不能为空！";
                ToastHelper.show(mainActivity, errorInfoIsNullHint);
                return;
            } else {
                info.correctType = "5";
                info.remark = remark;
            }
        }

        // The user id is set only when a non-empty one was loaded; otherwise info.userId is left
        // as CorrectInfo sets it.
        if (user != null && !TextUtils.isEmpty(user.userId)) {
            info.userId = user.userId;
        }

        String contact = contactEdit.getText().toString();
        if (!TextUtils.isEmpty(contact)) {
            info.contact = contact;
        }

        // Nothing is sent without a network connection or without a photo; in both cases only a
        // toast is shown and the form is kept.
        if (ContactUtil.isNetworkAvailable(mainActivity)) {
            if (hasPhoto) {
                // The worker thread only hops back to the UI thread, where uploadPhoto shows the
                // loading dialog and starts the upload.
                ThreadUtil.execute(new Runnable() {
                    @Override
                    public void run() {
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

        } else {
            ToastHelper.show(mainActivity, getStringById(R.string.network_failed));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = this.inflater.inflate(R.layout.poi_correct_edit, container, false);

        // Views are looked up before listeners are attached, because initListeners uses them.
        initViews();
        initListeners();

        // Clears the temp folder so that no photo file from an earlier report is left to be
        // uploaded.
        FileHelper.delete(AppPaths.tempPath);
        return contentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        baseInfoView = contentView.findViewById(R.id.correct_baseinfo_view);
        errorGeoView = contentView.findViewById(R.id.correct_errorgeo_view);
        poiDeleteView = contentView.findViewById(R.id.correct_poidelete_view);
        errorOtherView = contentView.findViewById(R.id.correct_errother_view);
        bottomView = contentView.findViewById(R.id.correct_bottom_view);

        errorTypeText = (TextView) contentView.findViewById(R.id.correctadd_errortype_content);

        poiNameEdit = (EditText) contentView.findViewById(R.id.correctadd_poiname_content);
        poiAddrEdit = (EditText) contentView.findViewById(R.id.correctadd_poiaddr_content);
        poiPhoneEdit = (EditText) contentView.findViewById(R.id.correctadd_poiphone_content);

        otherErrorEdit = (EditText) contentView.findViewById(R.id.errother_edt);
        notExistGroup = (RadioGroup) contentView.findViewById(R.id.notexist_rgp);

        uploadPicView = (ImageView) contentView.findViewById(R.id.iv_upload_pic);
        photoView = (ImageView) contentView.findViewById(R.id.iv_photo);
        deletePicView = (ImageView) contentView.findViewById(R.id.iv_delete_pic);
        uploadPicTitle = (TextView) contentView.findViewById(R.id.tv_upload_pic_title);
        uploadPicTip = (TextView) contentView.findViewById(R.id.tv_upload_pic_tip);
        collectPhotoView = contentView.findViewById(R.id.collect_photo);

        contactEdit = (EditText) contentView.findViewById(R.id.correct_contact_content);

        choosePicLayout = contentView.findViewById(R.id.ll_choose_pic);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);

        // 相册或相机返回
        if (resultCode == Activity.RESULT_OK) {
            Bitmap bitmap = null;
            // A gallery pick returns a content Uri in the intent; otherwise the result is taken as
            // a camera shot written to add_poi_camera_temp.jpg in the temp path.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                bitmap = decodeUri(uri);
            } else {
                bitmap = decodeFile(AppPaths.tempPath + "add_poi_camera_temp.jpg");
            }
            // The downscaled image is saved as the upload file before it is displayed; a failed
            // decode leaves both the file and the preview unchanged.
            saveTempImage(bitmap);
            showPhoto(bitmap);
            // 清除临时文件
            FileHelper.delete(AppPaths.tempPath, "add_poi_camera_temp.jpg");
        }
    }

    @Override
    protected void initListeners() {
        // The submit button is wired separately, in show2.
        errorTypeText.setOnClickListener(this);

        errorGeoView.setOnClickListener(this);

        deletePicView.setOnClickListener(this);

        collectPhotoView.setOnClickListener(this);

        contentView.findViewById(R.id.item_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.item_camera).setOnClickListener(this);
        contentView.findViewById(R.id.item_cancel).setOnClickListener(this);

        // Touches on the chooser overlay close it; see onTouch.
        choosePicLayout.setOnTouchListener(this);
    }

    @Override
    public void show2() {
        // Runs each time the screen is shown: it sets the title bar buttons, reloads the user and
        // closes any open photo chooser.
        super.show2();
        leftButton.setText(R.string.my_correct);
        moreButton.setText(R.string.submit);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setOnClickListener(this);

        // Created first, so that a failed read still leaves a non-null user.
        user = new User();
        try {
            user = User.fromJson(UserStorage.read(mainActivity));
        } catch (Exception e) {
            // 读取失败时保留空用户
        }

        hideChoosePic();
    }

    @Override
    public void hide() {
        super.hide();
        // Tells the activity that the screen was hidden, after the base class has hidden it.
        mainActivity.onFragmentHidden();
    }

    @Override
    public void onClick(View v) {
        // Each clickable view is dispatched by its id, and submission is handled under right_btn.
        switch (v.getId()) {
            case R.id.right_btn:
                mainActivity.hideSoftInput();
                hideChoosePic();

                submit();
                break;
            case R.id.collect_photo:
                // While a photo is shown the chooser stays closed, so the user must delete the
                // photo first.
                if (!hasPhoto) {
                    mainActivity.hideSoftInput();
                    showChoosePic();
                }
                break;
            case R.id.item_gallery:
                hideChoosePic();
                ContactUtil.openGallery(mainActivity, R.id.fragment_poi_correctedit);
                break;
            case R.id.item_camera:
                hideChoosePic();
                if (ContactUtil.isSdCardAvailable()) {
                    // Any old camera file is removed first, so that handleActivityResult does not
                    // decode a stale shot.
                    FileHelper.delete(AppPaths.tempPath, "add_poi_camera_temp.jpg");
                    ContactUtil.openCamera(mainActivity, new File(AppPaths.tempPath, "add_poi_camera_temp.jpg"),
                            R.id.fragment_poi_correctedit);
                } else {
                    ToastHelper.show(mainActivity, "SD卡不可用，将无法完成拍照取证操作！");
                }
                break;
            case R.id.item_cancel:
                hideChoosePic();
                break;
            case R.id.iv_delete_pic:
                confirmDeletePhoto();
                break;
            case R.id.correctadd_errortype_content:
                // Passes false for both of the dialog's cancel flags.
                showErrorTypeDialog(false);
                break;
            case R.id.correct_errorgeo_view:
                hideChoosePic();
                // Opens the point picker at the POI's current location, so poi must be set here.
                mainActivity.getSelectPointFragment().setup(poi.location, true, getId());
                mainActivity.showFragment(R.id.fragment_datacollection_selectpoint);
                break;
            default:
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v.getId() == R.id.ll_choose_pic) {
            hideChoosePic();
        }

        // Returns false so the touch is not consumed and other handling still receives it.
        return false;
    }
}

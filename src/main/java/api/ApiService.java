package api;

import cn.gov.zentatra.bean.Result;
import cn.gov.zentatra.bean.VersionBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app API (paths relative to the configured base URL), and downloads of whole URLs: tiles,
 * fonts and sprites.
 */
public interface ApiService {
    @GET("app/version")
    Observable<Result<VersionBean>> checkVersion();

    /** The RTD key that the page turns into the locating parameters. */
    @GET("rtd/key")
    Observable<Result<String>> fetchString();

    /** The crash log, Base64 JSON in the form field "logmessage"; data true when it was taken. */
    @FormUrlEncoded
    @POST("log/crash")
    Observable<Result<Boolean>> uploadCrashLog(@FieldMap Map<String, Object> param);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}

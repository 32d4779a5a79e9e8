package api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads the new APK from the URL the version check gave.
 */
public interface VersionService {
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}

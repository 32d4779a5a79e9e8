/*
 * Serves the map screen with network calls, Room access and tile caching. Version and string
 * fetches push loading, then success or failure, into LiveData that the view model observes. Tile
 * downloads add the token and a random domain number to the URL, read the body on a computation
 * thread and save it on an io thread into a per-table tile table. tableDownloads ties each table
 * to its pending downloads, so pausing or dropping a table stops them and blocks later saves into
 * it. Style, sprite and font files are fetched only when the local file is missing. Failed streams
 * switch to fallbacks that emit nothing.
 */
package cn.gov.zentatra;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import api.ApiService;

import cn.gov.zentatra.app.base.MyBaseModel;
import cn.gov.zentatra.bean.CrashBean;
import cn.gov.zentatra.bean.Result;
import cn.gov.zentatra.bean.VersionBean;
import cn.gov.zentatra.room.AppDatabase;
import cn.gov.zentatra.room.dao.TbMapDataServiceDao;
import cn.gov.zentatra.room.dao.TbMapServiceDao;
import cn.gov.zentatra.room.dao.TbMapStyleServiceDao;
import cn.gov.zentatra.room.dao.TbServiceCacheRegionDao;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbMapStyleService;
import cn.gov.zentatra.room.entity.TbServiceCacheRegion;
import cn.gov.zentatra.room.entity.TbTile;
import cn.gov.zentatra.util.FileUtils;
import cn.gov.zentatra.util.MapServiceUtils;
import cn.gov.zentatra.util.TileTableHelper;

import com.blankj.utilcode.util.GsonUtils;
import com.king.frame.mvvmframe.bean.Resource;
import com.king.frame.mvvmframe.data.IDataRepository;
import com.tencent.mmkv.MMKV;

import geometry.Envelope;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import tiles.TileIterator;

public class MainModel extends MyBaseModel {

    /**
     * Receives a tile found by loadTile; notifyTile calls it only with a non-null tile, and it
     * runs on an io thread.
     */
    interface TileCallback {
        void onTile(TbTile tile);
    }

    /**
     * Each fetchVersion call reuses this one LiveData, so a new fetch replaces the value that
     * existing observers see.
     */
    private MutableLiveData<Resource<Result<VersionBean>>> versionLiveData = new MutableLiveData<>();
    private MutableLiveData<Resource<Result<String>>> stringLiveData = new MutableLiveData<>();
    /**
     * The pending tile downloads of each tile table, so that one table's can be paused or dropped;
     * tiles are saved only into the tables listed here.
     */
    private final Map<String, CompositeDisposable> tableDownloads = new HashMap<>();

    @Inject
    public MainModel(IDataRepository repository) {
        super(repository);
    }

    /**
     * Sets loading at once with setValue, so this must be called on the main thread; the network
     * result arrives on an io thread and is therefore posted with postValue. The request is added
     * to the inherited disposables.
     */
    public LiveData<Resource<Result<VersionBean>>> fetchVersion() {
        versionLiveData.setValue(Resource.loading());
        disposables.add(getRetrofitService(ApiService.class).checkVersion().subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<Result<VersionBean>>() {
            @Override
            public void onNext(Result<VersionBean> result) {
                versionLiveData.postValue(Resource.success(result));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // The message may be null and is posted as it is.
                String msg = e.getMessage();
                versionLiveData.postValue(Resource.failure(msg));
            }
        }));
        return versionLiveData;
    }

    /**
     * Looks up one cached tile off the main thread and hands it to cb. If the lookup throws, or
     * returns null, which RxJava 2 map turns into an error, the stream switches to TileFallback
     * and cb is never called, so a miss is silent.
     */
    public void loadTile(String tileUrl, String type, String sourcesType, String tileTableName, TileCallback cb) {
        Observable
            .just(tileUrl)
            .observeOn(Schedulers.io())
            .map(ts -> queryTile(tileUrl, type, sourcesType, tileTableName, ts))
            .onErrorResumeNext(this::tileFallback)
            .subscribe(tile -> notifyTile(cb, tile));
    }


    /**
     * The id is built as z-x-y from coordinates parsed out of the URL; for example z 12, x 3371, y
     * 1552 gives "12-3371-1552".
     */
    private TbTile queryTile(String tileUrl, String type, String sourcesType, String tileTableName, String ts) throws Exception {
        String z = MapServiceUtils.getTileZ(tileUrl, type, sourcesType);
        String y = MapServiceUtils.getTileY(tileUrl, type, sourcesType);
        String x = MapServiceUtils.getTileX(tileUrl, type, sourcesType);
        String id = z + "-" + x + "-" + y;
        return TileTableHelper.findTileById(getRoomDatabase(AppDatabase.class).getDB(), tileTableName, id);
    }

    // 出错时换成不发出任何事件的数据源
    private ObservableSource<TbTile> tileFallback(Throwable e) throws Exception {
        return new TileFallback(this);
    }

    /**
     * The null checks keep a missing callback or tile from throwing on the io thread.
     */
    private static void notifyTile(TileCallback cb, TbTile tile) throws Exception {
        if (cb != null && tile != null) cb.onTile(tile);
    }


    // 删除指定瓦片表
    public void deleteTileTable(String tileTableName) {
        // storeTile takes the same lock, so no save can run between stopping the downloads and
        // dropping the table. pauseTileCache takes the lock again, which Java allows for the
        // thread that already holds it.
        synchronized (tableDownloads) {
            // Its pending downloads stop first, so that no later save creates the table again.
            pauseTileCache(tileTableName);
            TileTableHelper.dropTable(getRoomDatabase(AppDatabase.class).getDB(), tileTableName);
        }
    }

    public LiveData<List<TbMapService>> getAllServices() {
        return serviceDao().getAll();
    }

    /**
     * Works like fetchVersion: loading is set at once on the caller's thread, and the result or
     * failure is posted from the io thread into the same reused LiveData.
     */
    public LiveData<Resource<Result<String>>> fetchStrings() {
        stringLiveData.setValue(Resource.loading());
        disposables.add(getRetrofitService(ApiService.class).fetchString().subscribeOn(Schedulers.io()).subscribeWith(new DisposableObserver<Result<String>>() {
            @Override
            public void onNext(Result<String> result) {
                stringLiveData.postValue(Resource.success(result));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                String msg = e.getMessage();
                stringLiveData.postValue(Resource.failure(msg));
            }
        }));
        return stringLiveData;
    }

    public List<TbMapDataService> getDataServicesByServiceId(String serviceId) {
        return getDataServiceDao().getByServiceId(serviceId);
    }

    public TbMapDataServiceDao getDataServiceDao() {
        return getRoomDatabase(AppDatabase.class).getTbMapDataServiceDao();
    }

    public TbMapServiceDao serviceDao() {
        return getRoomDatabase(AppDatabase.class).getTbMapServiceDao();
    }

    public TbMapStyleService getStyleById(String id) {
        return getStyleDao().getById(id);
    }

    public TbMapStyleServiceDao getStyleDao() {
        return getRoomDatabase(AppDatabase.class).getTbMapStyleServiceDao();
    }

    public List<TbServiceCacheRegion> getRegionsByServiceId(String serviceId) {
        return getRegionDao().getByServiceId(serviceId);
    }

    public TbServiceCacheRegionDao getRegionDao() {
        return getRoomDatabase(AppDatabase.class).getTbServiceCacheRegionDao();
    }

    public void insertDataService(TbMapDataService dataService) {
        getDataServiceDao().insert(dataService);
    }

    public void insertService(TbMapService service) {
        serviceDao().insert(service);
    }

    public void insertStyle(TbMapStyleService style) {
        getStyleDao().insert(style);
        if (!"0".equals(style.tbMapService.type)) {
            String spriteJson = ".json";
            cacheSprite(style.sprite, ".png");
            cacheSprite(style.sprite, "@2x.png");
            cacheSprite(style.sprite, spriteJson);
            cacheSprite(style.sprite, "@2x" + spriteJson);
        }
    }

    public void insertRegion(TbServiceCacheRegion region) {
        getRegionDao().insert(region);
    }

    /**
     * Saves on an io thread without waiting for the result; the value 1 passed on to storeTile
     * carries no meaning.
     */
    public void saveTileAsync(String tileTableName, TbTile tile) {
        Observable
            .just(1)
            .subscribeOn(Schedulers.io())
            .subscribe(i -> storeTile(tileTableName, tile, i));
    }

    /** Nothing is saved into a table whose downloads were paused or dropped and not queued again. */
    private void storeTile(String tileTableName, TbTile tile, Integer ignored) throws Exception {
        // Holding the lock across the check and the save means a pause or drop on another thread
        // either waits for this save or stops it before it starts.
        synchronized (tableDownloads) {
            if (tableDownloads.containsKey(tileTableName)) {
                TileTableHelper.saveTile(getRoomDatabase(AppDatabase.class).getDB(), tileTableName, tile);
            }
        }
    }

    /**
     * Parses the saved crash JSON and rebuilds the log fields. They are sent Base64-encoded as the
     * single "logmessage" parameter. The file is deleted only when the server answers with true
     * data. After an error nothing happens and the file is kept on disk.
     */
    public void uploadCrashLog(File file, String content) {
        CrashBean crashBean = GsonUtils.fromJson(content, CrashBean.class);

        // Fields are copied one by one, so only these keys reach the server.
        Map<String, Object> logmsgMap = new HashMap<>();
        logmsgMap.put("logger", crashBean.getLogger());
        logmsgMap.put("logmessage", crashBean.getLogmessage());
        logmsgMap.put("ip", crashBean.getIp());
        // userId is left out when empty.
        if (!TextUtils.isEmpty(crashBean.getUserId()) && crashBean.getUserId() != null) {
            logmsgMap.put("userId", crashBean.getUserId());
        }
        if (crashBean.getErrParm() != null) {
            // errParm is serialised on its own, so it travels as a JSON string nested inside the
            // outer object rather than as a sub-object.
            String json = GsonUtils.toJson(crashBean.getErrParm());
            logmsgMap.put("errParm", json);
        }
        logmsgMap.put("loglevel", crashBean.getLoglevel());

        JSONObject obj = new JSONObject(logmsgMap);
        Map<String, Object> param = new HashMap<>();
        // NO_WRAP keeps the Base64 text on one line, without the line breaks that the default
        // flags insert.
        String base64Encode = Base64.encodeToString(obj.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        param.put("logmessage", base64Encode);

        DisposableObserver<Result<Boolean>> observer = new DisposableObserver<Result<Boolean>>() {
            @Override
            public void onNext(Result<Boolean> result) {
                if (result.getData()) {
                    com.blankj.utilcode.util.FileUtils.delete(file);
                }
            }

            @Override
            public void onComplete() {
            }

            // A failed upload leaves the file where it is, so the next uploadCrashLogs run reads
            // and sends it again.
            @Override
            public void onError(Throwable e) {
            }
        };

        Disposable disposable = getRetrofitService(ApiService.class).uploadCrashLog(param).subscribeOn(Schedulers.io()).subscribeWith(observer);
        disposables.add(disposable);
    }

    // 以下为更新相关实现
    public void updateBrowseCache2(String id, boolean browseCache) {
        serviceDao().updateBrowseCache(id, browseCache);
    }

    public void updateRegionName(String id, String name) {
        getRegionDao().updateName(name, id);
    }

    public void updateStyleJson2(String id, String styleJson) {
        getStyleDao().updateStyleJson(id, styleJson);
    }

    /**
     * Fetches one tile and queues it for saving under the id level-row-col. Types 8, 10 and 11
     * always get &sdtoken= appended. Other types have {sdtoken} replaced only when a token is
     * stored. {domainx} becomes 0, 1 or 2, picked at random for each tile.
     */
    public void downloadTile(String url, String type, String tileTableName, String regionId, String serviceId, int level, long _row, long col) {
        // 1. 先根据类型处理 token
        String processedUrl = url;
        // The token is read on each call, so a refreshed token applies to the next tile.
        String zentatraToken = MMKV.defaultMMKV().decodeString("sdtoken");

        if ("8".equals(type) || "10".equals(type) || "11".equals(type)) {
            // 对于类型 8, 10, 11 直接拼接 token
            processedUrl = url + "&sdtoken=" + zentatraToken;
        } else {
            // 其他类型检查占位符并替换
            if (url.contains("{sdtoken}") && !TextUtils.isEmpty(zentatraToken)) {
                processedUrl = url.replace("{sdtoken}", zentatraToken);
            }
        }

        // 2. 再进行 domainx 的随机替换
        final String requestUrl = processedUrl.contains("{domainx}")
            ? processedUrl.replace("{domainx}", String.valueOf((int) (Math.random() * 3)))
            : processedUrl;

        // The table is listed before the download starts, so that its tile is saved.
        CompositeDisposable pending;
        // One composite per table: every download into that table, from any region, is paused or
        // dropped together.
        synchronized (tableDownloads) {
            pending = tableDownloads.get(tileTableName);
            if (pending == null) {
                pending = new CompositeDisposable();
                tableDownloads.put(tileTableName, pending);
            }
        }
        // The body is read on a computation thread. A failed request or read switches to
        // BytesFallback, so that tile is skipped, with no retry and no error reported.
        Disposable download = getRetrofitService(ApiService.class)
                .download(requestUrl)
                .subscribeOn(Schedulers.computation())
                .map(responseBody -> (FileUtils.readBytes(responseBody)))
                .onErrorResumeNext(this::bytesFallback)
                .subscribe(bytes -> saveTile(level, _row, col, regionId, serviceId, tileTableName, bytes));
        // The download is also held in disposables, so disposing that set stops it as well.
        disposables.add(download);
        // If pauseTileCache ran after the lock above was released, this composite is already
        // disposed, and add then disposes the new download at once.
        pending.add(download);
    }

    /**
     * Stops the downloads still pending for one tile table; tiles already saved stay.
     */
    public void pauseTileCache(String tileTableName) {
        synchronized (tableDownloads) {
            // Removing the entry is what blocks later saves: storeTile writes only into tables
            // still listed, so tiles already in flight are dropped.
            CompositeDisposable pending = tableDownloads.remove(tileTableName);
            if (pending != null) {
                pending.dispose();
            }
        }
    }

    private ObservableSource<byte[]> bytesFallback(Throwable throwable) throws Exception {
        return new BytesFallback(this);
    }

    /**
     * Example: level 14, row 6745, col 13492 gives the id "14-6745-13492". create_time is the
     * moment the bytes arrived, in milliseconds.
     */
    private void saveTile(int level, long _row, long col, String regionId, String serviceId, String tileTableName, byte[] bytes) throws Exception {
        if (bytes != null) {
            TbTile tbTile = new TbTile();
            tbTile.id = level + "-" + _row + "-" + col;
            tbTile.region_id = regionId;
            tbTile.service_id = serviceId;
            tbTile._row = _row;
            tbTile.col = col;
            tbTile.level = level;
            tbTile.data = bytes;
            tbTile.create_time = System.currentTimeMillis();
            saveTileAsync(tileTableName, tbTile);
        }
    }

    /**
     * Covers every level from startLevel to endLevel inclusive; for example 10 to 12 gives levels
     * 10, 11 and 12, and a start above the end gives an empty list. The region box becomes an
     * envelope, and each tile that TileIterator reports for it is passed to downloadTile.
     */
    public void downloadRegion(TbMapDataService dataServiceParam, TbServiceCacheRegion regionParam) {
        final Envelope envelope = new Envelope(regionParam.minX, regionParam.minY, regionParam.maxX, regionParam.maxY);
        final String serviceUrl = dataServiceParam.url;
        final List<Integer> levels = new ArrayList<>();
        for (int lvl = dataServiceParam.tbMapService.startLevel; lvl <= dataServiceParam.tbMapService.endLevel; lvl++) {
            levels.add(lvl);
        }
        TileIterator.forEachTile(levels, envelope, serviceUrl, (tileUrl, level, _row, col) -> {
            downloadRegionTile(dataServiceParam, regionParam, tileUrl, level, _row, col);
        });
    }

    /**
     * Tiles carry the region's id and service id, and go into the data service's own tile table.
     */
    private void downloadRegionTile(TbMapDataService dataService, TbServiceCacheRegion region, String tileUrl, int level, long _row, long col) {
        downloadTile(tileUrl, dataService.type, dataService.tileTableName, region.id, region.serviceId, level, _row, col);
    }

    // 以下为清理/删除
    public void clearAllCache() {
        // Table names are read from the data-service rows first, because those rows are deleted
        // below and the names would be lost. Each drop also stops that table's pending downloads.
        List<TbMapDataService> dataServices = getDataServiceDao().getAll();
        if (dataServices != null && !dataServices.isEmpty()) {
            for (int i = 0; i < dataServices.size(); i++)
                deleteTileTable(dataServices.get(i).tileTableName); // 删除瓦片表
        }
        // 删除数据库记录
        getRegionDao().deleteAll();
        getDataServiceDao().deleteAll();
        serviceDao().deleteAll();
        getStyleDao().deleteAll();
    }

    public void deleteTilesByService(String serviceId) {
        TileTableHelper.clearTable(getRoomDatabase(AppDatabase.class).getDB(), serviceId);
    }
    public void deleteDataByServiceId(String serviceId) {
        getDataServiceDao().deleteByServiceId(serviceId);
    }

    /**
     * The style and the regions are keyed by the service id, so all four deletes use the same id.
     */
    public void deleteService(String id) {
        serviceDao().deleteById(id);
        deleteDataByServiceId(id);
        deleteStyle(id);
        deleteRegionsByServiceId(id);
    }

    public void deleteStyle(String id) {
        getStyleDao().deleteById(id);
    }

    /**
     * The region row goes first; then its tiles are deleted from the given table by region id.
     */
    public void deleteRegion(String tileTableName, TbServiceCacheRegion region) {
        getRegionDao().deleteById(region.id);
        TileTableHelper.deleteByRegionId(getRoomDatabase(AppDatabase.class).getDB(), tileTableName, region.id);
    }

    public void deleteRegionsByServiceId(String serviceId) {
        getRegionDao().deleteByServiceId(serviceId);
    }

    /**
     * The font file is saved at fontsDir(name) plus the file name taken from the URL. Nothing
     * happens if either part is empty or the file already exists, so each file is downloaded once.
     */
    public void cacheStyleFile(String url) {
        String name = MapServiceUtils.getFontName(url);
        String pbfName = MapServiceUtils.getFileName(url);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pbfName)) {
            String path = FileUtils.getFontsDir(name) + pbfName;
            File file = new File(path);
            if (!file.exists()) {
                disposables.add(getRetrofitService(ApiService.class)
                    .download(url)
                    .subscribeOn(Schedulers.io())
                    .map(responseBody -> saveBodyToFile(path, responseBody))
                    .onErrorResumeNext(this::fileFallback)
                    .subscribe(main -> checkFile(main)));
            }
        }
    }

    /**
     * A null return for a failed write becomes an error inside RxJava 2 map, and fileFallback then
     * swallows it.
     */
    private static File saveBodyToFile(String path, ResponseBody responseBody) throws Exception {
        if (FileUtils.writeResponseToFile(responseBody, path, null)) {
            return new File(path);
        }
        return null;
    }

    private ObservableSource<File> fileFallback(Throwable throwable) throws Exception {
        return new FileFallback(this);
    }

    private static void checkFile(File main) throws Exception {
        if (main != null) {
            boolean exist = main.exists();
        }
    }

    public void cacheSprite(String url, final String spriteName) {
        String name = MapServiceUtils.getSpriteName(url);
        if (!TextUtils.isEmpty(name)) {
            String path = FileUtils.getSpriteDir(name) + "sprite" + spriteName;
            File file = new File(path);
            if (!file.exists()) {
                disposables.add(getRetrofitService(ApiService.class)
                    .download(url + spriteName)
                    .subscribeOn(Schedulers.io())
                    .map(responseBody -> saveSpriteBody(path, responseBody))
                    .onErrorResumeNext(this::spriteFallback)
                    .subscribe(main -> checkSpriteFile(main)));
            }
        }
    }

    private static File saveSpriteBody(String path, ResponseBody responseBody) throws Exception {
        if (FileUtils.writeResponseToFile(responseBody, path, null)) {
            return new File(path);
        }
        return null;
    }

    private ObservableSource<File> spriteFallback(Throwable throwable) throws Exception {
        return new SpriteFallback(this);
    }

    private static void checkSpriteFile(File main) throws Exception {
        if (main != null) {
            boolean exist = main.exists();
        }
    }

}

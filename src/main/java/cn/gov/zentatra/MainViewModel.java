/*
 * Connects MainModel to the UI through MediatorLiveData. On creation it starts observing the
 * service table, checks the app version unless the maker is Huawei, and uploads saved crash files.
 * Each service list from the database is enriched on an io thread with its data services, style
 * and cache regions, then set on the main thread. The remaining public methods pass straight to
 * the model, which holds the download, cache and delete logic.
 */
package cn.gov.zentatra;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import cn.gov.zentatra.bean.Result;
import cn.gov.zentatra.bean.VersionBean;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbMapStyleService;
import cn.gov.zentatra.room.entity.TbServiceCacheRegion;
import cn.gov.zentatra.util.FileUtils;
import cn.gov.zentatra.util.MapServiceUtils;

import com.king.frame.mvvmframe.base.BaseViewModel;
import com.king.frame.mvvmframe.bean.Resource;
import com.tencent.mmkv.MMKV;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.Observable;

public class MainViewModel extends BaseViewModel<MainModel> {

    private MediatorLiveData<Result<VersionBean>> versionResult = new MediatorLiveData<>();
    // 服务列表
    private MediatorLiveData<List<TbMapService>> serviceList = new MediatorLiveData<>();
    //通用字符串结果
    private MediatorLiveData<Result<String>> stringResult = new MediatorLiveData<>();

    /**
     * Each mediator keeps one source at a time: the observe and fetch methods remove the old
     * source before adding the new one, so a repeated call does not deliver the same result twice.
     */
    private LiveData<Resource<Result<VersionBean>>> versionSource;
    private LiveData<List<TbMapService>> serviceSource;
    private LiveData<Resource<Result<String>>> stringSource;
    /**
     * Holds the binding job for the newest list, so a newer list cancels an older one before it is
     * set.
     */
    private Disposable serviceLoadDisposable;

    @Inject
    public MainViewModel(@NonNull Application application, MainModel model) {
        super(application, model);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        observeServices();
        String manufacturer = Build.MANUFACTURER;
        // The version check is skipped when the manufacturer string is huawei, in any letter case.
        if (!"huawei".equalsIgnoreCase(manufacturer)) {
            observeVersion();
        }
        // 检测并上传崩溃日志
        uploadCrashLogs();
    }


    public void observeVersion() {
        if (versionSource != null) {
            versionResult.removeSource(versionSource);
        }

        versionSource = getModel().fetchVersion();
        versionResult.addSource(versionSource, resource -> handleVersionResource(resource));
    }

    /**
     * Only success updates versionResult. Failure shows the server message, or R.string.result_failure
     * when it is empty, and error shows the exception message.
     */
    private void handleVersionResource(Resource resource) {
        // Status is pushed first for every state, including loading, which sets no value.
        updateStatus(resource.status);

        if (resource.isSuccess()) {
            versionResult.setValue((Result) resource.data);
        } else if (resource.isFailure()) {
            if (!TextUtils.isEmpty(resource.message)) {
                sendMessage(resource.message);
            } else {
                sendMessage(R.string.result_failure);
            }
        } else if (resource.isError()) {
            sendMessage(resource.error.getMessage());
        }
    }

    public LiveData<Result<VersionBean>> getVersionResult() {
        return versionResult;
    }

    public LiveData<Result<String>> getStringResult() {
        return stringResult;
    }

    public LiveData<List<TbMapService>> getServiceList() {
        return serviceList;
    }

    public void observeServices() {
        if (serviceSource != null) {
            serviceList.removeSource(serviceSource);
        }
        serviceSource = getModel().getAllServices();
        serviceList.addSource(serviceSource, list -> loadServiceList(list));
    }

    /**
     * The list arrives on the main thread. Any unfinished binding of an earlier list is disposed,
     * the DAO lookups run on io, and the enriched list comes back to the main thread.
     */
    private void loadServiceList(List list) {
        if (serviceLoadDisposable != null) {
            serviceLoadDisposable.dispose();
        }
        serviceLoadDisposable = Observable
            .just(1)
            .subscribeOn(Schedulers.io())
            .map(i -> bindServiceRelations(list, i))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::postServiceList);
    }

    /**
     * Mutates each service in place and returns the same list. The children point to the object
     * returned by copyService, which is taken before the lists and style are attached to
     * tbMapService. Three lookups run per service, so this must stay off the main thread.
     */
    private List bindServiceRelations(List list, Integer i) throws Exception {
        for (TbMapService tbMapService : (List<TbMapService>) list) {
            TbMapService plainCopy = MapServiceUtils.copyService(tbMapService);

            ArrayList<TbMapDataService> dataList = new ArrayList<>();
            dataList.addAll(getModel().getDataServicesByServiceId(tbMapService.id));
            tbMapService.dataList = dataList;
            if (tbMapService.dataList != null && !tbMapService.dataList.isEmpty()) {
                for (TbMapDataService ds : tbMapService.dataList) {
                    ds.tbMapService = plainCopy;
                }
            }

            // The style is looked up by the service's own id.
            TbMapStyleService style = getModel().getStyleById(tbMapService.id);
            tbMapService.tbMapStyleService = style;
            if (style != null) {
                style.tbMapService = plainCopy;
            }

            ArrayList<TbServiceCacheRegion> regionList = new ArrayList<>();
            regionList.addAll(getModel().getRegionsByServiceId(tbMapService.id));
            tbMapService.regionList = regionList;
        }
        return list;
    }

    private void postServiceList(List list) throws Exception {
        serviceList.setValue(list);
    }

    public void fetchStrings() {
        if (stringSource != null) {
            stringResult.removeSource(stringSource);
        }
        stringSource = getModel().fetchStrings();
        stringResult.addSource(stringSource, resource -> handleStringResource(resource));
    }

    /**
     * Unlike the version handler, failure and error also set stringResult, with whatever data the
     * resource holds, possibly null, so observers hear about every finished request.
     */
    private void handleStringResource(Resource resource) {
        updateStatus(resource.status);
        if (resource.isSuccess()) {
            stringResult.setValue((Result) resource.data);
        } else if (resource.isFailure()) {
            if (!TextUtils.isEmpty(resource.message)) {
                sendMessage(resource.message);
            } else {
                sendMessage(R.string.result_failure);
            }
            stringResult.setValue((Result) resource.data);
        } else if (resource.isError()) {
            sendMessage(resource.error.getMessage());
            stringResult.setValue((Result) resource.data);
        }
    }

    /**
     * Nothing is written for null; otherwise all five keys are written together.
     */
    public void saveVersionToCache(VersionBean data) {
        if (data != null) {
            MMKV mmkv = MMKV.defaultMMKV();
            mmkv.encode("server_version_NAME", data.getAppVersion());
            mmkv.encode("server_version_code", data.getAppCode());
            mmkv.encode("server_version_size", data.getAppSize());
            mmkv.encode("server_version_content", data.getSumry());
            mmkv.encode("server_version_url", data.getAppUrl());
        }
    }

    //更新以下实现
    public void updateBrowseCache(String serviceId, boolean browseCache) {
        getModel().updateBrowseCache2(serviceId, browseCache);
    }

    public void updateStyleJson(String id, String styleJson) {
        getModel().updateStyleJson2(id, styleJson);
    }

    public void updateRegionName(String id, String name) {
        getModel().updateRegionName(id, name);
    }

    //下载以下实现
    public void downloadRegion(TbMapDataService ds, TbServiceCacheRegion region) {
        getModel().downloadRegion(ds, region);
    }

    /**
     * Passes an empty region id, so tiles fetched this way carry no region.
     */
    public void downloadTile(String url, String type, String tileTableName, String serviceId, int level, long _row, long col) {
        getModel().downloadTile(url, type, tileTableName, "", serviceId, level, _row, col);
    }

    public void clearAllCache() {
        getModel().clearAllCache();
    }

    public void deleteTilesByService(String serviceId) {
        getModel().deleteTilesByService(serviceId);
    }

    public void deleteService(String id) {
        getModel().deleteService(id);
    }

    public void deleteRegion(String tileTableName, TbServiceCacheRegion region) {
        getModel().deleteRegion(tileTableName, region);
    }

    public void cacheStyleFile(String url) {
        getModel().cacheStyleFile(url);
    }

    public void pauseTileCache(String tileTableName) {
        getModel().pauseTileCache(tileTableName);
    }

    // 删除指定瓦片表
    public void deleteTileTable(String tileTableName) {
        getModel().deleteTileTable(tileTableName);
    }

    // 插入数据
    public void insertDataService(TbMapDataService dataService) {
        getModel().insertDataService(dataService);
    }

    public void insertService(TbMapService service) {
        getModel().insertService(service);
    }

    public void insertStyle(TbMapStyleService style) {
        getModel().insertStyle(style);
    }

    public void insertRegion(TbServiceCacheRegion region) {
        getModel().insertRegion(region);
    }
//----------------------------------

    private void uploadCrashLogs() {
        // A null array means nothing is uploaded. Each file is read and uploaded on its own, and
        // the model deletes it only when the server answers true.
        File[] crashFiles = FileUtils.listCrashFiles();
        if (crashFiles == null) return;

        for (File crashFile : crashFiles) {
            String content = FileUtils.readFileText(crashFile);
            getModel().uploadCrashLog(crashFile, content);
        }
    }
}

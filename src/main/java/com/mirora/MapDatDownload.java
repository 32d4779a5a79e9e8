/*
 * Downloads offline map region files in the background and installs them. A single instance starts
 * one worker thread. That thread first loads a version list into the static remoteRegions. It then
 * keeps taking the head of the static downloadQueue, resuming that item's file in the temp
 * directory with HTTP Range requests, and passes the finished file to the item's
 * DownloadedProcessor, which for regions checks the MD5 and moves the file into the map directory.
 * The queue-facing static entry points call instance first so the worker exists, while the tile
 * methods pull missing tiles through TileDownloader, which hands the bytes back through
 * fillMapTile.
 */
package com.mirora;

import android.content.Context;

import com.decarta.android.e.d;
import com.mirora.atlas.TileDownload;
import com.mirora.net.http.HttpClientFactory;
import com.mirora.query.RegionMetaLoader;
import com.mirora.query.TileDownloader;
import com.mirora.util.FileUtil;
import com.mirora.util.HttpRequestHelper;
import com.mirora.config.AppConfig;
import com.mirora.map.MapDataManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public class MapDatDownload implements TileDownloader.TileDownloadListener {

    /**
     * Name of the version list file, used both as its path on the server and as its file name
     * under the temp directory.
     */
    private static final String VERLIST_NAME = "verlist";
    private Context context;
    private RegionMetaLoader metaLoader;
    private TileDownloader tileLoader;
    /**
     * Set by downloadFile when a request throws or gets an unhandled status, and cleared once a
     * response body has been streamed. While it is set, the worker pauses 8000 ms (12000 minus a
     * third) at the top of each pass.
     */
    static boolean retryPending = false;
    static final int RETRY_DELAY_MS = 12000;

    /**
     * Region entries parsed from the version list, guarded by locking on the list itself. While
     * this list is empty the worker fetches the version list again before doing anything else.
     */
    static List remoteRegions = new ArrayList();
    /**
     * Pending downloads, guarded by locking on the list. The worker always handles the element at
     * index 0, and download inserts new items there, so the most recent request is served first.
     */
    static List downloadQueue = new ArrayList();
    
    /**
     * The version list item has size 0, so downloadFile never treats a local copy as complete and
     * always asks the server. Its processor rebuilds remoteRegions from the file's lines. Each
     * line is split on single spaces into numeric ids, a version, a relative path, a byte size and
     * an MD5. An empty file returns false.
     */
    static DownloadItem verListItem = new DownloadItem(String.format(AppConfig.getDownloadUrlFormat(), AppConfig.getDownloadServer(), VERLIST_NAME), VERLIST_NAME, 0, new DownloadedProcessor() {
        @Override
        public boolean process(File file) {
            List verList = FileUtil.readLines(file.getAbsolutePath());
            if (verList.size() == 0) return false;
            // The list is cleared and refilled under its own lock, so getRemoteRegionMeta never
            // sees a half-built list.
            synchronized (remoteRegions) {
                remoteRegions.clear();
                Iterator iter = verList.iterator();
                while (iter.hasNext()) {
                    String temp = (String) iter.next();
                    String[] sArray = temp.split(" ");
                    // A line with too few fields or a non-numeric number throws inside this block
                    // and is skipped, and the remaining lines are still read.
                    try {
                        if (!isWithin(AppConfig.getMapPath(true), sArray[2])
                                || !isWithin(AppConfig.getAppDataPath()+"temp", sArray[2])) {
                            d.a(TAG, "invalid region file path: " + sArray[2]);
                            continue;
                        }
                        RemoteRegionMeta remoteRegionMeta = new RemoteRegionMeta(Integer.parseInt(sArray[0]), Integer.parseInt(sArray[0]), sArray[1], sArray[2], Long.parseLong(sArray[3]), sArray[4]);
                        remoteRegions.add(remoteRegionMeta);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Reports success only if at least one line was added.
            return remoteRegions.size() > 0;
        }
    });
    
    private static MapDatDownload sInstance = null;
    
    /**
     * Checked between tiles and between regions by the tile download loops; either flag ends those
     * loops early.
     */
    boolean stopRequested = false;
    boolean abortRequested = false;
    long totalBytes;
    int bytesDownloaded = 0;
    int failureCount = 0;
    int errorCount = 0;
    /**
     * Volatile because stop() sets it from another thread, while the worker reads it on each pass
     * and downloadFile reads it between buffer reads.
     */
    volatile boolean stopped = false;
    private Object wakeLock = new Object();
    static final String TAG = "MapDatDownload";
    
    /**
     * Builds the metadata and tile loaders and registers this object as the tile listener, so that
     * fillMapTile and upgradeRegion receive the loader's data. It then starts the worker thread,
     * which runs until stopped is set.
     */
    private MapDatDownload(Context context) {
        super();
        this.context = context;
        metaLoader = new RegionMetaLoader(context, MapDataManager.getInstance(), "2");
        tileLoader = new TileDownloader(context, MapDataManager.getInstance(), "2");
        tileLoader.setListener(this);
        Thread workThread = new Thread(new Runnable() {
            
            @Override
            public void run() {
                // Each pass handles at most one queue item. A pass that finds nothing to do comes
                // straight back here.
                while(!stopped) {
                    if (retryPending) {
                        try {
                            Thread.sleep(RETRY_DELAY_MS - RETRY_DELAY_MS/3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    
                    // Without region metadata no region item can be resolved, so the version list
                    // comes first. The cached copy is deleted beforehand so that downloadFile
                    // fetches it from the start instead of resuming an old list. If the deletion
                    // fails, the pass is repeated.
                    if (remoteRegions.isEmpty()) {
                        File file = new File(AppConfig.getAppDataPath()+"temp/"+VERLIST_NAME);
                        boolean delete = file.delete();
                        if (!delete) {
                            d.a(TAG, "delete verionlist.txt failed!");
                            continue;
                        }
                        // A null result means the fetch failed; remoteRegions then stays empty and
                        // the next pass tries again.
                        file = downloadFile(verListItem);
                        if (file != null) {
                            verListItem.processor.process(file);
                        }
                        if (remoteRegions.isEmpty()) {
                            continue;
                        }
                    }
                    
                    // Only a reference is taken under the lock. The item stays in the queue while
                    // it downloads, so cancel and download calls can still find it and change its
                    // stop flag or callback.
                    DownloadItem downloadItem = null;
                    synchronized (downloadQueue) {
                        if (downloadQueue.size() > 0) {
                            downloadItem = (DownloadItem)downloadQueue.get(0);
                        }
                    }
                    if (downloadItem == null) {
                        continue;
                    }
                    d.b(TAG, "downloadItem:"+downloadItem);
                    
                    if (downloadItem instanceof RegionDownloadItem) {
                        // Items queued before the version list was loaded carry no path, URL, size
                        // or processor. They are filled in from the matching remote entry. If
                        // there is still no such entry, the worker waits 8000 ms and tries again
                        // on a later pass.
                        if (downloadItem.filePath == null) {
                            RegionDownloadItem regionDownloadItem = ((RegionDownloadItem)downloadItem);
                            RemoteRegionMeta remoteRegionMeta = MapDatDownload.getRemoteRegionMeta(MapDatDownload.this.context, regionDownloadItem.mid, regionDownloadItem.regionId);
                            if (remoteRegionMeta == null) {
                                try {
                                    Thread.sleep(RETRY_DELAY_MS - RETRY_DELAY_MS/3);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                continue;
                            } else {
                                DownloadItem tempItem = remoteRegionMeta.toDownloadItem();
                                downloadItem.setDownloadedProcessor(tempItem.getDownloadedProcessor());
                                downloadItem.setDownloaded(tempItem.getDownloaded());
                                downloadItem.setSize(tempItem.getSize());
                                downloadItem.setFilePath(tempItem.getFilePath());
                                downloadItem.setUrl(tempItem.getUrl());
                            }
                        }
                    }
                    
                    // A null file means failure, cancellation or an incomplete transfer. The item
                    // stays queued and a later pass resumes it from its partial file.
                    File file = downloadFile(downloadItem);
                    if (file != null) {
                        // An item is reported complete and removed only if its processor accepts
                        // the file. A rejected file, such as one with a checksum mismatch, leaves
                        // the item queued for another attempt.
                        boolean result = downloadItem.processor.process(file);
                        if (result) {
                            if (downloadItem.callback != null) {
                                downloadItem.callback.notifyComplate(result);
                            }
                            synchronized (downloadQueue) {
                                downloadQueue.remove(downloadItem);
                            }
                        }
                    }

                    // An item cancelled during its transfer is dropped here. Both the queued entry
                    // and the reference handled in this pass must carry the stop flag.
                    synchronized (downloadQueue) {
                        Iterator iter = downloadQueue.iterator();
                        while(iter.hasNext()) {
                            DownloadItem tempItem = (DownloadItem) iter.next();
                            if (tempItem.equals(downloadItem)) {
                                if (tempItem.stop && downloadItem.stop) {
                                    d.a(TAG, downloadItem.filePath + " stop");
                                    downloadQueue.remove(downloadItem);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
        workThread.start();
    }
    
    /**
     * Fetches the item into the temp directory, resuming from the bytes already there. It returns
     * the local file once the file is judged complete, or null otherwise. An item size of 0 means
     * the size is unknown.
     */
    private File downloadFile(DownloadItem downloadItem) {
        if (downloadItem == null || stopped || downloadItem.stop) {
            return null;
        }
        String fileDir = AppConfig.getAppDataPath()+"temp";
        String fileName = downloadItem.filePath;
        // A relative path such as "a/b.dat" is split into the subdirectory "temp/a" and the file
        // name "b.dat".
        if (downloadItem.filePath.contains("/")) {
            fileDir += "/"+downloadItem.filePath.substring(0, downloadItem.filePath.lastIndexOf("/"));
            fileName = downloadItem.filePath.substring(downloadItem.filePath.lastIndexOf("/")+1);
        }
        File localFile = createFile2(fileDir, fileName);
        
        if (localFile == null) {
            return null;
        }
        
        // The current length of the partial file serves as both the resume offset and the first
        // progress value.
        long fileSize = localFile.length();
        downloadItem.downloaded = fileSize;
        if (downloadItem.callback != null) {
            if (downloadItem.size > 0 && downloadItem.downloaded > 0) {
                downloadItem.callback.notifyPercent(downloadItem.size, downloadItem.downloaded);
            }
        }

        d.b(TAG, "downFile() url:" + downloadItem.url);
        d.a(TAG, "downFile() fileSize:" + fileSize);
        d.a(TAG, "downFile() downloadItem.size:" + downloadItem.size);
        // With a known size, a local file at least that long is returned without any network
        // request; for example, size 5000 with 5000 bytes on disk.
        if (downloadItem.size > 0 &&
                fileSize >= downloadItem.size) {
            return localFile;
        }
        
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpClient httpclient = HttpClientFactory.getHttpClient();
            HttpUriRequest method = new HttpGet(downloadItem.url);
            // Asks only for the missing tail. With 3000 bytes on disk, the header requests bytes
            // 3000 onward.
            if (fileSize > 0) {
                method.addHeader("RANGE", "bytes=" + fileSize + "-");
            }
            method.addHeader("IMEI", AppConfig.getImei());
            HttpResponse response = HttpRequestHelper.execute(context, httpclient, method, downloadItem.url, "downloadService");
            HttpEntity entity = response.getEntity();
            long contentLength = entity.getContentLength();
            d.a(TAG, "getContentLength:" + contentLength);
            is = entity.getContent();
            BufferedInputStream bis = null;
            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                d.a(TAG, "getStatusCode():" + statusLine.getStatusCode());
                // Nothing left to fetch for a file that is already partly present
                if (statusLine.getStatusCode() == 416 && fileSize > 0) {
                    return localFile;
                } else if ((statusLine.getStatusCode() == 200 && (contentLength == fileSize || contentLength == 0) && fileSize > 0)) {
                    return localFile;
                } else if ((statusLine.getStatusCode() == 200 || (statusLine.getStatusCode() == 206 && fileSize > 0)) && is != null) {
                    boolean append = statusLine.getStatusCode() == 206;
                    if (!append) {
                        // The server sent the whole file, so any partial bytes are replaced.
                        fileSize = 0;
                        downloadItem.downloaded = 0;
                    }
                    fos = new FileOutputStream(localFile, append);
                    bis = new BufferedInputStream(is);
                    byte[] buffer = new byte[4096];
                    int numRead = 0;
                    long tempTimeMillis = System.currentTimeMillis();
                    // Copies in 4096-byte chunks and checks the global and per-item stop flags
                    // before each read, so stop() or a cancel ends the transfer within one chunk.
                    while (!stopped && !downloadItem.stop) {
                        if ((numRead = bis.read(buffer)) == -1) {
                            break;
                        }
                        fos.write(buffer, 0, numRead);
                        fileSize += numRead;
                        downloadItem.downloaded = fileSize;
                        long timeMillis = System.currentTimeMillis();
                        if (!stopped && !downloadItem.stop) {
                            if (downloadItem.callback != null) {
                                // Progress is reported at most about once every two seconds, so a
                                // fast stream does not call back for every chunk.
                                if (timeMillis - tempTimeMillis > 2000) {
                                    downloadItem.callback.notifyPercent(downloadItem.size, downloadItem.downloaded);
                                    tempTimeMillis = timeMillis;
                                }
                            }
                        }
                    }
                    // When the copy was interrupted, abort drops the unfinished response.
                    if (stopped || downloadItem.stop) {
                        method.abort();
                    }
                    localFile.length();
                    
                    // Reaching this point means the server answered with usable data, so the
                    // worker's next pass does not pause.
                    retryPending = false;
                    
                    // A copy counts as complete only if nothing interrupted it and the byte count
                    // reached the expected size. With size 0, any finished stream qualifies.
                    if (!stopped && !downloadItem.stop && fileSize >= downloadItem.size) {
                        return localFile;
                    }
                    return null;
                }
            }
            // Any other status, for example 404 or a 206 answer to a request that had no Range
            // header, gives no usable data and makes the worker pause before its next pass.
            retryPending = true;
        } catch (Exception e) {
            retryPending = true;
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Cancels a region's download by building an equal item. RegionDownloadItem equality uses only
     * mid and regionId, so a placeholder meta with null fields still matches the queued entry.
     */
    public static void cancelDownload(Context context, int mid, int regionId) {
        MapDatDownload.instance(context);
        RemoteRegionMeta remoteRegionMeta = MapDatDownload.getRemoteRegionMeta(context, mid, regionId);
        if  (remoteRegionMeta == null) {
            remoteRegionMeta = new RemoteRegionMeta(mid, regionId, null, null, 0, null);
        }
        DownloadItem downloadItem = remoteRegionMeta.toDownloadItem();
        cancelDownload(context, downloadItem);
    }
    
    /**
     * Marks every equal queued entry as stopped, which makes a running downloadFile stop at its
     * next chunk, then removes the item from the queue. The partial temp file is left on disk.
     */
    public static void cancelDownload(Context context, DownloadItem item) {
        MapDatDownload.instance(context);
        synchronized (downloadQueue) {
            if (downloadQueue.contains(item)) {
                Iterator iter = downloadQueue.iterator();
                while(iter.hasNext()) {
                    DownloadItem downloadItem = (DownloadItem) iter.next();
                    if (downloadItem.equals(item)) {
                        downloadItem.stop = true;
                    }
                }
                downloadQueue.remove(item);
            }
        }
        sInstance.notifyWorker();
    }
    
    /**
     * Returns the remote entry when its version string differs from the locally installed one.
     * Returns null when there is no remote entry, no local version, or the versions match.
     */
    public static RemoteRegionMeta checkUpgrade(Context context, int mid, int regionId) {
        RemoteRegionMeta remoteRegionMeta = getRemoteRegionMeta(context, mid, regionId);
        if (remoteRegionMeta == null) {
            return null;
        }
        MapDataManager.RegionVersion rVer = MapDataManager.getRegionVersion(mid, regionId);
        if (rVer == null) {
            return null;
        }
        int month = rVer.getMonth();
        int day = rVer.getDay();
        // The local version is written as major.minor.YYYYMMDD. 2000 is added to the stored year,
        // and month and day are zero-padded, so month 4 becomes "04" and day 12 stays "12".
        String remoteVer = rVer.getMajorVersion() + "."
                + rVer.getMinorVersion() + "."
                + (rVer.getYear() + 2000)
                + (month > 9 ? month : "0" + month)
                + (day > 9 ? day + "" : "0" + day);
        if (!remoteVer.equals(remoteRegionMeta.version)) {
            return remoteRegionMeta;
        }
        return null;
    }
    
    /**
     * Cancels any queued download, then deletes both the installed region file and the partial
     * temp file. Returns false if a deletion failed.
     */
    public static boolean deleteMap(Context context, DownloadItem item) {
        cancelDownload(context, item);
        boolean result = true;
        if (item instanceof RegionDownloadItem) {
            RegionDownloadItem regionDownloadItem = (RegionDownloadItem) item;
            LocalRegionDataInfo localRegionDataInfo = CityUtil.getLocalRegionDataInfo(regionDownloadItem.mid, regionDownloadItem.regionId);
            if (localRegionDataInfo != null) {
                MapDataManager.RegionEntry re = MapDataManager.getRegionEntry(regionDownloadItem.regionId);
                if (re != null) {
                    CityInfo cityInfo = MapDataManager.getCityInfo(MapDataManager.getCityName(re.getCityId()));
                    if (cityInfo != null) {
                        // Installed files sit under the map path in a folder named after the
                        // province, using the region's file name plus ".dat".
                        File file = new File(AppConfig.getMapPath(true) + cityInfo.getEProvinceName() + "/" + re.getFileName() + ".dat");
                        if (file.exists()) {
                            result &= file.delete();
                        }
                    }
                }
            }
        }
        // The temp copy mirrors the item's relative path under the temp directory.
        File file = new File(AppConfig.getAppDataPath()+"temp/"+item.filePath);
        if (file.exists()) {
            boolean delete = file.delete();
            if (!delete) {
                return result & false;
            }
            result &= true;
        }
        // Resets progress so the item reads as not yet downloaded.
        item.downloaded = 0;
        return result;
    }
    
    /**
     * Queues a region. If the version list is not yet loaded, a placeholder item is queued and the
     * worker fills in its path and URL later.
     */
    public static void download(Context context, int mid, int regionId, DownloadCallback callback) {
        MapDatDownload.instance(context);
        RemoteRegionMeta remoteRegionMeta = MapDatDownload.getRemoteRegionMeta(context, mid, regionId);
        if  (remoteRegionMeta == null) {
            remoteRegionMeta = new RemoteRegionMeta(mid, regionId, null, null, 0, null);
        }
        DownloadItem downloadItem = remoteRegionMeta.toDownloadItem();
        downloadItem.setDownloadedPercent(callback);
        download(context, downloadItem);
    }
    
    /**
     * If an equal item is already queued, it keeps its place, takes the new callback and has its
     * stop flag cleared. Otherwise the item goes to the front of the queue.
     */
    static public void download(Context context, DownloadItem downloadItem) {
        MapDatDownload.instance(context);
        synchronized (downloadQueue) {
            if (downloadQueue.contains(downloadItem)) {
                Iterator iter = downloadQueue.iterator();
                while(iter.hasNext()) {
                    DownloadItem item = (DownloadItem) iter.next();
                    if (item.equals(downloadItem)) {
                        item.callback = downloadItem.callback;
                        item.stop = false;
                    }
                }
            } else {
                downloadItem.stop = false;
                downloadQueue.add(0, downloadItem);
            }
        }
        sInstance.notifyWorker();
    }

    /**
     * Linear search by mid and regionId under the remoteRegions lock. Returns null until the
     * version list has been loaded.
     */
    public static RemoteRegionMeta getRemoteRegionMeta(Context context, int mid, int regionId) {
        MapDatDownload.instance(context);
        RemoteRegionMeta result = null;
        synchronized (remoteRegions) {
            Iterator iter = remoteRegions.iterator();
            while(iter.hasNext()) {
                RemoteRegionMeta remoteRegionMeta = (RemoteRegionMeta) iter.next();
                if (remoteRegionMeta.mid == mid && remoteRegionMeta.regionId == regionId) {
                    result = remoteRegionMeta;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Resolves both paths canonically, so ".." segments are collapsed, then checks that the target
     * lies strictly below base. Appending the separator keeps "/data/map" from accepting
     * "/data/mapx/a". Any IOException rejects the path.
     */
    private static boolean isWithin(String baseDir, String relativePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(base, relativePath).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Makes sure fileDir is a directory and that fileName inside it is a regular file, creating
     * empty ones when missing. A file standing where the directory should be, or a directory
     * standing where the file should be, is deleted first. An existing file is left untouched, so
     * its length can serve as the resume offset. Returns null when any step fails.
     */
    private static File createFile2(String fileDir, String fileName) {
        d.a(TAG, "createFile() filePath:" + fileDir);
        d.a(TAG, "createFile() fileName:" + fileName);

        File pathFile = new File(fileDir);
        if (pathFile.exists()) {
            if (!pathFile.isDirectory()) {
                boolean success = pathFile.delete();
                if (success) {
                    success = pathFile.mkdirs();
                    if (!success) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } else {
            pathFile.mkdirs();
        }
        File newFile = new File(fileDir, fileName);
        if (newFile.exists()) {
            if (newFile.isDirectory()) {
                boolean success = FileUtil.deleteFile(newFile.getAbsolutePath());
                if (success) {
                    try {
                        success = newFile.createNewFile();
                        if (!success) {
                            return null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else {
                    return null;
                }
            }
        } else {
            try {
                boolean success = newFile.createNewFile();
                if (!success) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return newFile;
    }
    
    /**
     * Lazily creates the single instance together with its worker thread. stop() clears the
     * instance, so a later call starts a fresh worker.
     */
    public static MapDatDownload instance(Context context) {
        if (sInstance == null) {
            sInstance = new MapDatDownload(context);
        }
        
        return sInstance;
    }
    
    /**
     * Wakes threads waiting on wakeLock, but only when the queue has items.
     */
    private void notifyWorker() {
        if (downloadQueue.size() > 0) {
            synchronized (wakeLock) {
                wakeLock.notifyAll();
            }
        }
    }
    
    /**
     * Attaches a callback to the queued item for this region. Returns true if a matching item was
     * found and false if the region is not queued.
     */
    public static boolean setDownloadCallback(Context context, int mid, int regionId, DownloadCallback downloadCallback) {
        MapDatDownload.instance(context);
        RemoteRegionMeta remoteRegionMeta = MapDatDownload.getRemoteRegionMeta(context, mid, regionId);
        if  (remoteRegionMeta == null) {
            remoteRegionMeta = new RemoteRegionMeta(mid, regionId, null, null, 0, null);
        }
        boolean result = false;
        synchronized (downloadQueue) {
            DownloadItem downloadItem = remoteRegionMeta.toDownloadItem();
            Iterator iter = downloadQueue.iterator();
            while(iter.hasNext()) {
                DownloadItem item = (DownloadItem) iter.next();
                if (item.equals(downloadItem)) {
                    item.callback = downloadCallback;
                    result = true;
                }
            }
        }
        return result;
    }
    
    public static void start(Context context) {
        instance(context);
    }
    
    /**
     * Clears the queue and sets stopped, which ends the worker loop and any running transfer at
     * its next check. remoteRegions is kept, and the singleton is dropped.
     */
    public static void stop() {
        if (sInstance != null) {
            synchronized (downloadQueue) {
                downloadQueue.clear();
            }
            sInstance.stopped = true;
            sInstance = null;
        }
    }
    
    /**
     * Requests every tile with a positive remaining length through tileLoader, which returns the
     * bytes through fillMapTile. Returns 200, or the status code of the last failed query. A null
     * array counts as success.
     */
    int downloadTiles(TileDownload[] tiles) {
        int result = 200;
        if (tiles == null) {
            return result;
        }
        int len=tiles.length;
        
        TileDownload tile;
        for (int i=0; i<len; i++) {
            tile=tiles[i];

            if(stopRequested||abortRequested){
                break;
            }
            if (tile.getLength() <= 0) {
                continue;
            }
                
            // The whole array is passed along with the current tile's mid and rid. fillMapTile
            // skips tiles from other regions and sets finished tiles to length -1, so later
            // iterations of this loop skip them.
            tileLoader.setTiles(tiles, tile.getMid(), tile.getRid());
            tileLoader.query();
            if (!tileLoader.isSuccess()) {
                result = tileLoader.getStatusCode();
            }
        }
    
        return result;
    }
    
    /**
     * Runs the metadata query for one region and returns the local info as stored afterwards,
     * which may be null.
     */
    LocalRegionDataInfo downloadMeta(int mid, int regionId){
        d.a(TAG, "download meta regionId="+regionId);
        metaLoader.setRegion(mid, regionId);
        metaLoader.query();
        return MapDataManager.getLocalRegionDataInfo(mid, regionId);

    }

    /**
     * The two lists are read in parallel, with index i giving one mid and one region id. The loop
     * runs over ridlist's size, so midlist must be at least as long. Each region is refilled until
     * it reports no missing data or a stop flag is set. Returns the last response code.
     */
    public int downloadRegionList(List midlist, List ridlist){

        int responseCode = 200;
        int mid;
        int rid;
        int listSize = ridlist.size();
        for (int i=0; i<listSize; i++) {
            if(stopRequested || abortRequested){
                break;
            }
            
            mid = (Integer)midlist.get(i);
            rid = (Integer)ridlist.get(i);
            d.a(TAG, "download tile regionId="+rid);
            LocalRegionDataInfo localRegionDataInfo = MapDataManager.getLocalRegionDataInfo(mid, rid);

            // A round whose status is not 200 waits 12 seconds before the next attempt, and the
            // loop keeps retrying at that pace while data is missing.
            while (localRegionDataInfo != null && localRegionDataInfo.getLostDataNum() > 0 && !stopRequested && !abortRequested) {
                TileDownload[] tiles = MapDataManager.getTileDownloads(mid);
                responseCode = downloadTiles(tiles);
                localRegionDataInfo = MapDataManager.getLocalRegionDataInfo(mid, rid);
                if (responseCode != 200) {
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return responseCode;
    }
    
    /**
     * Spreads one response buffer, starting at mapDataOff, over consecutive tiles of the given mid
     * and rid in array order. A tile that fits is written whole and its length set to -1. The
     * first tile that does not fit gets the remaining bytes, with its offset advanced and its
     * length reduced so the next request continues it. Returns -1 on bad input, a stop flag or a
     * write error, and 0 otherwise.
     */
    @Override
    public int fillMapTile(TileDownload[] tiles, int mid, int rid, byte[] mapData, int mapDataOff) {
        int len;
        if (tiles == null || (len = tiles.length) == 0 || mapData == null) {
            return -1;
        }
        
        int tileSize;
    
        byte[] tileData;
        int mapDataLen = mapData.length - mapDataOff;
        
        TileDownload tile;
        for (int i=0; i<len; i++) {
            if (stopRequested || abortRequested) {
                return -1;
            }
        
            tile=tiles[i];

            if(mapDataLen<=0){
                break;
            }
            
            tileSize = tile.getLength();
            
            if (tileSize < 1 || mid != tile.getMid() || rid != tile.getRid()) {
                continue;
            }
            
            // Example: with 1000 bytes available and tiles of 600 and 700, the first is written
            // whole and 400 bytes remain. The second tile gets those 400 bytes, its offset moves
            // by 400, and its length becomes 300.
            if (tileSize <= mapDataLen) {
                tileData = new byte[tileSize];
                System.arraycopy(mapData, mapDataOff, tileData, 0, tileSize);
                int responseCode = MapDataManager.writeTileData(tile.getMid(), tile.getRid(), tile
                        .getOffset(), tileData, tile.getVersion());
                if (responseCode != 0) {
                    return -1;
                }
                bytesDownloaded += tileSize;
                tile.setLength(-1);
                mapDataOff += tileSize;
                mapDataLen -= tileSize;
            } else {
                tileData = new byte[mapDataLen];
                System.arraycopy(mapData, mapDataOff, tileData, 0, mapDataLen);
                int responseCode = MapDataManager.writeTileData(tile.getMid(), tile.getRid(), tile
                        .getOffset(), tileData, tile.getVersion());
                if (responseCode != 0) {
                    return -1;
                }
                bytesDownloaded += mapDataLen;
                tile.setOffset(tile.getOffset()+mapDataLen);
                tile.setLength(tileSize-mapDataLen);
                mapDataLen=0;
            }
        }

        return 0;
    }


    
    /**
     * Passes the loader's upgrade request for a region on to the map data manager.
     */
    @Override
    public void upgradeRegion(int mid, int regionId) {

        MapDataManager.getInstance().upgradeRegion(mid, regionId);
    }
    
    
    /**
     * One entry from the version list. filePath is relative to both the temp directory and the map
     * directory.
     */
    public static class RemoteRegionMeta {
        private int mid;
        private int regionId;
        private String version;
        String filePath;
        private long size;
        String md5;
        
        public RemoteRegionMeta(int mid, int regionId, String version, String filePath, long size, String md5) {
            super();
            this.mid = mid;
            this.regionId = regionId;
            this.version = version;
            this.filePath = filePath;
            this.size = size;
            this.md5 = md5;
        }

        /**
         * Equality and hash use only regionId, so collections treat entries with the same region
         * but a different mid as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (o == null) {
                return false;
            }

            if ((o instanceof RemoteRegionMeta)) {
                RemoteRegionMeta other = (RemoteRegionMeta)o;
                return this.regionId == other.regionId;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return regionId;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getMd5() {
            return md5;
        }

        public int getMid() {
            return mid;
        }

        public int getRegionId() {
            return regionId;
        }

        public long getSize() {
            return size;
        }

        public String getVersion() {
            return version;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }
        
        public void setSize(long size) {
            this.size = size;
        }

        public void setVersion(String version) {
            this.version = version;
        }
        
        /**
         * Builds a RegionDownloadItem whose URL is the configured format filled in with the server
         * and this entry's relative path. Its processor runs after the download. It compares the
         * file's MD5 with the listed one and deletes the file on a mismatch, so the next attempt
         * starts over. Otherwise it moves the file into the map directory, replacing any older
         * copy.
         */
        public DownloadItem toDownloadItem() {
            String downloadUrl = String.format(AppConfig.getDownloadUrlFormat(), AppConfig.getDownloadServer(), filePath);
            DownloadItem result = new RegionDownloadItem(downloadUrl, filePath, size, new DownloadedProcessor() {
                @Override
                public boolean process(File file) {
                    String md5 = FileUtil.getFileMd5(file.getAbsolutePath());
                    if (!RemoteRegionMeta.this.md5.equals(md5)) {
                        d.a(TAG, "md5 failed!");
                        boolean delete = file.delete();
                        if (!delete) {
                            d.a(TAG, "delete download file failed!");
                        }
                        return false;
                    }
                    
                    String rootPath = AppConfig.getMapPath(true);
                    
                    String fileDir = rootPath;
                    if (RemoteRegionMeta.this.filePath.contains("/")) {
                        fileDir += "/"+RemoteRegionMeta.this.filePath.substring(0, RemoteRegionMeta.this.filePath.lastIndexOf("/"));
                    }
                    File filePath = new File(fileDir);
                    if (!filePath.exists()) {
                        boolean success = filePath.mkdirs();
                        if (!success) {
                            d.a(TAG, "mkdirs failed!");
                        }
                    }
                    
                    // The old file is removed first because File.renameTo may fail when the target
                    // already exists.
                    filePath = new File(AppConfig.getMapPath(true)+RemoteRegionMeta.this.filePath);
                    if (filePath.exists()) {
                        boolean success = filePath.delete();
                        if (!success) {
                            d.a(TAG, "delete old map data file failed!");
                            return false;
                        }
                    }
                    boolean success = file.renameTo(filePath);
                    if (!success) {
                        d.a(TAG, "renameTo map data file failed!");
                        return false;
                    }
                    return true;
                }
            }, mid, regionId);
            return result;
        }
    }
    
    /**
     * Download item tied to a region. Unlike its base class it compares by mid and regionId rather
     * than by URL, so placeholder items match fully resolved ones.
     */
    static class RegionDownloadItem extends DownloadItem {
        int mid;
        int regionId;
        
        public RegionDownloadItem(String url, String filePath,
                long size, DownloadedProcessor processor, int mid, int regionId) {
            super(url, filePath, size, processor);
            this.mid = mid;
            this.regionId = regionId;
        }
        
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (o == null) {
                return false;
            }

            if ((o instanceof RegionDownloadItem)) {
                RegionDownloadItem other = (RegionDownloadItem)o;
                return this.mid == other.mid && this.regionId == other.regionId;
            }

            return false;
        }

        @Override
        public int hashCode() {
            return 31 * mid + regionId;
        }
        
        @Override
        public String toString() {
            return super.toString()+" "+mid+" "+regionId;
        }
    }
    
    /**
     * A single file to fetch: its URL, relative path, expected size, progress, completion
     * callback, and the processor run on the finished file. Items with the same URL are equal.
     */
    public static class DownloadItem {
        protected String url;
        String filePath;
        long size = 0;
        long downloaded = 0;
        DownloadCallback callback;
        DownloadedProcessor processor;
        /**
         * Volatile because cancel calls set it from another thread while the worker reads it
         * between chunks.
         */
        volatile boolean stop = false;

        /**
         * For a non-null path, creates the temp file right away, so downloaded starts at the
         * length of any partial file left from an earlier run.
         */
        public DownloadItem(String url, String filePath, long size, DownloadedProcessor processor) {
            super();
            this.url = url;
            this.filePath = filePath;
            this.size = size;
            
            if (filePath != null) {
                String fileDir = AppConfig.getAppDataPath()+"temp";
                String fileName = filePath;
                if (filePath.contains("/")) {
                    fileDir += "/"+filePath.substring(0, filePath.lastIndexOf("/"));
                    fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                }
                File localFile = createFile2(fileDir, fileName);
                if (localFile != null) {
                    downloaded = localFile.length();
                }
            }
            this.processor = processor;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }

            if (o == null) {
                return false;
            }

            if ((o instanceof DownloadItem)) {
                DownloadItem other = (DownloadItem)o;
                return this.url.equals(other.url);
            }

            return false;
        }

        @Override
        public int hashCode() {
            return url.hashCode();
        }

        public long getDownloaded() {
            return downloaded;
        }

        public DownloadCallback getDownloadedPercent() {
            return callback;
        }

        public DownloadedProcessor getDownloadedProcessor() {
            return processor;
        }

        public String getFilePath() {
            return filePath;
        }

        public long getSize() {
            return size;
        }

        public String getUrl() {
            return url;
        }

        public boolean isStop() {
            return stop;
        }

        public void setDownloaded(long downloaded) {
            this.downloaded = downloaded;
        }

        public void setDownloadedPercent(DownloadCallback callback) {
            this.callback = callback;
        }
        
        public void setDownloadedProcessor(DownloadedProcessor processor) {
            this.processor = processor;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return this.url;
        }
    }
    
    /**
     * notifyPercent receives the total size and the bytes so far. notifyComplate is called only
     * after the processor has accepted the file.
     */
    public static interface DownloadCallback {
        public void notifyComplate(boolean isSuccess);
        public void notifyPercent(long size, long downloaded);
    }
    
    /**
     * Handles a finished download. Returning false keeps the item queued for another attempt.
     */
    public static interface DownloadedProcessor {
        public boolean process(File file);
    }
}

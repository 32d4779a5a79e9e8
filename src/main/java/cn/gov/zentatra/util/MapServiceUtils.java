/*
 * Turns a stored map service into its style record and data-source items, and reads tile
 * coordinates and names out of tile URLs. attachDataSources picks a branch by the service's type
 * code. Type 0 gets one item from its own URL. Types 8, 10, 11, 20 and 21 parse the style JSON
 * into a style record plus one item per distinct layer source, and type 21 also adds one for its
 * own URL. Type 22 gets only the style record. Each item's base URL comes from getBaseUrl, and its
 * table name is reused from a known item with the same URL or built from type, name and id.
 */
package cn.gov.zentatra.util;

import android.text.TextUtils;

import cn.gov.zentatra.bean.StyleJsonBean;
import cn.gov.zentatra.room.entity.TbMapDataService;
import cn.gov.zentatra.room.entity.TbMapService;
import cn.gov.zentatra.room.entity.TbMapStyleService;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapServiceUtils {

    /**
     * 复制 TbMapService 的部分基础字段
     *
     * @param source 要拷贝的源对象
     * @return 新的 TbMapService 对象
     */
    public static TbMapService copyService(TbMapService source) {
        // Copies only these identifying, cache and zoom-level fields. The url, styleJsonString,
        // description, dataList and style record are not carried over, so the copy stored on each
        // item does not hold the item lists.
        TbMapService newService = new TbMapService();
        newService.id = source.id;
        newService.name = source.name;
        newService.serviceName = source.serviceName;
        newService.browseCache = source.browseCache;
        newService.startLevel = source.startLevel;
        newService.endLevel = source.endLevel;
        newService.type = source.type;
        newService.serviceType = source.serviceType;
        return newService;
    }

    /**
     * Reduces a tile URL to a root key. Empty input gives an empty string, and any URL containing
     * sdrasterpubmap gives that fixed word. A hisimage URL gives its last path segment once the
     * query is cut. Other URLs are cut before the first tile marker found, trying &TileMatrix=,
     * then &z=, then /{z}/{x}/{y}.
     */
    public static String extractServiceRoot(String url) {
        String root = "";

        if (TextUtils.isEmpty(url)) return root;

        if (url.contains("sdrasterpubmap")) return "sdrasterpubmap";

        // cleanUrl differs from url only for hisimage URLs whose last-segment check failed; those
        // go on to the marker search without their query.
        String cleanUrl = url;
        if (cleanUrl.contains("hisimage")) {
            int queryIndex = cleanUrl.indexOf("?");
            if (queryIndex > 0) cleanUrl = cleanUrl.substring(0, queryIndex);

            int lastSlash = cleanUrl.lastIndexOf("/");
            if (lastSlash > 0 && lastSlash + 1 < cleanUrl.length()) {
                return cleanUrl.substring(lastSlash + 1);
            }
        }

        String marker =
            cleanUrl.contains("&TileMatrix=")
                ? "&TileMatrix="
                : cleanUrl.contains("&z=")
                    ? "&z="
                    : cleanUrl.contains("/{z}/{x}/{y}")
                        ? "/{z}/{x}/{y}"
                        : "";

        if (!TextUtils.isEmpty(marker)) root = substringBefore(cleanUrl, marker);

        // 没有瓦片参数时，去掉最后三级路径
        if (TextUtils.isEmpty(root)) {
            int lastSlash = cleanUrl.lastIndexOf("/");
            int secondToLast = -1;
            for (int i = 0; i < 3 && lastSlash != -1; i++) {
                secondToLast = lastSlash;
                lastSlash = cleanUrl.lastIndexOf("/", lastSlash - 1);
            }
            if (secondToLast > 0) root = cleanUrl.substring(0, secondToLast);
        }

        return root;
    }

    /**
     * Compiles the pattern on every call and returns capture group 1 of the first match, or an
     * empty string when nothing matches.
     */
    private static String extractRegexGroup(String url, String regexPattern) {
        Pattern pattern = Pattern.compile(regexPattern);
        Matcher matcher = pattern.matcher(url);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * For types 20 and 21 with a vector source, the URL is read as .../z/x/y.ext and x is the
     * second-to-last path segment, so .../7/105/48.pbf gives 105. Any other case, or a path too
     * short to split, reads x from the query: &x= for types 8, 10 and 11, and &TileCol= otherwise.
     */
    public static String getTileX(String url, String type, String sourcesType) {
        if (TextUtils.isEmpty(url)) return "";
        if ("20".equals(type) || "21".equals(type)) {
            if ("vector".equals(sourcesType)) {
                int last = url.lastIndexOf("/");
                if (last > 0) {
                    String parent = url.substring(0, last);
                    if (!TextUtils.isEmpty(parent)) {
                        int second = parent.lastIndexOf("/");
                        if (second > 0 && second + 1 < parent.length()) {
                            return parent.substring(second + 1);
                        }
                    }
                }
            }
        }
        boolean isGaodeTile = "8".equals(type) || "10".equals(type) || "11".equals(type);
        String pattern = isGaodeTile ? "&x=([^&]+)&" : "&TileCol=([^&]+)&";
        String endPattern = isGaodeTile ? "&x=([^&]+)" : "&TileCol=([^&]+)";
        // The first pattern needs a trailing &, while the second also matches a parameter that
        // ends the URL. Both need a leading &, so a parameter placed right after ? is not found
        // and the result is empty.
        String result = extractRegexGroup(url, pattern);
        return !TextUtils.isEmpty(result) ? result : extractRegexGroup(url, endPattern);
    }

    public static String getFontName(String url) {
        return extractRegexGroup(url, "fonts\\/([^/]+)\\/");
    }

    public static String getFileName(String url) {
        return getLastPathSegment(url);
    }

    /**
     * Same layout as getTileX. For vector sources of types 20 and 21, z is the third-to-last path
     * segment, so .../7/105/48.pbf gives 7; the query forms are &z= and &TileMatrix=.
     */
    public static String getTileZ(String url, String type, String sourcesType) {
        if (TextUtils.isEmpty(url)) return "";
        if ("20".equals(type) || "21".equals(type)) {
            if ("vector".equals(sourcesType)) {
                int last = url.lastIndexOf("/");
                if (last > 0) {
                    String parent = url.substring(0, last);
                    if (!TextUtils.isEmpty(parent)) {
                        int second = parent.lastIndexOf("/");
                        if (second > 0) {
                            String third = parent.substring(0, second);
                            if (!TextUtils.isEmpty(third)) {
                                int fourth = third.lastIndexOf("/");
                                if (fourth > 0 && fourth + 1 < third.length()) {
                                    return third.substring(fourth + 1);
                                }
                            }
                        }
                    }
                }
            }
        }
        boolean isGaodeTile = "8".equals(type) || "10".equals(type) || "11".equals(type);
        String pattern = isGaodeTile ? "&z=([^&]+)&" : "&TileMatrix=([^&]+)&";
        String endPattern = isGaodeTile ? "&z=([^&]+)" : "&TileMatrix=([^&]+)";
        String result = extractRegexGroup(url, pattern);
        return !TextUtils.isEmpty(result) ? result : extractRegexGroup(url, endPattern);
    }

    /**
     * For vector sources of types 20 and 21, y is the last path segment cut at its last dot, so
     * 48.pbf gives 48. If that segment has no dot, or the dot directly follows the slash, y is
     * read from &y= or &TileRow= as in getTileX.
     */
    public static String getTileY(String url, String type, String sourcesType) {
        if (TextUtils.isEmpty(url)) return "";
        if (("20".equals(type) || "21".equals(type)) && "vector".equals(sourcesType)) {
            int last = url.lastIndexOf("/");
            int dot = url.lastIndexOf(".");
            if (dot > last + 1 && last > 0) {
                return url.substring(last + 1, dot);
            }
        }
        boolean isGaodeTile = "8".equals(type) || "10".equals(type) || "11".equals(type);
        String pattern = isGaodeTile ? "&y=([^&]+)&" : "&TileRow=([^&]+)&";
        String endPattern = isGaodeTile ? "&y=([^&]+)" : "&TileRow=([^&]+)";
        String result = extractRegexGroup(url, pattern);
        return !TextUtils.isEmpty(result) ? result : extractRegexGroup(url, endPattern);
    }

    /**
     * Returns the directory between spriteMap/ and /sprite, failing that the one between sprites/
     * and /sprite, and an empty string when neither matches.
     */
    public static String getSpriteName(String url) {
        String result = extractRegexGroup(url, "spriteMap\\/([^/]+)\\/sprite");
        return !TextUtils.isEmpty(result) ? result : extractRegexGroup(url, "sprites\\/([^/]+)\\/sprite");
    }

    /**
     * Returns the text after the last slash with any query included, so a/b?c=1 gives b?c=1. Empty
     * input, a trailing slash or a slash only at index 0 give an empty string.
     */
    public static String getLastPathSegment(String url) {
        if (!TextUtils.isEmpty(url)) {
            int idx = url.lastIndexOf("/");
            if (idx > 0 && idx + 1 < url.length()) {
                return url.substring(idx + 1);
            }
        }
        return "";
    }

    /**
     * Returns the text after the last dot in the whole string, so a/b.pbf gives pbf. Empty input,
     * a trailing dot or a dot only at index 0 give an empty string.
     */
    public static String getFileExtension(String url) {
        if (!TextUtils.isEmpty(url)) {
            int idx = url.lastIndexOf(".");
            if (idx > 0 && idx + 1 < url.length()) {
                return url.substring(idx + 1);
            }
        }
        return "";
    }

    /**
     * Follows extractServiceRoot up to the marker search. With no marker it returns the input URL
     * unchanged, query and all, instead of trimming path levels. Empty or null input is returned
     * as given.
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) return url;
        if (url.contains("sdrasterpubmap")) return "sdrasterpubmap";

        String cleanUrl = url;
        if (cleanUrl.contains("hisimage")) {
            int queryIndex = cleanUrl.indexOf("?");
            if (queryIndex > 0) cleanUrl = cleanUrl.substring(0, queryIndex);

            int lastSlash = cleanUrl.lastIndexOf("/");
            if (lastSlash > 0 && lastSlash + 1 < cleanUrl.length()) {
                return cleanUrl.substring(lastSlash + 1);
            }
        }

        String marker =
            cleanUrl.contains("&TileMatrix=")
                ? "&TileMatrix="
                : cleanUrl.contains("&z=")
                    ? "&z="
                    : cleanUrl.contains("/{z}/{x}/{y}")
                        ? "/{z}/{x}/{y}"
                        : "";
        return !TextUtils.isEmpty(marker) ? substringBefore(cleanUrl, marker) : url;
    }

    /**
     * Fills in and returns the same service object. Only the style branches search list for shared
     * table names, and that search reads every listed service's dataList, so none may be null
     * there. Types outside the three branches come back untouched.
     */
    public static TbMapService attachDataSources(TbMapService service, ArrayList<TbMapService> list) {
        if ("0".equals(service.type)) {
            TbMapDataService dataItem = new TbMapDataService();
            dataItem.id = service.id;
            dataItem.mapServiceId = service.id;
            dataItem.type = service.type;
            // The type 0 item takes the service id as its own id and always gets a freshly built
            // table name; list is not consulted.
            dataItem.url = fixServiceUrl(service.url);
            dataItem.baseUrl = getBaseUrl(dataItem.url);
            dataItem.tileTableName = buildTableName(
                service.type,
                service.serviceName,
                service.name,
                dataItem.id
            );
            dataItem.description = service.description;
            dataItem.createTime = System.currentTimeMillis();
            dataItem.tbMapService = copyService(service);
            ArrayList<TbMapDataService> newList = new ArrayList<>();
            newList.add(dataItem);
            // Any earlier dataList is replaced by this single item.
            service.dataList = newList;
            return service;
        } else if ("21".equals(service.type) || "20".equals(service.type) || "11".equals(service.type) || "10".equals(service.type) || "8".equals(service.type)) {
            // Without style JSON, or when Gson yields null, the service returns with no new style
            // record and its dataList unchanged. For type 21 this also skips the item for its own
            // URL.
            StyleJsonBean styleJsonBean = parseStyleJson(service.styleJsonString);
            if (styleJsonBean == null) return service;
            TbMapStyleService styleService = new TbMapStyleService();
            styleService.id = service.id;
            styleService.name = styleJsonBean.name;
            styleService.styleJson = service.styleJsonString;
            styleService.sprite = styleJsonBean.sprite;
            styleService.description = service.description;
            styleService.tbMapService = copyService(service);
            service.tbMapStyleService = styleService;

            HashMap<String, StyleJsonBean.SourcesBean> sourcesMap = styleJsonBean.sources;
            List<StyleJsonBean.LayerBean> layerList = styleJsonBean.layers;
            // A new dataList replaces the old one only when the style has both sources and layers;
            // otherwise any earlier list stays in place.
            if (sourcesMap != null && !sourcesMap.isEmpty() && layerList != null && !layerList.isEmpty()) {
                ArrayList<TbMapDataService> dataList = new ArrayList<>();
                service.dataList = dataList;
                HashSet<String> addedSources = new HashSet<>();

                for (StyleJsonBean.LayerBean layerBean : layerList) {
                    // Raster and background layers, layers without a source, and hidden layers (an
                    // explicit visibility other than "visible") produce no data item.
                    if (layerBean == null ||
                        "sd-raster".equals(layerBean.id) ||
                        "background".equals(layerBean.id) ||
                        TextUtils.isEmpty(layerBean.source)) {
                        continue;
                    }

                    StyleJsonBean.LayerBean.LayoutBean layoutBean = layerBean.layout;
                    if (layoutBean != null && !TextUtils.isEmpty(layoutBean.visibility) && !"visible".equals(layoutBean.visibility)) {
                        continue;
                    }

                    // A layer's source names a key in the style's sources map; a missing entry, or
                    // one with no tile URLs, is skipped.
                    StyleJsonBean.SourcesBean sources = sourcesMap.get(layerBean.source);
                    if (TextUtils.isEmpty(layerBean.source) || sources == null ||
                        sources.tiles == null || sources.tiles.isEmpty()) {
                        continue;
                    }

                    // Only the first tile URL of a source is used. Several layers sharing one
                    // source add a single item.
                    String url = fixServiceUrl(sources.tiles.get(0));
                    if (TextUtils.isEmpty(url)) continue;
                    if (!addedSources.add(layerBean.source)) continue;

                    // The item id is the service id, a dash and the source name, so s1 and roads
                    // give s1-roads.
                    TbMapDataService dataItem = buildLayerSourceData(
                        url,
                        service,
                        list,
                        layerBean.source,
                        sources.type
                    );

                    dataList.add(dataItem);
                }
            }

            // Type 21 then appends an item for its own URL after the layer items, creating
            // dataList when the style step left it null.
            if ("21".equals(service.type)) {
                String url = fixServiceUrl(service.url);
                if (!TextUtils.isEmpty(url)) {
                    if (service.dataList == null) service.dataList = new ArrayList<>();
                    service.dataList.add(buildImageSourceData(url, service, list));
                }
            }
            return service;
        } else if ("22".equals(service.type)) {
            StyleJsonBean styleJsonBean = parseStyleJson(service.styleJsonString);
            if (styleJsonBean == null) return service;
            TbMapStyleService styleService = new TbMapStyleService();
            styleService.id = service.id;
            styleService.name = styleJsonBean.name;
            styleService.styleJson = service.styleJsonString;
            styleService.sprite = styleJsonBean.sprite;
            styleService.description = service.description;
            styleService.tbMapService = copyService(service);
            service.tbMapStyleService = styleService;
            return service;
        }
        return service;
    }

    /**
     * Empty or null text gives null; anything else is mapped by Gson into StyleJsonBean.
     */
    private static StyleJsonBean parseStyleJson(String styleJsonString) {
        if (TextUtils.isEmpty(styleJsonString)) return null;
        return GsonUtils.fromJson(styleJsonString, StyleJsonBean.class);
    }

    private static TbMapDataService buildImageSourceData(String url, TbMapService service, ArrayList<TbMapService> list) {
        // A table already used by a known item with the same URL is reused, so services pointing
        // at the same tiles share one table. A name is built only when none matches.
        String tableName = findTileTableName(list, url);
        TbMapDataService dataItem = new TbMapDataService();
        dataItem.id = service.id;
        dataItem.mapServiceId = service.id;
        // Reads the style record set earlier in attachDataSources, so this must run after that
        // assignment. The item shares the service id and is marked with sourcesType 21.
        dataItem.styleServiceId = service.tbMapStyleService.id;
        dataItem.type = service.type;
        dataItem.sourcesType = "21";
        dataItem.url = url;
        dataItem.baseUrl = getBaseUrl(dataItem.url);
        dataItem.tileTableName = TextUtils.isEmpty(tableName)
            ? buildTableName(service.type, service.serviceName, service.name, dataItem.id)
            : tableName;
        dataItem.description = service.description;
        dataItem.createTime = System.currentTimeMillis();
        dataItem.tbMapService = copyService(service);
        return dataItem;
    }

    public static TbMapDataService createSourceData(String url, TbMapService service, ArrayList<TbMapService> list) {
        String rawUrl = fixServiceUrl(url);
        String safeUrl = url;
        int queryIndex = safeUrl.indexOf("?");
        if (queryIndex > 0) safeUrl = safeUrl.substring(0, queryIndex);

        int lastSlash = safeUrl.lastIndexOf("/");
        if (lastSlash > 0 && lastSlash + 1 < safeUrl.length()) {
            safeUrl = safeUrl.substring(lastSlash + 1);
        }

        if (TextUtils.isEmpty(rawUrl)) return null;

        String tableName = findTileTableName(list, rawUrl);
        TbMapDataService dataItem = new TbMapDataService();
        dataItem.id = service.id + "_" + safeUrl;
        dataItem.mapServiceId = service.id;
        dataItem.type = service.type;
        dataItem.sourcesType = "22";
        dataItem.url = rawUrl;
        dataItem.baseUrl = getBaseUrl(dataItem.url);
        dataItem.tileTableName = TextUtils.isEmpty(tableName)
            ? buildTableName(service.type, service.serviceName, service.name, dataItem.id)
            : tableName;
        dataItem.description = service.description;
        dataItem.createTime = System.currentTimeMillis();
        dataItem.tbMapService = copyService(service);
        return dataItem;
    }

    private static TbMapDataService buildLayerSourceData(String url, TbMapService service, ArrayList<TbMapService> list, String source, String sourcesType) {
        String tableName = findTileTableName(list, url);
        TbMapDataService dataItem = new TbMapDataService();
        dataItem.id = service.id + "-" + source;
        dataItem.mapServiceId = service.id;
        dataItem.styleServiceId = service.tbMapStyleService.id;
        dataItem.type = service.type;
        // sourcesType carries the style source's own type text, which is the value the getTile
        // methods compare with vector.
        dataItem.sourcesType = sourcesType;
        dataItem.url = url;
        dataItem.baseUrl = getBaseUrl(dataItem.url);
        dataItem.tileTableName = TextUtils.isEmpty(tableName)
            ? buildTableName(service.type, service.serviceName, service.name, dataItem.id)
            : tableName;
        dataItem.description = service.description;
        dataItem.createTime = System.currentTimeMillis();
        dataItem.tbMapService = copyService(service);
        return dataItem;
    }

    /**
     * Produces TbTile_<label>_<name>_<id>, using serviceName unless it is empty and then name, and
     * turning dashes in id into underscores. For example, type 10, serviceName svc and id s1-roads
     * give TbTile_VECTOR_svc_s1_roads. An unknown type leaves the label empty. type must not be
     * null, because a switch on a null String throws.
     */
    private static String buildTableName(String type, String serviceName, String name, String id) {
        String typeLabel;
        switch (type) {
            case "0":
                typeLabel = "WMTS";
                break;
            case "10":
                typeLabel = "VECTOR";
                break;
            case "11":
                typeLabel = "VECTOR_USER";
                break;
            case "20":
                typeLabel = "VECTOR_BASE_MAP";
                break;
            case "22":
                typeLabel = "HISTORICAL_IMAGES";
                break;
            case "21":
                typeLabel = "IMAGE_BASE_MAP";
                break;
            case "8":
                typeLabel = "GIS_CENTER";
                break;
            default:
                typeLabel = "";
        }

        return "TbTile_" + typeLabel +
            "_" + (TextUtils.isEmpty(serviceName) ? name : serviceName) +
            "_" + id.replace("-", "_");
    }

    // 查找已有服务中相同地址的瓦片表名
    private static String findTileTableName(ArrayList<TbMapService> allServiceList, String rawUrl) {
        String tableName = "";
        // The break leaves only the inner loop, so the scan goes on through later services and the
        // last match wins. No match returns the empty string, which callers read as a signal to
        // build a new name.
        for (TbMapService service : allServiceList) {
            for (TbMapDataService item : service.dataList) {
                if (rawUrl.equals(item.url)) {
                    tableName = item.tileTableName;
                    break;
                }
            }
        }
        return tableName;
    }

    /**
     * Inserts port 8081 after every occurrence of the service host followed by a slash; empty or
     * null input comes back as given. Running it twice changes nothing, since the rewritten form
     * no longer contains host-slash.
     */
    public static String fixServiceUrl(String url) {
        return !TextUtils.isEmpty(url)
            ? url.replace("service.zentatra.gov.cn/", "service.zentatra.gov.cn:8081/")
            : url;
    }

    /**
     * Cuts at the first &sdtoken=, dropping it and every parameter after it. A URL without it, or
     * with it at index 0, comes back unchanged.
     */
    public static String stripSdToken(String url) {
        int index = url.indexOf("&sdtoken=");
        return index > 0 ? url.substring(0, index) : url;
    }

    /**
     * If the delimiter is missing or starts the text, the whole text comes back. This is why
     * extractServiceRoot's slash trimming only runs when no marker was found.
     */
    private static String substringBefore(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index > 0 ? text.substring(0, index) : text;
    }
}

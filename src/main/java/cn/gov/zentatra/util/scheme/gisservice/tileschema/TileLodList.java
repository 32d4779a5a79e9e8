/*
 * Builds a list of TileLod entries either from JSON or from a base resolution and scale that are
 * halved at each level. findByLevel provides the lookup by level number that TileSchema uses.
 */
package cn.gov.zentatra.util.scheme.gisservice.tileschema;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TileLodList extends ArrayList<TileLod> implements Serializable {

    /**
     * lod列表
     *
     * @param jsonString
     */
    public static TileLodList fromJSONObjectString(String jsonString) {

        TileLodList result = new TileLodList();
        // A null or empty parse result leaves the returned list empty instead of producing null.
        List list = GsonUtils.fromJson(jsonString, TileLodList.class);
        if (list != null && !list.isEmpty()) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * 根据分辨率模式，计算全部的lod列表
     *
     * @param minLevel   最小级别
     * @param maxLevel   最大级别
     * @param resolution 基本分辨率
     * @param scale      基本比例尺
     * @return 以minLevel为基准
     */
    public static TileLodList getLODs(Integer minLevel, Integer maxLevel, Double resolution, Double scale) {
        TileLodList lods = new TileLodList();

        if (minLevel != null && maxLevel != null) {
            // Both bounds are inclusive and the base values belong to minLevel; null bounds, or a
            // minLevel above maxLevel, give an empty list.
            for (int l = minLevel; l <= maxLevel; l++) {
                // Each level halves the previous value: with getTdt4490LODS, level 0 gets 1.40625,
                // level 1 gets 0.703125 and level 2 gets 0.3515625. A null base leaves the value
                // null at every level.
                Double res = resolution != null ? resolution / Math.pow(2, l - minLevel) : null;
                Double scs = scale != null ? scale / Math.pow(2, l - minLevel) : null;
                TileLod tileLod = new TileLod();
                tileLod.setLevel(l);
                tileLod.setResolution(res);
                tileLod.setScale(scs);
                lods.add(tileLod);
            }
        }

        return lods;
    }

    /**
     * 获取标准的天地图4490 layer标准分级
     */
    public static TileLodList getTdt4490LODS() {
        return getLODs(0, 24, 1.40625, 5.916587109091312E8d);
    }

    /**
     * 查询层级
     *
     * @param level 层级
     */
    public TileLod findByLevel(int level) {
        for (TileLod t : this) {
            // equals compares the boxed level with the int by value. Null entries and null levels
            // are skipped, and when levels repeat the first match wins; null is returned when
            // nothing matches.
            if (t != null && t.getLevel() != null && t.getLevel().equals(level)) {
                return t;
            }
        }
        return null;
    }
}

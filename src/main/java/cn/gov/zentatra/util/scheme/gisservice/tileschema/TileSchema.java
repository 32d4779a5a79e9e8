/*
 * Describes a tile grid (origin, tile size, zoom levels, extent and DPI) and converts between tile
 * row and column numbers and map coordinates. Zoom levels come from lods, or getLods parses them
 * once from lodsString. getEnvelopeRange turns a tile into its rectangle, getTileExtent turns a
 * rectangle into a row and column range, and the parent, multi-level and TileExtent methods are
 * built from these two. Rows count downward from tileOriginY, columns count rightward from
 * tileOriginX, and each tile is square with a side of resolution times tileCols. GsonUtils reads
 * instances from JSON and writes them back.
 */
package cn.gov.zentatra.util.scheme.gisservice.tileschema;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import geometry.Envelope;
import tiles.TileExtent;
import tiles.TileExtentList;

public class TileSchema implements Serializable {

    private String id = null;

    private String name = null;

    private String alias = null;

    /**
     * Parsed zoom levels; while this is null, getLods fills it from lodsString on first access.
     */
    private TileLodList lods = null;

    /**
     * JSON text of the zoom levels, read only by getLods while lods is still null; setting it
     * after lods is loaded does not change any lookup.
     */
    private String lodsString = null;

    private String srString = null;

    private Double tileOriginX = null;

    private Double tileOriginY = null;

    private Envelope extent = null;

    private Integer tileCols = null;

    private Integer tileRows = null;

    private Double DPI = null;

    private Double preciseDPI = null;

    private String storageFormat = null;

    private Date createTime = null;

    private Date updateTime = null;

    private String optionsString = null;

    public static TileSchema fromJsonString(String jsonString) {
        // Null or empty input returns null without reaching the parser.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return GsonUtils.fromJson(jsonString, TileSchema.class);
    }

    public void setOptionsString(String optionsString) {
        this.optionsString = optionsString;
    }

    /**
     * 标题
     *
     * @return alias
     **/
    public String getAlias() {
        return alias;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * dpi
     *
     * @return DPI
     **/
    public Double getDPI() {
        return DPI;
    }

    /**
     * 根据完成瓦片表头信息，返回指定投影下的地图范围（唯一范围）
     */
    public Envelope getEnvelopeRange(Long row, Long col, Integer level) {
        // A missing argument, schema level, resolution or origin gives null instead of an
        // exception.
        if (row == null || col == null || level == null) {
            return null;
        }
        // tileCols, 256 when unset, sets both the width and the height of a tile; tileRows is not
        // read here.
        Integer tileCols = this.tileCols != null ? this.tileCols : 256;

        if (this.getLods() == null) {
            return null;
        }
        TileLod lod = this.getLods().findByLevel(level);
        if (lod == null) {
            return null;
        }

        Double resolution = lod.getResolution();
        Double originY = this.getTileOriginY();
        Double originX = this.getTileOriginX();

        if (resolution == null || originX == null || originY == null) {
            return null;
        }

        // Example with the default schema: level 0 has resolution 1.40625, so one tile spans 360
        // units. Row 0, column 0 from origin (-180, 90) gives minX -180, maxX 180, maxY 90 and
        // minY -270.
        Double minX = originX + resolution * tileCols * col;
        Double maxX = originX + resolution * tileCols * (col + 1);

        // Rows grow downward from the origin, so row + 1 marks the lower edge and row marks the
        // upper edge.
        Double minY = originY - resolution * tileCols * (row + 1);
        Double maxY = originY - resolution * tileCols * row;

        return new Envelope(minX, minY, maxX, maxY);
    }

    /**
     * 范围
     *
     * @return extent
     **/
    public Envelope getExtent() {
        return extent;
    }

    /**
     * 根据给定坐标系返回当前schema坐标系范围，暂不支持转换，始终返回null
     */
    public Envelope getExtentInTileSchema(Envelope env) {
        if (env == null) {
            return null;
        }
        env.getSrid();
        return null;
    }

    public Envelope getGeoEnvelopeRange(Long row, Long col, Integer level) {

        return null;
    }

    /**
     * ID
     *
     * @return id
     **/
    public String getId() {
        return id;
    }

    public String getJsonString() {
        return GsonUtils.toJson(this);
    }

    /**
     * lod信息
     *
     * @return lods
     **/
    public TileLodList getLods() {
        // Parses lodsString only while lods is null; after that the list is reused, and later
        // changes to lodsString are ignored.
        if (this.lods == null && !TextUtils.isEmpty(this.lodsString)) {
            this.lods = TileLodList.fromJSONObjectString(this.lodsString);
        }
        return this.lods;
    }

    /**
     * 名字
     *
     * @return name
     **/
    public String getName() {
        return name;
    }

    /**
     * 获取父级瓦片的范围
     */
    public Envelope getParentTileEnvelope(Long row, Long col, Integer level) {
        // Moves up one level from the tile and returns the parent tile's rectangle, or null when
        // there is no parent level or a lookup fails.
        TileExtent parentMatrix = this.getParentXYZ(row, col, level);
        if (parentMatrix == null) {
            return null;
        }
        return this.getEnvelopeRange(parentMatrix.getXMin(), parentMatrix.getYMin(), parentMatrix.getLevel());
    }

    /**
     * 获取上一级的父级瓦片行列号
     */
    public TileExtent getParentXYZ(Long row, Long col, Integer level) {
        // Delegates with level - 1, so a level-0 tile asks for level -1 and gets null.
        return this.getParentXYZ(row, col, level, (level - 1));
    }

    /**
     * 精确dpi
     *
     * @return preciseDPI
     **/
    public Double getPreciseDPI() {
        return preciseDPI;
    }

    public Envelope getProjectEnvelopeRange(Long row, Long col, Integer level, Integer srid) {

        return null;
    }

    /**
     * 存储格式
     *
     * @return storageFormat
     **/
    public String getStorageFormat() {
        return storageFormat;
    }

    /**
     * 瓦片生成的列数
     *
     * @return tileCols
     **/
    public Integer getTileCols() {
        return tileCols;
    }

    /**
     * 获取指定范围和层级的extent
     */
    public TileExtent getTileExtent(Envelope extent, Integer level) {
        // Reads the LODs through getLods, so LODs held only in lodsString are loaded here.
        if (extent == null || level == null || this.getLods() == null || this.getLods().size() == 0) {
            return null;
        }
        TileLod startLod = this.lods.findByLevel(level);
        if (startLod == null) {
            return null;
        }
        Double resolution_ = startLod.getResolution();
        Double startTileOriginY = this.getTileOriginY();
        Double startTileOriginX = this.getTileOriginX();
        Integer tileSize_ = (this.tileCols != null ? this.tileCols : 256); //默认256

        // Each row number is the distance below the origin divided by the tile span, rounded down;
        // maxY gives the first row and minY the last. Example at level 1 (span 180): maxY 40 and
        // minY 20 give floor(50/180) = 0 and floor(70/180) = 0.
        Long rowStart = Math.round(Math.floor(Math.abs(extent.getMaxY() - startTileOriginY) / tileSize_ / resolution_));
        Long rowEnd = Math.round(Math.floor(Math.abs(extent.getMinY() - startTileOriginY) / tileSize_ / resolution_));

        // Columns use the signed distance from the origin: at level 1, minX -10 and maxX 10 give
        // floor(170/180) = 0 and floor(190/180) = 1, so the range covers two columns.
        Long colStart = Math.round(Math.floor((extent.getMinX() - startTileOriginX) / tileSize_ / resolution_));
        Long colEnd = Math.round(Math.floor((extent.getMaxX() - startTileOriginX) / tileSize_ / resolution_));

        return new TileExtent(rowStart, rowEnd, colStart, colEnd, level);
    }

    /**
     * 获取指定范围内所有的行列边界，只包含当前lod，不产生child
     */
    public TileExtentList getTileExtents(Envelope extent) {

        // Returns an empty list, not null, when the extent or the levels are missing; levels whose
        // range cannot be computed are left out.
        TileExtentList extents = new TileExtentList();
        if (extent == null || this.getLods() == null) {
            return extents;
        }
        for (TileLod lod_ : this.getLods()) {
            if (lod_ == null || lod_.getLevel() == null) {
                continue;
            }
            TileExtent te = this.getTileExtent(extent, lod_.getLevel());

            if (te == null) {
                continue;
            }
            te.setLevel(lod_.getLevel());
            extents.add(te);
        }
        return extents;
    }

    /**
     * 原点
     *
     * @return tileOriginX
     **/
    public Double getTileOriginX() {
        return tileOriginX;
    }

    /**
     * 原点
     *
     * @return tileOriginY
     **/
    public Double getTileOriginY() {
        return tileOriginY;
    }

    /**
     * 瓦片生成的行数
     *
     * @return tileRows
     **/
    public Integer getTileRows() {
        return tileRows;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * 标题
     *
     * @param alias
     */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * dpi
     *
     * @param DPI
     */
    public void setDPI(Double DPI) {
        this.DPI = DPI;
    }

    /**
     * 范围
     *
     * @param extent
     */
    public void setExtent(Envelope extent) {
        this.extent = extent;
    }

    /**
     * ID
     *
     * @param id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * lod信息
     *
     * @param lods
     */
    public void setLods(TileLodList lods) {
        this.lods = lods;
    }

    /**
     * lod信息
     *
     * @param lodsString
     */
    public void setLodsString(String lodsString) {
        this.lodsString = lodsString;
    }

    /**
     * 名字
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 精确dpi
     *
     * @param preciseDPI
     */
    public void setPreciseDPI(Double preciseDPI) {
        this.preciseDPI = preciseDPI;
    }

    public void setSrString(String srString) {
        this.srString = srString;
    }

    /**
     * 存储格式
     *
     * @param storageFormat
     */
    public void setStorageFormat(String storageFormat) {
        this.storageFormat = storageFormat;
    }

    /**
     * 瓦片生成的列数
     *
     * @param tileCols
     */
    public void setTileCols(Integer tileCols) {
        this.tileCols = tileCols;
    }

    /**
     * 原点
     *
     * @param tileOriginX
     */
    public void setTileOriginX(Double tileOriginX) {
        this.tileOriginX = tileOriginX;
    }

    /**
     * 原点
     *
     * @param tileOriginY
     */
    public void setTileOriginY(Double tileOriginY) {
        this.tileOriginY = tileOriginY;
    }

    /**
     * 瓦片生成的行数
     *
     * @param tileRows
     */
    public void setTileRows(Integer tileRows) {
        this.tileRows = tileRows;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Shows the name, or Object's default text when the name is null or empty.
        return !TextUtils.isEmpty(this.name) ? this.name : super.toString();
    }

    /**
     * 获取指定父级层级上包含该瓦片中心点的瓦片行列号
     */
    public TileExtent getParentXYZ(Long row, Long col, Integer level, Integer parentLevel) {
        if (parentLevel == null || parentLevel < 0) {
            return null;
        }
        Envelope envelope = this.getEnvelopeRange(row, col, level);
        if (envelope == null) {
            return null;
        }
        Double x = envelope.getCenterX(), y = envelope.getCenterY();
        // lods is read directly because getEnvelopeRange above has already loaded it through
        // getLods, so it is non-null whenever this line runs.
        TileLod parentLod = this.lods.findByLevel(parentLevel);
        if (parentLod == null) {
            return null;
        }

        Double resolution_ = parentLod.getResolution();
        Double startTileOriginY = this.getTileOriginY();
        Double startTileOriginX = this.getTileOriginX();
        Integer tileSize_ = this.tileCols != null ? this.tileCols : 256; //默认256

        // Finds the parent tile that holds the child tile's center. Example: level 2 (span 90),
        // row 1, column 3 has center (135, -45). At level 1 (span 180) that gives row
        // floor(135/180) = 0 and column floor(315/180) = 1.
        Long r = Math.round(Math.floor(Math.abs(y - startTileOriginY) / tileSize_ / resolution_));
        Long c = Math.round(Math.floor((x - startTileOriginX) / tileSize_ / resolution_));

        // The returned range holds a single tile: its start and end share the same row and the
        // same column.
        return new TileExtent(r, r, c, c, parentLevel);
    }

    /**
     * 获取指定范围内所有的行列边界
     */
    public TileExtentList getTileExtents(Envelope extent, List<Integer> levels) {
        TileExtentList extents = new TileExtentList();
        // Levels are handled in the given order; a level the schema lacks makes getTileExtent
        // return null and is skipped.
        if (extent == null || levels == null || levels.size() == 0) {
            return extents;
        }
        for (int level_ : levels) {
            TileExtent te = this.getTileExtent(extent, level_);
            if (te == null) {
                continue;
            }
            te.setLevel(level_);
            extents.add(te);
        }
        return extents;
    }

    public Envelope getEnvelopeRange(TileExtent tileExtents) {
        Integer level = tileExtents.getLevel();
        if (level == null ||
                tileExtents.getXMin() == null || tileExtents.getYMin() == null ||
                tileExtents.getXMax() == null || tileExtents.getYMax() == null) {
            return null;
        }
        // Computes the rectangles of the two corner tiles and returns the bounding box of both.
        Envelope startEnvelope = this.getEnvelopeRange(tileExtents.getXMin(), tileExtents.getYMin(), level);
        Envelope endEnvelope = this.getEnvelopeRange(tileExtents.getXMax(), tileExtents.getYMax(), level);
        if (startEnvelope == null || endEnvelope == null) {
            return null;
        }

        Double xmin_ = Math.min(startEnvelope.getMinX(), endEnvelope.getMinX());
        Double ymin_ = Math.min(startEnvelope.getMinY(), endEnvelope.getMinY());

        Double xmax_ = Math.max(startEnvelope.getMaxX(), endEnvelope.getMaxX());
        Double ymax_ = Math.max(startEnvelope.getMaxY(), endEnvelope.getMaxY());

        return new Envelope(xmin_, ymin_, xmax_, ymax_);
    }
}

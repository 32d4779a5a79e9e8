/*
 * Builds the fixed tile schema for a geographic grid with its origin at the top-left corner (-180,
 * 90), 256-pixel tiles and the 25 levels of TileLodList.getTdt4490LODS. createTdt4326 makes a new
 * schema on every call. getTdt4326 builds one on first use and then returns that same instance, so
 * any change made to it is seen by every later caller.
 */
package cn.gov.zentatra.util.scheme.gisservice.tileschema;

import geometry.Envelope;

public class TdtSchemaFactory {

    private static TileSchema cachedTdt4326;

    /**
     * 创建天地图经纬度标准结构.
     */
    public static TileSchema createTdt4326() {

        TileSchema schema = new TileSchema();
        schema.setName("tdt_4326");
        schema.setAlias("天地图经纬度");
        schema.setLods(TileLodList.getTdt4490LODS());
        schema.setTileOriginX(-180d);
        schema.setTileOriginY(90d);
        schema.setTileRows(256);
        schema.setTileCols(256);
        Envelope extent = new Envelope(-180d, -90d, 180d, 90d);
        extent.setSrid(4490);
        schema.setExtent(extent);
        schema.setDPI(96d);
        schema.setPreciseDPI(96d);
        schema.setStorageFormat("tiles");
        return schema;
    }

    /**
     * 获取天地图经纬度标准结构.
     */
    public static TileSchema getTdt4326() {
        if (cachedTdt4326 == null) {
            cachedTdt4326 = createTdt4326();
        }
        return cachedTdt4326;
    }

}

package com.mirora;

/**
 * @param labelAutoSplitLine
	 *            ：自动断行
 * @param labelSpritString
	 *            ：标注分隔符
 * @param mapRelativePath
	 *            ：地图在用户手机中的相对路径
 * @param locationHost
	 *            ：位置服务器Host（IP+Port)
 * @param isBianKanBianXiaZai
	 *            ：是否一边看图，一边下载,默认为false
 * @param isMapHidden
	 *            ：是否隐藏所有图层，默认为false
 * @param queryHost
	 *            ：地图点标注服务器Host
 * @param viewMapHost
	 *            ：动态查询地图服务器Host
 * @param zoomLowerBound
	 *            ：地图最小缩放级别，默认为5
 * @param zoomUpperBound
	 *            ：地图最大缩放级别，默认为19
*/
public class MapOption {
	public boolean labelAutoSplitLine = true;
	public String labelSpritString = "";
	public String mapRelativePath = "TigerMapTest";
	/**
	 * Joined from a host part ending in a slash and a path segment; no scheme is included.
	 */
	public String locationHost = "position.mapservice.example/"+"tk_locate_me";
	public boolean isBianKanBianXiaZai = false;
	public boolean isMapHidden = false;
	public String queryHost = "";
	public String viewMapHost = "";
	/**
	 * The zoom bounds are independent public fields; nothing here keeps the lower one at or below
	 * the upper one.
	 */
	public int zoomLowerBound = 5;
	public int zoomUpperBound = 19;
	public String mapDrawablePath = "drawable/";
}

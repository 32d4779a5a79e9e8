/*
 * Gson-mapped shape of a style document. It has version, name, sprite and glyph strings, a map of
 * named tile sources, a center point and an ordered layer list, all as public fields with no
 * logic.
 */
package cn.gov.zentatra.bean;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class StyleJsonBean {

    public int version;
    public String name;
    public String sprite;
    public String glyphs;
    public HashMap<String, SourcesBean> sources;
    public List<Double> center;
    public List<LayerBean> layers;

    public class LayerBean {

        public String id;
        public LayoutBean layout;
        public String source;

        public class LayoutBean {

            public String visibility;
        }
    }

    public class SourcesBean {

        public String type;
        public List<String> tiles;
        public String scheme;
        /**
         * JSON keys containing hyphens are not valid Java names, so these two fields take their
         * key from the annotation.
         */
        @SerializedName("source-name")
        public String sourcename;
        @SerializedName("source-layer")
        public String sourcelayer;
    }
}

package cn.gov.zentatra.model;

/**
 * A saved favourite as FavoriteTable keeps it: the name shown, when it was saved, its data (a
 * place's data string) and the key that is unique within its type (e.g. "poi_" + id).
 */
public class FavoriteItem {
    public String alias;
    public String datetime;
    public String content;
    public String hash;

    public FavoriteItem() {
    }

    public FavoriteItem(String alias) {
        this.alias = alias;
    }
}

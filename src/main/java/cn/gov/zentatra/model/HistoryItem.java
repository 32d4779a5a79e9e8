package cn.gov.zentatra.model;

import android.content.Context;

import cn.gov.zentatra.R;

import java.util.Objects;

/**
 * A search-history entry: the word searched, its code, its data and when it was searched. kind is
 * 1 for a stored entry and 0 for the footer that closes a shown list.
 */
public class HistoryItem {
    public String word;
    public String code;
    public String content;
    public String datetime;
    public int kind;

    public HistoryItem() {
    }

    public HistoryItem(int kind, String word) {
        this.kind = kind;
        this.word = word;
    }

    /** The last row of a shown history list, which clears the history. */
    public static HistoryItem createFooter(Context context) {
        return new HistoryItem(0, context.getString(R.string.clear_history));
    }

    /** An entry is the word with its code; HistoryBusTable stores this value as tk_hashCode. */
    @Override
    public int hashCode() {
        return Objects.hash(word, code);
    }
}

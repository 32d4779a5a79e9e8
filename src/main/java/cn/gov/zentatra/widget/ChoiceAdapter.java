package cn.gov.zentatra.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The choices of a pick-one dialog, a line each. */
public class ChoiceAdapter extends ArrayAdapter<String> {

    public ChoiceAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}

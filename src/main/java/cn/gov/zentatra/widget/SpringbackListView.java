package cn.gov.zentatra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The older version's list view; the screens in the build use it as a plain ListView. */
public class SpringbackListView extends ListView {

    public SpringbackListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package androidx.viewbinding;

import android.view.View;

/** Stand-in for the AndroidX view binding runtime (not served here): a binding's root view. */
public interface ViewBinding {
    View getRoot();
}

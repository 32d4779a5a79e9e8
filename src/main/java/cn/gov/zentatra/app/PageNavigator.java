package cn.gov.zentatra.app;

import android.content.Context;
import android.os.Bundle;

/** A screen that moves to other pages by name and takes part in entering, leaving and going back. */
public interface PageNavigator {
    void navigateTo(Context fromContext, String fromPageName, String targetClassName, String targetPageTag, Bundle params);

    String getPageName();

    void setPageName(String name);

    boolean onPageEnter(Bundle args);

    boolean onPageExit(Bundle args);

    boolean handleBack();
}

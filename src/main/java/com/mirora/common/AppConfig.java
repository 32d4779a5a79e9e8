package com.mirora.common;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import cn.gov.zentatra.TDTApplication;
import com.mirora.model.CellInfo;

public class AppConfig {

    /** The serving GSM/UMTS/LTE cell, or -1/-1 when the phone reports none or may not say. */
    public static CellInfo getCellInfo() {
        CellInfo cellInfo = new CellInfo();
        TelephonyManager telephony = (TelephonyManager) TDTApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            CellLocation location = telephony.getCellLocation();
            if (location instanceof GsmCellLocation) {
                cellInfo.lac = ((GsmCellLocation) location).getLac();
                cellInfo.cid = ((GsmCellLocation) location).getCid();
            }
        } catch (SecurityException e) {
            // Without location permission the cell stays unknown.
        }
        return cellInfo;
    }
}

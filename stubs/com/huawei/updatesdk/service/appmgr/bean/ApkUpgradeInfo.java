package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for Huawei HMS (not rebuilt): the description of an available update. */
public class ApkUpgradeInfo implements Serializable {
}

package com.mirora.model;

/**
 * The cell the phone is in: location area code and cell id, -1 when unknown.
 */
public class CellInfo {
    public int lac = -1;
    public int cid = -1;
}

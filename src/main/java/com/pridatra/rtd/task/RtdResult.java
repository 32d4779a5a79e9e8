package com.pridatra.rtd.task;

/**
 * What the RTD tasks report: a code (licence steps 1..13, session status, 100 for a position) and
 * its text (for a position, its JSON).
 */
public interface RtdResult {
    void onResult(int code, String msg);
}

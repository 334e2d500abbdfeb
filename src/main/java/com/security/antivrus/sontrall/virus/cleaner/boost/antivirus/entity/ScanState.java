/*
 * Scan lifecycle of one entity; the constant order fixes the parcel encoding.
 */
package com.security.antivrus.sontrall.virus.cleaner.boost.antivirus.entity;

public enum ScanState {
    SCAN_READY,SCAN_ING,SCAN_FAIL,SCAN_SUCCESS
}

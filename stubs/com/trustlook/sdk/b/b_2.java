package com.trustlook.sdk.b;

import java.io.Serializable;

/**
 * Stand-in for the cloud-scan SDK's virus info item; the app only passes lists of it along.
 */
public class b_2 implements Serializable {
}

// Stand-in for the support-desk SDK's general configuration type (marker interface).
package com.desk.android.sdk.config;

public interface DeskConfig {
}

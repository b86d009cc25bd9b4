// Stand-in for the GDT ads SDK (com.qq.e): global ad settings, which nothing here reads.
package com.qq.e.comm.managers.setting;

import java.util.Map;

public final class GlobalSetting {
    private GlobalSetting() {}

    public static void setPreloadAdapters(Map<String, String> adapters) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}

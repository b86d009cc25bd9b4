// Stand-in for the GDT mediation adapter for Pangle (com.qq.e.union.adapter.tt): only its class name is handed to GlobalSetting.
package com.qq.e.union.adapter.tt.util;

public class TTAdManagerHolder {
}

// Stand-in for Umeng push (com.umeng.message): a push message (none arrives here).
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra = new HashMap<>();
    public String activity;
}

// Stand-in for the GDT ads SDK (com.qq.e): listener for a user's complaint about an ad.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}

/*
 * Lazily created singleton holding a public hint flag and channel checks. isAndroidChannel and
 * isGoogleChannel compare the configured game channel exactly and case-sensitively against
 * "android" and "Google".
 */
package org.belvonix.ting37.pro.helper;

import org.belvonix.ting37.pro.bas.helper.AppInfo;
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk;

public class HttpImpl {

    public boolean isShowHintUserInfo = false;

    private final int isOnEmulator;

    private HttpImpl() {
        // Set to -1 here and final, so isEmulator returns -1 on every call.
        isOnEmulator = -1;
    }

    private static class LazyHolder {
        private static final HttpImpl INSTANCE = new HttpImpl();
    }

    public static HttpImpl getInstance() {
        return LazyHolder.INSTANCE;
    }

    public boolean isAndroidChannel() {
        return "android".equals(AppInfo.gameChannel(LeiTing37PlayerSdk.getContext()));
    }

    public boolean isGoogleChannel(){
        return "Google".equals(AppInfo.gameChannel(LeiTing37PlayerSdk.getContext()));
    }

    public int isEmulator() {
        return isOnEmulator;
    }

}

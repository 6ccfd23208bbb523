// Stand-in for the TT ad SDK (not the real SDK): the interaction type of an app-download ad.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;
}

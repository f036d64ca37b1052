/*
 * Stand-in for Matisse (com.zhihu.matisse), which the registry does not serve: only the members
 * this app calls. Where a photo taken from the picker goes: the public pictures folder or the
 * app's own one, shared with the camera through the FileProvider with this authority.
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

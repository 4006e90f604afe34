/*
 * Stand-in for the youyi chooser SDK's picked file.
 */
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}

// Stand-in for PictureSelector 2.x (com.luck.picture.lib): one picked file, with the paths of its
// compressed and cropped copies when those were asked for.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private String cutPath;

    public LocalMedia() {
    }

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    @Override
    public String toString() {
        return "LocalMedia{path=" + path + ", compressPath=" + compressPath + ", cutPath=" + cutPath + "}";
    }
}

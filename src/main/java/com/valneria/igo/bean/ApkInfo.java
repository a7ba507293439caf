/*
 * Public-field holder for a version hash string and a size stored as a long, with no behavior.
 */
package com.valneria.igo.bean;

public class ApkInfo {
    public String versionHash; // hash值
    public long versionSize; // 文件大小
}

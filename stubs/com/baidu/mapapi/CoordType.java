// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}

// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the served one (core 11.11.1) loads native
// libraries built for Android on ARM only when the app registers, so it cannot run here.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class MediaObject implements Serializable {

    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
}

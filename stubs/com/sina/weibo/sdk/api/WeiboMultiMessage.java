// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the served one (core 11.11.1) loads native
// libraries built for Android on ARM only when the app registers, so it cannot run here.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

/**
 * One share: its text, image and linked page.
 */
public class WeiboMultiMessage implements Serializable {

    public TextObject textObject;
    public ImageObject imageObject;
    public MediaObject mediaObject;
}

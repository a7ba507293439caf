// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the served one (core 11.11.1) loads native
// libraries built for Android on ARM only when the app registers, so it cannot run here.
package com.sina.weibo.sdk.api;

public class TextObject extends MediaObject {

    public String text;
}

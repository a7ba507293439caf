/*
 * Exposes GsonUtils' Gson under another name; both fields hold the same instance.
 */
package com.valneria.igo;

import com.google.gson.Gson;

/**
 * 全局单例
 */
public class AppSingletons {

    public static final Gson JsonUtils = GsonUtils.GSON;
}

/*
 * Holds one default-configured Gson, made when the class loads and shared app-wide.
 */
package com.valneria.igo;

import com.google.gson.Gson;

/**
 * 全局共用的Gson
 */
public class GsonUtils {

    public static final Gson GSON = new Gson();
}

/*
 * Lists the page setup hooks: layout id, init, view setup and data loading.
 */
package com.valneria.igo.base;

import android.os.Bundle;

interface PageLifecycle {
    int getLayoutId();

    void onInit(Bundle bundle);

    void initView();

    void loadData();

}

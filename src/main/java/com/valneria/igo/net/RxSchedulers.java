package com.valneria.igo.net;

import d.a.g_2;

public class RxSchedulers {
    /**
     * Subscription and disposal use the same scheduler, and results are delivered on a separate
     * one.
     */
    public static <T> g_2<T, T> ioToMain() {
        return upstream -> upstream
                .t(d.a.q.a_2.b())
                .x(d.a.q.a_2.b())
                .m(d.a.k.b.a_2.a());
    }
}

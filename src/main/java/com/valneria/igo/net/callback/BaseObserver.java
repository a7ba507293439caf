/*
 * Base for the RxJava observers in this package. Subclasses supply onSuccess and onFailure and
 * route stream errors to handleError, which turns a Throwable into an optional code and a
 * user-facing message.
 */
package com.valneria.igo.net.callback;

import com.valneria.igo.net.SelfException;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.AppContext;

import retrofit2.HttpException;

public abstract class BaseObserver<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(Integer code, String msg);

    /**
     * HTTP codes not listed here keep the generic network message but still pass their code. Other
     * throwables, such as IO errors, give a null code.
     */
    void handleError(Throwable e) {
        String msg = "呀，网络出了问题";
        Integer code = null;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            code = httpException.code();
            if (code >= 500) {
                msg = "呀，服务器出错了";
            } else if (code == 401) {
                msg = "需要正确的账号密码";
            } else if (code == 403) {
                msg = "登录已过期";
            } else if (code == 404) {
                msg = "未找到指定资源";
            } else if (code == 405) {
                msg = "请求方法不允许";
            }
        } else if (e instanceof SelfException) {
            SelfException selfException = (SelfException) e;
            code = selfException.getCode();
            msg = selfException.getMsg();
        } else if (e instanceof com.google.gson.JsonParseException) {
            msg = "无法解析数据";
        }

        // A 403 from either an HTTP error or a SelfException opens the main screen before
        // onFailure runs. The null check covers SelfException codes that may be null.
        if (code != null && code == 403) {
            ActivityNavigator.openMain(AppContext.getContext());
        }

        onFailure(code, msg);
    }
}

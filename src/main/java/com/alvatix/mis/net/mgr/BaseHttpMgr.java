/*
 * Shared plumbing for the request managers below. Each subclass builds an Observable from the
 * service and passes it to subscribeAndObserve. That method checks connectivity, runs the work on
 * the RxJava io scheduler and delivers results on the Android main thread. getObserver adapts an
 * IHttpResponse into an Observer by forwarding onNext, onError and onComplete. getRequestUrl reads
 * a request path out of an Observable's private fields by reflection, and returns null whenever
 * any link in that chain is absent.
 */
package com.alvatix.mis.net.mgr;

import android.util.Log;

import com.alvatix.mis.MisApplication;
import com.alvatix.mis.net.callback.IHttpResponse;
import com.alvatix.mis.net.exception.NetException;
import com.alvatix.mis.util.NetUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

/**
 * 网络请求管理基类<br>
 * <br>
 */
public class BaseHttpMgr {

    /**
     * 网络请求生成的Observable处理
     *
     * @param observable 目标观察者
     * @param response   回到请求成功或者失败的界面，可以用来关闭弹窗或刷新界面
     * @param <T>        返回类型
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, IHttpResponse<T> response) {
        // The observer is built before the connectivity check so the offline branch reports
        // through the same callback path as a real failure.
        Observer observer = getObserver(response);
        //当没有网络时，直接返回错误
        if (!NetUtil.isNetworkConnected(MisApplication.getApplication())) {
            // Offline, the observable is never subscribed, so no request is made; the caller gets
            // onError with a message-less NetException and never onCompleted.
            observer.onError(new NetException());
        } else {
            // subscribeOn moves the upstream work onto the io scheduler, and observeOn makes every
            // callback run on the main thread, so IHttpResponse code may touch views.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
    }

    /**
     * 网络请求生成的Observable处理
     *
     * @param observable 目标观察者
     * @param observer   观察者
     * @param <T>        返回类型
     */
    public static <T> void subscribeAndObserve(Observable<T> observable, Observer<T> observer) {
        // This overload is for callers that supply their own Observer; unlike the IHttpResponse
        // overload it does no connectivity check, so offline failures come from the request
        // itself.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 网络请求返回的onNext,onError,onCompleted处理
     *
     * @param response 回调监听
     * @param <T>      返回类型
     * @return 观察者
     */
    protected static <T> Observer<T> getObserver(final IHttpResponse<T> response) {
        // A DisposableObserver, so the subscription can be disposed through it; each event is
        // passed straight to the matching response method.
        return new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                response.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                // Logs the error text before handing it on; the Throwable itself reaches the
                // caller unchanged.
                Log.i("dev_a", "onError1:"+e.toString());
                response.onError(e);
            }

            @Override
            public void onComplete() {
                response.onCompleted();
            }
        };
    }

    /**
     * 从Observable中细节的取出网络请求URL
     *
     * @param observable 目标观察者
     * @return 请求URL
     */
    protected static String getRequestUrl(Observable observable) {
        // A null observable yields null rather than an exception, and each later missing link in
        // the chain does the same.
        if (observable == null) {
            return null;
        }
        try {
            // getDeclaredField searches only the exact runtime class, not its superclasses, so an
            // Observable of a different shape throws NoSuchFieldException, which the catch below
            // turns into null.
            Field onSubscribeField = observable.getClass().getDeclaredField("onSubscribe");
            onSubscribeField.setAccessible(true);
            Object onSubscribe = onSubscribeField.get(observable);

            if (onSubscribe == null) {
                return null;
            }
            Field parentField = onSubscribe.getClass().getDeclaredField("parent");
            parentField.setAccessible(true);
            Object parent = parentField.get(onSubscribe);
            if (parent == null) {
                return null;
            }
            // The chain walks onSubscribe, then parent, then originalCall, then serviceMethod;
            // each hop depends on the object found by the one before.
            Field originalCallField = parent.getClass().getDeclaredField("originalCall");
            originalCallField.setAccessible(true);
            Object originalCall = originalCallField.get(parent);

            if (originalCall == null) {
                return null;
            }
            Field serviceMethodField = originalCall.getClass().getDeclaredField("serviceMethod");
            serviceMethodField.setAccessible(true);
            Object serviceMethod = serviceMethodField.get(originalCall);

            if (serviceMethod == null) {
                return null;
            }
            Field relativeUrlField = serviceMethod.getClass().getDeclaredField("relativeUrl");
            relativeUrlField.setAccessible(true);
            String url = (String) relativeUrlField.get(serviceMethod);
            Field httpMethodField = serviceMethod.getClass().getDeclaredField("httpMethod");
            httpMethodField.setAccessible(true);
            String httpMethod = (String) httpMethodField.get(serviceMethod);

            //动态的URL（常用作 下载 图片等功能）
            if (url == null) {
                // With no relative path, the first call argument's toString is returned as the
                // whole URL.
                Field argsField = originalCall.getClass().getDeclaredField("args");
                argsField.setAccessible(true);
                Object[] args = (Object[]) argsField.get(originalCall);
                if (args == null || args.length <= 0) {
                    return null;
                }
                return args[0].toString();
            }
            //仅限于GET请求，将URL中携带的参数拼接成完成URL
            if ("GET".equals(httpMethod)) {
                Field argsField = originalCall.getClass().getDeclaredField("args");
                argsField.setAccessible(true);
                Object[] args = (Object[]) argsField.get(originalCall);

                Field parameterHandlersField = serviceMethod.getClass().getDeclaredField("parameterHandlers");
                parameterHandlersField.setAccessible(true);

                Object[] parameterHandlers = (Object[]) parameterHandlersField.get(serviceMethod);

                // Substitution runs only when argument and handler counts match; otherwise the
                // template is returned with its placeholders intact.
                if (args != null && parameterHandlers != null && args.length == parameterHandlers.length) {
                    //拼接URL
                    for (int i = 0; i < parameterHandlers.length; i++) {
                        Field nameField = parameterHandlers[i].getClass().getDeclaredField("name");
                        nameField.setAccessible(true);
                        Object name = nameField.get(parameterHandlers[i]);
                        // Placeholders are filled by position: handler i supplies the name and
                        // args[i] the value, so a template "user/{id}" with handler name "id" and
                        // argument 42 becomes "user/42".
                        url = url.replace("{" + name + "}", args[i].toString());
                    }
                }
            }
            return url;
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }


}

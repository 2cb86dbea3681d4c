/*
 * One instance is created lazily with double-checked locking on a volatile field. It wraps a
 * PublishSubject, serialized so that concurrent posts reach subscribers one at a time. Subscribers
 * see only events posted after they subscribe, filtered by class through ofType.
 */
package com.alvatix.mis.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 的事件交给当前订阅了该类型的所有观察者
 */
public class RxBus {

    private static volatile RxBus mDefault = null;
    private final Subject<Object> mBus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (mDefault == null) {
            synchronized (RxBus.class) {
                if (mDefault == null) {
                    mDefault = new RxBus();
                }
            }
        }
        return mDefault;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}

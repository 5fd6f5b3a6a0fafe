/*
 * Event bus in which post and postAll push objects into one serialized PublishSubject, and
 * doSubscribe delivers only the events of the requested class on the Android main thread. A
 * PublishSubject replays nothing, so a subscriber sees only events posted after it subscribed.
 * addSubscription groups a caller's Disposables by the caller's class name, and unSubscribe
 * disposes that group and removes it, so the two are meant to be paired over a component's
 * lifetime.
 */
package com.melnoro.baseapp.common.util;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;

public class RxBus {

    private final Subject<Object> mSubject;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built bus; the
     * public constructor still allows separate buses.
     */
    private static volatile RxBus mRxBus;
    private HashMap<String,CompositeDisposable> mSubscriptionMap;
    public RxBus() {
        // toSerialized makes onNext safe to call from several threads at once.
        mSubject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        if (mRxBus == null) {
            synchronized (RxBus.class) {
                if (mRxBus == null) {
                    mRxBus = new RxBus();
                }
            }
        }
        return mRxBus;
    }

    public void post(Object object) {
        mSubject.onNext(object);
    }
    public void postAll(Object ...object) {
        if (object == null) {
            return;
        }
        for (Object item : object) {
            if (item != null) {
                mSubject.onNext(item);
            }
        }
    }

    public <T> Flowable<T> getObservable(Class<T> type) {
        // BUFFER keeps all events a slow subscriber has not yet taken, and ofType filters with
        // instanceof, so subclasses of type match too.
        return mSubject.toFlowable(BackpressureStrategy.BUFFER).ofType(type);
    }

    public <T>  Disposable  doSubscribe(Class<T> type, Consumer<T> next, Consumer<Throwable> error) {
        return getObservable(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next, error);
    }

    public boolean hasObservers() {
        return mSubject.hasObservers();
    }

    public void addSubscription(Object o, Disposable subscription) {
        if (mSubscriptionMap == null) {
            mSubscriptionMap = new HashMap<>();
        }
        // The key is the class name, so two live instances of the same class share one group and
        // unSubscribe on either disposes both.
        String key = o.getClass().getName();
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).add(subscription);
        } else {
            CompositeDisposable disposables = new CompositeDisposable();
            disposables.add(subscription);
            mSubscriptionMap.put(key, disposables);
        }

    }

    public void unSubscribe(Object o) {
        if (mSubscriptionMap == null) {
            return;
        }
        String key =o.getClass().getName();
        if (!mSubscriptionMap.containsKey(key)) {
            return;
        }
        if (mSubscriptionMap.get(key) != null) {
            mSubscriptionMap.get(key).dispose();
        }

        mSubscriptionMap.remove(key);
    }


}

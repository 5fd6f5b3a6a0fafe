/*
 * Funnels both outcomes of an RxJava stream into one result callback for subclasses. Values pass
 * straight through; on error a fresh instance of the subclass's type argument is built
 * reflectively, given the error message when it is a BaseJson, and delivered in place of a value.
 */
package com.melnoro.baseapp.common.api;

import com.melnoro.baseapp.module.base.BaseJson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onNext(T value) {
        result(value);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A failure still reaches result, so callers check the object's contents rather than
        // waiting for a separate error path.
        T bean = createReturnResultByTemplate();
        if (bean instanceof BaseJson) {
            ((BaseJson) bean).setMessage(e.getMessage());
        }
        result(bean);
    }

    @SuppressWarnings("unchecked")
    private T createReturnResultByTemplate() {
        // This needs the concrete subclass to extend BaseObserver with a real type argument, for
        // example an anonymous BaseObserver<SomeJson>; otherwise the cast to ParameterizedType
        // fails.
        Type sType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) sType).getActualTypeArguments()[0];
        // Generic arguments are reduced to their raw class, so an argument like List<Address>
        // becomes List.
        while (!(type instanceof Class<?>)) {
            type = ((ParameterizedType) type).getRawType();
        }
        Class<T> clazz = (Class<T>) type;
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Creation fails when the class lacks an accessible no-argument constructor, and result
        // then receives null.
        return null;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    /**
     * Called for each value and once for an error; the default does nothing, so subclasses
     * override it.
     */
    public void result(T bean) {

    }
}

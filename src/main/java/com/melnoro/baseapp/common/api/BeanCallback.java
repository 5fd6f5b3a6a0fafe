package com.melnoro.baseapp.common.api;

import com.google.gson.Gson;
import com.melnoro.baseapp.module.base.BaseJson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses an OkHttpUtils response into T with Gson and hands it to {@link #response}.
 * On an error the bean is a fresh T carrying the error's message, as in BaseObserver.
 */
public abstract class BeanCallback<T> extends Callback<T> {

    public abstract void response(boolean success, T bean, int id);

    private Type beanType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return new Gson().fromJson(response.body().string(), beanType());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        Type type = beanType();
        while (!(type instanceof Class<?>)) {
            type = ((ParameterizedType) type).getRawType();
        }
        T bean = null;
        try {
            bean = ((Class<T>) type).newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (bean instanceof BaseJson) {
            ((BaseJson) bean).setMessage(e.getMessage());
        }
        response(false, bean, id);
    }

    @Override
    public void onResponse(T response, int id) {
        response(true, response, id);
    }
}

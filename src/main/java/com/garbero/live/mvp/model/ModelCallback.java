package com.garbero.live.mvp.model;

/**
 * The result of a model's fetch.
 */
public interface ModelCallback<T> {
    void onSuccess(T data);

    void onError(Exception e);
}

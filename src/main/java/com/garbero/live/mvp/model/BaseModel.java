package com.garbero.live.mvp.model;


/**
 * A model that fetches its data and reports it through a ModelCallback.
 */
public interface BaseModel {
    void fetch(ModelCallback callback);

    void cancel();
}

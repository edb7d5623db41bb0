/*
 * Single-method callback through which the SDK's dialogs and views hand a result back to their
 * caller.
 */
package com.pritatix.sdk.callback;

/**
 * 回调
 */
public interface Callable<T> {
    void call(T t);
}

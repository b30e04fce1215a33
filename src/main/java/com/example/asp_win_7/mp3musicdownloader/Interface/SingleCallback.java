/*
 * A generic callback that hands three typed values to a listener in one call.
 */
package com.example.asp_win_7.mp3musicdownloader.Interface;

public interface SingleCallback<T, V, P> {
    void onSingleCallback(T t, V v, P p);
}

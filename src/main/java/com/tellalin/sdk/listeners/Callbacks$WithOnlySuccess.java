/*
 * Callback contract for operations that report only a typed success value.
 */
package com.tellalin.sdk.listeners;

import android.support.annotation.Keep;

@Keep
public interface Callbacks$WithOnlySuccess<T> {

    void onSuccess(T successValue);

}

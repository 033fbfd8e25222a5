/*
 * Callback contract for operations that report only a typed failure value.
 */
package com.tellalin.sdk.listeners;

import android.support.annotation.Keep;

@Keep
public interface Callbacks$WithOnlyFailure<T> {

    void onFailure(T failureValue);
}

/*
 * Callback contract reporting either a typed success value or a typed failure.
 */
package com.tellalin.sdk.listeners;

import android.support.annotation.Keep;

@Keep
public interface Callbacks$WithSuccessAndFailure<TS, TF> {

    void onSuccess(TS successValue);

    void onFailure(TF failureValue);

}

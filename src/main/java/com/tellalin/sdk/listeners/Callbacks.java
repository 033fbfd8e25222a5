/*
 * Empty interface grouping the callback contracts; it declares no methods itself.
 */
package com.tellalin.sdk.listeners;

import android.support.annotation.Keep;

@Keep
public interface Callbacks {
    
}

/*
 * Wraps one boolean result field; Keep preserves it through code shrinking.
 */
package com.lormetor.video.base.api;

import android.support.annotation.Keep;

@Keep
public class BooleanResult {
    public boolean result;
}

// Stand-in for Freeline's FreelineCore (not served), a development tool that reloads changed code
// into a running app. No tool connects here, so starting it does nothing.
package com.antfortune.freeline;

import android.app.Application;

public class FreelineCore {

    public static void init(Application application) {
    }
}

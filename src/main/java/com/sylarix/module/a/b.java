/*
 * Forwards a tagged message to the common Logger's debug output.
 */
package com.sylarix.module.a;

import com.sylarix.module.common.Logger;

/** Debug log. */
public class b {

    public static void b(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}

/*
 * Stand-in for an analytics SDK's call that the launch screen makes on a first launch: it reports
 * nothing.
 */
package com.facebook.internal;

import android.content.Context;

public final class O0000OOo {
    private O0000OOo() {
    }

    public static void O000000o(Context context) {
    }
}

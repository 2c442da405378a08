/*
 * Single-method callback whose onDone takes no arguments and returns nothing.
 */
package com.lansabex.emm.el.support.custom;

public interface DoneCallback {
    void onDone();
}

/*
 * Declares a single no-argument method, a(), for implementers to supply.
 */
package com.nostra13.universalimageloader.a.a;

public interface b_2 {
    void a();
}

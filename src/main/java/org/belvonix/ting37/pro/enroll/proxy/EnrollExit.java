/*
 * Single-method callback that implementers use to react to a login exit.
 */
package org.belvonix.ting37.pro.enroll.proxy;

public interface EnrollExit {
    void onLoginExit();
}

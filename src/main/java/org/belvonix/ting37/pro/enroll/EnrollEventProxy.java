/*
 * Read-only view of a login event: its name and three entry-kind flags.
 */
package org.belvonix.ting37.pro.enroll;

public interface EnrollEventProxy {

    String getEvent();

    boolean isOutTokenEntry();

    boolean isAuthLogin();

    boolean isSwitchAccount();
}

/*
 * Callback that runs an action with no arguments.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.listener;

public interface DoAction {
    void run();
}

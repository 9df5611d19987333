/*
 * Callback that runs an action with a message string.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.listener;

public interface DoActionMessage {
    void run(String message);
}

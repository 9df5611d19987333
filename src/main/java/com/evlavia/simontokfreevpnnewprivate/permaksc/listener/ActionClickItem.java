/*
 * Callback that runs the action bound to a clicked item.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.listener;

public interface ActionClickItem {
    void runClick();
}

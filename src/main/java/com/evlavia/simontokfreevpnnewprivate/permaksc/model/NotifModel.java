/*
 * Plain bean for the update-notice settings, with a getter and setter for each field. checkUpdate
 * is held as text rather than as a boolean. updateDialogType is 0 when never set, and 0 is not the
 * mandatory type.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.model;

/**
 * The "notifupdate" block: whether to check, the newest version and package, and the dialog type
 * (1 makes the update mandatory).
 */
public class NotifModel {

    private String checkUpdate;
    private String versionName;
    private String appPackageName;
    private int updateDialogType;

    public String getCheckUpdate() {
        return checkUpdate;
    }

    public void setCheckUpdate(String checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public int getUpdateDialogType() {
        return updateDialogType;
    }

    public void setUpdateDialogType(int updateDialogType) {
        this.updateDialogType = updateDialogType;
    }
}

/*
 * Holds a single constant, the web address of the JSON file that configures update notifications.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.notifupdate;

public class NotifConfig {

    //URL JSON CONFIGURATION NOTIF UPDATE
    public static final String URL_NOTIF = "https://www.googleapis.com/drive/v3/files/1SP8Cq3lVG7Bb8yMIYvE5jAF4w-4MKN0Z?alt=media&key=YOUR_API_KEY";

}

// Stand-in for AdMob (not served here): the reward a watched video earns.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}

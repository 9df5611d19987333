/*
 * Keeps the last RecommendedResponse parsed by OtherAppAssistant in one shared instance so the
 * dialog can read it later; the response stays null until a fetch succeeds.
 */
package com.evlavia.simontokfreevpnnewprivate.permaksc.jobs;

import com.evlavia.simontokfreevpnnewprivate.permaksc.model.RecommendedResponse;

public class OtherAppData {

    private static OtherAppData ourInstance = new OtherAppData();

    private RecommendedResponse recommendedResp;

    /**
     * The instance is created when the class loads; the null check only makes a new one if it is
     * missing.
     */
    public static OtherAppData getInstance() {
        if(ourInstance==null){
            ourInstance = new OtherAppData();
        }
        return ourInstance;
    }


    public void setRecommendedResp(RecommendedResponse recommendedResp) {
        this.recommendedResp = recommendedResp;
    }

    public RecommendedResponse getRecommendedResp() {
        return recommendedResp;
    }
}

package com.baidu.webkit.sdk;

public class BFeaturePermissions {

    /**
     * The class holds only this callback type and has no other members.
     */
    public interface BCallback {
        /**
         * Callback method to pass the user's response
         * 
         * @param origin The origin for which permissions have been updated
         * @param feature The feature for which permissions have been updated
         * @param allow Whether or not to allow the feature
         * @param remember Whether or not to remember this decision
         */
        void invoke(String origin, String feature, boolean allow, boolean remember);
    }


}

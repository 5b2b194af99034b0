// Stand-in for the Facebook SDK's Sharer, written for this project: only its Result type.
package com.facebook.share;

/**
 * Names the result type of a share.
 */
public interface Sharer {

    /**
     * What a finished share hands to FacebookCallback.onSuccess.
     */
    class Result {
    }
}

// Stand-in for the Facebook SDK's FacebookException, written for this project.
package com.facebook;

/**
 * The error handed to FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

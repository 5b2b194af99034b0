// Stand-in for the Facebook SDK's FacebookException, written for this project.
package com.facebook;

/**
 * The error type of FacebookCallback.onError.
 */
public class FacebookException extends RuntimeException {
}

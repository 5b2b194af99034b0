// Stand-in for the Facebook SDK's FacebookCallback, written for this project.
package com.facebook;

/**
 * Result of a login or share, delivered from CallbackManager.onActivityResult.
 */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}

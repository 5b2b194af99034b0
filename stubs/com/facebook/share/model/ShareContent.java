// Stand-in for the Facebook SDK's ShareContent, written for this project.
package com.facebook.share.model;

/**
 * Common base of what ShareDialog.show takes.
 */
public abstract class ShareContent {
}

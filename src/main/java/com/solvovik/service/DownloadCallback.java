/*
 * Single callback reporting whether a download succeeded, as a Boolean.
 */
package com.solvovik.service;

public interface DownloadCallback {
    void onDownloadResult(Boolean status);
}

/*
 * Download events: a start with URL and path, progress as total and current, a finish with a path,
 * or a failure.
 */
package com.example.resoucemanager.listener;

public interface ProgressListener {
    void onDownloadProgress(long total, long current);

    void onDownloadStart(String url, String path);

    void onDownloadFinish(String absolutePath);

    void onDownloadFail();
}

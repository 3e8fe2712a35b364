// Stand-in for Landi's firmware download callback (liu.comm.api.DownloadCallback).
package com.landicorp.liu.comm.api;

public interface DownloadCallback {
    void onDownloadProgress(int transOffset, int totalLen);

    void onDownloadError(int errorCode);

    void onDownloadComplete();
}

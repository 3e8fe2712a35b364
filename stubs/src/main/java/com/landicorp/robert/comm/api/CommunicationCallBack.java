// Stand-in for Landi's exchange callback (robert.comm.api.CommunicationCallBack).
package com.landicorp.robert.comm.api;

public interface CommunicationCallBack {
    void onTimeout();

    void onSendOK();

    void onReceive(byte[] data);

    void onProgress(byte[] data);

    void onError(int code, String message);
}

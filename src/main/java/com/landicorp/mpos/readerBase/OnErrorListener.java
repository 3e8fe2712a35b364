/*
 * Shared failure callback carrying a numeric error code and a readable message.
 */
package com.landicorp.mpos.readerBase;

/**
 * 命令出错回调：每个命令的结果监听者都继承它
 */
public interface OnErrorListener {
    public void onError(int errCode, String errMessage);
}

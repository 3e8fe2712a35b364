/*
 * Queues reader commands and runs them one at a time against a connected mPOS device through a
 * CommunicationManagerBase link. execCommand appends a command to commandPack and submits a task
 * to a single-thread executor. That task sends the bytes of the command at the head of the queue
 * through exchangeData, then blocks on a latch until a receive, timeout or error callback resolves
 * the command and releases it. Replies ending in 9000 go to the command's processResponseData with
 * the status word stripped; other status words and progress codes are looked up in two
 * code-to-message tables. openDeviceSync must run before any command is executed, because the
 * exchange uses the manager it creates.
 */
package com.landicorp.mpos.readerBase;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.landicorp.liu.comm.api.BluetoothLog;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationCallBack;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CommandMachine {

    /**
     * Writes a debug line tagged with the runtime class's simple name, but only while logCtrl is
     * true, which setLogCtrl controls.
     */
    private void logD(String msg) {
        if (logCtrl) {
            Log.d(getClass().getSimpleName(), msg);
        }
    }

    /**
     * Shared instance handed out by shareInstance; closeDevice sets it back to null so the next
     * shareInstance call builds a fresh machine.
     */
    public static CommandMachine mCommandMachine = null;
    /**
     * Pending commands. Index 0 is the command in flight, and callbacks find it with get(0); a
     * reply or error removes only the head, while a timeout or disconnect clears the whole list.
     */
    public ArrayList<BaseCommandCell> commandPack = null;// 命令队列
    /**
     * Maps a four-hex-digit progress code from the terminal to the prompt passed to the command's
     * processProgressMessage.
     */
    private Dictionary<String, String> mapDictionary = null;
    /**
     * Maps the last four hex digits of a reply other than 9000 to the error text given to the
     * command's error listener.
     */
    private Dictionary<String, String> errCodeDictionary = null;
    /**
     * Set by openDeviceSync; it is null before that call and again after closeDevice.
     */
    private CommunicationManagerBase mCommunicationManagerBase = null; // 通讯管理类
    private boolean logCtrl = false;

    private Context mContext;

    /**
     * Creates the shared machine lazily. If construction throws, null is returned and a later call
     * tries again; only the first caller's context is kept.
     */
    public static synchronized CommandMachine shareInstance(Context context) {
        if (mCommandMachine != null) {
            return mCommandMachine;
        }
        try {
            mCommandMachine = new CommandMachine(context);
        } catch (Exception e) {
            mCommandMachine = null;
        }
        return mCommandMachine;
    }

    public synchronized void startSearchDev(CommunicationManagerBase.DeviceSearchListener listener, boolean audioDevice, boolean blueDevice, long timeout) {
        CommunicationManagerBase.searchDevices(listener, audioDevice, blueDevice, timeout, mContext);
    }

    public synchronized void stopSearchDev() {
        CommunicationManagerBase.stopSearchDevices();
    }

    /**
     * 初始化函数
     */
    public CommandMachine(Context context) {
        mContext = context;
        // Debug level 0 with Bluetooth logging off matches the default logCtrl value of false.
        CommunicationManagerBase.getLogCtrl().setDebugLevel(0); // 设置日志开关
        BluetoothLog.setBluetoothLog(false);
        commandPack = new ArrayList<>();

        // 提示信息
        mapDictionary = new Hashtable<>();
        mapDictionary.put("FFFF", "终端应答数据过短");
        mapDictionary.put("CE01", "请刷卡");
        mapDictionary.put("CE02", "请确认卡号");
        mapDictionary.put("CE03", "请输入密码");
        mapDictionary.put("CE04", "不支持的指令");
        mapDictionary.put("CE05", "非法参数");
        mapDictionary.put("CE06", "Data域内容有误");
        mapDictionary.put("CE07", "Le不为0");
        mapDictionary.put("CE08", "用户操作超时");
        mapDictionary.put("CE09", "用户取消操作");
        mapDictionary.put("CE0A", "请重刷");
        mapDictionary.put("CE10", "请插卡");
        mapDictionary.put("CE11", "请刷卡或插入IC卡");
        mapDictionary.put("CE12", "请插入IC卡");
        mapDictionary.put("CE13", "请刷卡或插入IC卡,设备电量低,请及时充电!");

        // 终端返回错误
        errCodeDictionary = new Hashtable<>();
        errCodeDictionary.put("8E00", "读卡器错误");
        errCodeDictionary.put("8E01", "指令长度小于7");
        errCodeDictionary.put("8E02", "数据域和Lc不相符");
        errCodeDictionary.put("8E03", "不支持的指令");
        errCodeDictionary.put("8E04", "非法参数");
        errCodeDictionary.put("8E05", "Data域内容有误");
        errCodeDictionary.put("8E06", "Le不为0");
        errCodeDictionary.put("8E10", "用户操作超时");
        errCodeDictionary.put("8E11", "用户取消操作");
        errCodeDictionary.put("8E12", "APP取消操作");
        errCodeDictionary.put("8E13", "不支持的功能");
        errCodeDictionary.put("8E20", "文件系统出错");
        errCodeDictionary.put("8E21", "存取记录超限");
        errCodeDictionary.put("8E22", "不存在该文件(记录、流水)");
        errCodeDictionary.put("8E23", "存储满");
        errCodeDictionary.put("8E30", "打印机出错");
        errCodeDictionary.put("8E31", "打印机缺纸");
        errCodeDictionary.put("8E40", "磁条卡数据有误");
        errCodeDictionary.put("8E50", "卡片不在位");
        errCodeDictionary.put("8E51", "卡片上电失败");
        errCodeDictionary.put("8E52", "卡片下电失败");
        errCodeDictionary.put("8E53", "卡片未上电");
        errCodeDictionary.put("CA01", "密码键盘出错");
        errCodeDictionary.put("CA02", "密钥校验错");
        errCodeDictionary.put("CA03", "下装密钥失败");
        errCodeDictionary.put("CA04", "密钥不存在");
        errCodeDictionary.put("CA03", "下装密钥失败");
        errCodeDictionary.put("C100", "必须的EMV数据缺失");
        errCodeDictionary.put("CA05", "DOL数据未配置");
        errCodeDictionary.put("CA20", "EMV数据元非法");
        errCodeDictionary.put("C101", "EMV存储满");
        errCodeDictionary.put("C102", "无AID参数");
        errCodeDictionary.put("C103", "无匹配的卡片应用");
        errCodeDictionary.put("C105", "DOL未配置");
        // A single worker thread makes queued exchanges run strictly one after another.
        pool = Executors.newSingleThreadExecutor();
    }

    private ExecutorService pool;


    /**
     * Level -1 turns on full library logging; false restores the level and Bluetooth setting the
     * constructor uses.
     */
    public void setLogCtrl(boolean logCtrl) {
        this.logCtrl = logCtrl;
        if (logCtrl) {
            CommunicationManagerBase.getLogCtrl().setDebugLevel(-1); // 设置日志开关
            BluetoothLog.setBluetoothLog(true);
        } else {
            CommunicationManagerBase.getLogCtrl().setDebugLevel(0); // 设置日志开关
            BluetoothLog.setBluetoothLog(false);
        }
    }

    public void breakOpenProcess() {
        if (mCommunicationManagerBase != null) {
            mCommunicationManagerBase.breakOpenProcess();
        }
    }

    /**
     * Creates the manager for the device's channel and opens it in duplex mode. Returns true only
     * when openDevice returns 0.
     */
    public boolean openDeviceSync(DeviceInfo info) {
        mCommunicationManagerBase = CommunicationManagerBase.getInstance(info.getDevChannel(), mContext);
        int result = mCommunicationManagerBase.openDevice(info.getIdentifier(), null, CommunicationManagerBase.CommunicationMode.MODE_DUPLEX);
        return result == 0;
    }

    /**
     * When there is no live connection, the callback gets onDownloadError(-1) at once and nothing
     * is sent.
     */
    public void updateFirmware(String updateFirmwareFile, DownloadCallback downloadCallback) {
        if (mCommunicationManagerBase != null && mCommunicationManagerBase.isConnected()) {
            mCommunicationManagerBase.downLoad(updateFirmwareFile, downloadCallback);
        } else {
            downloadCallback.onDownloadError(-1);
        }
    }

    /**
     * Shutting the pool down interrupts the worker waiting on the latch, so exchangceDataWithMpos
     * cancels the exchange and reports 8E12. The next execCommand replaces the shut-down pool.
     */
    public void cancelCommand() {
        if (mCommunicationManagerBase != null && mCommunicationManagerBase.isConnected()) {
            pool.shutdownNow();// 终止多线程
        }
    }

    public boolean isConnected() {
        if (mCommunicationManagerBase == null) {
            return false;
        }
        return mCommunicationManagerBase.isConnected();
    }

    /**
     * 关闭读卡器连接
     */
    public void closeDevice() {
        // The shared instance is cleared even when no manager exists; the tables, queue and pool
        // are released only when a manager was open.
        mCommandMachine = null;
        if (mCommunicationManagerBase != null) {
            mCommunicationManagerBase.closeDevice();
            mCommunicationManagerBase.closeResource();
            mCommunicationManagerBase = null;
            mapDictionary = null;
            errCodeDictionary = null;
            commandPack = null;
            pool.shutdownNow();// 终止多线程
        }
    }

    /**
     * Closes the link but keeps the manager, tables and queue, so this instance stays usable; the
     * next execCommand recreates the pool.
     */
    public void disconnectLink() {
        if (mCommunicationManagerBase != null)
            mCommunicationManagerBase.closeDevice();
        pool.shutdownNow();// 终止多线程
    }

    /**
     * 执行当前命令
     */
    public synchronized void execCommand(BaseCommandCell command) {
        if (commandPack == null) {
            logD("commandPack == null");
        }
        commandPack.add(command);
        logD("ADD new Command to list= " + command.getClass().getName());
        // A shut-down executor rejects new tasks, so it is replaced after cancelCommand or
        // disconnectLink.
        if (pool.isShutdown()) {
            pool = Executors.newSingleThreadExecutor();
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                exchangceDataWithMpos();
            }
        });
    }

    // 与终端交换数据，执行队列中的第一条命令
    private void exchangceDataWithMpos() {
        BaseCommandCell currentCommand;
        // Only the read of the head is locked. The command stays in the list so the callbacks can
        // reach it through commandPack.get(0).
        synchronized (this) {
            if (commandPack.isEmpty()) {
                return;
            }
            currentCommand = commandPack.get(0);
        }
        logD("Run Command = " + currentCommand.getClass().getName());
        byte[] retDataBuffer = currentCommand.toBytes();// 获取当前命令的数据
        int timeOut = currentCommand.communicationTimeOut;// 获取当前命令的超时值
        logD("Send data = " + StringUtil.byte2HexStr(retDataBuffer));
        // exchangeData takes a List<Byte>, so the bytes are boxed one at a time.
        List<Byte> sendData = new ArrayList<>();
        for (int i = 0; i < retDataBuffer.length; i++) {
            sendData.add(retDataBuffer[i]);
        }
        // Released once the head command is resolved; the worker blocks on it below.
        final CountDownLatch startSignal = new CountDownLatch(1);
        int result = mCommunicationManagerBase.exchangeData(sendData, timeOut, new CommunicationCallBack() {

            @Override
            public void onTimeout() {
                logD("onTimeout");
                synchronized (CommandMachine.this) {
                    if (commandPack.isEmpty()) {
                        logD("commandPack is empty");
                        return;
                    } else {
                        // On timeout the head gets error -1, and then every queued command is
                        // dropped, not only the head.
                        processOnTimeOut();
                        commandPack.clear();
                    }
                    startSignal.countDown();
                }
            }

            @Override
            public void onSendOK() {
                logD("onSendOK");
            }

            @Override
            public void onReceive(byte[] arg0) {
                String revDataHex = StringUtil.byte2HexStr(arg0);
                logD("Rev data = " + revDataHex);
                synchronized (CommandMachine.this) {
                    // A reply whose last four hex digits are 8E12, for example 01028E12, is
                    // dropped here without touching the queue or releasing the latch.
                    if (revDataHex.length() >= 4 && revDataHex.substring(revDataHex.length() - 4).equalsIgnoreCase("8E12")) {
                        logD("Rev 8E12 cancel return");
                        return;
                    } else if (commandPack.isEmpty()) {
                        logD("commandPack is empty");
                        return;
                    } else {
                        // The reply is dispatched first and the head removed afterwards, because
                        // processOnRecceive reads commandPack.get(0).
                        processOnRecceive(arg0);
                        commandPack.remove(0);
                    }
                    startSignal.countDown();
                }
            }

            @Override
            public void onProgress(byte[] data) {
                String msgData = StringUtil.byte2HexStr(data);
                logD("on progress data = " + msgData);
                synchronized (CommandMachine.this) {
                    if (commandPack.isEmpty()) {
                        logD("commandPack is empty");
                        return;
                    } else {
                        // Progress leaves the head queued and the latch held; the exchange goes on
                        // until a final reply, timeout or error.
                        processOnProgress(data);
                    }
                }
            }

            @Override
            public void onError(int code, String arg1) {
                logD("onError" + code);
                synchronized (CommandMachine.this) {
                    // Codes 20 and 21 broadcast that the device closed, release the worker and
                    // clear the queue without notifying the head command.
                    if (code == 20 || code == 21) {
                        Intent intent = new Intent();
                        intent.setAction("com.landicorp.bleBroadcast");
                        intent.putExtra("deviceState", "close");
                        mContext.sendBroadcast(intent);
                        startSignal.countDown();
                        commandPack.clear();
                        return;
                    }
                    if (commandPack.isEmpty()) {
                        logD("commandPack is empty");
                        return;
                    } else {
                        // Codes 12 and 13 are ignored here, which leaves the command queued and
                        // the worker still waiting.
                        if (code == 12 || code == 13) {
                            return;
                        }
                        processOnError(code, arg1);
                        commandPack.remove(0);
                    }
                    startSignal.countDown();
                }
            }
        });
        // A non-zero result means the exchange did not start. The command gets -2 and is removed
        // by identity, and the latch is never awaited.
        if (result != 0) {
            currentCommand.onErrorListener.onError(-2, "发送数据失败");
            synchronized (this) {
                commandPack.remove(currentCommand);
            }
        } else {
            try {
                // An interrupt from shutdownNow cancels the exchange, tells the head it was
                // cancelled with 0x8E12 and clears the queue.
                startSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (mCommunicationManagerBase != null) {
                    mCommunicationManagerBase.cancelExchange();
                    currentCommand.onErrorListener.onError(0x8E12, errCodeDictionary.get("8E12"));
                    synchronized (this) {
                        commandPack.clear();
                    }
                }
            }
            logD("Out Exchange Data with POS");
        }
    }

    /**
     * 处理收到的数据
     */
    private void processOnRecceive(byte[] by) {
        // Called with the lock held. The last two bytes are the status word, which is the last
        // four hex characters of sbuff. For example, 01 02 90 00 gives "9000", and respRawData
        // becomes {01, 02}.
        String sbuff = StringUtil.byte2HexStr(by);
        BaseCommandCell currentCommand = commandPack.get(0);
        // A reply shorter than the two status bytes is reported as 0xFFFF with the too-short text.
        if (by.length < 2) {
            currentCommand.onErrorListener.onError(0xFFFF, mapDictionary.get("FFFF"));
        } else {
            String errorCode = sbuff.substring(sbuff.length() - 4, sbuff.length());
            if (!errorCode.equalsIgnoreCase("9000")) {
                // The status bytes are rebuilt as an unsigned int. For example, 8E 10 gives (0x8E
                // << 8) + 0x10 = 0x8E10, reported with the user-timeout text; codes missing from
                // the table give null text.
                int tag = (by[by.length - 2] & 0xff) << 8;
                tag += (by[by.length - 1] & 0xff);
                currentCommand.onErrorListener.onError(tag, errCodeDictionary.get(errorCode));
            } else {
                byte[] data = new byte[by.length - 2];
                System.arraycopy(by, 0, data, 0, by.length - 2);
                currentCommand.respRawData = data;
                currentCommand.processResponseData();
            }
        }
    }

    private void processOnTimeOut() {
        // Reports -1 with the timeout text, but only if the head command has an error listener.
        BaseCommandCell currentCommand = commandPack.get(0);
        if (currentCommand.onErrorListener != null) {
            currentCommand.onErrorListener.onError(-1, "终端应答数据超时");
        }
    }

    private void processOnError(int code, String arg1) {
        // Passes the library's code and message straight through when the head has a listener.
        BaseCommandCell currentCommand = commandPack.get(0);
        if (currentCommand.onErrorListener != null) {
            currentCommand.onErrorListener.onError(code, arg1);
        }
    }

    public void processOnProgress(byte[] data) {
        BaseCommandCell currentCommand = commandPack.get(0);
        // The hex string is uppercased before lookup, so bytes CE 01 become "CE01" and yield the
        // swipe-card prompt; unknown codes pass null.
        String msgId = StringUtil.byte2HexStr(data);
        msgId = msgId.toUpperCase();
        String msgContent = mapDictionary.get(msgId);
        currentCommand.processProgressMessage(msgContent);
    }

}

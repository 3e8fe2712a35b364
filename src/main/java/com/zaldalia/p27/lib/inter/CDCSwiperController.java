/*
 * Wraps a Bluetooth card reader for a host app: scanning, connecting, reading device info, running
 * a card swipe, loading working keys, computing a MAC and getting PIN blocks, with results
 * reported through DCSwiperControllerListener. Device work goes through BlueManager, whose scan
 * and connection callbacks arrive in the BlueStateListener field and are posted as numbered
 * messages to mHandler. A swipe runs in stages: startSwiper calls startCSwiper on a worker thread
 * and posts 1014. dealOpenDevice then picks the magnetic (1021/1022), contact IC (1025/1026) or
 * EMV (1066/1067) pair, each of which reads the card on another worker thread before its result is
 * parsed on the handler thread. The shared isTransfering flag turns away a second device operation
 * while one runs, and resMap carries each worker's result to the handler.
 */
package com.zaldalia.p27.lib.inter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.model.BlueManager;
import com.zaldalia.p27.lib.util.DCCharUtils;
import com.zaldalia.p27.lib.util.DCPackageOrder;
import com.zaldalia.p27.lib.util.DcConstant;
import com.zaldalia.p27.lib.util.Global;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CDCSwiperController {
    /**
     * Error codes passed to the listener's onError; the getters and parsers below choose among
     * them by the status they read back.
     */
    public static final int DCSWIPER_ERROR_OK = 0x0000;
    public static final int DCSWIPER_ERROR_FAILED = 0x10001;
    public static final int DCSWIPER_ERROR_NEED_SWIPER = 0x03f2;
    public static final int DCSWIPER_ERROR_READ_CARDNUMBER = 0x1002;
    public static final int DCSWIPER_ERROR_READ_TRACK1 = 0x1003;
    public static final int DCSWIPER_ERROR_READ_TRACK2 = 0x1004;
    public static final int DCSWIPER_ERROR_READ_TRACK3 = 0x1005;
    public static final int DCSWIPER_ERROR_SWIPER_IC = 0x1006;
    public static final int DCSWIPER_ERROR_TRANSMITING = 0x1007;
    public static final int DCSWIPER_ERROR_OPERATE_CARD = 0x1008;
    public static final int DCSWIPER_ERROR_TRANS_REFUSE = 0x2000;
    public static final int DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW = 0x2001;
    public static final int DCSWIPER_ERROR_TRANS_EXCEPTION = 0x2002;
    public static final int DCSWIPER_ERROR_BLT_SERVICE_DONT_USE = 0x2003;

    /**
     * Keys of the maps given to onReturnCardInfo and onReturnDeviceInfo; the parsers below copy
     * device tag values into these names.
     */
    public static final String DCSWIPER_RETURN_MAP_KEY_CARDNUMBER = "CARDNUMBER";
    public static final String DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG = "ICCARDFLAG";// 00磁条卡
                                                                                // 01
                                                                                // 接触卡
                                                                                // 02
                                                                                // 非接卡

    public static final String DCSWIPER_RETURN_MAP_KEY_ICDATA = "ICDATA";
    public static final String DCSWIPER_RETURN_MAP_KEY_CRDSQN = "CRDSQN"; // 卡序列号
    public static final String DCSWIPER_RETURN_MAP_KEY_EXPIRED = "EXPIRED";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1 = "TRACK1";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2 = "TRACK2";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3 = "TRACK3";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK1LENGTH = "TRACK1LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH = "TRACK2LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH = "TRACK3LENGTH";
    public static final String DCSWIPER_RETURN_MAP_KEY_KSN = "KSN";
    public static final String DCSWIPER_RETURN_MAP_KEY_NEEDPIN = "NEEDPIN";
    public static final String DCSWIPER_RETURN_MAP_POS_TYPE = "POSTYPE";
    public static final String DCSWIPER_RETURN_MAP_KEY_TERMINALSN = "TERMINALSN";
    public static final String DCSWIPER_RETURN_MAP_KEY_TAG59 = "TAG59";

    /**
     * 提示信息标识
     */
    private static final String TAG = "CDCSwiperController";
    /**
     * Set in the constructor and nulled by resetSwiperController. resMap is written by worker
     * threads and read by mHandler after their message arrives. m_cardType is 0x03 while a swipe
     * is pending, then 0x01 magnetic, 0x02 contact IC or 0x04 EMV, and encryptPin and getPinBlock
     * depend on it.
     */
    private Context m_ctx = null;
    /**
     * 刷卡器事件回调接口
     */
    private DCSwiperControllerListener m_swiperControllerListener = null;
    /**
     * 蓝牙业务类
     */
    private BlueManager m_blueManager = null;
    /**
     * 系统默认的蓝牙适配
     */
    private BluetoothAdapter m_bluetoothAdapter = null;
    /**
     * 搜索蓝牙设备列表
     */
    private List<DcBleDevice> list = new ArrayList<DcBleDevice>();
    /**
     * 操响应map
     */
    private Map<String, String> resMap = null;
    /**
     * 返回给LISTENER的卡信息MAP
     */
    private Map<String, String> cardInfos = null;
    /**
     * 刷卡标识符 true - 正在刷卡 false - 准备刷卡
     */
    private boolean isTransfering = false;
    /**
     * 交易类型
     */
    private int m_transType = 0;
    /**
     * 交易金额
     */
    private String m_amount = "";
    /**
     * 返回的卡片类型
     */
    private char m_cardType = 0x03;
    /**
     * 卡号
     */
    private String m_cardNumber = "";

    /**
     * Hands the private listener field to BlueManager so scan and connection events reach
     * mHandler. If the default adapter is off it is asked to enable, which happens asynchronously,
     * so later calls still wait for it.
     */
    public CDCSwiperController(Context ctx, DCSwiperControllerListener cswiperControllerListener) {
        m_ctx = ctx;
        m_swiperControllerListener = cswiperControllerListener;
        m_blueManager = BlueManager.creatBlueManager(m_ctx, listener);
        m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!m_bluetoothAdapter.isEnabled()) {
            DCCharUtils.showLogD(TAG, "刚刚打开蓝牙设备...");
            m_bluetoothAdapter.enable();
        }
    }
    /**
     * 销毁
     */
    public void resetSwiperController()
    {
        // Returns every swipe field to its start value (card type 0x03, empty amount, no maps), so
        // a later swipe can't reuse an old card kind or amount.
        isTransfering = false;
        list.clear();
        resMap = null;
        cardInfos = null;
        m_transType = 0;
        m_amount = "";
        m_cardType = 0x03;
        m_cardNumber = "";

        // Nothing here recreates m_blueManager or the adapter, so further device work needs a new
        // controller.
        m_blueManager.onDestroy();
        m_blueManager = null;
        m_bluetoothAdapter = null;
        m_ctx = null;
    }

    /**
     * 开始搜索设备
     */
    public void startScan(String[] filterName, long timeout) {
        DCCharUtils.showLogD(TAG, "enter startScan ......");
        if (m_bluetoothAdapter != null) {
            // This blocks the calling thread in 100 ms steps until the adapter reports enabled, for
            // at most about 3 s; if Bluetooth cannot be turned on, the listener hears of it.
            int waits = 0;
            while (!m_bluetoothAdapter.isEnabled()) {
                if (waits++ == 30) {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_BLT_SERVICE_DONT_USE);
                    return;
                }
                DCCharUtils.showLogE(TAG, "startScan..." + m_bluetoothAdapter.isEnabled());
                m_bluetoothAdapter.enable();
                m_bluetoothAdapter.cancelDiscovery();
                SystemClock.sleep(100);
            }

            // An empty or null name array leaves the filter null rather than an empty list, so
            // BlueManager gets no name filter at all.
            List<String> btNameFilter = null;
            if(filterName != null && filterName.length != 0)
            {
                btNameFilter = new ArrayList<String>();
                for (int i = 0; i < filterName.length; i++) {
                    btNameFilter.add(filterName[i]);
                }
            }
            m_swiperControllerListener.onDeviceScanning();
            m_blueManager.setNameFilter(btNameFilter);
            // timeout is in seconds and is turned into milliseconds, e.g. 10 becomes 10000.
            m_blueManager.startDiscovery(1000 * timeout);
        }
    }

    /**
     * 停止搜索
     */
    public void stopScan() {
        DCCharUtils.showLogD(TAG, "enter stopScan ......");
        if (m_blueManager != null) {
            m_blueManager.stopDiscovery();
        }
    }

    /**
     * 连接设备
     */
    public void connectDevice(String devAddress, long timeout) {
        DCCharUtils.showLogD(TAG, "enter connectDevice ......");
        // Unlike startScan this wait has no retry count: it returns only once the adapter reports
        // enabled, blocking the calling thread in 100 ms steps.
        while (!m_bluetoothAdapter.isEnabled()) {
            DCCharUtils.showLogE(TAG, "connectDevice..." + m_bluetoothAdapter.isEnabled());
            m_bluetoothAdapter.enable();
            m_bluetoothAdapter.cancelDiscovery();
            SystemClock.sleep(100);
        }
        m_blueManager.startConnect(devAddress, 1000 * timeout);
    }

    /**
     * 解除连接
     */
    public void disconnectDevice(){
        DCCharUtils.showLogD(TAG, "enter disconnectDevice ......");
        if (m_blueManager != null) {
            m_blueManager.disconnectDevice();
        }
    }

    /**
     * 是否已连接设备
     */
    public boolean isConnected(){
        boolean bResult = false;
        if (m_blueManager != null) {
            bResult = m_blueManager.isConnected();
        }
        return bResult;
    }

    /**
     * 获取设备信息
     * */
    public void getDeviceInfo() {
        DCCharUtils.showLogD(TAG, "enter getDeviceInfo ......");
        // Same guard order as the other device calls: no connection gives onWaitingForDevice, and
        // a running operation gives DCSWIPER_ERROR_TRANSMITING.
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return;
        }
        // The read is synchronous on the caller's thread, so the flag is held only for the
        // duration of that call.
        isTransfering = true;
        Map<String, String> devinfos = m_blueManager.getDeviceInfo();
        isTransfering = false;
        if (null != devinfos) {
            // Status "0000" under key "0000" means success; with any other status, or a null map,
            // the listener hears nothing.
            if (devinfos.get("0000").equals("0000")) {
                Map<String, String> returnDevinfos = new HashMap<String, String>();
                returnDevinfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TERMINALSN,devinfos.get("01"));
                returnDevinfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_KSN, devinfos.get("06"));
                // Tag "08" is compared with the char form of the bytes decoded from each hex
                // string. A match reports "84" or "31", and any other value reports "27".
                if (new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray("8400")))
                        .equals(devinfos.get("08")))
                    returnDevinfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_POS_TYPE, "84");
                else if (new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray("3100")))
                        .equals(devinfos.get("08")))
                    returnDevinfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_POS_TYPE, "31");
                else
                    returnDevinfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_POS_TYPE, "27");

                m_swiperControllerListener.onReturnDeviceInfo(returnDevinfos);
            }
        }
    }

    /**
     * 更新刷卡内容
     * */
    public void setSwiperParameters(int type, Object data) {
        DCCharUtils.showLogD(TAG, "enter setSwiperParameters ......");
        // Only type 1 is handled: data is turned to text and parsed as the transaction type, e.g.
        // Integer 2 gives 2. A non-numeric value makes parseInt throw NumberFormatException, and
        // other types are ignored.
        switch (type) {
            case 1:
                m_transType = Integer.parseInt(String.valueOf(data));
                break;
            default:
                break;
        }
    }

    /**
     * 开始刷卡
     * */
    public void startSwiper(String amount,long timeout) {
        DCCharUtils.showLogD(TAG, "enter startSwiper ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return;
        }
        // A null or empty amount falls back to "0.01", and that same value later feeds getPinBlock
        // and the IC transaction calls.
        if (amount != null && (!"".equals(amount)))
            m_amount = amount;
        else
            m_amount = "0.01";

        // The flag is set before the thread starts and is cleared in the 1014 handler case, so any
        // other call made meanwhile gets DCSWIPER_ERROR_TRANSMITING.
        isTransfering = true;
        m_swiperControllerListener.onWaitingForCardSwipe();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Resets the card kind to pending, so PIN calls fail until a card stage sets 0x01,
                // 0x02 or 0x04.
                m_cardType = 0x03;
                if (m_blueManager != null) {
                    // The seconds timeout is narrowed to int here. The result is stored in resMap
                    // before 1014 is posted, so the handler reads it only after the worker has
                    // written it.
                    resMap = m_blueManager.startCSwiper(m_transType, m_amount, m_cardType, (int) timeout);
                    DCCharUtils.showLogD(TAG, "startCSwiper end......");
                    mHandler.sendEmptyMessage(1014);
                } else {
                    DCCharUtils.showLogE(TAG, "startCSwiper... m_blueManager is null");
                }
            }
        }).start();
    }

    /**
     * 更新工作密钥
     * */
    public boolean importWorkingKey(String desKey, String pinKey, String macKey) {
        DCCharUtils.showLogD(TAG, "enter importWorkingKey ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return false;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return false;
        }
        // The PIN key must be 40 hex characters (20 bytes) and the MAC key 24 (12 bytes); desKey
        // has no length check.
        if (pinKey.length() != 40 || macKey.length() != 24)
        {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            return false;
        }
        // Buffer size is half of each hex length, packed as PIN key, then MAC key, then DES key.
        // With a 40-character desKey that is 52 bytes: PIN at 0–19, MAC at 20–31, DES at 32–51.
        byte []data = new byte[desKey.length() / 2 + pinKey.length() / 2 + macKey.length() / 2];
        byte []deskey = DCCharUtils.hexString2ByteArray(desKey);
        byte []pinkey = DCCharUtils.hexString2ByteArray(pinKey);
        byte []mackey = DCCharUtils.hexString2ByteArray(macKey);
        System.arraycopy(pinkey, 0, data, 0, pinkey.length);
        System.arraycopy(mackey, 0, data, pinkey.length, mackey.length);
        System.arraycopy(deskey, 0, data, pinkey.length + mackey.length,
                deskey.length);
        isTransfering = true;
        boolean bRet = m_blueManager.loadWorkKey(1, data, null);
        isTransfering = false;
        return bRet;
    }

    /**
     * 计算MAC
     * */
    public String calcMac(String macData) {
        DCCharUtils.showLogD(TAG, "enter calcMac ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return null;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return null;
        }
        if (macData == null) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            return null;
        }
        // The data must be non-empty hex with an even length, e.g. "A1B2" passes while "ABC" or ""
        // gives DCSWIPER_ERROR_FAILED.
        if (macData.length() == 0 || macData.length() % 2 != 0) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            return null;
        }
        isTransfering = true;
        Map<String, String> macResMap = m_blueManager.calcMac(1,
                DCCharUtils.hexString2ByteArray(macData), true);
        isTransfering = false;
        return dealMacTLV(macResMap);
    }

    /**
     * 加密PIN
     * */
    public String encryptPin(String strPin) {
        DCCharUtils.showLogD(TAG, "enter encryptPin ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return null;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return null;
        }
        // A magnetic card maps to PIN type 1 and a contact or EMV card to 0. With no card read
        // (0x03) the call fails with DCSWIPER_ERROR_OPERATE_CARD.
        int t_type = 0;
        if (m_cardType == 0x01)
            t_type = 1;
        else if (m_cardType == 0x02 || m_cardType == 0x04)
            t_type = 0;
        else {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_OPERATE_CARD);
            return null;
        }
        // The PIN block is built from the PIN alone by DCPackageOrder, then sent as decoded bytes
        // for the device to process.
        String pinBlockStr = DCPackageOrder.getPinBlockNoPan(strPin);
        isTransfering = true;
        Map<String, String> resMap = m_blueManager.getPinBlock(DCCharUtils.hexString2ByteArray(pinBlockStr), t_type);
        isTransfering = false;
        return dealPinBlock(resMap);
    }

    /**
     * 获取PIN块
     * */
    public void getPinBlock(int timeout) {
        DCCharUtils.showLogD(TAG, "enter getPinBlock ......");
        if (!m_blueManager.isConnected()) {
            m_swiperControllerListener.onWaitingForDevice();
            return;
        }
        if (isTransfering) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANSMITING);
            return;
        }
        // Needs a card read in this session, transaction type 2 or 4 (set through
        // setSwiperParameters) and a non-empty amount. Each failure reports
        // DCSWIPER_ERROR_NEED_SWIPER.
        if (m_cardType == 0x01 || m_cardType == 0x02 || m_cardType == 0x04)
        {}
        else
        {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
            return;
        }
        if (m_transType == 2 || m_transType == 4)
        {}
        else
        {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
            return;
        }
        if (m_amount == null || m_amount.length() == 0) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_NEED_SWIPER);
            return;
        }
        // The device call runs on a worker thread; 1032 clears the flag and hands resMap to
        // dealPinBlockForListener.
        isTransfering = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (m_blueManager != null) {
                    resMap = m_blueManager.getPinBlock(timeout, m_cardType, m_transType,m_amount);
                    mHandler.sendEmptyMessage(1032);
                } else {
                    DCCharUtils.showLogE(TAG, "startCSwiper... m_blueManager is null");
                }
            }
        }).start();
    }

    /**
     * 更新搜索设备列表
     * */
    private void changeList() {
        // The field list is cleared and refilled in place, so the object given to
        // onDeviceListRefresh always holds the latest scan results.
        list.clear();
        List<DcBleDevice> t_list = m_blueManager.getDeviceList();
        for (DcBleDevice t_device : t_list) {
            DCCharUtils.showLogE(TAG, "address::" + t_device.getAddress());
            list.add(t_device);
        }
    }

    /**
     * 扫描设备回调
     * */
    private BlueStateListener listener = new BlueStateListener() {
        // Turns BlueManager callbacks into handler messages so the listener is called on
        // mHandler's thread: scan state 1 refreshes the list, and 0 means the scan ended.
        @Override
        public void scanDeviceState(int state, DcBleDevice devices) {
            DCCharUtils.showLogD(TAG, "state::" + state);
            if (state == 1) {
                changeList();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1063);
                }
            } else if (state == 0) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1064);
                }
            }
        }
        // Connection state 0 is failure, 1 is connected and any other value is treated as a
        // disconnect.
        @Override
        public void conDeviceState(int state, DcBleDevice devices) {
            DCCharUtils.showLogD(TAG, "state::" + state);
            if (state == 0) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1002);
                }
            } else if (state == 1) {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1001);
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(1004);
                }
            }
        }
        @Override
        public void deviceNoConnect() {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(1003);
            }
        }
    };

    /**
     * 处理设备回调的Handler
     * */
    private Handler mHandler = new Handler() {
        // Built without a Looper argument, so it is bound to the Looper of the thread that creates
        // the controller; every listener call made here runs on that thread.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: // 设备连接成功
                    m_swiperControllerListener.onDeviceConnected();
                    break;
                case 1002: // 设备连接失败
                    isTransfering = false;
                    m_swiperControllerListener.onDeviceConnectedFailed();
                    break;
                case 1003: // 等待设备连接
                    isTransfering = false;
                    m_swiperControllerListener.onWaitingForDevice();
                    break;
                case 1004: // 设备连接断开
                    isTransfering = false;
                    DCCharUtils.showLogD(TAG, "DcConstant.STATE_DISCONNECTED");
                    m_swiperControllerListener.onDeviceDisconnected();
                    break;
                case 1063: // 设备扫描列表刷新
                    DCCharUtils.showLogD(TAG, "DcConstant.STATE_SCAN_SUCCESS");
                    m_swiperControllerListener.onDeviceListRefresh(list);
                    break;
                case 1064: // 设备扫描结束
                    DCCharUtils.showLogD(TAG, "DcConstant.STATE_SCAN_OVER");
                    m_swiperControllerListener.onDeviceScanStopped();
                    break;
                // The first swipe stage is done; the flag is cleared before dealOpenDevice so its
                // !isTransfering checks can start the next stage.
                case 1014: // 操作根据响应结果
                    isTransfering = false;
                    dealOpenDevice(resMap);
                    break;
                // Each card stage sets the flag again, reads on a worker thread, and replaces a
                // null result with status "0001" so the parser reports a failure instead of
                // getting no map.
                case 1021: // 开始获取卡号
                {
                    isTransfering = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // get59 is called on this worker thread, so any onError or onTimeout
                            // it raises reaches the listener from this thread, not the handler's.
                            resMap = m_blueManager.getCardNumber();
                            if (resMap == null) {
                                resMap = new HashMap<String, String>();
                                resMap.put("0000", "0001");
                            } else {
                            resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59, get59());
                            }
                            mHandler.sendEmptyMessage(1022);
                        }
                    }).start();
                    break;
                }
                case 1022: // 结束获取卡号
                    isTransfering = false;
                    // A magnetic read marks the card as 0x01 with flag "00"; a null from the
                    // parser means an error was already reported.
                    cardInfos = getTrackInfoTLV(resMap);
                    if (cardInfos != null) {
                        m_cardType = 0x01;
                        cardInfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "00");
                        m_swiperControllerListener.onReturnCardInfo(cardInfos);
                    }
                    break;
                case 1025: // 开始PBOC刷卡
                {
                    // Contact IC transaction with the stored type and amount; the result is parsed
                    // by dealPBOCTransTLV in 1026.
                    isTransfering = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DCCharUtils.showLogD(TAG, "dealPBOCStandTrans before..."+ String.valueOf(m_transType));
                            resMap = m_blueManager.dealPBOCStandTrans(m_transType, m_amount);
                            if (resMap == null) {
                                resMap = new HashMap<String, String>();
                                resMap.put("0000", "0001");
                            } else {
                            resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59, get59()); // 清算元素
                            }
                            mHandler.sendEmptyMessage(1026);
                        }
                    }).start();
                    break;
                }
                case 1026: // 结束PBOC刷卡
                    isTransfering = false;
                    // The contact IC result marks the card as 0x02 with flag "01".
                    cardInfos = dealPBOCTransTLV(resMap);
                    if (cardInfos != null) {
                        m_cardType = 0x02;
                        cardInfos.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "01");
                        m_swiperControllerListener.onReturnCardInfo(cardInfos);
                    }
                    break;
                case 1066: //开始EMV标准刷卡 -快速聚合支付
                {
                    isTransfering = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Same flow as 1025 but through dealEMVStandTrans, with the result
                            // sent to 1067.
                            resMap = m_blueManager.dealEMVStandTrans(m_transType, m_amount);
                            if (resMap == null) {
                                resMap = new HashMap<String, String>();
                                resMap.put("0000", "0001");
                            } else {
                            resMap.put(DCSWIPER_RETURN_MAP_KEY_TAG59, get59()); // 清算元素
                            }
                            mHandler.sendEmptyMessage(1067);
                        }
                    }).start();
                    break;
                }
                case 1067: //EMV标准刷卡
                    isTransfering = false;
                    // Parsed by the same TLV reader as the contact path, but marks the card as
                    // 0x04 with flag "02".
                    cardInfos = dealPBOCTransTLV(resMap);
                    if (cardInfos != null) {
                        m_cardType = 0x04;
                        cardInfos.put(DCSWIPER_RETURN_MAP_KEY_ICCARDFLAG, "02");
                        m_swiperControllerListener.onReturnCardInfo(cardInfos);
                    }
                    break;
                case 1032: // 开始PIN响应
                    // Sent by the getPinBlock worker once resMap holds the device reply.
                    isTransfering = false;
                    dealPinBlockForListener(resMap);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理开始刷卡的结果
     * @param tMap 刷卡结果返回的
     * */
    private void dealOpenDevice(Map<String, String> tMap) {
        // Status "0001" is a failure and "0002" a timeout. Otherwise the first char of tag "01"
        // picks the card path: 0x01 magnetic, 0x02 contact IC, 0x03 EMV, 0x04 cancel key.
        DCCharUtils.showLogD(TAG, "dealOpenDevice...");
        if (resMap == null) {
            DCCharUtils.showLogD(TAG,"dealOpenDevice...resMap is null");
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            return;
        } else {
            String state = tMap.get("0000");
            if ("0001".equals(state)) {
                m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
                return;
            } else if ("0002".equals(state)) {
                m_swiperControllerListener.onTimeout();
                return;
            } else {
                // Each path posts its start message only when no operation is running; the message
                // then runs after this method returns.
                String v1 = tMap.get("01");
                if (v1 != null) {
                    if (v1.charAt(0) == 0x02) {
                        if (!isTransfering) {
                            mHandler.sendEmptyMessage(1025);
                        }
                    } else if (v1.charAt(0) == 0x01) {
                        if (!isTransfering) {
                            mHandler.sendEmptyMessage(1021);
                        }
                    } else if (v1.charAt(0) == 0x03) {
                        if (!isTransfering) {
                            mHandler.sendEmptyMessage(1066);
                        }
                    } else if (v1.charAt(0) == 0x04) {
                        if (!isTransfering) {
                            isTransfering = false;
                            m_swiperControllerListener.onPressCancleKey();
                            return;
                        }
                    }
                    // Reported for every value of tag "01" except a cancel that returned above,
                    // including values that start no stage.
                    m_swiperControllerListener.onDetectedCard();
                }

                // A tag "02" value is stored in the shared DcConstant.MACKey, outside this
                // controller.
                String v2 = tMap.get("02");
                if (v2 != null){
                     DcConstant.MACKey = v2;
                }
            }
        }
    }

    /**
     * 获取磁条卡信息
     * @param tMap
     * @return 返回要给listener的map
     * */
    private Map<String, String> getTrackInfoTLV(Map<String, String> tMap) {
        // Status "0003" means a card operation error and "0005" means the reader wants an IC card
        // inserted; every error path reports once and returns null.
        Map<String, String> upcardinfo = new HashMap<String, String>();
        DCCharUtils.showLogD(TAG, "getTrackInfoTLV...");
        String state = tMap.get("0000");
        if ("0001".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            upcardinfo = null;
        } else if ("0002".equals(state)) {
            m_swiperControllerListener.onTimeout();
            upcardinfo = null;
        } else if ("0003".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_OPERATE_CARD);
            upcardinfo = null;
        } else if ("0005".equals(state)) // 强制要插IC卡
        {
            m_swiperControllerListener.onNeedInsertICCard();
            upcardinfo = null;
        } else {
            int t2Len = 0;
            int t3Len = 0;
            String v1 = tMap.get("01");
            // Tag "01" must be missing or "00"; any other value stops with a card number error.
            if (v1 == null || "00".equals(v1)) {

            }
            else
            {
                m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
                upcardinfo = null;
                return upcardinfo;
            }
            String v5 = tMap.get("05");
            if (v5 != null) {
                // Every 'F' is removed, e.g. "6222021234567890123F" becomes "6222021234567890123".
                // The card number entry is left out when tag "05" is missing.
                m_cardNumber = v5.replaceAll("F", "");
                if (m_cardNumber == null) {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
                    upcardinfo = null;
                    return upcardinfo;
                }
                upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
            }
            String v6 = tMap.get("06");
            if (v6 != null) {
                upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_EXPIRED, v6);
            } else {
                m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
                upcardinfo = null;
                return upcardinfo;
            }

            // Tags "08" and "09" hold track 2 and track 3 lengths as hex. For track 2, "00" or
            // "FF" is an error; for track 3 they leave the length at 0. The length is the first
            // char of the decoded form, read as an int.
            String v8 = tMap.get("08");
            if (v8 != null) {
                if (v8 == null || "00".equals(v8) || "FF".equals(v8)) {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_TRACK2);
                    upcardinfo = null;
                    return upcardinfo;
                }
                t2Len = new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray(v8))).charAt(0);
            }
            String v9 = tMap.get("09");
            if (v9 != null) {
                if (v9 != null && !"00".equals(v9) && !"FF".equals(v9)) {
                    t3Len = new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray(v9))).charAt(0);
                }
            }

            // Track data is added only when its length is positive, but the length entry is added
            // whenever the data tag exists, so a caller can see length "0" with no track.
            String v10 = tMap.get("0A");
            if (v10 != null) {
                if (t2Len > 0)
                    upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2, v10);
                upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH,String.valueOf(t2Len));
            }
            String v11 = tMap.get("0B");
            if (v11 != null) {
                if (t3Len > 0)
                {
                    upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK3, v11);
                }
                upcardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK3LENGTH,String.valueOf(t3Len));
            }

            // Magnetic cards always report that a PIN is needed, and a missing clearing tag
            // becomes an empty string rather than no key.
            upcardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "01");
            //获取清算要素
            if (Global.isEmpty(tMap.get(DCSWIPER_RETURN_MAP_KEY_TAG59)))
            {
                upcardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59, "");
            }
            else
            {
                upcardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59, tMap.get(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59));
            }
        }
        return upcardinfo;
    }

    /**
     * 处理计算MAC的结果
     * @param tMap
     * @return 返回给listener的mac字串
     * */
    private String dealMacTLV(Map<String, String> tMap) {
        // Success gives the hex display of the bytes of tag "01"; failure or timeout reports to
        // the listener and returns null.
        String s = null;
        DCCharUtils.showLogD(TAG,"dealMacTLV...");
        String state = tMap.get("0000");
        if ("0001".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
        } else if ("0002".equals(state)) {
            m_swiperControllerListener.onTimeout();
        } else {
            String strMac = tMap.get("01");
            s = DCCharUtils.showResult16Str(strMac.getBytes());
        }
        return s;
    }

    /**
     * 获取PIN块到PIN字串
     * @param tMap
     * @return 返回给listener的pin字串
     * */
    private String dealPinBlock(Map<String, String> tMap) {
        // Success returns tag "01" unchanged; failure or timeout reports and returns null.
        String s = null;
        DCCharUtils.showLogD(TAG,"dealPinBlock...");
        String state = tMap.get("0000");
        if ("0001".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
        } else if ("0002".equals(state)) {
            m_swiperControllerListener.onTimeout();
        } else {
            s = tMap.get("01");
        }
        return s;
    }

    /**
     * 处理PBOC交易
     * @param tMap
     * @return 返回给listener的keys-values
     */
    public Map<String, String> dealPBOCTransTLV(Map<String, String> tMap){
        // Used for both contact IC and EMV results; any failure reports once and returns null.
        DCCharUtils.showLogD(TAG,"dealPBOCTransTLV...");
        Map<String, String> iccardinfo = new HashMap<String, String>();
        String state = tMap.get("0000");
        if ("0001".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            iccardinfo = null;
        } else if ("0002".equals(state)) {
            m_swiperControllerListener.onTimeout();
            iccardinfo = null;
        } else if ("0003".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_OPERATE_CARD);
            iccardinfo = null;
        }
        else {
            String v_57 = tMap.get("57");
            if (v_57 != null) {
                String track2Info = v_57;
                // The length is the character count of the tag "57" string, not a byte count, e.g.
                // a 38-character value gives "38".
                iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2LENGTH, String.valueOf(track2Info.length()));
                iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_TRACK2, track2Info);
            } else {
                m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_TRACK2);
                return null;
            }
            // The card number is optional, but if present and made only of 'F's it becomes empty
            // and counts as a read error.
            String reg_55_5A = tMap.get("5A");{
                if (reg_55_5A != null) {
                    m_cardNumber = reg_55_5A.replaceAll("F", "");
                    if (m_cardNumber == null || "".equals(m_cardNumber)) {
                        m_swiperControllerListener.onError(DCSWIPER_ERROR_READ_CARDNUMBER);
                        return null;
                    }
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
                }
            }
            String v_5F34 = tMap.get("5F34");{
                if (v_5F34 != null && !"".equals(v_5F34)) {
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CRDSQN, v_5F34);
                } else {
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_CRDSQN, "00");
                }
            }
            String v_5F24 = tMap.get("5F24");{
                if (v_5F24 != null && !"".equals(v_5F24)) {
                    iccardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_EXPIRED, v_5F24);
                } else {
                    iccardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_EXPIRED, "00");
                }
            }
            // DF75 "09" passes tag "55" through and asks for a PIN. "03" turns tag "55" from hex
            // into chars and asks for none. "02" and "05" are refusals, and any other value is an
            // exception. With DF75 missing, no ICDATA or NEEDPIN entry is set.
            String v_DF75 = tMap.get("DF75");
            if (v_DF75 != null){
                if("09".equals(v_DF75))
                {
                    String region_55_Str = tMap.get("55");
                    DCCharUtils.showLogD("CDCSwiperController", "region_55_Str::" + region_55_Str);
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_ICDATA, region_55_Str);
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "01");
                }
                else if("03".equals(v_DF75))
                {
                    String region_55_Str = tMap.get("55");
                    DCCharUtils.showLogD("CDCSwiperController", "region_55_Str::" + region_55_Str);
                    region_55_Str = new String(DCCharUtils.ByteToCharArray(DCCharUtils.hexString2ByteArray(region_55_Str)));
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_ICDATA, region_55_Str);
                    iccardinfo.put(DCSWIPER_RETURN_MAP_KEY_NEEDPIN, "00");
                }
                else if("02".equals(v_DF75))
                {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_REFUSE);
                    return null;
                }
                else if("05".equals(v_DF75))
                {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW);
                    return null;
                }
                else
                {
                    m_swiperControllerListener.onError(DCSWIPER_ERROR_TRANS_EXCEPTION);
                    return null;
                }
            }

            // Same clearing-tag rule as the magnetic path: missing or empty becomes "".
            if (Global.isEmpty(tMap.get(DCSWIPER_RETURN_MAP_KEY_TAG59)))
            {
                iccardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59, "");
            }
            else
            {
                iccardinfo.put(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59, tMap.get(CDCSwiperController.DCSWIPER_RETURN_MAP_KEY_TAG59));
            }
        }
        return iccardinfo;
    }

    /**
     * 处理获取Pin块
     * @param tMap
     */
    private void dealPinBlockForListener(Map<String, String> tMap) {
        // Tag "01" equal to "00" means the user pressed cancel; otherwise tag "02" holds the
        // block. When tag "01" is missing the listener hears nothing.
        DCCharUtils.showLogD(TAG, "dealPinBlock...");
        if (tMap == null) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            return ;
        }
        String state = tMap.get("0000");
        if ("0001".equals(state)) {
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
        } else if ("0002".equals(state)) {
            m_swiperControllerListener.onTimeout();
        } else {
            String v01 = tMap.get("01");
            if (v01 != null) {
                if (v01.equals("00")) {
                    m_swiperControllerListener.onPressCancleKey();
                } else {
                    String pinBlock = tMap.get("02");
                    if (pinBlock == null) {
                        m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
                    } else {
                        m_swiperControllerListener.onReturnPinBlock(pinBlock);
                    }
                }
            }
        }
    }

    /**
     * 读取设备信息，失败时通知listener并返回null
     */
    private Map<String, String> getDeviceInfoData() {
        // Unlike getDeviceInfo, this path skips the connection and flag checks and reports failure
        // or timeout itself, returning null in those cases.
        DCCharUtils.showLogD(TAG, "enter getDeviceInfo ......");
        Map<String, String> resMap = null;
        resMap = m_blueManager.getDeviceInfo();
        if (resMap == null) {
            DCCharUtils.showLogD(TAG,"getDeviceInfo...resMap is null");
            m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
            resMap = null;
        } else {
            String state = resMap.get("0000");
            if ("0001".equals(state)) {
                m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
                resMap = null;
            } else if ("0002".equals(state)) {
                m_swiperControllerListener.onTimeout();
                resMap = null;
            }
        }
        return resMap;
    }

    /**
     * 清结算要素,刷卡时联动使用
     * @return
     */
    private String get59() {
        // Builds the clearing-element string attached to card results. A null device-info map or a
        // null tag makes a call inside the try throw, which ends in an empty string.
        String tag59 = "";

        try {
            Map<String, String> deviceInfo = getDeviceInfoData();// 绑定设备对象
            // When device-info tag "0C" is empty, the string is built locally from the terminal
            // serial in tag "01". Each sub-tag is a two-char id, a three-char length from
            // Global.strLenToBCDString, then the value, and the whole is wrapped as "A2" plus its
            // length.
            if ("".equals(deviceInfo.get("0C"))) {
                String tag1 = "0100203";

                String tag2 = "00003203HK" + deviceInfo.get("01"); // 01:终端序列号
                tag2 = "02" + Global.strLenToBCDString(tag2, 3) + tag2;

                String tag5 = "05008200200  ";

                tag59 = tag1 + tag2 + tag5;

                tag59 = "A2" + Global.strLenToBCDString(tag59, 3) + tag59;
            } else {
                DCCharUtils.showLogD(TAG, "get59 ......");
                Map<String, String> tMap = null;
                String 	state ="";
                // Otherwise the device supplies the parts: tags "01", "02" and "03" fill sub-tags
                // 02, 03 and 04. Failure and timeout report and give "".
                tMap = m_blueManager.get59();
                if (tMap == null) {
                    tag59 = "";
                } else {
                    state = tMap.get("0000");
                    if ("0001".equals(state)) {
                        m_swiperControllerListener.onError(DCSWIPER_ERROR_FAILED);
                        tag59 = "";
                    } else if ("0002".equals(state)) {
                        m_swiperControllerListener.onTimeout();
                        tag59 = "";
                    }
                    else {
                        tag59 = tMap.get("01");
                        if (tag59 != null) {
                            String tag1 = "0100203";

                            // Each part is length-prefixed the same way as in the local branch,
                            // and the fixed "A2071" header is used without computing the total
                            // length.
                            String tag2 = "02" + Global.strLenToBCDString(tMap.get("01"), 3) +  tMap.get("01");
                            String tag3 = "03" + Global.strLenToBCDString(tMap.get("02"), 3) +  tMap.get("02");
                            String tag4 = "04" + Global.strLenToBCDString(tMap.get("03"), 3) +  tMap.get("03");

                            String tag5 = "05008200200  ";
                            tag59 = "A2071" + tag1 + tag2 + tag3 + tag4 + tag5;
                        }
                        // Only this branch turns the result into its hex display form; the local
                        // branch returns plain text.
                        tag59 = DCCharUtils.showResult16Str(tag59.getBytes());
                        DCCharUtils.showLogI("BlueManager", "59-------" + DCCharUtils.showResult16Str(tag59.getBytes()));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during building, including the null cases above, yields an empty tag,
            // so card results still carry a TAG59 entry.
            tag59 = "";
            e.printStackTrace();
        }
        return tag59;
    }
}

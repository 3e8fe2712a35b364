/*
 * Wraps an mPOS card reader behind one callback interface, covering Bluetooth discovery and
 * connection, key loading, device identity, firmware update and card reading. initSDK must run
 * before any method that uses the reader or the handlers, because those methods dereference fields
 * it sets. Blocking reader calls are queued on a private worker thread, and each callback result
 * is posted to the main looper through executeCallBackRunnable. A card read starts in startSwiper
 * and branches by card type into a magnetic, contact or contactless chain. Each chain fills its
 * own Hashtable step by step inside nested success listeners and ends in getTusnInfo, which adds
 * device identity and delivers the table. Reader cancel codes become onDidPressCancleKey, and
 * other failures become numbered onError calls.
 */
package com.landicorp.android.mpos.rongbang;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.landicorp.android.mpos.newReader.MposDeviceInfo;
import com.landicorp.android.mpos.newReader.MposLibUtils;
import com.landicorp.android.mpos.newReader.PublicInterface;
import com.landicorp.android.mpos.rongbang.utils.AmountFormatUtil;
import com.landicorp.mpos.commonClass.MPosDeviceInfo;
import com.landicorp.mpos.commonClass.MPosEMVContinueTradeResult;
import com.landicorp.mpos.commonClass.MPosEMVProcessResult;
import com.landicorp.mpos.commonClass.MPosEMVStartParameter;
import com.landicorp.mpos.commonClass.MPosInputPinDataIn;
import com.landicorp.mpos.commonClass.MPosSelectApplicationResult;
import com.landicorp.mpos.commonClass.MPosTrackParameter;
import com.landicorp.mpos.commonClass.MPosTusnInfo;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.mpos.readerBase.basicCommand.ByteUtils;
import com.landicorp.mpos.readerBase.basicCommand.CardHolderValidationStep;
import com.landicorp.mpos.readerBase.basicCommand.MPosCardHolderValidResult;
import com.landicorp.mpos.readerBase.basicCommand.MPosQPBOCStartTradeParameter;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * The reader, both handlers and the callback are shared instance state set by initSDK and
 * setCallBack. Each card-read chain allocates its own Hashtable, so result data from one read
 * never mixes with another's.
 */
public class RBReader {
    /**
     * Log tag; it is used only when connectBlueDevice writes LIB_VER to the log.
     */
    private static final String DEBUG_TAG="RBReader";//调试信息Tag
    /**
     * Library version label, logged at error level on every connectBlueDevice call.
     */
    private static final String LIB_VER="LD_RB_MPOS_V1.0.2_20180327_01";

    /***
     * 交易类型
     */
    private static final String ICCARD_TYPE = "2";// IC卡
    /**
     * Card-type codes stored under KEY_CARD_TYPE so the app can tell which chain produced a table:
     * processMagCard writes "1", processICCard writes "2" and processRFCard writes "3".
     */
    private static final String MAGCARD_TYPE = "1";// 磁条卡
    private static final String RFCARD_TYPE = "3";// RF卡
    /**
     * Key for the card-type code; each read chain puts it first, before any reader call, so it
     * appears in every delivered card table.
     */
    private static final String KEY_CARD_TYPE = "cardType";
    /***
     * 蓝牙搜索结果中的key
     */
    private static final String KEY_BLUETOOTH_MAC="MAC";
    /**
     * Keys of each table passed to onFindBlueDevice; the MAC entry holds
     * DeviceInfo.getIdentifier() and the Name entry holds the non-empty device name.
     */
    private static final String KEY_BLUETOOTH_NAME="Name";

    /**
     * Progress texts compared with equalsIgnoreCase in startSwiper's onProgressMsg; the reader's
     * message must match one of them exactly, apart from letter case, to be recognised.
     */
    private static final String RE_SWIPER="请重刷";
    private static final String LOW_POWER ="请刷卡或插入IC卡,设备电量低,请及时充电!";
    private static final String WAITCARD ="请刷卡或插入IC卡";
    private static final String INSERT_IC_CARD = "请插入IC卡";

    /**
     * Result codes passed to onDidUpdateKey: 0 only after all three work keys load, and 1 as soon
     * as any single load returns false.
     */
    private static final int UPDATE_KEY_SUCCESS_CODE = 0;
    private static final int UPDATE_KEY_FAILED_CODE = 1;

    /**
     * Keys that getTusnInfo and GetDeviceTwentyOneInfo add to their result tables;
     * deviceEncryptNum is added only by getTusnInfo, so only card-read results carry it.
     */
    private static final String KEY_DEVICE_MODEL = "deviceModel";
    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String KEY_DEVICE_SN = "deviceSerialNum";
    private static final String KEY_DEVICE_KSN = "deviceKsn";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_DEVICE_ENCRYPT_NUM="deviceEncryptNum";

    /*** 蓝牙搜索时长 60秒 ***/
    private static final int BLUE_SEARCH_TIME = 60000;
    /*** 刷卡超时时间 30秒 ***/
    private static final int WAITING_CARD_TIMEOUT = 30;
    /*** 密钥 ID ***/
    private static final byte DEFAULT_KEY_ID = 0x00;
    /*** 厂商 ID ***/
    private static final byte DEFAULT_MF_CODE = 0x01;
    /**
     * Fixed model and type written into every TUSN result. The app-version default is six digits
     * plus two trailing spaces, which matches the two spaces appended to a version read from the
     * device.
     */
    private static final String DEFAULT_TUSN_DEVICE_MODEL ="000001";
    private static final String DEFAULT_TUSN_APP_VERSION = "010101  ";
    private static final String DEFAULT_TUSN_DEVICE_TYPE = "03";

    /**
     * Keys of the magnetic-card table, given as short numeric strings. PIN key "1" is also used by
     * the chip chains, while the chip chains store their card data under EMV tag names instead of
     * these keys.
     */
    private static final String KEY_EXPIRE_DATE = "6";// 卡有效期
    private static final String KEY_PAN = "5";// 卡号
    private static final String KEY_TRACK2_DATA_LENGTH = "8";// ////2磁道数据长度
    private static final String KEY_TRACK2_DATA = "A";// //////2磁道数据
    private static final String KEY_TRACK3_DATA_LENGTH = "9";// 磁道3数据长度
    private static final String KEY_TRACK3_DATA = "B";// 磁道3数据
    private static final String KEY_PIN = "1";// PIN数据
    /**
     * Keys of the table that getDeviceSn returns through onDidGetDeviceKsn.
     */
    private static final String KEY_USER_VER = "UserVer";
    private static final String KEY_DEVCIE_SN = "DeviceSN";


    /*** 支付交易 ***/
    private static final String DISPLAY_TITLE_CONSUME = "消费";
    /*** 余额查询交易 ***/
    private static final String DISPLAY_TITLE_BALANCE = "查余";

    /*** 等待刷卡或者IC卡，插入IC卡事件取消 ***/
    private static final String WAIT_CARD_ERROR_CODE_CANCEL = "8E11";
    /**
     * Reader error messages that mean the card wait, trade start or PIN entry was cancelled. Each
     * handler that checks them maps either one to onDidPressCancleKey and maps any other message
     * to onError(3). A null msg throws on the first equalsIgnoreCase, before any callback is
     * posted.
     */
    private static final String WAIT_CARD_ERROR_CODE_APP_CANCEL = "8E12";


    /***
     * EMV交易数据DOL数据<br>
     */
    private static final String KEY_EMV_DOL = "55";


    /***
     * EMV交易数据IC卡序列号(5f34)<br>
     */
    private static final String KEY_EMV_CARD_SN = "5F34";

    /***
     * EMV交易数据PAN数据<br>
     */
    private static final String KEY_EMV_PAN = "5A";

    /***
     * EMV交易数据过期时间数据<br>
     */
    private static final String KEY_EMV_CARD_EXPIRE = "5F24";

    /***
     * EMV交易数据获取二磁道加密数据<br>
     */
    private static final String KEY_EMV_TRACK2_ENC_DATA = "57";

    //回调handler
    private Handler mMainHandler;

    /**
     * Context handed to the reader's getInstance; unInitSDK clears it.
     */
    private Context mContext;
    /**
     * Null until initSDK runs and again after unInitSDK, so any reader method called in either
     * state throws NullPointerException.
     */
    private LandiRBReader mReader=null;

    /**
     * Callback target for all results. Each listener checks it for null before posting, so results
     * are dropped silently while no callback is set.
     */
    private RBLandiReaderCallBack mCallBack;//回调接口

    /**
     * Creates the reader and two handlers: one on a new worker thread for blocking reader calls,
     * and one on the main looper for delivering callbacks.
     */
    public void initSDK(Context context){
        mContext=context;
        mReader=LandiRBReader.getInstance(mContext);

        // The thread must be started before getLooper, which waits until the looper exists. The
        // handler built on it runs queued jobs one at a time in posting order, so getDeviceSn,
        // updateKey and updateMasterKey never overlap.
        mHandlerThread = new HandlerThread("WorkThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        //回调给主界面信息
        mMainHandler = new Handler(Looper.getMainLooper());

    }



    /**
     * Quitting the worker looper discards jobs still queued; after that, posts to mHandler are
     * refused and the queued-work methods do nothing. The nulled reader makes the direct reader
     * methods throw until initSDK runs again.
     */
    public void unInitSDK() {
        mContext=null;
        mReader=null;
        mHandlerThread.getLooper().quit();
    }

    /**
     * Replaces the callback. Chains already in flight read the field again when they finish, so
     * they report to whichever callback is set at that moment.
     */
    public void setCallBack(RBLandiReaderCallBack cb) {
        mCallBack=cb;
    }

    /**
     * //扫描蓝牙设备
     */
    public void scanBlueDevice() {
        // 蓝牙搜索设备
        mReader.searchBluetoothDev(BLUE_SEARCH_TIME,new CommunicationManagerBase.DeviceSearchListener(){
            // Called by the reader for each device found during the BLUE_SEARCH_TIME search of
            // 60000 ms. The empty-name test runs later on the main thread, and TextUtils.isEmpty
            // also treats a null name as empty, so unnamed devices never reach the app.
            @Override
            public void discoverOneDevice(final DeviceInfo deviceInfo) {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // 发现一个新的蓝牙设备
                            if (!TextUtils.isEmpty(deviceInfo.getName())) {
                                // A new table is built for every device, so the app may keep each
                                // one it receives.
                                Hashtable<String, String> deviceInfoHashtable = new Hashtable<>();
                                deviceInfoHashtable.put(KEY_BLUETOOTH_NAME, deviceInfo.getName());
                                deviceInfoHashtable.put(KEY_BLUETOOTH_MAC, deviceInfo.getIdentifier());
                                mCallBack.onFindBlueDevice(deviceInfoHashtable);
                            }
                        }
                    });
                }
            }

            // The end of the search is not forwarded, so the app gets no signal when the 60 s run
            // out; the search can also be ended early with stopScanBlueDevice.
            @Override
            public void discoverComplete() {
                // 搜索结束
            }
        });
    }

    /**
     * Stops a search started by scanBlueDevice; no callback follows.
     */
    public void stopScanBlueDevice() {
        //停止搜索蓝牙设备
        mReader.stopSearchDev();
    }

    // 连接蓝牙设备
    public boolean connectBlueDevice(String  macAddress ) {
        // Writes LIB_VER under DEBUG_TAG each time a connection is attempted.
        Log.e(DEBUG_TAG,LIB_VER);

        // The connection is asynchronous. The listener later reports success, failure or a drop,
        // each posted to the main thread; the failure text from connectFailed is not forwarded, so
        // the app only sees false.
        mReader.connectDeviceWithBluetooth(macAddress, new PublicInterface.ConnectDeviceListener() {
            @Override
            public void deviceDisconnect() {
                // onDisconnect is posted to the main thread, like the other callbacks in this
                // class.
                if (mCallBack != null) {
                    //如果连接断开，那么告诉外面
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onDisconnect();
                        }
                    });
                }
            }
            @Override
            public void connectSuccess() {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // 连接成功
                            mCallBack.onDidConnectBlueDevice(true);
                        }
                    });

                }
            }

            @Override
            public void connectFailed(String s) {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onDidConnectBlueDevice(false);
                        }
                    });

                }
            }
        });

        // The return value is false in every case; the real outcome arrives later through
        // onDidConnectBlueDevice.
        return false;
    }

    // 与蓝牙设备断开连接
    public void disConnect() {
        // Returns at once; any disconnect notice can only come through the listener registered in
        // connectBlueDevice.
        mReader.disconnectLink();
    }

    /***
     * 获取连接状态
     * @return
     */
    public boolean getConnectionStatus() {
        // Synchronous query answered by the reader object; this class keeps no connection state of
        // its own.
        return mReader.isConnect();
    }

    //获取设备SN号（KSN）
    public void getDeviceSn() {

        // The reader's getDeviceInfo returns its value directly and blocks, so it runs on the
        // worker thread, and only the result is handed over to the main thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                //获取加密的KSN
                MposDeviceInfo info=
                 mReader.getDeviceInfo();
                // Hashtable rejects null values, so a null CSN or user version throws on the
                // worker thread, and no callback is sent.
                String DeviceSN=info.getCSN();
                String userVer=info.getUserVer();
                //保存在HashTable 中，准备返回给APP
                final Hashtable<String, String> hashtable = new Hashtable<String, String>();
                hashtable.put(KEY_DEVCIE_SN,DeviceSN);
                hashtable.put(KEY_USER_VER,userVer);
                //返回给主界面
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {

                        @Override
                        public void run() {
                            mCallBack.onDidGetDeviceKsn(hashtable);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新工作密钥（PIN、TDK、MAC），结果异步回调
     */
    public boolean updateKey(final byte[] PINDATA, final byte[] PINCHK, final byte[] MACDATA, final byte[] MACCHK) {
        // Loads the work keys in a fixed order (PIN, TDK, then MAC) on the worker thread. The
        // first false result posts UPDATE_KEY_FAILED_CODE and returns, so later keys are not
        // attempted. For example, if the PIN load passes and the TDK load fails, exactly one
        // callback with 1 is sent and the MAC key is never loaded.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean rst=mReader.loadKey(PublicInterface.KeyType.PIN_KEY, PINDATA, PINCHK);
                if(rst==false){
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.onDidUpdateKey(UPDATE_KEY_FAILED_CODE);
                            }
                        });
                    }

                    return;
                }

                rst=mReader.loadKey(PublicInterface.KeyType.TDK_KEY, PINDATA, PINCHK);
                if(rst==false){
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.onDidUpdateKey(UPDATE_KEY_FAILED_CODE);
                            }
                        });
                    }

                    return;
                }
                rst=mReader.loadKey(PublicInterface.KeyType.MAC_KEY, MACDATA, MACCHK);
                if(rst==false){
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.onDidUpdateKey(UPDATE_KEY_FAILED_CODE);
                            }
                        });
                    }

                    return;
                }else{
                    // Reached only when all three loads returned true, so code 0 means every work
                    // key was accepted.
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.onDidUpdateKey(UPDATE_KEY_SUCCESS_CODE);
                            }
                        });
                    }

                }

            }
        });
        // True is returned as soon as the job is queued, before any key loads; the real outcome
        // arrives through onDidUpdateKey.
        return true;



    }

    // 刷卡
    public void startSwiper( String swipTypStr,
                             Double amount) {
        // The formatted cent string is shared by every later step. It serves as the trade amount
        // field and, parsed as hex digits into bytes, as the amount shown with the PIN prompt.
        double cent = AmountFormatUtil.Yuan2Cent(amount);
        final String formatCentStr = AmountFormatUtil.FormatAmountCent(cent);
        // All three card kinds are accepted here; the kind the reader detects decides which chain
        // onWaitingCardSucc starts.
        BasicReaderListeners.WaitCardType waitCardType = BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD;
        final String title;
        // Only "2" selects the balance-enquiry title (ignoring case has no effect on a digit), and
        // any other value shows the consume title. A null swipTypStr throws before the reader is
        // called.
        if(swipTypStr.equalsIgnoreCase("2")){//2是查余
            title = DISPLAY_TITLE_BALANCE;
        }else{
            title = DISPLAY_TITLE_CONSUME;
        }
        // The card wait uses a literal 30, while the WAITING_CARD_TIMEOUT constant, which has the
        // same value, is passed on to the PIN prompts of each chain.
        mReader.getReaderImpl().waitingCard(waitCardType, formatCentStr, title, 30, new BasicReaderListeners.WaitingCardListener() {
            @Override
            public void onError(int errCode, String msg) {
                // The outcome depends on the message text, not on errCode. Both cancel codes give
                // the same callback, and every other failure is reported as onError(3).
                if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL)) {
                    if (mCallBack != null) {
                        //回调按了取消按钮
                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //  通知界面返回主界面
                                mCallBack.onDidPressCancleKey();
                            }
                        });
                    }
                } else if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL)) {
                    if (mCallBack != null) {
                        //回调按了取消按钮
                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //  通知界面返回主界面
                                mCallBack.onDidPressCancleKey();
                            }
                        });
                    }
                } else {
                    if (mCallBack != null) {

                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //回调错误
                                mCallBack.onError(3);

                            }
                        });
                    }
                }
            }

            @Override
            public void onWaitingCardSucc(BasicReaderListeners.CardType cardType) {
                // Each chain receives the same formatted amount and a 30 s PIN timeout. The
                // default branch posts nothing, so a card type outside these three ends the read
                // without any callback.
                switch (cardType) {
                    case MAGNETIC_CARD:
                        //刷的是磁条卡
                        processMagCard(formatCentStr, WAITING_CARD_TIMEOUT);
                        break;
                    case IC_CARD:
                        // IC卡
                        processICCard(formatCentStr, WAITING_CARD_TIMEOUT);
                        break;
                    case RF_CARD:
                        // RF卡
                        processRFCard(formatCentStr, WAITING_CARD_TIMEOUT);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onProgressMsg(String msg) {

                if (msg.equalsIgnoreCase(WAITCARD)
                        || msg.equalsIgnoreCase(INSERT_IC_CARD)  || msg.equalsIgnoreCase(RE_SWIPER)) {
                    // 请插卡，请重刷
                } else if (msg.equalsIgnoreCase(LOW_POWER)) {


                }
            }

        });

    }

    public void getPinFromPOS(final String str) {
    }

    /**
     * Loads the master key on the worker thread and reports only true or false through
     * OnUpdateMasterKey. It shares the queue with updateKey, so a master key queued first is
     * loaded before work keys queued after it.
     */
    public void updateMasterKey(final byte[] MAIN_KEY, final byte[] MAIN_KEY_CHK) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean rst=mReader.loadKey(PublicInterface.KeyType.MASTER_KEY, MAIN_KEY, MAIN_KEY_CHK);
                if(rst==false ){
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.OnUpdateMasterKey(false);
                            }
                        });
                    }

                    return;
                }else{
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.OnUpdateMasterKey(true);
                            }
                        });
                    }

                }
            }
        });


    }

    /**
     * Fetches TUSN identity for a caller-supplied card number without reading a card. The last six
     * characters of cardNo are sent as the random value and echoed back as deviceKsn. For example,
     * "6222001234567890" gives "567890". A cardNo shorter than six characters throws
     * StringIndexOutOfBoundsException on the caller's thread.
     */
    public void GetDeviceTwentyOneInfo(String cardNo){

        final String random = cardNo.substring(cardNo.length() - 6);
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();

        // Unlike the card-read path, a TUSN failure here ends with onError(170) and no table is
        // delivered.
        mReader.getReaderImpl().getTusnInfo(random, new BasicReaderListeners.GetTusnInfoListener() {
            @Override
            public void onError(int errCode, String msg) {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onError(170);
                        }
                    });


                }
            }

            @Override
            public void onGetTusnInfoSucc(MPosTusnInfo info) {

                hashtable.put(KEY_DEVICE_MODEL, DEFAULT_TUSN_DEVICE_MODEL);
                hashtable.put(KEY_DEVICE_TYPE, DEFAULT_TUSN_DEVICE_TYPE);
                // The serial is the TUSN text from index 8 on. A TUSN of exactly eight characters
                // yields an empty serial, and a shorter one throws inside the listener.
                hashtable.put(KEY_DEVICE_SN, info.getTusn().substring(8));
                hashtable.put(KEY_DEVICE_KSN, random);

                // The version lookup comes second, and its failure is not an error: the table is
                // still delivered, with DEFAULT_TUSN_APP_VERSION in place of the device's version.
                mReader.getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
                    @Override
                    public void onError(int errCode, String msg) {
                        hashtable.put(KEY_APP_VERSION, DEFAULT_TUSN_APP_VERSION);

                        if (mCallBack != null) {
                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.OnDidGetDeviceTwentyOneInfo(hashtable);
                                }
                            });

                        }
                    }

                    @Override
                    public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
                        // Two spaces are appended to the device's user software version, matching
                        // the padding of the default value.
                        final String version = deviceInfo.userSoftVer + "  ";
                        hashtable.put(KEY_APP_VERSION, version);
                        if (mCallBack != null) {
                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.OnDidGetDeviceTwentyOneInfo(hashtable);

                                }
                            });


                        }
                    }

                });
            }

        });
    }

    /***
     * 更新固件
     * @param filename
     */
    public void UpdateFirmware(String filename){
        // Progress, success and failure are each posted to the main thread; only progress can
        // arrive more than once.
        mReader.updateFirmware(filename,new PublicInterface.UpdateFirmwareListener() {
            @Override
            public void onUpdateFirmwareSuccess() {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onDidDownloadComplete();
                        }
                    });

                }

            }

            @Override
            public void onUpdateFirmwarePercent(final int progress) {

                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The percent is cast to double before dividing, so integer division
                            // cannot truncate it to zero. For example, 45 becomes 0.45 and 100
                            // becomes 1.0.
                            mCallBack.onDidDownloadProgress((double)progress/100);
                        }
                    });

                }

            }

            @Override
            public void onUpdateFirmwareFailed(String s) {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The failure text is discarded; the app sees only code 171.
                            mCallBack.onError(171);
                        }
                    });

                }
            }
        });
    }


    /**
     * Magnetic-stripe chain: plain PAN, then track ciphers, then PIN, then device identity. Each
     * step starts inside the success listener of the one before, so the order is fixed and any
     * failure ends the read with a single callback.
     */
    private void processMagCard(final String amount, final int timeout) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put(KEY_CARD_TYPE,MAGCARD_TYPE );


        //获取PAN
        mReader.getReaderImpl().getPANPlain(new BasicReaderListeners.GetPANListener() {

            @Override
            public void onGetPANSucc(final String PAN) {
                // The plain PAN goes into the table and, as a captured final, is reused for the
                // PIN block and the random value.
                hashtable.put(KEY_PAN, PAN);
                //获取道密文
                MPosTrackParameter trackParameter = new MPosTrackParameter();
                // The track ciphers are requested with manufacturer code 1 and key index 0.
                trackParameter.setManufacturerCode(DEFAULT_MF_CODE);
                trackParameter.setTrackKeyIndex(DEFAULT_KEY_ID);
                mReader.getReaderImpl().getTrackDataCipher(trackParameter, new BasicReaderListeners.GetTrackDataCipherListener() {

                    @Override
                    public void onGetTrackDataCipherSucc(String track1Info, String track2Info, String track3Info,
                                                         String cardFailureDate) {
                        // The lengths are character counts of the returned cipher strings, stored
                        // as decimal text. For example, a 48-character track-2 cipher gives "48".
                        // A null track or expiry value throws, because Hashtable rejects nulls and
                        // length() cannot be called on null.
                        hashtable.put(KEY_EXPIRE_DATE, cardFailureDate);
                        hashtable.put(KEY_TRACK2_DATA_LENGTH, track2Info.length() + "");
                        hashtable.put(KEY_TRACK2_DATA, track2Info);
                        hashtable.put(KEY_TRACK3_DATA_LENGTH, track3Info.length() + "");
                        hashtable.put(KEY_TRACK3_DATA, track3Info);
                        //输入密码
                        MPosInputPinDataIn inputPinParameter = MposLibUtils.createMPosInputPinDataIn(DEFAULT_MF_CODE,
                                DEFAULT_KEY_ID, (byte) (timeout & 0xff), ByteUtils.hexString2ByteArray(amount), PAN);
                        // The PIN prompt takes the timeout masked to one byte, so 30 stays 30
                        // while 300 would wrap to 44. The amount bytes come from parsing the cent
                        // string as hex.
                        mReader.getReaderImpl().inputPin(inputPinParameter, new BasicReaderListeners.InputPinListener() {
                            @Override
                            public void onInputPinSucc(byte[] pinblockInfo) {
                                hashtable.put(KEY_PIN, ByteUtils.byteArray2HexString(pinblockInfo));
                                // The last six PAN characters become the random value for
                                // getTusnInfo; a PAN ending in 567890 gives "567890", and a PAN
                                // under six characters throws.
                                String random = PAN.substring(PAN.length() - 6);
                                getTusnInfo(random, hashtable);
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL)) {
                                    // 密码输入取消
                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                //  通知界面返回主界面
                                                mCallBack.onDidPressCancleKey();
                                            }
                                        });
                                    }
                                } else if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL)) {
                                    // 密码输入取消
                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                //  通知界面返回主界面
                                                mCallBack.onDidPressCancleKey();
                                            }
                                        });
                                    }
                                } else {
                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCallBack.onError(3);
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                    // Track-cipher errors skip the cancel-code check and always end as onError(3).
                    @Override
                    public void onError(int errCode, String msg) {
                        if (mCallBack != null) {
                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.onError(3);
                                }
                            });

                        }
                    }
                });
            }

            // PAN read errors likewise always end as onError(3), with no table delivered.
            @Override
            public void onError(int errCode, String msg) {
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onError(3);
                        }
                    });

                }
            }

        });

    }

    /**
     * Contactless chain. A single qpbocStartTrade call returns PAN, expiry, track-2 cipher, card
     * sequence number and online data together; PIN entry and device identity follow. The table
     * uses EMV tag names as keys.
     */
    private void processRFCard(final String amount, final int timeout) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put(KEY_CARD_TYPE, RFCARD_TYPE);

        // QPBOC交易：开始QPBOC交易
        MPosQPBOCStartTradeParameter qpbocTradeData = new MPosQPBOCStartTradeParameter();
        qpbocTradeData.setTradeAmount(amount);
        // Other amount is twelve zeros; trade type 0 and online flag 1 are passed as bytes.
        qpbocTradeData.setOtherAmount("000000000000");
        qpbocTradeData.setTradeType((byte) 0x00);
        // The pattern gives fourteen digits, yyyyMMddHHmmss, in the default time zone. Characters
        // 2 to 7 form the yyMMdd date and characters 8 to 13 the HHmmss time. A new formatter is
        // created for each call, so none is shared between threads.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        String now = sdf.format(new Date());
        qpbocTradeData.setDate(now.substring(2, 8));
        qpbocTradeData.setTime( now.substring(8, 14));
        qpbocTradeData.setOnlineFlag((byte)0x01);


        mReader.getReaderImpl().qpbocStartTrade(qpbocTradeData,
                new BasicReaderListeners.QpbocStartListener() {

                    @Override
                    public void onQpbocStartSucc(final BasicReaderListeners.QpbocStartTrade start,
                                                 final String onlineDol, final String pan, final String track2,
                                                 final String panSer, final String expData, final String trackTwoCipher) {

                        hashtable.put(KEY_EMV_PAN, pan);
                        // Only the first four characters of the expiry are kept; a shorter value
                        // throws inside the listener.
                        hashtable.put(KEY_EMV_CARD_EXPIRE, expData.substring(0, 4));
                        hashtable.put(KEY_EMV_TRACK2_ENC_DATA, trackTwoCipher);
                        hashtable.put(KEY_EMV_CARD_SN, panSer);
                        hashtable.put(KEY_EMV_DOL, onlineDol);
                        // Manufacturer 1 and key index 0 are written as literals here, with the
                        // same values as DEFAULT_MF_CODE and DEFAULT_KEY_ID. The amount is
                        // converted with StringUtil.hexStr2Bytes rather than ByteUtils.
                        MPosInputPinDataIn inputPinParameter = MposLibUtils.createMPosInputPinDataIn((byte)0x01,
                                (byte) 0x00, (byte)(timeout&0xff),
                                StringUtil.hexStr2Bytes(amount), pan);

                        mReader.getReaderImpl().inputPin(inputPinParameter, new BasicReaderListeners.InputPinListener() {

                            @Override
                            public void onInputPinSucc(byte[] pinblockInfo) {
                                hashtable.put(KEY_PIN, ByteUtils.byteArray2HexString(pinblockInfo));
                                // The same six-character rule as the magnetic chain applies to the
                                // contactless PAN.
                                String random = pan.substring(pan
                                        .length() - 6);
                                getTusnInfo(random, hashtable);

                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                if ((msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL))) {

                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                //  通知界面返回主界面
                                                mCallBack.onDidPressCancleKey();
                                            }
                                        });
                                    }
                                } else if ((msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL))) {

                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                //  通知界面返回主界面
                                                mCallBack.onDidPressCancleKey();
                                            }
                                        });
                                    }
                                } else {
                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCallBack.onError(3);
                                            }
                                        });

                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // Trade-start errors get the same cancel-code check as PIN errors, so a
                        // cancel during the tap reaches the app as onDidPressCancleKey.
                        if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL)) {

                            if (mCallBack != null) {
                                executeCallBackRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        //  通知界面返回主界面
                                        mCallBack.onDidPressCancleKey();
                                    }
                                });
                            }
                        } else if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL)) {

                            if (mCallBack != null) {
                                executeCallBackRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        //  通知界面返回主界面
                                        mCallBack.onDidPressCancleKey();
                                    }
                                });
                            }
                        } else {
                            if (mCallBack != null) {
                                executeCallBackRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallBack.onError(3);
                                    }
                                });

                            }
                        }

                    }
                });
    }



    /**
     * Contact EMV chain: startEMVTrade, then EMVProcess, then EMVContinueTrade with step COMPLETE.
     * Only an ONLINE_REQUEST decision goes on to PIN entry and getTusnInfo. Results of the earlier
     * steps are captured as finals, because the table is filled only inside the third step's
     * listener.
     */
    private void processICCard(final String amount, final int timeout) {
        final Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put(KEY_CARD_TYPE, ICCARD_TYPE);
        /*** EMV交易：开始EMV交易 ***/
        MPosEMVStartParameter startEMVParameter = new MPosEMVStartParameter();
        startEMVParameter.setAuthorizedAmount(amount);
        startEMVParameter.setOtherAmount("000000000000");
        startEMVParameter.setTransactionType((byte) 0x00);
        startEMVParameter.setForceOnline(true);
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
        String now = sdf.format(new Date());
        // The date is split the same way as in the contactless chain: yyMMdd from characters 2 to
        // 7, and HHmmss from characters 8 to 13.
        startEMVParameter.setDate(now.substring(2, 8));
        startEMVParameter.setTime(now.substring(8, 14));


        mReader.getReaderImpl().startEMVTrade(startEMVParameter, new BasicReaderListeners.StartEmvTradeListener() {

            @Override
            public void onStartEmvTradeSucc(final MPosSelectApplicationResult selectAppRlt) {
                /***
                 * EMV交易：初始化EMV流程数据
                 */
                mReader.getReaderImpl().EMVProcess(null, new BasicReaderListeners.EMVProcessListener() {

                    @Override
                    public void onEMVProcessSucc(final MPosEMVProcessResult emvProcessResult) {
                        /**
                         * EMV交易：完成正在进行的交易
                         */
                        MPosCardHolderValidResult cardHolderRlt =
                        new MPosCardHolderValidResult();
                        // The validation result is marked COMPLETE before any PIN is taken; PIN
                        // entry happens later as a separate inputPin call, and only once the card
                        // asks to go online.
                        cardHolderRlt.setStep(CardHolderValidationStep.COMPLETE);
                        mReader.getReaderImpl().EMVContinueTrade(cardHolderRlt,
                                new BasicReaderListeners.EMVContinueTradeListener() {

                            @Override
                            public void onEMVContinueTradeSucc(
                                    MPosEMVContinueTradeResult emvContinueTradeResult) {
                                // Data come from all three steps: the track-2 cipher from
                                // application selection; the PAN, expiry and sequence number from
                                // EMVProcess; and the online DOL bytes, hex-encoded, from this
                                // result.
                                if (emvContinueTradeResult.getOption() == MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) {
                                    hashtable.put(KEY_EMV_PAN, emvProcessResult.getPan());
                                    // The expiry is cut to its first four characters, as in the
                                    // contactless chain; a shorter value throws here.
                                    hashtable.put(KEY_EMV_CARD_EXPIRE, emvProcessResult.getExpireData().substring(0,4));
                                    hashtable.put(KEY_EMV_TRACK2_ENC_DATA, selectAppRlt.getTracke2Cipher());
                                    hashtable.put(KEY_EMV_CARD_SN, emvProcessResult.getPanSerial());
                                    hashtable.put(KEY_EMV_DOL, ByteUtils.byteArray2HexString(emvContinueTradeResult.getDol()));
                                    /***
                                     * EMV交易：输入密码
                                     */
                                    MPosInputPinDataIn inputPinParameter = MposLibUtils.createMPosInputPinDataIn((byte) 0x01,
                                            (byte) 0x00, (byte)(timeout&0xff),
                                            StringUtil.hexStr2Bytes(amount),emvProcessResult.getPan());
                                    mReader.getReaderImpl().inputPin(inputPinParameter, new BasicReaderListeners.InputPinListener() {

                                        @Override
                                        public void onInputPinSucc(byte[] pinblockInfo) {
                                            hashtable.put(KEY_PIN, ByteUtils.byteArray2HexString(pinblockInfo));
                                            String random= emvProcessResult.getPan()
                                                    .substring(emvProcessResult.getPan().length() - 6);
                                            getTusnInfo(random,hashtable);
                                        }

                                        @Override
                                        public void onError(int errCode, String msg) {
                                            if (msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL)) {
                                                if (mCallBack != null) {
                                                    executeCallBackRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //  通知界面返回主界面
                                                            mCallBack.onDidPressCancleKey();
                                                        }
                                                    });
                                                }
                                            }else if ((msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL))) {
                                                if (mCallBack != null) {
                                                    executeCallBackRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            //  通知界面返回主界面
                                                            mCallBack.onDidPressCancleKey();
                                                        }
                                                    });
                                                }
                                            } else {
                                                if (mCallBack != null) {
                                                    executeCallBackRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mCallBack.onError(3);
                                                        }
                                                    });


                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Any decision other than an online request ends the read with
                                    // onError(3), and no table is delivered.
                                    if (mCallBack != null) {
                                        executeCallBackRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                mCallBack.onError(3);
                                            }
                                        });


                                    }
                                }
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                // Continue-trade errors skip the cancel-code check and always end
                                // as onError(3).
                                if (mCallBack != null) {
                                    executeCallBackRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            mCallBack.onError(3);
                                        }
                                    });


                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String msg) {
                        // EMVProcess errors also always end as onError(3).
                        if (mCallBack != null) {

                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.onError(3);
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String msg) {
                // Trade-start errors are checked for both cancel codes, as in the other chains.
                if ((msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_CANCEL))) {
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //  通知界面返回主界面

                                mCallBack.onDidPressCancleKey();
                            }
                        });
                    }
                }else if ((msg.equalsIgnoreCase(WAIT_CARD_ERROR_CODE_APP_CANCEL))) {

                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                //  通知界面返回主界面
                                mCallBack.onDidPressCancleKey();
                            }
                        });
                    }
                } else {
                    if (mCallBack != null) {
                        executeCallBackRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onError(3);
                            }
                        });

                    }
                }

            }
        });
    }

    /**
     * Final step of every card read. It requests TUSN data for the random value, then device info,
     * and each path posts onDidReadCardInfo once. If the TUSN call fails, the card data are still
     * delivered, without device fields; if only device info fails, the default app version fills
     * the gap.
     */
    private void getTusnInfo(final String random, final Hashtable<String, String> hashtable) {
        mReader.getReaderImpl().getTusnInfo(random, new BasicReaderListeners.GetTusnInfoListener() {

            @Override
            public void onError(int errCode, String msg) {
                // A TUSN failure is not reported as an error here; the table holds only the card
                // type, card data and PIN block.
                if (mCallBack != null) {
                    executeCallBackRunnable(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onDidReadCardInfo(hashtable);

                        }
                    });

                }
            }

            @Override
            public void onGetTusnInfoSucc(MPosTusnInfo info) {
                hashtable.put(KEY_DEVICE_MODEL, DEFAULT_TUSN_DEVICE_MODEL);
                hashtable.put(KEY_DEVICE_TYPE, DEFAULT_TUSN_DEVICE_TYPE);
                // The serial is taken from index 8 on, as in GetDeviceTwentyOneInfo; a TUSN
                // shorter than eight characters throws before any callback is posted.
                hashtable.put(KEY_DEVICE_SN, info.getTusn().substring(8));
                hashtable.put(KEY_DEVICE_KSN, random);
                // The encrypted TUSN is stored only in card-read results; GetDeviceTwentyOneInfo
                // does not include it.
                hashtable.put(KEY_DEVICE_ENCRYPT_NUM, info.getTusnEnc());
                mReader.getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {

                    @Override
                    public void onError(int errCode, String msg) {
                        hashtable.put(KEY_APP_VERSION, DEFAULT_TUSN_APP_VERSION);
                        if (mCallBack != null) {
                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.onDidReadCardInfo(hashtable);

                                }
                            });

                        }
                    }

                    @Override
                    public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo) {
                        // The version is padded with two spaces, the same as in
                        // GetDeviceTwentyOneInfo.
                        final String version = deviceInfo.userSoftVer + "  ";
                        hashtable.put(KEY_APP_VERSION, version);
                        if (mCallBack != null) {
                            executeCallBackRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    mCallBack.onDidReadCardInfo(hashtable);

                                }
                            });

                        }

                    }

                });
            }

        });
    }

    /******************************************************
     *
     *主线程异步回调管理
     *
     ******************************************************/

    private void executeCallBackRunnable(Runnable runnable){
        // Every callback runs on the main thread, whichever thread the reader or the worker used,
        // and callbacks arrive in the order they were posted.
        mMainHandler.post(runnable);
    }
    /******************************************************
     *
     * 本地变量
     *
     ******************************************************/
    private Handler mHandler;
    /**
     * Worker thread created and started by initSDK, together with the handler that queues jobs on
     * it; it runs until unInitSDK quits its looper.
     */
    private HandlerThread mHandlerThread;
}

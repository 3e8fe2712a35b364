/*
 * Wraps an asynchronous card-reader object in a facade for connecting, loading keys, reading cards
 * and completing EMV trades; a subclass supplies that object through createReaderImpl and
 * getReaderImpl. Setup calls such as loadKey, addAid, calMac and setTerminalBaseParam block the
 * caller on a CountDownLatch until the reader's callback fires, and the result is passed back
 * through shared fields like flag and macOut. Card reading is callback-driven: readCard waits for
 * a card, then branches to the magnetic, contact or contactless handler. That handler may collect
 * a PIN, and getTusnStep then adds TUSN data and reports through the listener saved in
 * readCardDelegate. A connect call must succeed first, because it caches the device info whose
 * model prefix decides where the PIN is entered. emvSecondIssuance then finishes an online
 * contact-card trade through the same saved listener.
 */
package com.landicorp.android.mpos.newReader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.commonClass.EncryptPinData;
import com.landicorp.mpos.commonClass.LoadKeyParameter;
import com.landicorp.mpos.commonClass.M1CardAuthModel;
import com.landicorp.mpos.commonClass.MPosDeviceInfo;
import com.landicorp.mpos.commonClass.MPosEMVCompleteResult;
import com.landicorp.mpos.commonClass.MPosEMVContinueTradeResult;
import com.landicorp.mpos.commonClass.MPosEMVProcessResult;
import com.landicorp.mpos.commonClass.MPosEMVStartParameter;
import com.landicorp.mpos.commonClass.MPosInputPinDataIn;
import com.landicorp.mpos.commonClass.MPosSelectApplicationResult;
import com.landicorp.mpos.commonClass.MPosTrackParameter;
import com.landicorp.mpos.commonClass.MPosTusnInfo;
import com.landicorp.mpos.readerBase.BasicReader;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.mpos.readerBase.basicCommand.BERTLV;
import com.landicorp.mpos.readerBase.basicCommand.CardHolderValidationStep;
import com.landicorp.mpos.readerBase.basicCommand.MPocCalculateMacDataIn;
import com.landicorp.mpos.readerBase.basicCommand.MPosCardHolderValidResult;
import com.landicorp.mpos.readerBase.basicCommand.MPosPBOCOnlineData;
import com.landicorp.mpos.readerBase.basicCommand.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.readerBase.basicCommand.MPosTerminalInfo;
import com.landicorp.mpos.readerBase.basicCommand.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * Subclasses create the reader in createReaderImpl, which the constructor calls, and return it
 * from getReaderImpl, which every operation calls afresh rather than caching it here.
 */
public abstract class LandiAbstractReader {

    /**
     * Prefix of the string from getLibVersion; the underlying reader library's own version is
     * appended after it.
     */
    private static final String sdkVersion = "V3.0.3_20170629";
    private static final byte LOAD_KEY_INDEX = 0; // 密钥索引号统一为0，每次下载秘钥都覆盖即可
    /**
     * Saved by both connect methods so the disconnect broadcast receiver can later call
     * deviceDisconnect on the same listener.
     */
    private PublicInterface.ConnectDeviceListener connectDeviceListener = null;
    /**
     * Device details cached on a successful connect; getDeviceInfo copies from it, and the card
     * handlers test the first two characters of its productModel to decide whether the PIN is
     * entered on the reader.
     */
    private MPosDeviceInfo glbDevInfo = null;
    /**
     * Result slot shared by the blocking boolean methods: each resets it to false, and only a
     * success callback sets it to true before releasing the latch, so an error or an interrupted
     * wait yields false.
     */
    private boolean flag = false;
    /**
     * Filled only by encClearPin's success callback; it stays null when encryption fails.
     */
    private String pinBlockString = null;
    /**
     * Filled only by calMac's success callback; it stays null after a failed calculation.
     */
    private byte[] macOut;
    /**
     * Listener of the latest readCard call; the card-type handlers, getTusnStep and
     * emvSecondIssuance all report through it, so emvSecondIssuance relies on readCard having run
     * earlier.
     */
    private PublicInterface.ReadCardListener readCardDelegate = null;
    /**
     * Listener of getCardNo, kept apart from readCardDelegate so a plain PAN read does not replace
     * the trade listener.
     */
    private PublicInterface.ReadCardListener readPanDelegate = null;
    /**
     * Result slot for getTerminalBaseParam; it is null when the query fails.
     */
    private TerminalBaseParam param = null;
    private ReceiveBroadCast broadCastRecevier = new ReceiveBroadCast();
    /**
     * Set after registration in the constructor and cleared by closeDevice, so the receiver is
     * unregistered at most once; unregistering the same receiver twice would throw
     * IllegalArgumentException.
     */
    private boolean hasRegisterBC = false;
    private Context mContext;

    /**
     * createReaderImpl runs first so that getReaderImpl already has a reader when any later call
     * needs it. The disconnect receiver is then registered for the BLE broadcast action, and the
     * context is kept so closeDevice can unregister it.
     */
    public LandiAbstractReader(Context context) {
        createReaderImpl(context);
        context.registerReceiver(broadCastRecevier, new IntentFilter("com.landicorp.bleBroadcast"));
        hasRegisterBC = true;
        mContext = context;
    }

    protected abstract void createReaderImpl(Context context);

    protected abstract BasicReader getReaderImpl();

    /*
     * 显示版本信息
     */
    public String getLibVersion() {
        // The reader returned here is not used; the result is this class's version string followed
        // by BasicReader's static library version.
        getReaderImpl();
        return sdkVersion + BasicReader.getLibVersion();
    }

    /*
     * sdk打印开关
     */
    public void setLogCtrl(boolean isOpen) {
        getReaderImpl().setLogCtrl(isOpen);
    }

    /**
     * 开启蓝牙搜索
     *
     * @param overtime  设置的搜索超时时间,单位秒
     * @param listener  蓝牙搜索过程中的结果监听者
     */
    public void startSearchDev(int overtime, CommunicationManagerBase.DeviceSearchListener listener) {
        // overtime is given in seconds and is multiplied by 1000 before it reaches the reader, so
        // 10 becomes 10000.
        getReaderImpl().startSearchDev(listener, true, true, overtime * 1000);
    }

    public void searchBluetoothDev(int overtime, CommunicationManagerBase.DeviceSearchListener listener) {
        getReaderImpl().startSearchDev(listener, false, true, overtime);
    }

    /*
     * 停止蓝牙设备搜索
     */
    public void stopSearchDev() {
        getReaderImpl().stopSearchDev();
    }

    // 判断是否连接正常
    public boolean isConnect() {
        return getReaderImpl().isConnected();
    }

    /*
     * 打开耳机设备
     */
    public void connectDeviceWithAudio(final PublicInterface.ConnectDeviceListener listener) {
        // Kept so the disconnect receiver can notify this same listener later.
        this.connectDeviceListener = listener;
        DeviceInfo devInfo = new DeviceInfo();
        // Connection takes two asynchronous steps: open the audio-jack channel, then read the
        // device info. connectSuccess is reported only when both steps succeed.
        devInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK);
        getReaderImpl().openDevice(devInfo, new BasicReaderListeners.OpenDeviceListener() {//打开连接
            @Override
            public void openSucc() {
                getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {//获取设备信息
                    @Override
                    public void onGetDeviceInfoSucc(MPosDeviceInfo posDeviceInfo) {
                        // Cached before the main-thread callback is posted, so a listener can
                        // already call getDeviceInfo or start readCard from inside connectSuccess.
                        glbDevInfo = posDeviceInfo;
                        // 在主线程回调
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.connectSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        // 在主线程回调
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.connectFailed(null);
                            }
                        });
                    }
                });
            }

            @Override
            public void openFail() {
                // Unlike the two device-info outcomes, an open failure is reported on whatever
                // thread delivered openFail, not posted to the main looper.
                listener.connectFailed(null);
            }
        });
    }

    /**
     * Same two-step flow as connectDeviceWithAudio, but it opens a Bluetooth channel and uses the
     * given MAC address as the device identifier.
     */
    public void connectDeviceWithBluetooth(String deviceMAC, final PublicInterface.ConnectDeviceListener listener) {
        this.connectDeviceListener = listener;
        DeviceInfo devInfo = new DeviceInfo();
        devInfo.setDevChannel(CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        devInfo.setIdentifier(deviceMAC);
        getReaderImpl().openDevice(devInfo, new BasicReaderListeners.OpenDeviceListener() {//打开连接
            @Override
            public void openSucc() {
                getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {//获取设备信息
                    @Override
                    public void onGetDeviceInfoSucc(MPosDeviceInfo posDeviceInfo) {
                        // The model cached here is the one the card handlers later test for the M3
                        // prefix.
                        glbDevInfo = posDeviceInfo;
                        // 在主线程回调
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.connectSuccess();
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        // 在主线程回调
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.connectFailed(null);
                            }
                        });
                    }
                });
            }

            @Override
            public void openFail() {
                listener.connectFailed(null);
            }
        });
    }

    /**
     * 固件更新
     *
     * @param fileName 固件路径
     */
    public void updateFirmware(final String fileName, final PublicInterface.UpdateFirmwareListener updateFirmwareListener) {
        // The reader is first switched into update mode; only after that succeeds is the file at
        // fileName sent, and its progress, error and completion are forwarded to the listener.
        getReaderImpl().enterFirmwareUpdateMode(new BasicReaderListeners.EnterFirmwareUpdateModeListener() {
            @Override
            public void onEnterFirmwareUpdateModeSucc() {
                getReaderImpl().updateFirmware(fileName, new DownloadCallback() {
                    @Override
                    public void onDownloadProgress(int transOffset, int totalLen) {
                        // Integer percentage of bytes sent: for example, 512 of 2048 gives 51200 /
                        // 2048 = 25.
                        int percent = (int) (transOffset * 100 / totalLen);
                        updateFirmwareListener.onUpdateFirmwarePercent(percent);
                    }

                    @Override
                    public void onDownloadError(int errorCode) {
                        // Only the numeric download error code reaches the listener, inside the
                        // formatted message.
                        String errorMsg = String.format("固件更新失败[%d]", errorCode);
                        updateFirmwareListener.onUpdateFirmwareFailed(errorMsg);
                    }

                    @Override
                    public void onDownloadComplete() {
                        updateFirmwareListener.onUpdateFirmwareSuccess();

                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // A failure to enter update mode passes the reader's own message through
                // unchanged.
                updateFirmwareListener.onUpdateFirmwareFailed(errMessage);
            }
        });
    }

    /*
     * 获取mpos相关信息
     */
    public MposDeviceInfo getDeviceInfo() {
        new MposDeviceInfo();
        // Built from the details cached at connect time, so no request goes to the reader; it
        // requires a prior successful connect.
        MposDeviceInfo devInfo = new MposDeviceInfo();
        devInfo.setCSN(glbDevInfo.clientSN);
        devInfo.setLandiSn(glbDevInfo.deviceSN);
        // electPercent arrives as text and must parse as a decimal integer, otherwise
        // Integer.parseInt throws NumberFormatException.
        devInfo.setBatteryPercent(Integer.parseInt(glbDevInfo.electPercent));
        devInfo.setBootVer(glbDevInfo.bootSoftVer);
        devInfo.setCtrlVer(glbDevInfo.ctrlSoftVer);
        devInfo.setUserVer(glbDevInfo.userSoftVer);
        devInfo.setBtMac(glbDevInfo.macAddress);
        devInfo.setDevTyoe(glbDevInfo.productModel);

        return devInfo;
    }

    /*
     * 下载相关密钥
     */
    public boolean loadKey(PublicInterface.KeyType keyType, byte[] key, byte[] checkValue) {
        // Returns false without contacting the reader unless the key is 8, 16 or 24 bytes long and
        // at least 4 check bytes are given; only the first 4 check bytes are used.
        flag = false;

        if (key.length != 8 && key.length != 16 && key.length != 24)
            return flag;

        if (checkValue.length < 4)
            return flag;

        // 密钥统一使用0作为索引号
        byte keyIndex = LOAD_KEY_INDEX;

        // 拼装密钥和校验值
        byte[] keyValueAndCheck = null;
        // Buffer layout: an 8-byte key is padded to 16 with zero bytes, giving 8 + 8 + 4 = 20
        // bytes. A 16-byte or 24-byte key is followed directly by the check value, giving 20 or 28
        // bytes.
        if (key.length == 8) {
            keyValueAndCheck = new byte[20];
        } else {
            keyValueAndCheck = new byte[key.length + 4];
        }
        System.arraycopy(key, 0, keyValueAndCheck, 0, key.length);

        if (key.length == 8) {
            // Bytes 8 to 15 get zeros, and the check value goes at offset key.length + 8 = 16, the
            // last four bytes of the 20-byte buffer.
            System.arraycopy(StringUtil.hexStr2Bytes("0000000000000000"), 0, keyValueAndCheck, 8, 8);
            System.arraycopy(checkValue, 0, keyValueAndCheck, key.length + 8, 4);

        } else {
            System.arraycopy(checkValue, 0, keyValueAndCheck, key.length, 4);
        }


        // 拼装下载密钥所需的参数
        LoadKeyParameter param = new LoadKeyParameter();
        // This parameter object serves the PIN, MAC and track key loads; the master-key branch
        // passes the raw buffer instead.
        param.setKey(keyValueAndCheck);
        param.setKeyID(keyIndex);
        param.setMasterKeyIndex(LOAD_KEY_INDEX);// 主密钥区参数分区
        // 下载密钥
        final CountDownLatch startSignal = new CountDownLatch(1); //用来同步的

        if (keyType == PublicInterface.KeyType.PIN_KEY) {
            // PIN key load: the success callback sets flag before releasing the latch, so the
            // waiting caller reads true after await.
            getReaderImpl().loadPinKey(param, new BasicReaderListeners.LoadPinKeyListener() {
                @Override
                public void onLoadPinKeySucc() {
                    flag = true;
                    startSignal.countDown();
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    startSignal.countDown();
                }
            });

        } else if (keyType == PublicInterface.KeyType.MAC_KEY) {
            // MAC key load, later used by calMac at the same index.
            getReaderImpl().loadMacKey(param, new BasicReaderListeners.LoadMacKeyListener() {

                @Override
                public void onLoadMacKeySucc() {
                    flag = true;
                    startSignal.countDown();
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    startSignal.countDown();
                }
            });

        } else if (keyType == PublicInterface.KeyType.TDK_KEY) {
            // Track key load, used by the encrypted-track branch of the magnetic-card handler.
            getReaderImpl().loadTrackKey(param, new BasicReaderListeners.LoadTrackKeyListener() {

                @Override
                public void onLoadTrackKeySucc() {
                    flag = true;
                    startSignal.countDown();

                }

                @Override
                public void onError(int errCode, String errMessage) {
                    startSignal.countDown();

                }
            });

        } else if (keyType == PublicInterface.KeyType.MASTER_KEY) {
            // Master keys bypass LoadKeyParameter and go to loadMasterKey with the index and the
            // assembled key-plus-check buffer.
            getReaderImpl().loadMasterKey(LOAD_KEY_INDEX, keyValueAndCheck, new BasicReaderListeners.LoadMasterKeyListener() {

                @Override
                public void onLoadMasterKeySucc() {
                    flag = true;
                    startSignal.countDown();

                }

                @Override
                public void onError(int errCode, String errMessage) {
                    startSignal.countDown();

                }
            });
        } else {
            // An unknown key type releases the latch at once, so the method returns false instead
            // of waiting forever.
            startSignal.countDown();
        }


        // If the wait is interrupted, the stack trace is printed and whatever flag holds at that
        // moment is returned; that is false unless the success callback already ran.
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 向读卡器添加公钥
     *
     * @param pukModel 公钥数据
     * @return 是否成功
     */
    public boolean addPuk(byte[] pukModel) {
        // Same blocking pattern as loadKey: flag is reset, the reader callback sets it and
        // releases the latch, and the caller reads it after await. The public-key bytes reach the
        // reader exactly as given.
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1); //用来同步的

        getReaderImpl().addPubKey(pukModel, new BasicReaderListeners.AddPubKeyListener() {
            @Override
            public void onAddPubKeySucc() {
                flag = true;
                startSignal.countDown();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return flag;
    }


    /**
     * 向读卡器添加支持的AID参数
     *
     * @param aidList
     * @return 是否成功
     */
    public boolean addAid(byte[] aidList) {
        // The AID data is handed to AddAid unchanged; the result is true only when onAddAidSucc
        // arrived before await returned.
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1); //用来同步的
        getReaderImpl().AddAid(aidList, new BasicReaderListeners.AddAidListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }

            @Override
            public void onAddAidSucc() {
                flag = true;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除所有AID参数
     *
     * @return 是否成功
     */
    public boolean clearAids() {
        // Removes every AID on the reader and blocks until the reader answers either way.
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        getReaderImpl().clearAids(new BasicReaderListeners.ClearAidsListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }

            @Override
            public void onClearAidsSucc() {
                flag = true;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除所有Puk密钥
     *
     * @return 是否成功
     */
    public boolean clearPuks() {
        flag = false;
        final CountDownLatch startSignal = new CountDownLatch(1);
        // The shared key index is passed as the argument of clearPubKey; the result follows the
        // same flag-and-latch pattern.
        getReaderImpl().clearPubKey(LOAD_KEY_INDEX, new BasicReaderListeners.ClearPubKeysListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }

            @Override
            public void onClearPubKeysSucc() {
                flag = true;
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 计算mac值
     *
     * @param macSourceData 计算mac时使用的原文数据
     * @return 计算的mac值
     */
    public byte[] calMac(byte[] macSourceData) {
        // Cleared first so a failed calculation returns null rather than the MAC from a previous
        // call.
        macOut = null;
        MPocCalculateMacDataIn inData = new MPocCalculateMacDataIn();
        // The MAC is computed with the MAC key that loadKey stored at the shared index.
        inData.setMacKeyIndex(LOAD_KEY_INDEX);
        inData.setMacDataIn(macSourceData);

        final CountDownLatch startSignal = new CountDownLatch(1);

        getReaderImpl().calculateMac(inData, new BasicReaderListeners.CalcMacListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }

            @Override
            public void onCalcMacSucc(byte[] mac) {
                macOut = mac;
                startSignal.countDown();

            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return macOut;
    }

    //pin加密
    public String encClearPin(String pin, String PAN) {
        // Reset so an encryption error yields null instead of an earlier PIN block.
        pinBlockString = null;
        EncryptPinData encData = new EncryptPinData();
        encData.setPinKeyIndex(LOAD_KEY_INDEX);// 同下载密钥
        encData.setPinData(pin);// pin值
        encData.setCardNO(PAN);// 卡号
        final CountDownLatch startSignal = new CountDownLatch(1);

        // Either callback releases the latch once; the PIN block, if any, is read from the field
        // after await.
        getReaderImpl().encryptPin(encData, new BasicReaderListeners.EncryptPinDataListener() {
            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }

            @Override
            public void onEncryptPinSucc(String pinBlock) {
                pinBlockString = pinBlock;
                startSignal.countDown();
            }

        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return pinBlockString;
    }

    @SuppressLint("DefaultLocale")
    public void readCard(final long amount, final int waitTime, String title, final boolean isEncrpty, final boolean requestPin, PublicInterface.ReadCardListener readCardListener) {
        // The amount, in minor units, is zero-padded to 12 digits for the reader; for example,
        // 1234 becomes "000000001234".
        String transAmout = String.format("%012d", amount);
        // Stored in a field because the per-card-type handlers run later from reader callbacks and
        // report through it.
        this.readCardDelegate = readCardListener;

        // Waits for a swipe, insert or tap. The reported card type picks the handler, and each
        // handler receives the amount, encryption, PIN and timeout choices.
        getReaderImpl().waitingCard(BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD, transAmout, title, waitTime, new BasicReaderListeners.WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(BasicReaderListeners.CardType cardType) {
                if (cardType == BasicReaderListeners.CardType.MAGNETIC_CARD) {
                    //读取/处理/交易/磁条
                    proMagCard(amount, isEncrpty, requestPin, waitTime);

                } else if (cardType == BasicReaderListeners.CardType.IC_CARD) {
                    //处理接触卡
                    proIcCard(amount, isEncrpty, requestPin, waitTime);
                } else if (cardType == BasicReaderListeners.CardType.RF_CARD) {
                    //处理射频卡
                    proRfCard(amount, isEncrpty, requestPin, waitTime);
                } else {
                    // A card type other than the three handled ones ends the read as a failure.
                    readCardDelegate.failReadCard();
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // Error codes 36369 and 36370 both report a cancel, 36368 a timeout, and any other
                // code a failed read.
                if (errCode == 36369)
                    readCardDelegate.cancelReadCard();
                else if (errCode == 36370)
                    readCardDelegate.cancelReadCard();
                else if (errCode == 36368)
                    readCardDelegate.operaTimeOut();
                else
                    readCardDelegate.failReadCard();
            }

            @Override
            public void onProgressMsg(String progressMessage) {
                // Progress text from the reader is matched against fixed prompt strings, ignoring
                // case; a message that matches none of them is dropped.
                if (progressMessage.equalsIgnoreCase("请刷卡或插入IC卡"))
                    readCardDelegate.notifyReadCard();
                else if (progressMessage.equalsIgnoreCase("请插入IC卡"))
                    readCardDelegate.insertICcard();
                else if (progressMessage.equalsIgnoreCase("请重刷"))
                    readCardDelegate.reswipeCard();
                else if (progressMessage.equalsIgnoreCase("请刷卡或插入IC卡,设备电量低,请及时充电!"))
                    readCardDelegate.notifyReadCardAndLowPower();
            }
        });
    }


	/*
     * 输入PIN （刷卡后）
     */

    public void inputPin(final long amount, int timeOut, final String PAN, final PublicInterface.ReadCardListener readCardListener) {
        // Builds the same PIN-entry request as the card handlers. The timeOut argument is cast
        // into the pinLen byte, so only its low 8 bits survive.
        byte checkMode = 0x01;
        byte sourctMode = 0x00;
        byte pinLen = (byte) timeOut;
        // The 12-digit amount string is read as hex, giving six bytes; for example, "000000001234"
        // becomes 00 00 00 00 12 34.
        byte[] transAmount = StringUtil.hexStr2Bytes(String.format("%012d", amount));
        MPosInputPinDataIn param = MposLibUtils.createMPosInputPinDataIn(checkMode, sourctMode, pinLen, transAmount, PAN);
        // On success only the PIN and TUSN fields of the card info are filled; no account or track
        // data is set here.
        getReaderImpl().inputPin(param, new BasicReaderListeners.InputPinListener() {
            @Override
            public void onInputPinSucc(final byte[] pinBlock) {
                final MposCardInfo mposCardInfo = new MposCardInfo();
                // The last six PAN characters are sent to getTusnInfo, so a PAN shorter than six
                // characters makes substring throw StringIndexOutOfBoundsException before any
                // request.
                mposCardInfo.setEncrypPin(pinBlock);
                // The listener is called once, after TUSN data or its fallback is added.

                getReaderImpl().getTusnInfo(PAN.substring(PAN.length() - 6), new BasicReaderListeners.GetTusnInfoListener() {
                    @Override
                    public void onError(int errCode, String errMessage) {
                        // On a TUSN failure, the device info is fetched instead: its terminalSn
                        // becomes the TUSN, and the encrypted TUSN is eight spaces. If that also
                        // fails, only the spaces are set. Either way readCardSuccess is still
                        // called, so a TUSN problem never fails the read.
                        getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
                            @Override
                            public void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo) {
                                mposCardInfo.setTusn(mPosDeviceInfo.terminalSn);
                                mposCardInfo.setTusnEnc("        ");//填充空格
                                readCardListener.readCardSuccess(mposCardInfo);

                            }

                            @Override
                            public void onError(int errCode, String errMessage) {
                                mposCardInfo.setTusnEnc("        ");//填充空格
                                readCardListener.readCardSuccess(mposCardInfo);
                            }
                        });
                    }

                    @Override
                    public void onGetTusnInfoSucc(final MPosTusnInfo tusnInfo) {
                        mposCardInfo.setTusn(tusnInfo.getTusn());
                        mposCardInfo.setTusnEnc(tusnInfo.getTusnEnc());
                        readCardListener.readCardSuccess(mposCardInfo);

                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // Same code mapping as readCard, except that cancels report cancelInputPin and any
                // unlisted code reports failReadPin.
                if (errCode == 36368)
                    readCardListener.operaTimeOut();
                else if (errCode == 36369)
                    readCardListener.cancelInputPin();
                else if (errCode == 36370)
                    readCardListener.cancelInputPin();
                else
                    readCardListener.failReadPin();

            }
        });
    }

	/*
     * 处理磁道卡
	 */

    private void proMagCard(final long amount, final boolean isEncrpty, final boolean requestPin, final int timeOut) {

        // The plain PAN is read first because every later step needs it: the card info account,
        // the PIN request and the TUSN lookup.
        getReaderImpl().getPANPlain(new BasicReaderListeners.GetPANListener() {
            @Override
            public void onGetPANSucc(final String PAN) {

                if (isEncrpty) //判断是否需要加密磁道
                {
                    // Encrypted tracks use the track key at the shared index, and the reader also
                    // returns the expiry date, so this branch parses no track data.
                    MPosTrackParameter param = new MPosTrackParameter();
                    param.setTrackKeyIndex(LOAD_KEY_INDEX);

                    getReaderImpl().getTrackDataCipher(param, new BasicReaderListeners.GetTrackDataCipherListener() {
                        @Override
                        public void onError(int errCode, String errMessage) {
                            readCardDelegate.failReadCard();
                        }

                        @Override
                        public void onGetTrackDataCipherSucc(String track1, String track2, String track3, String expireDate) {
                            // Card info is built only after the tracks arrive, so a failure before
                            // this point never produces partial data.
                            final MposCardInfo mposCardInfo = new MposCardInfo();
                            mposCardInfo.setAccount(PAN);
                            mposCardInfo.setTrack1Data(track1);
                            mposCardInfo.setTrack2Data(track2);
                            mposCardInfo.setTrack3Data(track3);
                            mposCardInfo.setCardExpDate(expireDate);
                            mposCardInfo.setCardType(BasicReaderListeners.CardType.MAGNETIC_CARD);

                            // The PIN is entered on the reader only when the cached model name
                            // starts with M3, ignoring case; other models go straight to the TUSN
                            // step with no PIN. A model string shorter than two characters makes
                            // substring throw.
                            if (requestPin && glbDevInfo.productModel.substring(0, 2).equalsIgnoreCase("M3")) {
                                readCardDelegate.notifyInputPin();

                                byte checkMode = 0x01;
                                byte sourctMode = 0x00;
                                byte pinLen = (byte) timeOut;
                                byte[] transAmount = StringUtil.hexStr2Bytes(String.format("%012d", amount));
                                MPosInputPinDataIn param = MposLibUtils.createMPosInputPinDataIn(checkMode, sourctMode, pinLen, transAmount, PAN);

                                getReaderImpl().inputPin(param, new BasicReaderListeners.InputPinListener() {
                                    @Override
                                    public void onInputPinSucc(byte[] pinBlock) {
                                        mposCardInfo.setEncrypPin(pinBlock);
                                        getTusnStep(mposCardInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMessage) {

                                        // Code 36355 finishes the read successfully without a PIN
                                        // block, and the other codes map as in inputPin. Unlike
                                        // the success path, this route skips getTusnStep, so no
                                        // TUSN is set.
                                        if (errCode == 36355)
                                            readCardDelegate.readCardSuccess(mposCardInfo);
                                        else if (errCode == 36368)
                                            readCardDelegate.operaTimeOut();
                                        else if (errCode == 36369)
                                            readCardDelegate.cancelInputPin();
                                        else if (errCode == 36370)
                                            readCardDelegate.cancelInputPin();
                                        else
                                            readCardDelegate.failReadPin();
                                    }
                                });
                            } else {

                                getTusnStep(mposCardInfo);
                            }
                        }
                    });

                } else {
                    // The plain branch sends an empty parameter object with no key index set.
                    MPosTrackParameter param = new MPosTrackParameter();
                    getReaderImpl().getTrackDataPlain(param, new BasicReaderListeners.GetTrackDataPlainListener() {
                        @Override
                        public void onError(int errCode, String errMessage) {
                            readCardDelegate.failReadCard();
                        }

                        @Override
                        public void onGetTrackDataPlainSucc(String track1, String track2, String track3) {
                            final MposCardInfo mposCardInfo = new MposCardInfo();
                            mposCardInfo.setAccount(PAN);
                            mposCardInfo.setTrack1Data(track1);
                            mposCardInfo.setTrack2Data(track2);
                            mposCardInfo.setTrack3Data(track3);
                            mposCardInfo.setCardType(BasicReaderListeners.CardType.MAGNETIC_CARD);
                            // The expiry is taken from track 2 as the four characters after the
                            // first separator (D, d or =); for example, "6222000012345678D3012..."
                            // gives "3012". Without a separator no expiry is set, and fewer than
                            // four characters after it make substring throw.
                            for (int i = 0; i < track2.length(); i++) {
                                if (track2.charAt(i) == 'D' || track2.charAt(i) == 'd' || track2.charAt(i) == '=') {
                                    String strExp = track2.substring(i + 1, i + 1 + 4);
                                    mposCardInfo.setCardExpDate(strExp);
                                    break;
                                }
                            }

                            // Same M3 test and PIN request as in the encrypted branch.
                            if (requestPin && glbDevInfo.productModel.substring(0, 2).equalsIgnoreCase("M3")) {
                                readCardDelegate.notifyInputPin();

                                byte checkMode = 0x01;
                                byte sourctMode = 0x00;
                                byte pinLen = (byte) timeOut;
                                byte[] transAmount = StringUtil.hexStr2Bytes(String.format("%012d", amount));
                                MPosInputPinDataIn param = MposLibUtils.createMPosInputPinDataIn(checkMode, sourctMode, pinLen, transAmount, PAN);

                                getReaderImpl().inputPin(param, new BasicReaderListeners.InputPinListener() {

                                    @Override
                                    public void onInputPinSucc(byte[] pinBlock) {
                                        mposCardInfo.setEncrypPin(pinBlock);
                                        getTusnStep(mposCardInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMessage) {
                                        if (errCode == 36355)
                                            readCardDelegate.readCardSuccess(mposCardInfo);
                                        else if (errCode == 36368)
                                            readCardDelegate.operaTimeOut();
                                        else if (errCode == 36369)
                                            readCardDelegate.cancelInputPin();
                                        else if (errCode == 36370)
                                            readCardDelegate.cancelInputPin();
                                        else
                                            readCardDelegate.failReadPin();
                                    }
                                });
                            } else {
                                getTusnStep(mposCardInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // A PAN read failure is reported as a failed card read, with no distinction by
                // error code.
                readCardDelegate.failReadCard();
            }
        });
    }

    /*
     * 处理接触卡
     */
    @SuppressLint("SimpleDateFormat")
    private void proIcCard(final long amount, final boolean isEncrpty, final boolean requestPin, final int timeOut) {
        // The listener is told a card was inserted before the EMV trade starts. The trade is
        // forced online, with a zero other amount and transaction type 0.
        readCardDelegate.notifyInsertCard();
        MPosEMVStartParameter param = new MPosEMVStartParameter();
        param.setAuthorizedAmount(String.format("%012d", amount));
        param.setOtherAmount("000000000000");
        param.setTransactionType((byte) 0);
        param.setForceOnline(true);

        // From a 14-character yyyyMMddHHmmss stamp, characters 2 to 7 give the yyMMdd date and
        // characters 8 to 13 give the HHmmss time passed to the reader.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = df.format(new Date());
        param.setDate(now.substring(2, 8));
        param.setTime(now.substring(8, 14));

        getReaderImpl().startEMVTrade(param, new BasicReaderListeners.StartEmvTradeListener() {
            @Override
            public void onStartEmvTradeSucc(MPosSelectApplicationResult startEmvTradeDataOutput) {
                final MPosSelectApplicationResult startResult = startEmvTradeDataOutput;
                // For non-M3 models the app collects the PIN: requestInputPin hands it the PAN
                // from application selection while the EMV flow continues. M3 models instead enter
                // the PIN on the reader after the online request below.
                if (requestPin && !glbDevInfo.productModel.substring(0, 2).equalsIgnoreCase("M3")) {
                    MposCardInfo requestPinInfo = new MposCardInfo();
                    requestPinInfo.setAccount(startEmvTradeDataOutput.getPan());
                    readCardDelegate.requestInputPin(requestPinInfo);
                }

                //进入emv流程
                getReaderImpl().EMVProcess(null, new BasicReaderListeners.EMVProcessListener() {
                    @Override
                    public void onEMVProcessSucc(MPosEMVProcessResult emvProcessResult) {
                        final MPosEMVProcessResult emvProcessDataOutput = emvProcessResult;
                        MPosCardHolderValidResult cardHolderRlt = new MPosCardHolderValidResult();
                        // Cardholder validation is reported as already complete, so the trade
                        // continues straight to its decision.
                        cardHolderRlt.setStep(CardHolderValidationStep.COMPLETE);

                        getReaderImpl().EMVContinueTrade(cardHolderRlt, new BasicReaderListeners.EMVContinueTradeListener() {
                            @Override
                            public void onEMVContinueTradeSucc(MPosEMVContinueTradeResult mPosEMVContinueTradeDataOutput) {
                                // Only an online-request decision produces card data; any other
                                // option is treated as a failed read.
                                if (mPosEMVContinueTradeDataOutput.getOption() == MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) {
                                    MposCardInfo mposCardInfo = new MposCardInfo();
                                    mposCardInfo.setAccount(emvProcessDataOutput.getPan());
                                    // isEncrpty picks between the ciphered and the plain track 2
                                    // from the selection result.
                                    if (isEncrpty){
                                        mposCardInfo.setTrack2Data(startResult.getTracke2Cipher());
                                    }else{
                                        mposCardInfo.setTrack2Data(startResult.getTrack2());
                                    }
                                    mposCardInfo.setIcCardSeqNumber(emvProcessDataOutput.getPanSerial());
                                    // The DOL returned by the continue-trade step becomes the
                                    // field-55 data for the online message.
                                    mposCardInfo.setIcTag55Data(mPosEMVContinueTradeDataOutput.getDol());
                                    mposCardInfo.setCardType(BasicReaderListeners.CardType.IC_CARD);
                                    mposCardInfo.setCardExpDate(emvProcessDataOutput.getExpireData());

                                    if (requestPin && glbDevInfo.productModel.substring(0, 2).equalsIgnoreCase("M3")) {
                                        readCardDelegate.notifyInputPin();

                                        byte checkMode = 0x01;
                                        byte sourctMode = 0x00;
                                        byte pinLen = (byte) timeOut;
                                        byte[] transAmount = StringUtil.hexStr2Bytes(String.format("%012d", amount));
                                        MPosInputPinDataIn param = MposLibUtils.createMPosInputPinDataIn(checkMode, sourctMode, pinLen, transAmount, emvProcessDataOutput.getPan());

                                        getReaderImpl().inputPin(param, new BasicReaderListeners.InputPinListener() {

                                            @Override
                                            public void onInputPinSucc(byte[] pinBlock) {
                                                mposCardInfo.setEncrypPin(pinBlock);
                                                getTusnStep(mposCardInfo);
                                            }

                                            @Override
                                            public void onError(int errCode, String errMessage) {
                                                if (errCode == 36355)
                                                    readCardDelegate.readCardSuccess(mposCardInfo);
                                                else if (errCode == 36368)
                                                    readCardDelegate.operaTimeOut();
                                                else if (errCode == 36369)
                                                    readCardDelegate.cancelInputPin();
                                                else if (errCode == 36370)
                                                    readCardDelegate.cancelInputPin();
                                                else
                                                    readCardDelegate.failReadPin();
                                            }
                                        });
                                    } else {
                                        getTusnStep(mposCardInfo);
                                    }
                                } else
                                    readCardDelegate.failReadCard();
                            }

                            @Override
                            public void onError(int errCode, String errMessage) {
                                readCardDelegate.failReadCard();
                            }
                        });
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        readCardDelegate.failReadCard();
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // Start-trade errors map like readCard's: 36368 is a timeout, 36369 and 36370 are
                // cancels, and anything else is a failure. Errors from the later EMV steps in this
                // method all report failReadCard.
                if (errCode == 36368)
                    readCardDelegate.operaTimeOut();
                else if (errCode == 36369)
                    readCardDelegate.cancelReadCard();
                else if (errCode == 36370)
                    readCardDelegate.cancelReadCard();
                else
                    readCardDelegate.failReadCard();
            }
        });
    }

    /*
     * 处理射频卡
     */
    @SuppressLint("SimpleDateFormat")
    private void proRfCard(final long amount, final boolean isEncrpty, final boolean requestPin, final int timeOut) {
        // Contactless start with the online flag set; the amounts and the date and time are
        // formatted the same way as in proIcCard.
        MPosQPBOCStartTradeParameter param = new MPosQPBOCStartTradeParameter();
        param.setTradeAmount(String.format("%012d", amount));
        param.setOtherAmount("000000000000");
        param.setTradeType((byte) 0);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String now = df.format(new Date());
        param.setDate(now.substring(2, 8));
        param.setTime(now.substring(8, 14));
        param.setOnlineFlag((byte) 0x01); //联机标志

        getReaderImpl().qpbocStartTrade(param, new BasicReaderListeners.QpbocStartListener() {
            @Override
            public void onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade status, String onlineDOl,
                                         String PAN, String plaintextTrack2, String strSeqNo,
                                         String expireDate, String encryptionTrackInfo) {

                // Any status other than TURN_ONLINE ends the read as a failure, because only the
                // online path fills the card info.
                if (status != BasicReaderListeners.QpbocStartTrade.TURN_ONLINE) {
                    readCardDelegate.failReadCard();
                } else {
                    MposCardInfo mposCardInfo = new MposCardInfo();
                    mposCardInfo.setAccount(PAN);
                    // isEncrpty selects the encrypted track info or the plain track 2. The online
                    // data below arrives as hex text and is converted to bytes, whereas the
                    // contact path stores its DOL as returned.
                    if (isEncrpty)
                        mposCardInfo.setTrack2Data(encryptionTrackInfo);
                    else
                        mposCardInfo.setTrack2Data(plaintextTrack2);
                    mposCardInfo.setIcCardSeqNumber(strSeqNo);
                    //ic55域
                    mposCardInfo.setIcTag55Data(StringUtil.hexStr2Bytes(onlineDOl));
                    mposCardInfo.setCardType(BasicReaderListeners.CardType.RF_CARD);
                    mposCardInfo.setCardExpDate(expireDate);

                    // PIN and TUSN handling follow the magnetic and contact paths, including the
                    // 36355 finish without a PIN.
                    if (requestPin && glbDevInfo.productModel.substring(0, 2).equalsIgnoreCase("M3")) {
                        readCardDelegate.notifyInputPin();

                        byte checkMode = 0x01;
                        byte sourctMode = 0x00;
                        byte pinLen = (byte) timeOut;
                        byte[] transAmount = StringUtil.hexStr2Bytes(String.format("%012d", amount));
                        MPosInputPinDataIn param = MposLibUtils.createMPosInputPinDataIn(checkMode, sourctMode, pinLen, transAmount, PAN);

                        getReaderImpl().inputPin(param, new BasicReaderListeners.InputPinListener() {
                            @Override
                            public void onInputPinSucc(byte[] pinBlock) {
                                mposCardInfo.setEncrypPin(pinBlock);
                                getTusnStep(mposCardInfo);
                            }

                            @Override
                            public void onError(int errCode, String errMessage) {
                                if (errCode == 36355)
                                    readCardDelegate.readCardSuccess(mposCardInfo);
                                else if (errCode == 36368)
                                    readCardDelegate.operaTimeOut();
                                else if (errCode == 36369)
                                    readCardDelegate.cancelInputPin();
                                else if (errCode == 36370)
                                    readCardDelegate.cancelInputPin();
                                else
                                    readCardDelegate.failReadPin();

                            }
                        });
                    } else {
                        getTusnStep(mposCardInfo);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMessage) {
                readCardDelegate.failReadCard();
            }
        });

    }

	/*
     * 读取卡号
	 */

    public void getCardNo(int timeOut, String title, PublicInterface.ReadCardListener readCardNoListener) {
        // Waits with a zero amount and reads only the plain PAN; no track, EMV or PIN step runs.
        // The card type reported by the wait is copied into the result.
        this.readPanDelegate = readCardNoListener;
        getReaderImpl().waitingCard(BasicReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD, "000000000000", title, timeOut, new BasicReaderListeners.WaitingCardListener() {
            @Override
            public void onWaitingCardSucc(final BasicReaderListeners.CardType cardType) {
                getReaderImpl().getPANPlain(new BasicReaderListeners.GetPANListener() {
                    @Override
                    public void onGetPANSucc(String PAN) {
                        final MposCardInfo readCardNo = new MposCardInfo();
                        readCardNo.setCardType(cardType);
                        readCardNo.setAccount(PAN);
                        readPanDelegate.readCardSuccess(readCardNo);
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        readPanDelegate.failReadCard();
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {

                // Same error and progress mapping as readCard, but reported through
                // readPanDelegate instead.
                if (errCode == 36369)
                    readPanDelegate.cancelReadCard();
                else if (errCode == 36370)
                    readPanDelegate.cancelReadCard();
                else if (errCode == 36368)
                    readPanDelegate.operaTimeOut();
                else
                    readPanDelegate.failReadCard();
            }

            @Override
            public void onProgressMsg(String progressMessage) {
                if (progressMessage.equalsIgnoreCase("请刷卡或插入IC卡"))
                    readPanDelegate.notifyReadCard();
                else if (progressMessage.equalsIgnoreCase("请插入IC卡"))
                    readPanDelegate.insertICcard();
                else if (progressMessage.equalsIgnoreCase("请重刷"))
                    readPanDelegate.reswipeCard();
                else if (progressMessage.equalsIgnoreCase("请刷卡或插入IC卡,设备电量低,请及时充电!"))
                    readPanDelegate.notifyReadCardAndLowPower();
            }
        });
    }

	/*
     * IC卡二次发卡（联机后）
	 */

    public void emvSecondIssuance(String responseCode2, String icOnlineResponse) {
        // Completes a contact-card trade after the host answers; the results go to
        // readCardDelegate, so this relies on readCard having set it.
        MPosPBOCOnlineData param = new MPosPBOCOnlineData();

        // The response code must be exactly two characters; "00", for example, is sent as its
        // character bytes 0x30 0x30. Anything else fails at once, with null card info and no call
        // to the reader.
        if (responseCode2 == null || responseCode2.length() != 2) {
            readCardDelegate.emvSecondIssuanceFail(null);
            return;
        } else {
            param.setAuthorizationRespCode(responseCode2.getBytes());
        }

        // The host response is hex text of TLV data; tags 91, 71 and 72 are copied when present. A
        // null or empty response sends only the response code.
        if (icOnlineResponse != null && icOnlineResponse.length() > 0) {
            //1.解析Tag ‘91’ 做issuerAuthenticationData参数  2.解析 Tag ‘71’、‘72’ 做issueScript
            byte[] inData = StringUtil.hexStr2Bytes(icOnlineResponse);
            // parseTLV returns the elements keyed by their tag in hex text, so lookups use strings
            // such as "91".
            Hashtable<String, BERTLV> hTable = TlvUtils.parseTLV(inData);

            BERTLV tmp = hTable.get("91");
            if (tmp != null) {
                byte[] idata = tmp.getValueBytes();
                param.setIssuerAuthentication(idata);
            }
            tmp = hTable.get("71");
            if (tmp != null) {
                param.setScript71(tmp.getValueBytes());
            }
            tmp = hTable.get("72");
            if (tmp != null) {
                param.setScript72(tmp.getValueBytes());
            }
        }

        getReaderImpl().EMVComplete(param, new BasicReaderListeners.EMVCompleteListener() {
            @Override
            public void onEMVCompleteSucc(MPosEMVCompleteResult result) {
                //TC(交易已完成)/AAR(交易已终止)
                MposCardInfo cardInfo = new MposCardInfo();
                cardInfo.setIcTag55Data(result.getResponDOL());

                // Only an approve AC counts as success; any other AC reports a failure but still
                // carries the response DOL.
                if (result.getAc() == MPosEMVCompleteResult.AC.AC_APPROVE) {
                    readCardDelegate.emvSecondIssuanceSuccess(cardInfo);
                } else {
                    readCardDelegate.emvSecondIssuanceFail(cardInfo);
                }
                // The EMV session is stopped after either outcome, and the stop result is ignored.
                getReaderImpl().EMVStop(new BasicReaderListeners.EMVStopListener() {
                    @Override
                    public void onEMVStopSucc() {

                    }

                    @Override
                    public void onError(int errCode, String errMessage) {

                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                // A completion error reports failure with null card info, then still stops the EMV
                // session.
                readCardDelegate.emvSecondIssuanceFail(null);
                getReaderImpl().EMVStop(new BasicReaderListeners.EMVStopListener() {
                    @Override
                    public void onEMVStopSucc() {

                    }

                    @Override
                    public void onError(int errCode, String errMessage) {

                    }
                });
            }
        });
    }

	/*
     * 取消业务
	 */

    public void cancelTrade() {
        // Asks the reader to abandon the exchange in progress.
        getReaderImpl().cancelExchange();
    }

	/*
     * 关闭连接
	 */

    public void closeDevice() {
        // Closes the link and also unregisters the disconnect receiver, so after this the object
        // no longer reports disconnects.
        getReaderImpl().disconnectLink();
        if (hasRegisterBC) {
            hasRegisterBC = false;
            mContext.unregisterReceiver(broadCastRecevier);
        }
    }

    /**
     * Closes the link but leaves the broadcast receiver registered, so disconnect notices keep
     * arriving.
     */
    public void disconnectLink() {
        getReaderImpl().disconnectLink();
    }

	/*
     * 查询终端信息
	 */

    public TerminalBaseParam getTerminalBaseParam() {
        // Cleared first so a failed query returns null instead of an earlier result.
        param = null;
        final CountDownLatch startSignal = new CountDownLatch(1);

        getReaderImpl().getTerminalInfo(new BasicReaderListeners.GetTerminalInfoListener() {
            @Override
            public void onGetTerminalInfoSucc(MPosTerminalInfo tusnResponse) {
                param = new TerminalBaseParam();
                param.setBathcNO(tusnResponse.getBatchNo());
                param.setSerialNO(tusnResponse.getTraceNo());
                param.setMerchantName(tusnResponse.getMerchantName());
                param.setMerchantNO(tusnResponse.getMerchantNo());
                param.setTerminalNO(tusnResponse.getTerminalNo());
                try {
                    // The custom data is decoded as GBK; if decoding throws, the other fields are
                    // still returned with the custom parameter left unset.
                    param.setCustomParam(new String(tusnResponse.getTaximeterData(), "gbk"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                startSignal.countDown();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }
        });
        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return param;
    }

	/*
     * 设置终端信息
	 */

    public boolean setTerminalBaseParam(TerminalBaseParam Base) {
        // Copies each field into the reader's terminal info and blocks until the reader answers;
        // the result is true only on onSetTerminalInfoSucc.
        flag = false;

        final CountDownLatch startSignal = new CountDownLatch(1);
        MPosTerminalInfo mPosTerminalInfo = new MPosTerminalInfo();
        mPosTerminalInfo.setBatchNo(Base.getBathcNO());
        mPosTerminalInfo.setTraceNo(Base.getSerialNO());
        mPosTerminalInfo.setMerchantName(Base.getMerchantName());
        mPosTerminalInfo.setMerchantNo(Base.getMerchantNO());
        mPosTerminalInfo.setTerminalNo(Base.getTerminalNO());
        // Encoded as GBK, matching how getTerminalBaseParam decodes it.
        mPosTerminalInfo.setTaximeterData(Base.getCustomParam().getBytes(Charset.forName("GBK")));

        getReaderImpl().setTerminalInfo(mPosTerminalInfo, new BasicReaderListeners.SetTerminalInfoListener() {
            @Override
            public void onSetTerminalInfoSucc() {
                flag = true;
                startSignal.countDown();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                startSignal.countDown();
            }
        });

        try {
            startSignal.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * These M1 card operations pass straight through to the reader with the caller's listener and
     * touch no state in this class.
     */
    public void activeM1Card(BasicReaderListeners.ActiveM1CardListener activeM1CardListener) {
        getReaderImpl().activeM1Card(activeM1CardListener);
    }

    public void authM1Card(M1CardAuthModel m1CardAuthModel, BasicReaderListeners.AuthM1CardListener authM1CardListener) {
        getReaderImpl().authM1Card(m1CardAuthModel, authM1CardListener);
    }

    public void readDataFormM1Card(int blockNumber, BasicReaderListeners.ReadM1CardDataListener readM1CardDataListener) {
        getReaderImpl().readDataFormM1Card(blockNumber, readM1CardDataListener);
    }

    public void writeDataToM1Card(int blockNumber, byte[] blockData, BasicReaderListeners.WriteM1CardDataListener writeM1CardDataListener) {
        getReaderImpl().writeDataToM1Card(blockNumber, blockData, writeM1CardDataListener);
    }

    public void addDataToM1Card(int sblockNumber, int dataToAdd, BasicReaderListeners.AddDataToM1CardListener addDataToM1CardListener) {
        getReaderImpl().addDataToM1Card(sblockNumber, dataToAdd, addDataToM1CardListener);
    }

    public void subDataFromM1Card(int sblockNumber, int dataToSub, BasicReaderListeners.SubDataFromM1CardListener subDataFromM1CardListener) {
        getReaderImpl().subDataFromM1Card(sblockNumber, dataToSub, subDataFromM1CardListener);
    }

    public void copyDataFromM1Card(int sblockNumber, int dblockNumber, BasicReaderListeners.CopyDataFromM1CardListener copyDataFromM1CardListener) {
        getReaderImpl().copyDataFromM1Card(sblockNumber, dblockNumber, copyDataFromM1CardListener);
    }

    public void powerDownM1Card(BasicReaderListeners.PowerOffW1CardListener powerOffW1CardListener) {
        getReaderImpl().powerDownM1Card(powerOffW1CardListener);
    }

    /**
     * Amount entry likewise passes through unchanged, with the caller's timeout and listener.
     */
    public void getInputAmount(int timeout, BasicReaderListeners.ReadAmountListener readAmountListener) {
        getReaderImpl().getInputAmount(timeout, readAmountListener);
    }

	/*
     * 设备断开连接广播接收
	 */
    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the registered action is treated as a disconnect and forwarded to
            // the listener saved by the latest connect call; the intent contents are not
            // inspected.
            Log.d("deviceDisconnect", "设备断开了连接xxx");
            connectDeviceListener.deviceDisconnect();
        }
    }

    /**
     * Final step of each card path that reaches it: it looks up the TUSN using the last six PAN
     * characters, and every callback outcome ends in readCardSuccess. The fallback takes deviceSN
     * as the TUSN, whereas inputPin takes terminalSn, and pads the encrypted TUSN with eight
     * spaces. If device info also fails, only the padding is set.
     */
    private void getTusnStep(final MposCardInfo mposCardInfo) {
        getReaderImpl().getTusnInfo(mposCardInfo.getAccount().substring(mposCardInfo.getAccount().length() - 6), new BasicReaderListeners.GetTusnInfoListener() {
            @Override
            public void onGetTusnInfoSucc(final MPosTusnInfo tusnInfo) {
                mposCardInfo.setTusn(tusnInfo.getTusn());
                mposCardInfo.setTusnEnc(tusnInfo.getTusnEnc());
                readCardDelegate.readCardSuccess(mposCardInfo);

            }

            @Override
            public void onError(int errCode, String errMessage) {
                getReaderImpl().getDeviceInfo(new BasicReaderListeners.GetDeviceInfoListener() {
                    @Override
                    public void onGetDeviceInfoSucc(MPosDeviceInfo mPosDeviceInfo) {
                        mposCardInfo.setTusn(mPosDeviceInfo.deviceSN);
                        mposCardInfo.setTusnEnc("        ");//填充空格
                        readCardDelegate.readCardSuccess(mposCardInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMessage) {
                        mposCardInfo.setTusnEnc("        ");//填充空格
                        readCardDelegate.readCardSuccess(mposCardInfo);
                    }
                });
            }
        });
    }
}

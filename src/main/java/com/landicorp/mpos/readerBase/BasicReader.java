/*
 * Exposes a card reader as a callback-driven facade over one CommandMachine obtained in the
 * constructor. Nearly every device operation builds a fresh command object, copies its arguments
 * into that object's public fields, and attaches the caller's listener both as the generic error
 * listener and as the command-specific result listener. It then hands the command to the machine's
 * execCommand, so results arrive later through the listener rather than as return values.
 * Lifecycle calls (search, open, close, disconnect, cancel) and firmware download delegate
 * straight to the same machine. openDevice runs its blocking open on a worker thread and reports
 * back on the main looper.
 */
package com.landicorp.mpos.readerBase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.commonClass.EncryptPinData;
import com.landicorp.mpos.commonClass.LoadKeyParameter;
import com.landicorp.mpos.commonClass.M1CardAuthModel;
import com.landicorp.mpos.commonClass.MPosEMVStartParameter;
import com.landicorp.mpos.commonClass.MPosInputPinDataIn;
import com.landicorp.mpos.commonClass.MPosTrackParameter;
import com.landicorp.mpos.m1card.M1CardActive;
import com.landicorp.mpos.m1card.M1CardAuth;
import com.landicorp.mpos.m1card.M1CopyBlock;
import com.landicorp.mpos.m1card.M1Decrement;
import com.landicorp.mpos.m1card.M1Increment;
import com.landicorp.mpos.m1card.M1PowerDown;
import com.landicorp.mpos.m1card.M1ReadBlock;
import com.landicorp.mpos.m1card.M1WriteBlock;
import com.landicorp.mpos.readerBase.basicCommand.AddAid;
import com.landicorp.mpos.readerBase.basicCommand.AddPuk;
import com.landicorp.mpos.readerBase.basicCommand.BERTLV;
import com.landicorp.mpos.readerBase.basicCommand.CalculateMac;
import com.landicorp.mpos.readerBase.basicCommand.ClearAids;
import com.landicorp.mpos.readerBase.basicCommand.ClearPuks;
import com.landicorp.mpos.readerBase.basicCommand.CreateQrcodeImg;
import com.landicorp.mpos.readerBase.basicCommand.DisplayTexts;
import com.landicorp.mpos.readerBase.basicCommand.EmvComplete;
import com.landicorp.mpos.readerBase.basicCommand.EmvContinue;
import com.landicorp.mpos.readerBase.basicCommand.EmvProcess;
import com.landicorp.mpos.readerBase.basicCommand.EmvStart;
import com.landicorp.mpos.readerBase.basicCommand.EmvStop;
import com.landicorp.mpos.readerBase.basicCommand.EncryptPin;
import com.landicorp.mpos.readerBase.basicCommand.EnterUpdateMode;
import com.landicorp.mpos.readerBase.basicCommand.GetDataTime;
import com.landicorp.mpos.readerBase.basicCommand.GetDeviceInfo;
import com.landicorp.mpos.readerBase.basicCommand.GetPanOperation;
import com.landicorp.mpos.readerBase.basicCommand.GetRandomNum;
import com.landicorp.mpos.readerBase.basicCommand.GetTerminalParam;
import com.landicorp.mpos.readerBase.basicCommand.GetTrackData;
import com.landicorp.mpos.readerBase.basicCommand.GetTusnInfo;
import com.landicorp.mpos.readerBase.basicCommand.InputPin;
import com.landicorp.mpos.readerBase.basicCommand.LoadKeyOperation;
import com.landicorp.mpos.readerBase.basicCommand.MPocCalculateMacDataIn;
import com.landicorp.mpos.readerBase.basicCommand.MPosCardHolderValidResult;
import com.landicorp.mpos.readerBase.basicCommand.MPosPBOCOnlineData;
import com.landicorp.mpos.readerBase.basicCommand.MPosPrintLine;
import com.landicorp.mpos.readerBase.basicCommand.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.readerBase.basicCommand.MPosTerminalInfo;
import com.landicorp.mpos.readerBase.basicCommand.PowerDownCard;
import com.landicorp.mpos.readerBase.basicCommand.PowerUpCard;
import com.landicorp.mpos.readerBase.basicCommand.PrintSlip;
import com.landicorp.mpos.readerBase.basicCommand.QuerryMkeyInfo;
import com.landicorp.mpos.readerBase.basicCommand.ReadAmount;
import com.landicorp.mpos.readerBase.basicCommand.SendApdu2Card;
import com.landicorp.mpos.readerBase.basicCommand.SetAidVersion;
import com.landicorp.mpos.readerBase.basicCommand.SetDataTime;
import com.landicorp.mpos.readerBase.basicCommand.SetPukVersion;
import com.landicorp.mpos.readerBase.basicCommand.SetTerminalParam;
import com.landicorp.mpos.readerBase.basicCommand.StartQpbocTrade;
import com.landicorp.mpos.readerBase.basicCommand.StartSignPad;
import com.landicorp.mpos.readerBase.basicCommand.WaitingCard;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class BasicReader {
    /**
     * Assigned once in the constructor from CommandMachine.shareInstance; every search, open and
     * command call in this class goes through this one reference.
     */
    private CommandMachine mCommandMachine = null;
    /**
     * Returned by getLibVersion and written to the log each time openDevice is called.
     */
    public static final String DEF_LIB_VERSION = "Kernel_V2.0.1_20160712";

    public BasicReader(Context context) {
        // Fetched through shareInstance rather than constructed here, so the reader does not own
        // the machine's creation.
        this.mCommandMachine = CommandMachine.shareInstance(context);
    }

    /**
     * Passes the search flags and timeout through unchanged; discovered devices are reported to
     * dsl by the machine, not by this class.
     */
    public synchronized void startSearchDev(CommunicationManagerBase.DeviceSearchListener dsl, boolean detectAudioDevice, boolean detectBluetoothDevice, long timeout) {
        this.mCommandMachine.startSearchDev(dsl, detectAudioDevice, detectBluetoothDevice, timeout);
    }

    public void setLogCtrl(boolean isOpen){
        this.mCommandMachine.setLogCtrl(isOpen);
    }

    public synchronized void stopSearchDev() {
        this.mCommandMachine.stopSearchDev();
    }

    /**
     * Maps to the machine's cancelCommand, which targets the command exchange rather than the
     * device search stopped by stopSearchDev.
     */
    public synchronized void cancelExchange() {
        this.mCommandMachine.cancelCommand();
    }

    public synchronized void closeDevice() {
        this.mCommandMachine.closeDevice();
    }

    /**
     * Delegates to disconnectLink, which the machine exposes separately from closeDevice.
     */
    public synchronized void disconnectLink(){
        this.mCommandMachine.disconnectLink();
    }

    /**
     * Not synchronized, so it can be polled while another thread holds this object's monitor in a
     * search or open call.
     */
    public boolean isConnected(){
        return this.mCommandMachine.isConnected();
    }

    /**
     * Static so the version can be read without a Context or a machine instance.
     */
    public static String getLibVersion(){
        return DEF_LIB_VERSION;
    }

    /**
     * The monitor is held only while the worker thread is created and started, not for the
     * duration of the open, so a second openDevice call can start a second concurrent open.
     */
    public synchronized void openDevice(final DeviceInfo devInfo, final BasicReaderListeners.OpenDeviceListener listener) {
        // Logged at error level on every open attempt.
        Log.e(getClass().getSimpleName(), "lib ver = " + getLibVersion());
        new Thread() {
            public void run() {
                // openDeviceSync blocks until the open finishes, which is why it runs on a new
                // thread instead of the caller's thread.
                if (BasicReader.this.mCommandMachine.openDeviceSync(devInfo)) {
                    // Posting to the main looper means openSucc and openFail run on the UI thread
                    // whichever thread called openDevice; exactly one of them is posted when
                    // openDeviceSync returns, and neither is posted if it throws.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.openSucc();
                        }
                    });
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            listener.openFail();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Runs a caller-built command as is; unlike the typed helpers below, any listeners must
     * already be set on the commander before this call.
     */
    public void execCommand(BaseCommandCell commander) {
        this.mCommandMachine.execCommand(commander);
    }

    public void getDeviceInfo(BasicReaderListeners.GetDeviceInfoListener listener) {
        // The same listener object is assigned as both onErrorListener and the result listener, so
        // its type must satisfy both listener interfaces; failures reach onError and success
        // reaches the specific callback.
        GetDeviceInfo commander = new GetDeviceInfo();
        commander.onErrorListener = listener;
        commander.onGetDeviceInfoListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void getDateTime(BasicReaderListeners.GetDateTimeListener listener) {
        GetDataTime commander = new GetDataTime();
        commander.onErrorListener = listener;
        commander.onGetDateTimeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void setDateTime(String dateTime, BasicReaderListeners.SetDateTimeListener listener) {
        SetDataTime commander = new SetDataTime();
        // The date-time string is stored without any parsing or format check here.
        commander.dateTime = dateTime;
        commander.onErrorListener = listener;
        commander.onSetDateTimeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void setTerminalInfo(MPosTerminalInfo terminalInfo, BasicReaderListeners.SetTerminalInfoListener listener) {
        SetTerminalParam commander = new SetTerminalParam();
        // The terminal info object is attached by reference, not copied.
        commander.mPosTerminalInfo = terminalInfo;
        commander.onErrorListener = listener;
        commander.setTerminalInfoListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void getTerminalInfo(BasicReaderListeners.GetTerminalInfoListener listener) {
        GetTerminalParam commander = new GetTerminalParam();
        commander.onErrorListener = listener;
        commander.getTerminalInfoListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void powerUpICCard(byte cardType, BasicReaderListeners.PowerUpICCardListener listener) {
        PowerUpCard commander = new PowerUpCard();
        // The cardType argument selects the slot through the command's cardSlot field.
        commander.cardSlot = cardType;
        commander.onErrorListener = listener;
        commander.powerUpICCardListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void powerDownICCard(byte cardType, BasicReaderListeners.PowerDownICCardListener listener) {
        PowerDownCard commander = new PowerDownCard();
        // Uses the same cardType-to-cardSlot mapping as powerUpICCard, so a caller should pass the
        // same value it powered up.
        commander.cardSlot = cardType;
        commander.onErrorListener = listener;
        commander.powerDownICCardListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void sendAPDU(byte cardType, byte[] apdu, BasicReaderListeners.SendAPDUListener listener) {
        SendApdu2Card commander = new SendApdu2Card();
        commander.cardSlot = cardType;
        // The APDU bytes are attached by reference; changing the array before the command is sent
        // would change what is sent.
        commander.apdu = apdu;
        commander.onErrorListener = listener;
        commander.sendAPDUListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void displayLines(int row, int col, String text, boolean clearScreen, int displayTimeout, BasicReaderListeners.DisplayLinesListener listener) {
        DisplayTexts commander = new DisplayTexts();
        // Row, column, clear flag and timeout are copied straight into the command with no range
        // checks here.
        commander.isClearScreen = clearScreen;
        commander.row = row;
        commander.col = col;
        commander.text = text;
        commander.displayTimeout = displayTimeout;
        commander.onErrorListener = listener;
        commander.displayLinesListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void waitingCard(BasicReaderListeners.WaitCardType type, String amount, String displayData, int readcardTimeout, BasicReaderListeners.WaitingCardListener listener) {
        // Amount and display text are passed as strings; the wait type, texts and timeout are all
        // stored on one WaitingCard command.
        WaitingCard commander = new WaitingCard();
        commander.readcardTimeout = readcardTimeout;
        commander.displayData = displayData;
        commander.amount = amount;
        commander.type = type;
        commander.onErrorListener = listener;
        commander.waitingCardListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void querryKeyInfo(BasicReaderListeners.QuerryKeyInfoListener listener) {
        QuerryMkeyInfo commander = new QuerryMkeyInfo();
        commander.onErrorListener = listener;
        commander.querryKeyInfoListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Shared by loadMasterKey and, in a parallel form, by the track, PIN, MAC and session loaders;
     * keyType decides which kind of key the device receives.
     */
    public void loadKey(BasicReaderListeners.KeyType keyType, Byte masterKeyIndex, Byte keyID, byte[] key, BasicReaderListeners.LoadKeyListener listener) {
        LoadKeyOperation commander = new LoadKeyOperation();
        commander.keyData = key;
        commander.masterKeyID = masterKeyIndex;
        commander.workKeyID = keyID;
        commander.keyType = keyType;
        commander.onErrorListener = listener;
        commander.loadKeyListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Fixes keyType to TDK_KEY and takes the indexes and key bytes from the parameter object.
     */
    public void loadTrackKey(LoadKeyParameter trackKeyParameter, final BasicReaderListeners.LoadTrackKeyListener listener) {
        LoadKeyOperation commander = new LoadKeyOperation();
        commander.keyData = trackKeyParameter.getKey();
        commander.masterKeyID = trackKeyParameter.getMasterKeyIndex();
        commander.workKeyID = trackKeyParameter.getKeyID();
        commander.keyType = BasicReaderListeners.KeyType.TDK_KEY;
        commander.onErrorListener = listener;
        // The adapter translates the generic onLoadKeySucc into onLoadTrackKeySucc and forwards
        // onError; because onErrorListener is also the outer listener, errors can reach the caller
        // by either path.
        commander.loadKeyListener = new BasicReaderListeners.LoadKeyListener() {
            public void onError(int errCode, String errDesc) {
                listener.onError(errCode, errDesc);
            }

            public void onLoadKeySucc() {
                listener.onLoadTrackKeySucc();
            }
        };
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Same flow as loadTrackKey with keyType PIN_KEY; success is reported as onLoadPinKeySucc.
     */
    public void loadPinKey(LoadKeyParameter pinKeyParameter, final BasicReaderListeners.LoadPinKeyListener listener) {
        LoadKeyOperation commander = new LoadKeyOperation();
        commander.keyData = pinKeyParameter.getKey();
        commander.masterKeyID = pinKeyParameter.getMasterKeyIndex();
        commander.workKeyID = pinKeyParameter.getKeyID();
        commander.keyType = BasicReaderListeners.KeyType.PIN_KEY;
        commander.onErrorListener = listener;
        commander.loadKeyListener = new BasicReaderListeners.LoadKeyListener() {
            public void onError(int errCode, String errDesc) {
                listener.onError(errCode, errDesc);
            }

            public void onLoadKeySucc() {
                listener.onLoadPinKeySucc();
            }
        };
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Same flow as loadTrackKey with keyType MAC_KEY and success reported as onLoadMacKeySucc;
     * this one is declared synchronized.
     */
    public synchronized void loadMacKey(LoadKeyParameter macKeyParameter, final BasicReaderListeners.LoadMacKeyListener listener) {
        LoadKeyOperation commander = new LoadKeyOperation();
        commander.keyData = macKeyParameter.getKey();
        commander.masterKeyID = macKeyParameter.getMasterKeyIndex();
        commander.workKeyID = macKeyParameter.getKeyID();
        commander.keyType = BasicReaderListeners.KeyType.MAC_KEY;
        commander.onErrorListener = listener;
        commander.loadKeyListener = new BasicReaderListeners.LoadKeyListener() {
            public void onError(int errCode, String errDesc) {
                listener.onError(errCode, errDesc);
            }

            public void onLoadKeySucc() {
                listener.onLoadMacKeySucc();
            }
        };
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Same flow as loadTrackKey with keyType Session_KEY; success is reported as
     * onLoadSessionKeySucc.
     */
    public void loadSessionKey(LoadKeyParameter sessionKeyParameter, final BasicReaderListeners.LoadSessionKeyListener listener) {
        LoadKeyOperation commander = new LoadKeyOperation();
        commander.keyData = sessionKeyParameter.getKey();
        commander.masterKeyID = sessionKeyParameter.getMasterKeyIndex();
        commander.workKeyID = sessionKeyParameter.getKeyID();
        commander.keyType = BasicReaderListeners.KeyType.Session_KEY;
        commander.onErrorListener = listener;
        commander.loadKeyListener = new BasicReaderListeners.LoadKeyListener() {
            public void onError(int errCode, String errDesc) {
                listener.onError(errCode, errDesc);
            }

            public void onLoadKeySucc() {
                listener.onLoadSessionKeySucc();
            }
        };
        this.mCommandMachine.execCommand(commander);
    }

    public void loadMasterKey(Byte masterKeyIndex, byte[] masterKey, final BasicReaderListeners.LoadMasterKeyListener listener) {
        // Delegates to loadKey with keyID 0 and MASTER_KEY; the anonymous adapter turns
        // onLoadKeySucc into onLoadMasterKeySucc.
        loadKey(BasicReaderListeners.KeyType.MASTER_KEY, masterKeyIndex, (byte) 0, masterKey, new BasicReaderListeners.LoadKeyListener() {
            public void onError(int errCode, String errDesc) {
                listener.onError(errCode, errDesc);
            }

            public void onLoadKeySucc() {
                listener.onLoadMasterKeySucc();
            }
        });
    }

    /**
     * Sets needEncTrack to true, so results are routed to getTrackDataCipherListener;
     * getTrackDataPlain differs only in this flag and listener.
     */
    public void getTrackDataCipher(MPosTrackParameter trackParameter, BasicReaderListeners.GetTrackDataCipherListener listener) {
        GetTrackData commander = new GetTrackData();
        commander.needEncTrack = true;
        commander.mPosTrackParameter = trackParameter;
        commander.onErrorListener = listener;
        commander.getTrackDataCipherListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Sets needEncTrack to false and uses getTrackDataPlainListener; both track methods share the
     * GetTrackData command class.
     */
    public void getTrackDataPlain(MPosTrackParameter trackParameter, BasicReaderListeners.GetTrackDataPlainListener listener) {
        GetTrackData commander = new GetTrackData();
        commander.needEncTrack = false;
        commander.mPosTrackParameter = trackParameter;
        commander.onErrorListener = listener;
        commander.getTrackDataPlainListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Carries no input data; the command only needs its two listeners.
     */
    public void getPANPlain(BasicReaderListeners.GetPANListener listener) {
        GetPanOperation commander = new GetPanOperation();
        commander.onErrorListener = listener;
        commander.getPANListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void calculateMac(MPocCalculateMacDataIn macParameter, BasicReaderListeners.CalcMacListener listener) {
        CalculateMac commander = new CalculateMac();
        // The MAC input object is attached by reference, and the computed MAC is delivered to
        // calMacListener.
        commander.mPocCalculateMacDataIn = macParameter;
        commander.onErrorListener = listener;
        commander.calMacListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * Sends a command through the normal execCommand path; updateFirmware below is a separate
     * call.
     */
    public void enterFirmwareUpdateMode(BasicReaderListeners.EnterFirmwareUpdateModeListener listener) {
        EnterUpdateMode commander = new EnterUpdateMode();
        commander.onErrorListener = listener;
        commander.enterFirmwareUpdateModeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void updateFirmware(String firmwareFilePath, DownloadCallback cb) {
        // Bypasses the command objects and goes straight to the machine; progress and outcome are
        // reported through the DownloadCallback rather than a BasicReaderListeners type.
        this.mCommandMachine.updateFirmware(firmwareFilePath, cb);
    }

    public void encryptPin(EncryptPinData encryptPinData, BasicReaderListeners.EncryptPinDataListener listener) {
        EncryptPin commander = new EncryptPin();
        // The PIN data object is attached as is; the encrypted result is returned through
        // encryptPinDataListener.
        commander.encryptPinData = encryptPinData;
        commander.onErrorListener = listener;
        commander.encryptPinDataListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void inputPin(MPosInputPinDataIn inputPinParameter, BasicReaderListeners.InputPinListener listener) {
        InputPin commander = new InputPin();
        // Input parameters travel in one MPosInputPinDataIn object; the entered PIN result goes to
        // inputPinListener.
        commander.mPosInputPinDataIn = inputPinParameter;
        commander.onErrorListener = listener;
        commander.inputPinListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void craeteQrcodImage(String qrcode, byte timeOut, BasicReaderListeners.CreateQrCodeImageListener listener) {
        CreateQrcodeImg commander = new CreateQrcodeImg();
        commander.qrCode = qrcode;
        // timeOut is a single byte, which limits the values a caller can pass to the signed byte
        // range.
        commander.timeOut = timeOut;
        commander.onErrorListener = listener;
        commander.createQrCodeImageListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void getSignImage(byte[] attributeCode, byte timeOut, BasicReaderListeners.GetSignImageListener listener) {
        StartSignPad commander = new StartSignPad();
        // Same byte-sized timeout as the QR code command; the attribute code bytes are attached by
        // reference.
        commander.timeOut = timeOut;
        commander.attributeCode = attributeCode;
        commander.onErrorListener = listener;
        commander.getSignImageListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void print(int printType, ArrayList<MPosPrintLine> printDatas, int timeout, BasicReaderListeners.PrintListener listener) {
        PrintSlip commander = new PrintSlip();
        // The printType argument is stored as the command's pageCount, and the line list is
        // attached by reference.
        commander.pageCount = printType;
        commander.printData = printDatas;
        commander.onErrorListener = listener;
        commander.printListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void getRandomCode(byte[] randomParam, BasicReaderListeners.GetRandomCodeListener listener) {
        GetRandomNum commander = new GetRandomNum();
        // The input bytes are passed to the device by reference and the generated value is
        // returned through getRandomCodeListener.
        commander.inputParam = randomParam;
        commander.onErrorListener = listener;
        commander.getRandomCodeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void AddAid(byte[] aidData, BasicReaderListeners.AddAidListener listener) {
        AddAid commander = new AddAid();
        // Adds one AID record per call; the data bytes are attached by reference.
        commander.aid = aidData;
        commander.onErrorListener = listener;
        commander.addAidListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void clearAids(BasicReaderListeners.ClearAidsListener listener) {
        // Takes no data; clearAidsListener receives success and onErrorListener receives failure.
        ClearAids commander = new ClearAids();
        commander.clearAidsListener = listener;
        commander.onErrorListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void addPubKey(byte[] pubKey, BasicReaderListeners.AddPubKeyListener listener) {
        AddPuk commander = new AddPuk();
        // Adds one public key record per call using the given bytes.
        commander.puk = pubKey;
        commander.onErrorListener = listener;
        commander.addPubKeyListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void clearPubKey(byte type, BasicReaderListeners.ClearPubKeysListener listener) {
        ClearPuks commander = new ClearPuks();
        // Only the two listeners are attached to this command.
        commander.onErrorListener = listener;
        commander.clearPubKeysListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void setAidVersion(byte[] aidVersion, BasicReaderListeners.SetAidVersionListener listener) {
        SetAidVersion commander = new SetAidVersion();
        commander.onErrorListener = listener;
        // The version bytes go into the aidVersion field before the command is queued.
        commander.aidVersion = aidVersion;
        commander.setAidVersionListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void setPubkeyVersion(byte[] pubVersion, BasicReaderListeners.SetPubKeyVersionListener listener) {
        SetPukVersion commander = new SetPukVersion();
        commander.onErrorListener = listener;
        // Mirrors setAidVersion for the public key table, using the pubKeyVersion field.
        commander.pubKeyVersion = pubVersion;
        commander.setPubKeyVersionListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void startEMVTrade(MPosEMVStartParameter startEMVParameter, BasicReaderListeners.StartEmvTradeListener listener) {
        EmvStart commander = new EmvStart();
        // Start parameters are attached by reference and the outcome is reported to
        // startEmvTradeListener.
        commander.startEMVParameter = startEMVParameter;
        commander.onErrorListener = listener;
        commander.startEmvTradeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void EMVProcess(List<BERTLV> list, BasicReaderListeners.EMVProcessListener listener) {
        EmvProcess commander = new EmvProcess();
        // Only the two listeners are set on this command before it is queued.
        commander.onErrorListener = listener;
        commander.eMVProcessListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void EMVContinueTrade(MPosCardHolderValidResult result, BasicReaderListeners.EMVContinueTradeListener listener) {
        EmvContinue commander = new EmvContinue();
        // Carries the cardholder verification result into the EmvContinue command.
        commander.mPosCardHolderValidResult = result;
        commander.onErrorListener = listener;
        commander.emvContinueTradeListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void EMVComplete(MPosPBOCOnlineData onlineData, BasicReaderListeners.EMVCompleteListener listener) {
        EmvComplete commander = new EmvComplete();
        // Carries the online response data as emvCompleteParam.
        commander.emvCompleteParam = onlineData;
        commander.onErrorListener = listener;
        commander.eMVCompleteListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void EMVStop(BasicReaderListeners.EMVStopListener listener) {
        EmvStop commander = new EmvStop();
        // Needs no input; only the listeners are set.
        commander.onErrorListener = listener;
        commander.emvStopListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public void qpbocStartTrade(MPosQPBOCStartTradeParameter qpbocTradeData, BasicReaderListeners.QpbocStartListener listener) {
        StartQpbocTrade commander = new StartQpbocTrade();
        // All trade inputs travel in one parameter object attached by reference.
        commander.mPosQPBOCStartTradeParameter = qpbocTradeData;
        commander.onErrorListener = listener;
        commander.qpbocStartListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    /**
     * The M1 card methods are synchronized, so on one BasicReader instance their command setup and
     * queueing do not interleave.
     */
    public synchronized void activeM1Card(BasicReaderListeners.ActiveM1CardListener listener) {
        M1CardActive commander = new M1CardActive();
        commander.onErrorListener = listener;
        commander.activeM1Listener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void authM1Card(M1CardAuthModel authModel, BasicReaderListeners.AuthM1CardListener listener) {
        M1CardAuth commander = new M1CardAuth();
        commander.authM1CardListener = listener;
        commander.onErrorListener = listener;
        // The auth model object is attached by reference to the M1CardAuth command.
        commander.authModel = authModel;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void readDataFormM1Card(int blockNo, BasicReaderListeners.ReadM1CardDataListener listener) {
        M1ReadBlock commander = new M1ReadBlock();
        commander.readM1CardDataListener = listener;
        commander.onErrorListener = listener;
        // The block number is passed through as an int with no range check here.
        commander.blockNo = blockNo;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void writeDataToM1Card(int blockNo, byte[] blockDatas, BasicReaderListeners.WriteM1CardDataListener listener) {
        M1WriteBlock commander = new M1WriteBlock();
        commander.writeM1CardDataListener = listener;
        commander.onErrorListener = listener;
        commander.blockNo = blockNo;
        // The block bytes and number are stored on the command; their length is not checked here.
        commander.blockData = blockDatas;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void addDataToM1Card(int blockNo, int data, BasicReaderListeners.AddDataToM1CardListener listener) {
        M1Increment commander = new M1Increment();
        commander.addDataM1CardListener = listener;
        commander.onErrorListener = listener;
        commander.blockNo = blockNo;
        // The amount to add is an int stored with the block number on the M1Increment command.
        commander.data = data;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void subDataFromM1Card(int blockNo, int data, BasicReaderListeners.SubDataFromM1CardListener listener) {
        M1Decrement commander = new M1Decrement();
        commander.subDataM1CardListener = listener;
        commander.onErrorListener = listener;
        commander.blockNo = blockNo;
        // Mirrors addDataToM1Card using M1Decrement and subDataM1CardListener.
        commander.data = data;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void copyDataFromM1Card(int sourceBlockNo, int destBlockNo, BasicReaderListeners.CopyDataFromM1CardListener listener) {
        M1CopyBlock commander = new M1CopyBlock();
        commander.copyDataFromM1CardListener = listener;
        commander.onErrorListener = listener;
        commander.fromBlockNo = sourceBlockNo;
        // The source and destination block numbers go into fromBlockNo and toBlockNO respectively.
        commander.toBlockNO = destBlockNo;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void powerDownM1Card(BasicReaderListeners.PowerOffW1CardListener listener) {
        M1PowerDown commander = new M1PowerDown();
        // Takes no data; the command only needs its listeners.
        commander.powerOffW1CardListener = listener;
        commander.onErrorListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void getTusnInfo(String randomNum, BasicReaderListeners.GetTusnInfoListener listener) {
        GetTusnInfo commander = new GetTusnInfo();
        commander.randomNum = randomNum;
        // The result listener field on GetTusnInfo is named plain listener, unlike the other
        // commands.
        commander.listener = listener;
        commander.onErrorListener = listener;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void getInputAmount(int timeout, BasicReaderListeners.ReadAmountListener listerner) {
        ReadAmount commander = new ReadAmount();
        // Masking with 255 keeps the low 8 bits before the cast, so 200 becomes byte -56 (unsigned
        // 200) and 300 becomes 44; this command uses setters rather than public fields.
        commander.setTimeout((byte) (timeout & 255));
        commander.setReadAmountListener(listerner);
        commander.onErrorListener = listerner;
        this.mCommandMachine.execCommand(commander);
    }

    public synchronized void secureReadM1CardData(String keyid, int blockNo, byte keymode, BasicReaderListeners.SecureReadM1CardDataListener listener) {
    }

    public synchronized void secureWriteM1CardData(String keyid, int blockNo, byte keymode, String blockData, BasicReaderListeners.SecureWriteM1CardDataListener listener) {
    }
}

/*
 * Declares the callback interfaces through which each reader command reports its outcome, plus the
 * enums those callbacks use. A command object holds one of these listeners in a public field. Once
 * the reader answers, the command calls that listener's success method with the decoded values,
 * and failures go through onError inherited from OnErrorListener. Some listeners declare no
 * success method of their own, such as GetDateTimeListener. They expose only onError, which
 * matches the commands whose processResponseData does nothing.
 */
package com.landicorp.mpos.readerBase;

import com.landicorp.mpos.commonClass.MPosDeviceInfo;
import com.landicorp.mpos.commonClass.MPosEMVCompleteResult;
import com.landicorp.mpos.commonClass.MPosEMVContinueTradeResult;
import com.landicorp.mpos.commonClass.MPosEMVProcessResult;
import com.landicorp.mpos.commonClass.MPosSelectApplicationResult;
import com.landicorp.mpos.commonClass.MPosTusnInfo;
import com.landicorp.mpos.readerBase.basicCommand.MPosTerminalInfo;

/**
 * BasicReader 各命令的结果监听者和参数枚举
 */
public class BasicReaderListeners {

    /**
     * What the reader is asked to wait for: one interface or a combination of magnetic stripe, IC
     * and RF. Compare CardType, which names the single kind actually found.
     */
    public enum WaitCardType {
        MAGNETIC_CARD, IC_CARD, MAGNETIC_IC_CARD, RF_CARD, MAGNETIC_IC_CARD_RFCARD
    }

    /**
     * Handed to WaitingCardListener.onWaitingCardSucc as the kind of card that was presented.
     */
    public enum CardType {
        MAGNETIC_CARD, IC_CARD, RF_CARD
    }

    public enum KeyType {
        TDK_KEY, PIN_KEY, MAC_KEY, Session_KEY, MASTER_KEY
    }

    /**
     * Outcome of starting a qPBOC trade, passed as the first argument of
     * QpbocStartListener.onQpbocStartSucc.
     */
    public enum QpbocStartTrade {
        OFFLINE_APPROVE, OFFLINE_REFUSE, TURN_ONLINE, TURN_PAYOFF, FAILURE
    }

    /**
     * The only listener in this class that does not extend OnErrorListener, so a failed open
     * arrives through openFail with no error code or message.
     */
    public interface OpenDeviceListener {
        public void openSucc();

        public void openFail();
    }

    public interface GetDeviceInfoListener extends OnErrorListener {
        public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo);
    }

    /**
     * onProgressMsg carries status text while the reader waits, and onWaitingCardSucc reports
     * which card type was found.
     */
    public interface WaitingCardListener extends OnErrorListener {
        public void onWaitingCardSucc(CardType cardType);

        public void onProgressMsg(String msg);
    }

    public interface GetPANListener extends OnErrorListener {
        public void onGetPANSucc(String pan);
    }

    /**
     * The cipher variant also returns the expiry date; the plain variant below does not.
     */
    public interface GetTrackDataCipherListener extends OnErrorListener {
        public void onGetTrackDataCipherSucc(String track1, String track2, String track3, String expireDate);
    }

    public interface GetTrackDataPlainListener extends OnErrorListener {
        public void onGetTrackDataPlainSucc(String track1, String track2, String track3);
    }

    /**
     * Here the PIN block arrives as raw bytes, whereas EncryptPinDataListener receives an
     * uppercase hex string built by ByteUtils.byte2hex in EncryptPin.
     */
    public interface InputPinListener extends OnErrorListener {
        public void onInputPinSucc(byte[] pinBlock);
    }

    public interface GetTusnInfoListener extends OnErrorListener {
        public void onGetTusnInfoSucc(MPosTusnInfo info);
    }

    /**
     * The listeners from here to EMVStopListener match the commands EmvStart, EmvProcess,
     * EmvContinue, EmvComplete and EmvStop, sent as FF81 with P1 0x01 to 0x05.
     */
    public interface StartEmvTradeListener extends OnErrorListener {
        public void onStartEmvTradeSucc(MPosSelectApplicationResult result);
    }

    public interface EMVProcessListener extends OnErrorListener {
        public void onEMVProcessSucc(MPosEMVProcessResult result);
    }

    public interface EMVContinueTradeListener extends OnErrorListener {
        public void onEMVContinueTradeSucc(MPosEMVContinueTradeResult result);
    }

    public interface EMVCompleteListener extends OnErrorListener {
        public void onEMVCompleteSucc(MPosEMVCompleteResult result);
    }

    public interface EMVStopListener extends OnErrorListener {
        public void onEMVStopSucc();
    }

    /**
     * All arguments after the first are plain strings, so implementers must keep this exact
     * parameter order.
     */
    public interface QpbocStartListener extends OnErrorListener {
        public void onQpbocStartSucc(QpbocStartTrade start, String onlineDol, String pan, String track2,
                                     String panSer, String expData, String track2Cipher);
    }

    public interface LoadKeyListener extends OnErrorListener {
        public void onLoadKeySucc();
    }

    public interface LoadTrackKeyListener extends OnErrorListener {
        public void onLoadTrackKeySucc();
    }

    public interface LoadPinKeyListener extends OnErrorListener {
        public void onLoadPinKeySucc();
    }

    public interface LoadMacKeyListener extends OnErrorListener {
        public void onLoadMacKeySucc();
    }

    public interface LoadSessionKeyListener extends OnErrorListener {
        public void onLoadSessionKeySucc();
    }

    public interface LoadMasterKeyListener extends OnErrorListener {
        public void onLoadMasterKeySucc();
    }

    public interface CalcMacListener extends OnErrorListener {
        public void onCalcMacSucc(byte[] mac);
    }

    public interface EncryptPinDataListener extends OnErrorListener {
        public void onEncryptPinSucc(String pinBlock);
    }

    /**
     * AddAid and ClearAids report here; the public key pair below serves AddPuk and ClearPuks.
     */
    public interface AddAidListener extends OnErrorListener {
        public void onAddAidSucc();
    }

    public interface ClearAidsListener extends OnErrorListener {
        public void onClearAidsSucc();
    }

    public interface AddPubKeyListener extends OnErrorListener {
        public void onAddPubKeySucc();
    }

    public interface ClearPubKeysListener extends OnErrorListener {
        public void onClearPubKeysSucc();
    }

    public interface EnterFirmwareUpdateModeListener extends OnErrorListener {
        public void onEnterFirmwareUpdateModeSucc();
    }

    public interface GetTerminalInfoListener extends OnErrorListener {
        public void onGetTerminalInfoSucc(MPosTerminalInfo terminalInfo);
    }

    public interface SetTerminalInfoListener extends OnErrorListener {
        public void onSetTerminalInfoSucc();
    }

    /**
     * From here on no listener declares a success callback. Commands using them, such as
     * GetDataTime, DisplayTexts, CreateQrcodeImg and GetRandomNum, can report only errors.
     */
    public interface GetDateTimeListener extends OnErrorListener {
    }

    public interface SetDateTimeListener extends OnErrorListener {
    }

    public interface PowerUpICCardListener extends OnErrorListener {
    }

    public interface PowerDownICCardListener extends OnErrorListener {
    }

    public interface SendAPDUListener extends OnErrorListener {
    }

    public interface DisplayLinesListener extends OnErrorListener {
    }

    public interface QuerryKeyInfoListener extends OnErrorListener {
    }

    public interface CreateQrCodeImageListener extends OnErrorListener {
    }

    public interface GetSignImageListener extends OnErrorListener {
    }

    public interface PrintListener extends OnErrorListener {
    }

    public interface GetRandomCodeListener extends OnErrorListener {
    }

    public interface SetAidVersionListener extends OnErrorListener {
    }

    public interface SetPubKeyVersionListener extends OnErrorListener {
    }

    public interface ActiveM1CardListener extends OnErrorListener {
    }

    public interface AuthM1CardListener extends OnErrorListener {
    }

    public interface ReadM1CardDataListener extends OnErrorListener {
    }

    public interface WriteM1CardDataListener extends OnErrorListener {
    }

    public interface AddDataToM1CardListener extends OnErrorListener {
    }

    public interface SubDataFromM1CardListener extends OnErrorListener {
    }

    public interface CopyDataFromM1CardListener extends OnErrorListener {
    }

    public interface PowerOffW1CardListener extends OnErrorListener {
    }

    public interface ReadAmountListener extends OnErrorListener {
    }

    public interface SecureReadM1CardDataListener extends OnErrorListener {
    }

    public interface SecureWriteM1CardDataListener extends OnErrorListener {
    }
}

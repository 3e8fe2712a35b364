/*
 * Drives a Landi card reader over Bluetooth through RBReader and fills a
 * BrushCalorieOfConsumptionRequestDTO with the card and terminal data for a purchase. The
 * constructor registers an anonymous RBLandiReaderCallBack, so each reader call returns its result
 * later through that callback. The usual chain is: scanBlueDevice reports devices to the listener,
 * connectBlueDevice leads to a serial-number query, and the device version may start a firmware
 * update from an app asset instead of binding. After that, updateKey loads the keys and starts the
 * swipe, and the card data goes to posInterface.toSignActivity. The reader, the activity, the
 * listener, the stored amount and the DTO are shared between the public methods and the callback.
 */
package com.tallanex.ytmpos.liandipos;

import android.app.Activity;
import android.text.TextUtils;

import com.landicorp.android.mpos.rongbang.RBLandiReaderCallBack;
import com.landicorp.android.mpos.rongbang.RBReader;
import com.tallanex.ytmpos.bbpos.TLV;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;
import com.tallanex.ytmpos.utils.StringTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;

public class LDPosMain {

    private static final String TAG = "LDPosMain";
    private static final String DownloadFolder = "/Firmwares/";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_DEVICE_MODEL = "deviceModel";
    private static final String KEY_DEVICE_TYPE = "deviceType";
    private static final String KEY_CARD_TYPE = "cardType";
    private static final String KEY_DEVCIE_SN = "DeviceSN";
    private static final String KEY_DEVICE_SN = "deviceSerialNum";
    private static final String KEY_DEVCIE_SER = "UserVer";
    private static final String KEY_DEVICE_ENCRYPT_NUM = "deviceEncryptNum";
    private static final String KEY_DEVICE_KSN = "deviceKsn";

    /**
     * Card type codes as the reader reports them under KEY_CARD_TYPE; onDidReadCardInfo uses them
     * to choose the key set and the service code.
     */
    private static final String ICCARD_TYPE = "2";
    private static final String MAGCARD_TYPE = "1";
    private static final String RFCARD_TYPE = "3";

    private static final String KEY_BLUETOOTH_MAC = "MAC";
    private static final String KEY_BLUETOOTH_NAME = "Name";
    /**
     * EMV tag names used as dictionary keys for contact (IC) and contactless (RF) cards; magnetic
     * cards use the single-character keys that follow.
     */
    private static final String KEY_EMV_CARD_SN = "5F34";//卡片序列号
    private static final String KEY_EMV_CARD_EXPIRE = "5F24";//有效期
    private static final String KEY_EMV_PAN = "5A"; //PAN
    private static final String KEY_EMV_TRACK2_ENC_DATA = "57";
    private static final String KEY_EMV_DOL = "55";
    //消息map的key

    //密文PIN
    private static final String KEY_PIN = "1";
    //磁卡轨道2加密数据的长度
    private static final String KEY_TRACK2_DATA_LENGTH = "8";
    //磁卡轨道3加密数据的长度
    private static final String KEY_TRACK3_DATA_LENGTH = "9";
    //磁卡轨道2序列化加密数据;数据必须经过hex处理转换成二进制数据
    private static final String KEY_TRACK2_DATA = "A";
    //磁卡轨道3序列化加密数据;数据必须经过hex处理转换成二进制数据
    private static final String KEY_TRACK3_DATA = "B";
    //加密的PAN
    private static final String KEY_PAN = "5";
    //有效期
    private static final String KEY_EXPIRE_DATE = "6";

    /**
     * Passed in by the caller and filled field by field as reader callbacks arrive; it is then
     * handed to posInterface as a whole.
     */
    BrushCalorieOfConsumptionRequestDTO brushCalorie = null;
    private RBReader mRBReader;
    private Activity mContext;
    private PosMainInterface posInterface;//pos机接口
    private LDDeviceList.LDBluetoothListener bluetoothListener;
    /**
     * Amount saved by updateKey and read by startSwiper after the keys load, so updateKey must run
     * before the swipe begins.
     */
    private String mMoney = "0";

    /**
     * The callback must be set before initSDK so that no reader event is lost;
     * rbLandiReaderCallBack is a field initializer, so it already exists when this body runs.
     */
    public LDPosMain(Activity context, PosMainInterface posInterface, BrushCalorieOfConsumptionRequestDTO brushCalorie) {
        this.mContext = context;
        this.brushCalorie = brushCalorie;
        this.posInterface = posInterface;
        mRBReader = new RBReader();
        mRBReader.setCallBack(rbLandiReaderCallBack);
        mRBReader.initSDK(context);
    }

    public void connectBlueDevice(String mac) {
        mRBReader.connectBlueDevice(mac);
    }

    public void stopScanBlueDevice() {
        mRBReader.stopScanBlueDevice();
    }

    /**
     * The listener is stored after the scan starts, and onFindBlueDevice and
     * onDidConnectBlueDevice call it without a null check, so this method must run before
     * connectBlueDevice.
     */
    public void scanBlueDevice(LDDeviceList.LDBluetoothListener bluetoothListener) {
        if (mRBReader != null) {
            mRBReader.scanBlueDevice();
        }
        this.bluetoothListener = bluetoothListener;
    }

    public void disConnect() {
        if (mRBReader != null) {
            mRBReader.disConnect();
        }
    }

    private void getDeviceSn() {
        mRBReader.getDeviceSn();
    }

    /**
     * The four key arguments are hex strings turned into bytes. The amount is only stored here;
     * the swipe starts later in onDidUpdateKey when the reader reports status 0.
     */
    public void updateKey(String pink, String mack, String pinkChkStr, String mackChkStr, String money) {
        byte[] pikText = StringTools.hexStringToBytes(pink);
        byte[] pikCheckValue = StringTools.hexStringToBytes(pinkChkStr);
        byte[] makText = StringTools.hexStringToBytes(mack);
        byte[] makCheckValue = StringTools.hexStringToBytes(mackChkStr);
        this.mMoney = money;
        mRBReader.updateKey(pikText, pikCheckValue, makText, makCheckValue);
    }

    /**
     * Posts to the UI thread because reader callbacks may arrive on another thread; with
     * isHprogress the message also shows as a progress prompt next to the toast.
     */
    private void runUiSetText(final boolean isHprogress, final String msg) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHprogress) {
                    HProgress.prompt(mContext, msg);
                    AppToast.showLongText(mContext, msg);
                } else {
                    AppToast.showLongText(mContext, msg);
                }
            }
        });
    }

    //读卡器回调
    RBLandiReaderCallBack rbLandiReaderCallBack = new RBLandiReaderCallBack() {

        // Belongs to the callback object and is never reset in this class, so the firmware
        // progress prompt appears at most once for each LDPosMain instance.
        boolean isShow = false;

        // Forwards a found device only when it has a name; the Name entry goes to the listener as
        // its first argument and the MAC as its second.
        @Override
        public void onFindBlueDevice(Dictionary dictionary) {
            if (dictionary != null) {
                String ksn = (String) dictionary.get(KEY_BLUETOOTH_NAME);
                String KEY_MAC = (String) dictionary.get(KEY_BLUETOOTH_MAC);
                AppLog.d("TD-JAVA", "onFindBlueDevice ksn: " + ksn);
                AppLog.d("TD-JAVA", "onFindBlueDevice KEY_MAC: " + KEY_MAC);
                if (ksn != null) {
                    //找到设备后的操作
                    bluetoothListener.onFindBlueDevice(ksn, KEY_MAC);
                }
                AppLog.d("TD-JAVA", ">>>>>devInfo ....ksn:" + ksn);
            } else {
                AppLog.d("TD-JAVA", ">>>>>onFindBlueDevice deviceInfo is null");
            }
        }

        @Override
        public void OnUpdateMasterKey(boolean b) {
            if (b) {
                runUiSetText(false, "主密钥装载成功");
            } else {
                runUiSetText(false, "主密钥装载失败");
            }
        }

        @Override
        public void onDisconnect() {
            AppLog.d("TD-JAVA", ">>>>>onDisconnect ");
        }

        // After a connection succeeds, the serial-number request is sent before the listener is
        // told, and its answer comes back in onDidGetDeviceKsn.
        @Override
        public void onDidConnectBlueDevice(boolean connectStatus) {
            if (connectStatus) {
                getDeviceSn();
                bluetoothListener.onDidConnectBlueDevice(connectStatus);
            } else {
                bluetoothListener.onDidConnectBlueDevice(connectStatus);
            }
        }

        @Override
        public void onDidGetDeviceKsn(Dictionary deviceInfo) {
            // Both values stay null when the reader sends no dictionary; in that case the firmware
            // check is skipped and the bind request gets a null serial number.
            String deviceSn = null, userVer = null;
            if (deviceInfo != null) {
                deviceSn = (String) deviceInfo.get(KEY_DEVCIE_SN);
                userVer = (String) deviceInfo.get(KEY_DEVCIE_SER);
            }

            if (userVer != null && !userVer.equals("")) {/****读到当前设备的固件版本号，进行对比，如果较低则进行固件升级****/
                //固件升级
                try {
                    // Copies the bundled firmware asset into the app's files directory each time,
                    // because UpdateFirmware takes a file path.
                    File file = CopyAssetFile("010101.uns", mContext.getFilesDir().getAbsolutePath() + DownloadFolder);
                    String version = file.getName();
                    // The version is the asset file name without ".uns", read as an int. For
                    // example, userVer "9" and a file named "12.uns" give 9 < 12, so the update
                    // starts. A name or userVer that is not a number throws, and the catch below
                    // shows the message and goes on to bind.
                    version = version.substring(0, version.indexOf(".uns"));
                    int fileLen = (int) file.length();
                    //比较版本号，如果文件的版本号大于设备版本号，就升级，否则不升级。
                    if (Integer.parseInt(userVer) < Integer.parseInt(version)) {
                        if (file != null) {
                            mRBReader.UpdateFirmware(file.getPath());/**调用固件升级**/
                            // Returning here skips the bind request and setSn, so a device that is
                            // being updated is not bound in this pass.
                            return;
                        }
                    }
                } catch (Exception e) {
                    AppToast.showShortText(mContext, e.getMessage());
                }
            }
            posInterface.requestPosBind(1, deviceSn);
            brushCalorie.setSn(deviceSn);
        }

        // Status 0 means the keys loaded; only then does the swipe start, and any other status
        // only shows a failure message.
        @Override
        public void onDidUpdateKey(Integer status) {
            AppLog.i(TAG, status + "");
            if (status.intValue() == 0) {
                runUiSetText(true, "请插卡刷卡挥卡后在pos机上操作");
                startSwiper();
            } else {
                runUiSetText(true, "密钥装载失败");
            }
        }

        private void startSwiper() {
            // With an amount, the reader gets mode "1" and the parsed value; when mMoney is null
            // it gets "2" and 0.0. A non-numeric amount makes parseDouble throw
            // NumberFormatException.
            if (mMoney != null) {
                mRBReader.startSwiper("1", Double.parseDouble(mMoney));
            } else {
                mRBReader.startSwiper("2", 0.0);
            }
        }

        @Override
        public void onEncryptPinBlock(String s) {

        }

        @Override
        public void onDidReadCardInfo(Dictionary cardInfo) {
            if (cardInfo != null) {
                // Any type other than IC or RF, including a missing type, is read with the
                // magnetic-stripe keys; IC and RF cards are read with the EMV tag keys.
                if (!ICCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE)) && !RFCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE))) {
                    String pan = (String) cardInfo.get(KEY_PAN);
                    String expiredDate = (String) cardInfo.get(KEY_EXPIRE_DATE);
                    String trackData2 = (String) cardInfo.get(KEY_TRACK2_DATA);
                    String trackData3 = (String) cardInfo.get(KEY_TRACK3_DATA);
                    if (pan != null) {
                        brushCalorie.setCardNo(pan);
                    }
                    if (!TextUtils.isEmpty(expiredDate)) {
                        brushCalorie.setCardValid(expiredDate);
                    }
                    if (trackData2 != null) {
                        brushCalorie.setTwoTrack(trackData2);
                    }
                    if (trackData3 != null) {
                        brushCalorie.setThreeTrack(trackData3);
                    }
                } else {
                    String pan = (String) cardInfo.get(KEY_EMV_PAN);
                    String expired = (String) cardInfo.get(KEY_EMV_CARD_EXPIRE);
                    String trackDta2 = (String) cardInfo.get(KEY_EMV_TRACK2_ENC_DATA);
                    String cardSeqNumber = (String) cardInfo.get(KEY_EMV_CARD_SN);
                    String dataIc = (String) cardInfo.get(KEY_EMV_DOL);
                    if (pan != null) {  //pan
                        brushCalorie.setCardNo(pan);
                    }
                    if (!TextUtils.isEmpty(expired)) {
                        // Only the first four characters of the expiry are kept, so "251231"
                        // becomes "2512"; a shorter value is stored as it is.
                        if (expired != null && expired.length() >= 4) {
                            AppLog.i(TAG, "expired: 有效期" + expired.substring(0, 4));
                            brushCalorie.setCardValid(expired.substring(0, 4));
                        } else {
                            brushCalorie.setCardValid(expired); //有效期
                        }
                    }
                    if (cardSeqNumber != null) {
                        // A sequence number longer than three characters loses its first
                        // character, so "0001" becomes "001"; a value of three characters or fewer
                        // is kept.
                        if (cardSeqNumber != null && cardSeqNumber.length() > 3) {
                            cardSeqNumber = cardSeqNumber.substring(1);
                        }
                        AppLog.i(TAG, "CRDSQN:卡片序列号" + cardSeqNumber);
                        brushCalorie.setCardSeq(cardSeqNumber); // 序列号
                    }
                    if (trackDta2 != null) { //二磁道
                        brushCalorie.setTwoTrack(trackDta2);
                    }
                    if (dataIc != null) { //dataIc
                        // The IC data is upper-cased only for contact cards; contactless data is
                        // stored as the reader sent it.
                        if (ICCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE))) {
                            dataIc = dataIc.toUpperCase();
                        }
                        brushCalorie.setIcRecord(dataIc);
                    }
                }

                // The service code follows the card type; when the type matches none of the three
                // codes, no service code is set.
                if (MAGCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE))) {
                    brushCalorie.setServiceCode("021");
                    //磁条卡
                } else if (ICCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE))) {
                    //接触卡
                    brushCalorie.setServiceCode("051");
                } else if (RFCARD_TYPE.equals(cardInfo.get(KEY_CARD_TYPE))) {
                    //非接卡
                    brushCalorie.setServiceCode("071");
                }

                String pin = (String) cardInfo.get(KEY_PIN);
                if (pin != null) {  //密码
                    brushCalorie.setPassword(pin.toUpperCase());
                }

                brushCalorie.setSafetyControl("2600000000000000");

                // Each terminal value present is wrapped as a TLV with its own tag, its character
                // count as a decimal length and its hex form as the value. Values that are missing
                // are left out of the concatenation.
                String deviceModel = (String) cardInfo.get(KEY_DEVICE_MODEL);
                String deviceType = (String) cardInfo.get(KEY_DEVICE_TYPE);
                String deviceSN = (String) cardInfo.get(KEY_DEVICE_SN);
                String deviceEnscryptNum = (String) cardInfo.get(KEY_DEVICE_ENCRYPT_NUM);
                String deviceKSN = (String) cardInfo.get(KEY_DEVICE_KSN);
                String appVersion = "V1.0.1";
                if (deviceType != null) {
                    deviceType = new TLV("04", deviceType.length() + "", StringTools.toHexString(deviceType)).toString();
                }
                if (deviceSN != null) {
                    deviceSN = new TLV("05", deviceSN.length() + "", StringTools.toHexString(deviceSN)).toString();
                }
                if (deviceEnscryptNum != null) {
                    deviceEnscryptNum = new TLV("07", deviceEnscryptNum.length() + "", StringTools.toHexString(deviceEnscryptNum)).toString();
                }
                if (deviceKSN != null) {
                    deviceKSN = new TLV("06", deviceKSN.length() + "", StringTools.toHexString(deviceKSN)).toString();
                }
                // appVersion is a non-null literal, so its TLV is always added to the terminal
                // information.
                if (appVersion != null) {
                    appVersion = new TLV("08", appVersion.length() + "", StringTools.toHexString(appVersion)).toString();
                }

                String terminalBaseInfo = (deviceType != null ? deviceType : "") + (deviceSN != null ? deviceSN : "") + (deviceEnscryptNum != null ? deviceEnscryptNum : "") + (deviceKSN != null ? deviceKSN : "") + appVersion;
                // The prefix counts bytes, taking two hex characters per byte and padding to three
                // digits. A 40-character TLV string gives "PI020" followed by the string.
                String pi = "PI" + String.format("%03d", (terminalBaseInfo.length() / 2)) + terminalBaseInfo;
                brushCalorie.setTerminalBasicInfo(pi);

                // Runs only after every field above is set; with a null cardInfo nothing is filled
                // and no screen is opened.
                posInterface.toSignActivity(brushCalorie);
            }
        }

        @Override
        public void OnDidGetDeviceTwentyOneInfo(Dictionary dictionary) {
            System.out.println(dictionary.keys());
        }

        // A cancel on the device keypad ends the transaction screen.
        @Override
        public void onDidPressCancleKey() {
            runUiSetText(false, "交易取消");
            mContext.finish();
        }

        @Override
        public void onDidDownloadComplete() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppToast.showShortText(mContext, "固件更新成功,请重启设备！");
                    HProgress.dismiss();
                }
            });
        }

        @Override
        public void onDidDownloadProgress(final double downloadPercent) {
            mContext.runOnUiThread(new Runnable() {
                // The percentage is computed when the Runnable is created, on the callback's
                // thread. For example, 0.02 gives 2 and can show the prompt, while 0.005 truncates
                // to 0 and shows nothing.
                int intPro = new Double(downloadPercent * 100D).intValue();

                @Override
                public void run() {
                    if (intPro > 0 && isShow == false) {
                        isShow = true;
                        HProgress.prompt2(mContext, "问题修复中，请\n勿退出程序，修复后\n重启机具即可使用");
                    }
                }
            });
        }

        @Override
        public void OnDidGetCheckIsUpdateFirmware(Dictionary dictionary) {
        }

        @Override
        public void onDidGetMoney(Double aDouble) {
        }

        // Each status listed shows its toast and closes the activity; any other status is ignored.
        @Override
        public void onError(Integer status) {
            switch (status) {
                case 9:
                    AppToast.showShortText(mContext, "超时");
                    mContext.finish();
                    break;
                case 1:
                    AppToast.showShortText(mContext, "连接失败");
                    mContext.finish();
                    break;
                case 2:
                    AppToast.showShortText(mContext, "获取KSN失败");
                    mContext.finish();
                    break;
                case 3:
                    AppToast.showShortText(mContext, "读卡失败");
                    mContext.finish();
                    break;
                case 4:
                    AppToast.showShortText(mContext, "加密失败");
                    mContext.finish();
                    break;
                case 16:
                    AppToast.showShortText(mContext, "未刷卡");
                    mContext.finish();
                    break;
                case 8:
                    AppToast.showShortText(mContext, "读取二磁道失败");
                    mContext.finish();
                    break;
                case 170:
                    AppToast.showShortText(mContext, "获取TUSN失败");
                    mContext.finish();
                    break;
                case 171:
                    AppToast.showShortText(mContext, "更新固件失败！");
                    mContext.finish();
                    break;
            }
        }

        @Override
        public void onReceiveUpdateParam(boolean b) {

        }
    };

    /********
     * 将Asset目录下的文件复制到指定目录
     *******/
    private File CopyAssetFile(String filepath, String dir) throws Exception {
        // A non-empty file with the same name is deleted first; since it is then recreated and
        // written in append mode, the new copy does not stack on an old one.
        String TargetFile = dir + filepath;
        File f = new File(TargetFile);
        if (f.length() > 0) {
            f.delete();
        }
        // Creating the parent folder is the only step that fails with its own message; errors from
        // opening the asset or writing throw from those calls.
        if (!f.getParentFile().exists()) {
            if (!f.getParentFile().mkdirs()) {
                AppLog.i("--CopyAssets--", "cannot create directory.");
                throw new Exception("存储卡写入失败！");
            }
        }
        InputStream myInput = mContext.getAssets().open(filepath);
        f.createNewFile();
        OutputStream myOutput = new FileOutputStream(f, true);
        // Copies in 1 KB chunks until read returns no more bytes.
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
        return f;
    }
}

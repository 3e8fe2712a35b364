/*
 * Drives a Bluetooth card terminal through one shared MPOSController to take a card payment,
 * filling a single request DTO as the steps complete. Every device call is asynchronous, and each
 * step starts the next one from its success callback: disperseTMK, then disperseTDK, then
 * startSwipe, then either the swipe result or startPBOC, then startInputShowPan, which hands the
 * DTO to posInterface.toSignActivity. A failure while loading either key reports workKeySuccess(3,
 * "1") to posInterface. Most other steps only show a toast on error. getVersion is a separate path
 * that reads the terminal serial number and asks posInterface to bind it, while the remaining
 * methods are single device commands that only report their outcome through showToast.
 */
package com.tallanex.ytmpos.dralero.ctmpos;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dralero.command.MPOSVersion;
import com.dralero.kympos.MPOSController;
import com.dralero.kympos.MPOSControllerCallback;
import com.dralero.mpos.bluetooth.BluetoothController;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.StringUtil;
import com.dralero.mpos.util.TlvUtil;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every callback in this class writes into the same brushCalorie instance and uses the same
 * controller, so a transaction's data is the sum of whichever callbacks have run on this object.
 */
public class STPosUtils {
    private Activity context = null;
    /**
     * Filled in place by the card and PIN callbacks and never cleared here, so a field that a
     * later read leaves unset (an empty track, a zero-length PIN) keeps the value from an earlier
     * read.
     */
    private BrushCalorieOfConsumptionRequestDTO brushCalorie = null;
    private String TAG = "STPosUtils";
    /**
     * sdk核心部分
     */
    private MPOSController controller;

    /**
     * Receives results leaving this class: the key-load failure code from workKeySuccess, the
     * finished DTO from toSignActivity, and the serial number from requestPosBind.
     */
    private PosMainInterface posInterface;

    /**
     * 测试相关的参数
     */
    int mKeyId = 0;
    /**
     * The same value is passed as the timeout argument to both startSwipe and startInputPINByUP,
     * so changing it affects card reading and PIN entry together.
     */
    int tmo = 30;
    int tmkIdx = 0;

    /**
     * context is also used for every toast, so it must stay valid for as long as the controller's
     * callbacks can fire.
     */
    public STPosUtils(Activity context, PosMainInterface posInterface,
                      BrushCalorieOfConsumptionRequestDTO brushCalorie) {
        this.context = context;
        this.brushCalorie = brushCalorie;
        this.posInterface = posInterface;
        // 获取MPOSController对象（单例模式，控制器）
        this.controller = MPOSController.getInstance(context);
    }

    /** 停止连接 */
    public void stopConnection() {
        // A state of 0 is treated as no connection, so stop and closeBluetooth run only for a
        // nonzero state, and the running operation is stopped before the link is closed.
        int state = controller.getState();
        //当前有蓝牙连接
        if (state != 0){
            // 停止当前的操作
            controller.stop();
            // 关闭蓝牙
            controller.closeBluetooth();
        }
    }

    /** 扫描蓝牙设备 */
    public void scanBluetooth(BluetoothController.BluetoothSearchListener bluetoothListener) {
        // Devices found are reported through bluetoothListener; stopScanBluetooth ends the search
        // before it finishes on its own.
        controller.discovery(12, bluetoothListener);
    }

    /** 连接蓝牙设备 */
    public void connectBluetooth(String cur_address,
                                 BluetoothController.BluetoothStateListener bluetoothStateListener) {
        // Connection progress and loss are reported only through bluetoothStateListener, not
        // through posInterface.
        controller.connect(cur_address, bluetoothStateListener);
    }

    /** 停止扫描蓝牙设备 */
    public void stopScanBluetooth() {
        controller.stopDiscovery();
    }

    /**
     * Sends three fixed lines of text to the terminal screen and reports the outcome as a toast.
     */
    public void displayTer() {
        controller.terminalShow(0, "测试第二行", 1, "测试第三行", 2,
                "测试第四行", 60, new MPOSControllerCallback() {
                    @Override
                    public void onTerminalShowSuc() {
                        showToast("执行终端显示成功", null);
                    }

                    @Override
                    public void onError(int errId, String errMsg) {
                        showToast(null, errId + ":" + errMsg);
                    }
                });
    }
    public void getCheckVal(){
        // Checks the key slot mKeyId; the success map is read by the keys "exist" and "cv", and
        // the "cv" value is cast to byte[] before it is printed as hex.
        controller.checkKey(mKeyId,new MPOSControllerCallback(){
            @Override
            public void onCheckKeySuc(Map<String, Object> map) {
                showToast("检测成功\n是否灌装：" + map.get("exist")
                        + "\nCV:" + StringUtil.byte2HexStr((byte[]) map.get("cv")), null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }

    /**
     * Starts card detection for amt and only reacts to the events handled below. A detected chip
     * card moves on to startPBOC, while a swiped card arrives through onCardSwipeSuc instead.
     * Event ids other than 1, 2 and 3 are ignored.
     */
    public void startSwipe(final String amt){
        final int rmode = 3;
        AppLog.i(TAG, rmode+"--"+tmo+"---"+amt);
        controller.startSwipe(rmode, 0, tmo, 2, null, amt,
                new MPOSControllerCallback() {
                    @Override
                    public void onCardSwipeDetected(int eventId) {
                        Log.e("", "id:" + eventId);
                        // Event 1 continues the same transaction on the chip path with the same
                        // amount string.
                        if (eventId == 1) {
                            startPBOC(amt);
                        }
                        if (eventId == 2) {
                            showToast("mpos终端取消刷卡", null);
                        }
                        if (eventId == 3) {
                            showToast("刷卡超时", null);
                        }
                    }

                    // Handles a magnetic-stripe read. Each non-empty track is stored with every
                    // uppercase 'D' turned into 'd', for example "123D456" becomes "123d456". An
                    // empty track is skipped, so the DTO keeps its previous value for it. The
                    // returned pan is used directly as the card number for PIN entry.
                    public void onCardSwipeSuc(                       // 刷卡成功
                                               String pan,                    // [out]主帐号
                                               String expireDT,               // [out]到期日
                                               String oneTD,                  // [out]一磁道数据
                                               String twoTD,                  // [out]二磁道数据
                                               String threeTD                 // [out]三磁道数据
                    )
                    {
                        AppLog.i(TAG, "onCardSwipeSuc");
                        if(!"".equals(twoTD)){
                            String str = twoTD.replace("D", "d");
                            brushCalorie.setTwoTrack(str);
                        }
                        if(!"".equals(threeTD)){
                            String str = threeTD.replace("D", "d");
                            brushCalorie.setThreeTrack(str);
                        }
                        brushCalorie.setCardNo(pan);
                        brushCalorie.setCardValid(expireDT);
                        startInputShowPan(pan, amt);
                    }

                    // Errors here are logged and shown as a toast, with no call to posInterface.
                    @Override
                    public void onError(int errId, String errMsg) {
                        AppLog.i(TAG,errId + ":" + errMsg);
                        showToast(null, errId + ":" + errMsg);
                    }
                });
    }
    /**
     * Loads the working keys into slot mKeyId. tdk stays null, so only the MAC and PIN key bytes
     * are supplied, each decoded from a hex string. On success the chain continues with
     * startSwipe(amt).
     */
    public void disperseTDK(final String macKey,final String pinKey,final String amt){
        byte[] tdk = null;
        AppLog.i(TAG,"disperseTDK: mac/pin key received");
        byte[] mak = StringUtil.hexStr2Bytes(macKey);
        byte[] pik = StringUtil.hexStr2Bytes(pinKey);
        controller.disperseWKey(mKeyId, tdk, mak, pik, new MPOSControllerCallback(){
            @Override
            public void onDisperseWKSuc() {
                AppLog.i(TAG,"灌装工作密钥成功");
                startSwipe(amt);
            }
            @Override
            public void onError(int errId, String errMsg) {
                // Reports the same code as a master-key failure, so posInterface cannot tell which
                // of the two key-loading steps failed.
                posInterface.workKeySuccess(3, "1");
                AppToast.showLongText(context, "灌装工作密钥失败");
                AppLog.i(TAG,"灌装工作密钥失败" + errId + ":" + errMsg);
            }
        });
    }
    /**
     * Computes a MAC over a fixed 8-byte block with key slot mKeyId. On success it shows the hex
     * result and also sends the current DTO to the signing screen.
     */
    public void calMac(){
        byte[] mab = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xab, (byte) 0xcd,
                (byte) 0xef};
        controller.calMac(mKeyId, mab, new MPOSControllerCallback() {
            @Override
            public void onCalMACSuc(byte[] result) {
                AppLog.i(TAG,"MAC:"+StringUtil.byte2HexStr(result));
                showToast(StringUtil.byte2HexStr(result), null);
                posInterface.toSignActivity(brushCalorie);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
                AppLog.i(TAG,"MAC 失败:"+ errId + ":" + errMsg);
            }
        });
    }
    /**
     * Reads user-defined data slot one and shows it in a success toast.
     */
    public void getData1(){
        controller.getUserDefinedDataOne(new MPOSControllerCallback() {
            @Override
            public void onGetDataOneSuc(String data) {
                showToast("执行成功:" + data, null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Builds the chip-transaction TLV from a tag-to-value map. amt goes into 9F02 unchanged, so
     * the caller must already supply it in the form the terminal expects.
     */
    public void startPBOC(String amt){
        byte[] tlvData = null;
        Map<String, String> map = new HashMap<String, String>();
        map.put("9F02", amt); // 金额
        map.put("9F03", "000000000000"); // 其他金额
        map.put("9C", "30"); // 交易类型
        map.put("DF7C", "01");
        map.put("DF71", "06");
        map.put("DF72", "01");
        map.put("DF73", "00");
        // If mapToTlv throws, the stack trace is printed and tlvData stays null, but startPBOC is
        // still called with that null.
        try {
            tlvData = TlvUtil.mapToTlv(map);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        controller.startPBOC(tlvData, new MPOSControllerCallback() {
            @Override
            public void onStartPbocSuc(
                    byte[] reslult, // [out]交易返回的55域数据
                    String pan, // [out]卡序列号
                    String twoTD, // [out]二磁道数据
                    String expireDT, // [out]到期日
                    String ex // [out]结果标识，"00"、"01"、"03"视为读卡成功
            ) {
                // Any other ex value ends the read with a retry toast and writes nothing to the
                // DTO.
                if(ex.equals("00") || ex.equals("01") || ex.equals("03")){
                    Log.i("", "PBOC标准流程结果 ex:"+ex);
                    AppLog.i(TAG,"onStartPbocSuc");
                    String cardNo = "";
                    if(!"".equals(twoTD)){
                        // Every 'F' is removed and each 'D' becomes 'd'. The card number is then
                        // the part before the first 'd', for example "1234D5678F" gives
                        // "1234d5678" and card number "1234".
                        String str = twoTD.replaceAll("F", "").replace("D", "d");

                        brushCalorie.setTwoTrack(str);
                        // split drops trailing empty pieces, so a string made only of 'd'
                        // characters yields an empty array, and the else branch keeps cardNo
                        // empty. If twoTD is empty, cardNo stays "" and PIN entry starts with an
                        // empty card number.
                        if(str.split("d").length>0){
                            cardNo = str.split("d")[0];
                        }else{
                            cardNo = "";
                        }
                        brushCalorie.setCardNo(cardNo);
                    }
                    brushCalorie.setIcRecord(HexUtil.toString(reslult));
                    // Left-pads the card sequence number to three characters: "1" becomes "001"
                    // and "12" becomes "012". Values of three or more characters, and an empty
                    // one, pass through unchanged.
                    if(pan.length()==2){
                        pan = "0"+pan;
                    }else if(pan.length()==1){
                        pan = "00"+pan;
                    }
                    brushCalorie.setCardSeq(pan);
                    brushCalorie.setCardValid(expireDT);
                    // Cleared to an empty string on every successful chip read.
                    brushCalorie.setSerialno("");
                    startInputShowPan(cardNo, amt);
                }else {
                    showToast(null, "读卡失败，请重试");
                }
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Reads user-defined data slot two and shows it in a success toast.
     */
    public void getData2(){
        controller.getUserDefinedDataTwo(new MPOSControllerCallback() {
            @Override
            public void onGetDataTwoSuc(String data) {
                showToast("执行成功:" + data, null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }

    /**
     * Writes the fixed value "9999" into user-defined data slot one.
     */
    public void setData1(){
        controller.setUserDefinedDataOne("9999", new MPOSControllerCallback() {
            @Override
            public void onSetDataOneSuc() {
                showToast("执行成功", null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Writes the fixed value "88888888" into user-defined data slot two.
     */
    public void setData2(){
        controller.setUserDefinedDataTwo("88888888", new MPOSControllerCallback() {
            @Override
            public void onSetDataTwoSuc() {
                showToast("执行成功", null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Ends the chip transaction on the terminal, passing 0 as the first argument, and only reports
     * the outcome as a toast.
     */
    public void endPBOC(){
        controller.endPBOC(0, new MPOSControllerCallback() {
            @Override
            public void onEndPBOCSuc() {
                showToast("执行成功", null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Runs the second chip authorisation with a fixed two-byte response and a fixed TLV from a hex
     * string. The result is only logged as hex and is not stored in the DTO.
     */
    public void startSecondPBOC(){
        byte[] respond = new byte[] { 0x30,0x30 };
        byte[] tlvData = StringUtil.hexStr2Bytes("9F36020154");
        controller.secondPBOC(respond, tlvData, new MPOSControllerCallback() {
            @Override
            public void onSecondPbocSuc(byte[] reslut) {
                Log.i("", "PBOC二次授权结果："+HexUtil.toString(reslut));
                showToast("执行二次授权成功", null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }

    /**
     * Sends one fixed AID record, converted with HexUtil.toBCD, with 2 as the first argument.
     * Changing the record means editing the hex literal.
     */
    public void updateAID(){
        byte[] aid = HexUtil
                .toBCD("9f0608a000000333010102df0101009f08020020df1105fc78fcf8f0df1205fc78fcf8f0df130500100000009f1b04000003e8df150400000028df160150df170120df14039f3704df180101df2006000000030000df2106000000001000df19060000000300009f7b06000000030000");
        controller.updateAID(2, aid,
                new MPOSControllerCallback() {
                    @Override
                    public void onUpAIDSuc() {
                        showToast("执行成功", null);
                    }
                    @Override
                    public void onError(int errId, String errMsg) {
                        showToast(null, errId + ":" + errMsg);
                    }
                });
    }
    /**
     * Sends one fixed CA key record, converted with HexUtil.toBCD, with 2 as the first argument,
     * in the same way as updateAID.
     */
    public void updateCa(){
        byte[] ca = HexUtil
                .toBCD("9F0605A0000003339F220102DF050420211230DF060101DF070101DF028190A3767ABD1B6AA69D7F3FBF28C092DE9ED1E658BA5F0909AF7A1CCD907373B7210FDEB16287BA8E78E1529F443976FD27F991EC67D95E5F4E96B127CAB2396A94D6E45CDA44CA4C4867570D6B07542F8D4BF9FF97975DB9891515E66F525D2B3CBEB6D662BFB6C3F338E93B02142BFC44173A3764C56AADD202075B26DC2F9F7D7AE74BD7D00FD05EE430032663D27A57DF040103DF031403BB335A8549A03B87AB089D006F60852E4B8060");
        controller.updateCA(2, ca,
                new MPOSControllerCallback() {
                    @Override
                    public void onUpCASuc() {
                        showToast("执行成功", null);
                    }
                    @Override
                    public void onError(int errId, String errMsg) {
                        showToast(null, errId + ":" + errMsg);
                    }
                });
    }
    /**
     * Resets the terminal and only reports the outcome as a toast.
     */
    public void reset(){
        controller.reset(new MPOSControllerCallback(){
            @Override
            public void onResetSuc() {
                showToast("执行成功", null);
            }

            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Reads the terminal clock and shows the returned string in a success toast.
     */
    public void getTime(){
        controller.getTime(new MPOSControllerCallback(){
            @Override
            public void onGetTimeSuc(String time) {
                showToast(time, null);
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * The first step of a transaction: it loads the master key from a hex string into slot mKeyId,
     * and on success passes macKey, pinKey and amt on to disperseTDK.
     */
    public void disperseTMK(final String mainKey,final String macKey, final String pinKey, final String amt){
        AppLog.i(TAG,"disperseTMK: mainKey received");
        byte[] mKey = StringUtil.hexStr2Bytes(mainKey);
        controller.disperseTMK(mKeyId, mKey, new MPOSControllerCallback(){
            @Override
            public void onDisperseTMKSuc() {
                AppLog.i(TAG,"灌装主密钥成功");
                disperseTDK(macKey, pinKey, amt);
            }
            @Override
            public void onError(int errId, String errMsg) {
                AppLog.i(TAG,"灌装主密钥失败" + errId + ":" + errMsg);
                AppToast.showLongText(context, "灌装主密钥失败");
                posInterface.workKeySuccess(3, "1");
            }
        });
    }

    /**
     * Sets the terminal clock to a fixed literal encoded as GBK. If that encoding is unsupported,
     * the trace is printed and setTime is called with null.
     */
    public void setTime(){
        byte[] time = null;
        try {
            time = "20140509151515".getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        controller.setTime(time, new MPOSControllerCallback(){
            @Override
            public void onSetTimeSuc() {
                showToast("执行成功", null);
            }

            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Starts PIN entry for the card in slot mKeyId. A card number longer than 10 characters is
     * masked through FormatTools.getHideStr with 6 and 4, so a 16-digit number is masked while a
     * 10-digit one is shown unchanged. The PIN callback below is where every successful
     * transaction leaves this class.
     */
    public void startInputShowPan(String Cardpan,String amt_1){
        String transTp = "消费交易";
        int isFullPan = 6;
        String showPan;
        if(Cardpan.length()>10){
            showPan = FormatTools.getHideStr(Cardpan,isFullPan,4);
        }else{
            showPan = Cardpan;
        }
        controller.startInputPINByUP(6, 4, mKeyId,tmo, Cardpan, transTp, amt_1, showPan,
                new MPOSControllerCallback() {
                    @Override
                    public void onPinEnterDetected(int eventId) {
                        // Cancel (2) and timeout (3) only show a toast, so the DTO is not
                        // forwarded and the transaction stops here.
                        if (eventId == 2) {
                            showToast("mpos终端取消输密", null);
                        }
                        if (eventId == 3) {
                            showToast("输密超时", null);
                        }
                    }
                    @Override
                    public void onPinInputSuc(int pinLen, byte[] pinBlock) {
                        Log.i("MposActivity",
                                String.format("回调输密结果\npinLen:%d",
                                        pinLen));
                        // A zero-length PIN leaves password and safety control as they were, yet
                        // the DTO is still sent on. The pin block is stored as a hex string.
                        if(pinLen != 0){
                            brushCalorie.setPassword(HexUtil.toString(pinBlock));
                            brushCalorie.setSafetyControl("2600000000000000");

                        }
                        posInterface.toSignActivity(brushCalorie);
                    }
                    @Override
                    public void onError(int errId, String errMsg) {
                        showToast(null, errId + ":" + errMsg);
                    }
                });
    }
    /**
     * Reads the terminal version to get its serial number, and stores it in the DTO before it is
     * checked.
     */
    public void getVersion(){
        controller.getMPOSVerion(new MPOSControllerCallback() {
            @Override
            public void onGetMPOSVersionSuc(MPOSVersion mVer) {
                String sn = mVer.getCMPOSSN();
                brushCalorie.setSn(sn);
                AppLog.i(TAG, "sn号："+sn);
                // Checking "".equals first keeps a null sn from throwing. An empty or null serial
                // number makes the method call itself again, repeating until a non-empty value
                // arrives or onError fires.
                if("".equals(sn) || sn == null){
                    getVersion();
                }else{
                    posInterface.requestPosBind(1, sn);
                }
            }
            @Override
            public void onError(int errId, String errMsg) {
                showToast(null, errId + ":" + errMsg);
            }
        });
    }
    /**
     * Shows a success toast, a failure toast, both, or nothing when both arguments are null. Each
     * message gets its own prefix, so callers pass null for the side they do not use.
     */
    public void showToast(String sucMsg, String errMsg) {
        if (sucMsg != null) {
            Toast.makeText(context, "成功:" + sucMsg, Toast.LENGTH_SHORT)
                    .show();
        }
        if (errMsg != null) {
            Toast.makeText(context, "失败:" + errMsg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}

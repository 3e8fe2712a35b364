/*
 * Runs the same card-reading flow as the callback-based utility, but through a handler-based SDK.
 * Every SDK call is given mHandler, and each result comes back as a Message code handled in
 * handleMessage. Code 1000 after init triggers getSn, and 1011 stores the serial number and
 * requests the POS bind. With a key, swipOrInsertCard saves the amount text in mCach and loads the
 * key, and code 10000 then starts the read with that saved value. Codes 1005 (IC) and 1004
 * (magnetic) fill the shared DTO and pass it to toSignActivity, while 1006, 1009 and 1012 finish
 * the Activity.
 */
package com.tallanex.ytmpos.yinglianpos;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cbapay.bean.V50ICCardBean;
import com.cbapay.bean.V50MagneticCardBean;
import com.cbapay.main.V50SDK;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;

import java.io.IOException;

public class YingLianV50Util implements YingLianUtil {
    private Activity mContext;

    private PosMainInterface me11Interface;

    /**
     * The caller's DTO object, mutated in place by the 1011, 1004 and 1005 cases of mHandler.
     */
    BrushCalorieOfConsumptionRequestDTO brushCalorie = null;

    public YingLianV50Util(Activity context, PosMainInterface me11Interface, BrushCalorieOfConsumptionRequestDTO brushCalorie) {
        this.mContext = context;
        this.me11Interface = me11Interface;
        this.brushCalorie = brushCalorie;
    }

    /**
     * Only synchronous exceptions are caught here. Success arrives later as message 1000, and call
     * errors presumably arrive as 1006, which also finishes the Activity.
     */
    @Override
    public void init() {
        HProgress.prompt(mContext, "初始化设备中...");
        try {
            V50SDK.init(mHandler, mContext, Tools.socket);
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70初始化失败,请重试");
            mContext.finish();
        }
    }

    /**
     * Returns early when no socket was ever set. The socket is closed right after requesting the
     * cancel, without waiting for any handler message.
     */
    @Override
    public void exitV50() {
        if (Tools.socket == null) {
            return;
        }
        try {
            V50SDK.cancelWaitForCard(mHandler);
            Tools.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a masked line is logged, never the key itself. The outcome arrives as message 10000 or
     * 10001.
     */
    public void setPinKey(String pinKey) {
        if (pinKey != null) {
            AppLog.i("YingLianV50Util ", "pinkey是******");
        }
        try {
            V50SDK.setPinKey(pinKey, mHandler);
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70设置密钥失败,请重试");
            mContext.finish();
        }
    }

    /**
     * The serial number comes back as message 1011 carrying a String in msg.obj.
     */
    public void getSn() {
        try {
            V50SDK.getSN(mHandler);
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70获取sn号失败,请重试");
            mContext.finish();
        }
    }

    /**
     * mCach must be set before setPinKey because message 10000 carries no amount, and the handler
     * reads it from this field. Without it, swingCard would receive null and the reader would get
     * "0.00".
     */
    @Override
    public void swipOrInsertCard(String cach, String pinKey, String macKey) {
        if (pinKey != null) {
            mCach = cach;
            setPinKey(pinKey);
        } else {
            swingCard(cach);
        }
    }

    /**
     * Written only on the key path, so it stays null until the first such call and then keeps its
     * last value.
     */
    private String mCach;

    /**
     * Returns once the read has been started. Card data arrives later as message 1004 or 1005, and
     * prompts arrive as 1007 and 1008.
     */
    public void swingCard(String cach) {
        String amount = "0.00";
        if (cach != null && !"".equals(cach)) {
            amount = FormatTools.changeY2F(cach, false);
        }
        try {
            V50SDK.startPOS(mHandler, amount);
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70获取卡信息失败,请重试");
            mContext.finish();
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates this
     * object, so instances must be built on a thread that has one, such as the main thread.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The prompt text is replaced rather than dismissed, and getSn continues the setup
                // chain.
                case 1000: // 初始化成功
                    HProgress.prompt(mContext, "初始化设备成功");
                    AppLog.i("YingLianV50Util", "v50初始化设备成功");
                    //初始化回调
                    getSn();
                    break;
                // msg.obj is appended to the toast text as is, and the Activity is then finished.
                case 1006: // 接口调用错误
                    HProgress.dismiss();
                    Toast.makeText(mContext, "刷卡失败:" + msg.obj, Toast.LENGTH_LONG).show();
                    mContext.finish();
                    break;
                case 1009: // 设备退出成功
                    HProgress.dismiss();
                    mContext.finish();
                    break;

                // The braces scope the local icBean to this case. msg.obj is cast without a check,
                // so this code relies on 1005 always carrying a V50ICCardBean.
                case 1005: { // IC卡操作成功
                    V50ICCardBean icBean = (V50ICCardBean) msg.obj;
                    if (icBean.getCardNo() != null && !"".equals(icBean.getCardNo())) {
                        String pan = icBean.getCardNo();
                        brushCalorie.setCardNo(pan);
                        AppLog.i("银行卡号", "******");
                    }
                    if (icBean.getExpireDate() != null && !"".equals(icBean.getExpireDate())) {
                        String expireDate = icBean.getExpireDate();
                        brushCalorie.setCardValid(expireDate);
                        AppLog.i("银行卡有效期:", "******");
                    }
                    if (icBean.getPin() != null && !"".equals(icBean.getPin())) {
                        String pin = icBean.getPin();
                        brushCalorie.setSafetyControl("2600000000000000");
                        brushCalorie.setPassword(pin);
                        AppLog.i("密码pin", "******");
                    }
                    // This is the opposite of the check above, so an absent PIN clears both the
                    // safety control and the password, leaving no value from an earlier read.
                    if (icBean.getPin() == null || "".equals(icBean.getPin())) {
                        brushCalorie.setSafetyControl("");
                        brushCalorie.setPassword("");
                    }
                    if (icBean.getTrackTwo() != null && !"".equals(icBean.getTrackTwo())) {
                        String TwoData = icBean.getTrackTwo();
                        brushCalorie.setTwoTrack(TwoData);
                        AppLog.i("二磁道:", "******");
                    }
                    if (icBean.getData55() != null && !"".equals(icBean.getData55())) {
                        String Data55 = icBean.getData55();
                        brushCalorie.setIcRecord(Data55);
                        AppLog.i("55域：", "******");
                    }
                    if(icBean.getData23()!=null && !"".equals(icBean.getData23()) ){
                        String serialNo = icBean.getData23();
                        // Strings of three characters or fewer leave CardSeq unchanged. Longer
                        // ones drop their first character, for example "0001" becomes "001".
                        if (serialNo.length() > 3) {
                            String serialNo2 = serialNo.substring(1);
                            brushCalorie.setCardSeq(serialNo2);
                            AppLog.i("卡片序列号:", serialNo2);
                        }
                    }
                    // Af064 is reset before handing off, as in the magnetic case. Unlike the other
                    // success paths, the progress prompt is not dismissed here.
                    brushCalorie.setAf064("");
                    me11Interface.toSignActivity(brushCalorie);
                }

                break;
                // The magnetic path records the third track but no chip data or card sequence, so
                // those DTO fields keep their previous values.
                case 1004: { // 磁条卡操作成功
                    V50MagneticCardBean bean = (V50MagneticCardBean) msg.obj;
                    if (bean.getCardNo() != null && !"".equals(bean.getCardNo())) {
                        String pan = bean.getCardNo();
                        brushCalorie.setCardNo(pan);
                        AppLog.i("银行卡号", "******");
                    }
                    if (bean.getExpireDate() != null && !"".equals(bean.getExpireDate())) {
                        String expireDate = bean.getExpireDate();
                        brushCalorie.setCardValid(expireDate);
                        AppLog.i("银行卡有效期:", "******");
                    }
                    if (bean.getPin() != null && !"".equals(bean.getPin())) {
                        String pin = bean.getPin();
                        brushCalorie.setSafetyControl("2600000000000000");
                        brushCalorie.setPassword(pin);
                        AppLog.i("密码pin", "******");
                    }
                    if (bean.getPin() == null || "".equals(bean.getPin())) {
                        brushCalorie.setSafetyControl("");
                        brushCalorie.setPassword("");
                    }

                    if (bean.getTrackTwo() != null && !"".equals(bean.getTrackTwo())) {
                        String TwoData = bean.getTrackTwo();
                        brushCalorie.setTwoTrack(TwoData);
                        AppLog.i("二磁道:", "******");
                    }
                    if (bean.getTrackThree() != null && !"".equals(bean.getTrackThree())) {
                        String ThreeData = bean.getTrackThree();
                        brushCalorie.setThreeTrack(ThreeData);
                        AppLog.i("三磁道:", "******");
                    }
                    brushCalorie.setAf064("");
                    me11Interface.toSignActivity(brushCalorie);
                }
                break;
                case 1007: // 请刷卡或插卡
                    HProgress.prompt(mContext, "请刷卡或插入ICC卡");
                    break;
                case 1008: // 请输入密码
                    // 输入密码
                    HProgress.prompt(mContext, "请在pos上输入密码");
                    break;
                case 1002: // 正在更新
                    HProgress.prompt(mContext, "正在更新 ");
                    Log.d("xuetao", "正在更新");
                    break;
                case 1003: // 更新完毕
                    HProgress.prompt(mContext, "更新完毕 ");
                    break;
                // The serial number is stored before requestPosBind so that the bind step sees it
                // in the DTO.
                case 1011: // 获取到设备SN
                    String sn = (String) msg.obj;
                    brushCalorie.setSn(sn);
                    me11Interface.requestPosBind(1, sn);
                    break;
                // This is the key-loaded reply. It starts the read with the amount saved in mCach
                // by swipOrInsertCard.
                case 10000:
                    AppLog.i("YingLianV50Util", "设置pin成功");
                    swingCard(mCach);
                    break;
                // A failed key load only logs, so no read is started.
                case 10001:
                    AppLog.i("YingLianV50Util", "设置pin失败");
                    break;
                // Finishes the Activity directly, like 1009, but without dismissing the progress
                // prompt first.
                case 1012:
                    mContext.finish();

                    break;

                default:
                    break;
            }
        }

        ;
    };

}

/*
 * Drives a card reader through its callback-based SDK to fill a card-consumption request. init
 * opens the SDK over the shared Tools.socket, and its success callback chains to getSn, which
 * stores the serial number in the request DTO and asks the PosMainInterface to bind the POS.
 * Later, swipOrInsertCard either loads a PIN key first and then reads the card, or reads it
 * directly. The card read runs on a new thread, and its success callback fills the same DTO and
 * passes it to toSignActivity. Setup failures show a toast and finish the Activity, while a
 * cancelled or failed card read only dismisses the progress prompt and shows a toast.
 */
package com.tallanex.ytmpos.yinglianpos;

import android.app.Activity;

import com.cbapay.bean.V50S_EConsumeBean;
import com.cbapay.main.V50SSDK;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;

import java.io.IOException;

public class YingLianV50SeUtil implements YingLianUtil {

    private static final String TAG = "YingLianV50SeUtil";

    /**
     * Used for progress prompts and toasts, and finished on setup errors, so it must be a live
     * Activity for the whole flow.
     */
    private Activity mContext;//写在构造犯法中

    /**
     * The caller's own DTO object, filled in place by getSn and by the card-read callback. Fields
     * that a given read does not set keep whatever value the object already held.
     */
    BrushCalorieOfConsumptionRequestDTO brushCalorie = null;//写在构造方法中

    /**
     * Receives requestPosBind once the serial number is known and toSignActivity once card data
     * has been collected.
     */
    private PosMainInterface me11Interface;    //写在构造方法中

    public YingLianV50SeUtil(Activity context, PosMainInterface me11Interface, BrushCalorieOfConsumptionRequestDTO brushCalorie) {
        this.mContext = context;
        this.me11Interface = me11Interface;
        this.brushCalorie = brushCalorie;
    }

    /**
     * The progress prompt shown here is replaced, not dismissed, on success, so it stays visible
     * into getSn. The catch block only covers exceptions thrown synchronously by V50SSDK.init;
     * asynchronous failures arrive through onFail.
     */
    @Override
    public void init() {
        HProgress.prompt(mContext, "初始化设备中...");
        try {
            V50SSDK.init(new V50SSDK.InitCallBack() {
                @Override
                public void onSuccess() {
                    HProgress.prompt(mContext, "初始化设备成功");
                    AppLog.i(TAG, "v50se初始化设备成功");
                    //初始化回调
                    getSn();
                }

                @Override
                public void onFail(String message) {
                    AppLog.i(TAG, "v50se初始化设备失败");
                    HProgress.dismiss();
                    AppToast.showShortText(mContext, "c70初始化失败,请重试");
                    mContext.finish();
                }
            }, mContext, false, Tools.socket);
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70初始化失败,请重试");
            mContext.finish();
        }
    }

    /**
     * Returns early when no socket was ever set, so no cancel is sent. The socket is closed
     * straight after the cancel request without waiting for its onSuccess callback. Only
     * IOException is caught here, so other exceptions reach the caller.
     */
    @Override
    public void exitV50() {
        if (Tools.socket == null) {
            return;
        }
        try {
            V50SSDK.cancelOperation(new V50SSDK.CancelCallBack() {
                @Override
                public void onSuccess() {
                    AppLog.i(TAG, "v50set退出成功");
                }
            });
            Tools.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The card read happens only from onSuccess, so a key that fails to load leaves onFail to log
     * and nothing more. No card read follows in that case.
     */
    public void setPinKey(final String cach, final String pinKey, final String macKey) {
        try {
            V50SSDK.setPinKey(pinKey, new V50SSDK.SetPinkeyCallBack() {
                @Override
                public void onSuccess() {
                    //设置PIN成功回调
                    AppLog.i(TAG, "2016 v50se设置pin成功");
                    swingCard(cach);
                }

                @Override
                public void onFail() {
                    //设置pin失败回调
                    AppLog.i(TAG, " 2016 v50se设置pin失败");
                }
            });
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70设置密钥失败,请重试");
            mContext.finish();
        }
    }


    /**
     * The serial number is written into the DTO before requestPosBind is called, so the bind step
     * and any later request already carry it. A failure finishes the Activity, ending the flow
     * before any card read.
     */
    public void getSn() {
        try {
            V50SSDK.getSN(new V50SSDK.CpuIdCallBack() {
                @Override
                public void onSuccess(String message) {
                    //获取SN回调
                    AppLog.i(TAG, "v50se获取sn成功" + message);
                    String sn = message;
                    brushCalorie.setSn(sn);
                    me11Interface.requestPosBind(1, sn);
                }

                @Override
                public void onFail(String message) {
                    //获取SNd失败回调
                    AppLog.i(TAG, "v50se获取sn失败");
                    HProgress.dismiss();
                    AppToast.showShortText(mContext, "c70获取sn号失败,请重试");
                    mContext.finish();
                }
            });
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70获取sn号失败,请重试");
            mContext.finish();
        }


    }

    /**
     * The only check is for null, so an empty pinKey still goes through setPinKey. A null pinKey
     * reads the card directly with the same amount text.
     */
    @Override
    public void swipOrInsertCard(final String cach, final String pinKey, final String macKey) {
        if (pinKey != null) {
            setPinKey(cach, pinKey, macKey);
        } else {
            swingCard(cach);
        }

    }


    /**
     * The prompt is shown on the calling thread, but the SDK call runs on a new thread. The
     * surrounding catch covers only creating and starting that thread, not exceptions raised
     * inside run.
     */
    public void swingCard(final String cach) {
        HProgress.prompt(mContext, "请刷卡并按POS机上提示操作");
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty cach makes the reader get "0.00". Any other value is
                    // converted by FormatTools.changeY2F before being passed to swingCard.
                    String amount = "0.00";
                    if (cach != null && !"".equals(cach)) {
                        amount = FormatTools.changeY2F(cach, false);
                    }
                    V50SSDK.swingCard(new V50SSDK.SwingCardCallBack() {
                        @Override
                        public void onCancel() {                //刷卡取消回调
                            AppLog.i(TAG, "2016刷卡失败");
                            HProgress.dismiss();
                            AppToast.showShortText(mContext, "c70刷卡取消");
                        }

                        @Override
                        public void onFail(String message) {
                            AppLog.i(TAG, "2016刷卡失败");
                            HProgress.dismiss();
                            AppToast.showShortText(mContext, "c70获取卡信息失败,请重试");
                        }

                        @Override
                        public void onSuccess(V50S_EConsumeBean cardbean) {
                            // The IC branch also records chip data (field 55 and the sequence from
                            // field 23) but no third track. The magnetic branch records the third
                            // track but no chip data.
                            Boolean b = cardbean.isICCard();
                            if (b) {

                                if (cardbean.getCardno() != null && !"".equals(cardbean.getCardno())) {
                                    String pan = cardbean.getCardno();
                                    brushCalorie.setCardNo(pan);
                                    AppLog.i("银行卡号2016", "******");
                                }
                                if (cardbean.getExpireDate() != null && !"".equals(cardbean.getExpireDate())) {
                                    String expireDate = cardbean.getExpireDate();
                                    brushCalorie.setCardValid(expireDate);
                                    AppLog.i("银行卡有效期2016:", "******");
                                }

                                // This check and the next are exact opposites, so exactly one
                                // runs. A PIN sets the fixed safety-control value together with
                                // the password, and no PIN clears both so a value from an earlier
                                // read is not reused.
                                if (cardbean.getCiphertextPass() != null && !"".equals(cardbean.getCiphertextPass())) {
                                    String pin = cardbean.getCiphertextPass();
                                    brushCalorie.setSafetyControl("2600000000000000");
                                    brushCalorie.setPassword(pin);
                                    AppLog.i("密码pin2016", "******");
                                }

                                if (cardbean.getCiphertextPass() == null || "".equals(cardbean.getCiphertextPass())) {
                                    brushCalorie.setSafetyControl("");
                                    brushCalorie.setPassword("");
                                }

                                if (cardbean.getCardTwoData() != null && !"".equals(cardbean.getCardTwoData())) {
                                    String TwoData = cardbean.getCardTwoData();
                                    brushCalorie.setTwoTrack(TwoData);
                                    AppLog.i("二磁道:2016", "******");
                                }
                                if (cardbean.getIc_data55() != null && !"".equals(cardbean.getIc_data55())) {
                                    String Data55 = cardbean.getIc_data55();
                                    brushCalorie.setIcRecord(Data55);
                                    AppLog.i("55域：2016", "******");
                                }
                                if (cardbean.getIc_data23() != null && !"".equals(cardbean.getIc_data23())) {
                                    String serialNo = cardbean.getIc_data23();
                                    // Values of three characters or fewer leave CardSeq as it was.
                                    // Longer ones drop their first character, for example "0001"
                                    // becomes "001".
                                    if (serialNo.length() > 3) {
                                        String serialNo2 = serialNo.substring(1);
                                        brushCalorie.setCardSeq(serialNo2);
                                        AppLog.i("卡片序列号:2016", "" + serialNo2);
                                    }
                                }
                            } else {

                                if (cardbean.getCardno() != null && !"".equals(cardbean.getCardno())) {
                                    String pan = cardbean.getCardno();
                                    brushCalorie.setCardNo(pan);
                                    AppLog.i("银行卡号", "******");
                                }
                                if (cardbean.getExpireDate() != null && !"".equals(cardbean.getExpireDate())) {
                                    String expireDate = cardbean.getExpireDate();
                                    brushCalorie.setCardValid(expireDate);
                                    AppLog.i("银行卡有效期:", "******");
                                }
                                if (cardbean.getCiphertextPass() != null && !"".equals(cardbean.getCiphertextPass())) {
                                    String pin = cardbean.getCiphertextPass();
                                    brushCalorie.setSafetyControl("2600000000000000");
                                    brushCalorie.setPassword(pin);
                                    AppLog.i("密码pin", "******");
                                }
                                if (cardbean.getCiphertextPass() == null || "".equals(cardbean.getCiphertextPass())) {
                                    brushCalorie.setSafetyControl("");
                                    brushCalorie.setPassword("");
                                }
                                if (cardbean.getCardTwoData() != null && !"".equals(cardbean.getCardTwoData())) {
                                    String TwoData = cardbean.getCardTwoData();
                                    brushCalorie.setTwoTrack(TwoData);
                                    AppLog.i("二磁道:", "******");
                                }
                                if (cardbean.getCardThreeData() != null && !"".equals(cardbean.getCardThreeData())) {
                                    String ThreeData = cardbean.getCardThreeData();
                                    brushCalorie.setThreeTrack(ThreeData);
                                    AppLog.i("三磁道:", "******");
                                }
                            }
                            // Af064 is reset on every successful read, for both card types, before
                            // the DTO is handed on.
                            brushCalorie.setAf064("");
                            // The prompt is dismissed before toSignActivity so it does not linger
                            // over whatever that call shows next.
                            HProgress.dismiss();
                            me11Interface.toSignActivity(brushCalorie);
                        }
                    }, amount);
                }
            }).start();
        } catch (Exception e) {
            AppToast.showShortText(mContext, "c70获取卡信息失败,请重试");
            mContext.finish();
        }
    }

}

/*
 * Receives the card reader's transaction callbacks and copies card data into the
 * BrushCalorieOfConsumptionRequestDTO given at construction. Chip cards pass through
 * onRequestOnline, which also builds the field 55 IC record, and then onEmvFinished. Magnetic
 * cards pass through onSwipMagneticCard into startSwipTransfer. A request for PIN entry,
 * application selection or confirmation cancels the EMV flow. User messages are posted as toasts
 * on the main looper, so the reader's callback thread only queues them.
 */
package com.tallanex.ytmpos.newland;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.listener.TransferListener;
import com.example.resources.AbstractDevice;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;
import com.newland.mtype.tlv.TLVPackage;
import com.newland.mtype.util.Dump;
import com.newland.mtype.util.ISOUtils;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.StringTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 简单的交易监听器
 *
 */
public class SimpleTransferListener implements TransferListener {
	String pininputString;
	private String TAG = "SimpleTransferListener";
	private AbstractDevice connected_device;

	private Context mContext;

	public SimpleTransferListener(AbstractDevice device, Context context,BrushCalorieOfConsumptionRequestDTO brushCalorieRequestDTO, String pinKeya) {
		connected_device = device;
		this.mContext = context;
		this.brushCalorie = brushCalorieRequestDTO;
		this.mPinKey = pinKeya;
	}

	/**
	 * Request DTO shared with the caller. Every card path below writes its results into this
	 * object rather than returning them.
	 */
	private BrushCalorieOfConsumptionRequestDTO brushCalorie;

	private String mPinKey;

	private static List<Integer> L_55TAGS = new ArrayList<Integer>();

	static { // 55域打包所用的TAG列表，按此顺序打包
		L_55TAGS.add(0x9F26);// 9F26
		L_55TAGS.add(0x9F27);// 9F27
		L_55TAGS.add(0x9F10);// 9F10
		L_55TAGS.add(0x9F37);// 9F37
		L_55TAGS.add(0x9F36);// 9F36
		L_55TAGS.add(0x95);// 95
		L_55TAGS.add(0x9A);// 9A
		L_55TAGS.add(0x9C);// 9C
		L_55TAGS.add(0x9F02);// 9F02
		L_55TAGS.add(0x5F2A);// 5F2A
		L_55TAGS.add(0x82);// 82
		L_55TAGS.add(0x9F1A);// 9F1A
		L_55TAGS.add(0x9F03);// 9F03
		L_55TAGS.add(0x9F33);// 9F33
		L_55TAGS.add(0x9F34);// 9F34
		L_55TAGS.add(0x9F35);// 9F35
		L_55TAGS.add(0x9F1E);// 9F1E
		L_55TAGS.add(0x84);// 84
		L_55TAGS.add(0x9F09);// 9F09
		L_55TAGS.add(0x9F41);// 9F41
		L_55TAGS.add(0x9F63);// 9F63
	}

	@Override
	public void onQpbocFinished(EmvTransInfo context) {
		AppLog.i(TAG, "Qpboc交易结束");
		if (context.getExecuteRslt().intValue() == 2) {
		} else if (context.getExecuteRslt().intValue() == 3) {
		} else if (context.getExecuteRslt().intValue() == 0) {
			;
		} else if (context.getExecuteRslt().intValue() == 1) {
		}
	}

	private String mend(String source, int finalLength) {
		String result = source;
		for (int i = 0; i < finalLength; i++) {
			result += "f";
		}
		return result;
	}

	/**
	 * Copies the card number, sequence number, expiry date and chip serial into the DTO, but no
	 * track data and no IC record.
	 */
	@Override
	public void onEmvFinished(boolean arg0, EmvTransInfo context)
			throws Exception {
		AppLog.i(TAG, "emv 交易结束");
		AppLog.i(TAG, ">>>>交易完成，卡序列号:" + context.getCardSequenceNumber());
		context.getTrack_2_eqv_data();
		brushCalorie.setCardNo(context.getCardNo());
		brushCalorie.setAf064("");
		String af023 = context.getCardSequenceNumber();
		// Left-pads the card sequence number to three digits: "1" becomes "001" and "12" becomes
		// "012". Values of three or more digits pass through unchanged.
		if (af023.length() == 2) {
			af023 = "0" + af023;
		} else if (af023.length() == 1) {
			af023 = "00" + af023;
		}
		brushCalorie.setCardSeq(af023);
		String cardValid = context.getCardExpirationDate();
		// Keeps only the first four characters of the expiry date, so "251231" gives "2512".
		// Shorter values and null are stored as they are.
		if (cardValid != null &&  cardValid.length() >= 4) {
			cardValid = cardValid.substring(0, 4);
		}
		AppLog.i(TAG + "cardValid", cardValid);
		brushCalorie.setCardValid(cardValid);
		byte[] serialnobyte = context.getChipSerialNo();
		String serialnostr = "";
		// The serial number is written only when the chip supplies one; otherwise any earlier
		// value in the DTO stays in place.
		if (serialnobyte != null) {
			serialnostr = StringTools.byteToHexString(serialnobyte);
			brushCalorie.setSerialno(serialnostr);
		}
	}

	/**
	 * Only logs the failure and asks the user to retry. The exception and the controller are not
	 * used.
	 */
	@Override
	public void onError(EmvTransController emvcontroller, Exception exception) {
		AppLog.i(TAG, "emv交易失败");
		// The toast is posted to the main thread, so the calling thread is not blocked.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AppToast.showLongText(mContext, "读卡失败,请重试");
			}
		});
	}

	@Override
	public void onFallback(EmvTransInfo arg0) throws Exception {
		AppLog.i(TAG, "交易降级");
		showShortOnMainThread("交易降级");
	}

	/**
	 * Runs when the chip asks for online processing. It reads track data from the connected
	 * device's controller, fills the same card fields as onEmvFinished, and then packs the tag
	 * list into the IC record.
	 */
	@Override
	public void onRequestOnline(EmvTransController emvcontroller,
								final EmvTransInfo context) throws Exception {
		AppLog.i(TAG, "开启联机交易：");
		AppLog.i(TAG, ">>>>请求在线交易处理");
		AppLog.i(TAG, ">>>>卡序列号:" + context.getCardSequenceNumber());
		AppLog.i(TAG, ">>>>二磁等效信息:"
				+ (context.getTrack_2_eqv_data() == null ? "无返回" : "有返回"));
		context.getTrack_2_eqv_data();
		SwipResult swipRslt = connected_device.getController()
				.getTrackText(1);
		byte[] secondTrack = swipRslt.getSecondTrackData();
		// Track bytes become strings with the platform default charset. A missing track leaves the
		// DTO's earlier track value untouched.
		if (swipRslt.getSecondTrackData() != null) {
			String secondTrackStr = new String(swipRslt.getSecondTrackData());
			AppLog.i(TAG, "二磁道加密，长度：" + secondTrackStr.length());
			brushCalorie.setTwoTrack(secondTrackStr);
		}
		if (swipRslt.getThirdTrackData() != null) {
			String thirdTrackStr = new String(swipRslt.getThirdTrackData());
			AppLog.i(TAG, "三磁道加密，长度：" + thirdTrackStr.length());
			brushCalorie.setThreeTrack(thirdTrackStr);
		}

		brushCalorie.setCardNo(context.getCardNo());
		brushCalorie.setAf064("");
		String af023 = context.getCardSequenceNumber();
		if (af023.length() == 2) {
			af023 = "0" + af023;
		} else if (af023.length() == 1) {
			af023 = "00" + af023;
		}
		brushCalorie.setCardSeq(af023);
		String cardValid = context.getCardExpirationDate();
		if (cardValid != null && cardValid.length() >= 4) {
			cardValid = cardValid.substring(0, 4);
		}
		AppLog.i(TAG + "cardValid", cardValid);
		brushCalorie.setCardValid(cardValid);
		byte[] serialnobyte = context.getChipSerialNo();
		String serialnostr = "";
		if (serialnobyte != null) {
			serialnostr = StringTools.byteToHexString(serialnobyte);
			brushCalorie.setSerialno(serialnostr);
		}
		// The EMV data for L_55TAGS is packed as TLV in list order and stored in the IC record as
		// a hex string.
		TLVPackage tlv = context.setExternalInfoPackage(L_55TAGS);
		AppLog.i(TAG, ">>>>55域打包完成");
		brushCalorie.setIcRecord(ISOUtils.hexString(tlv.pack()));
	}

	@Override
	public void onRequestPinEntry(EmvTransController arg0, EmvTransInfo arg1)
			throws Exception {
		AppLog.i(TAG, "错误的事件返回，不可能要求密码输入！");
		showShortOnMainThread("错误的事件返回，不可能要求密码输入！");
		// Cancels the EMV flow because this listener has no PIN step. The next two handlers do the
		// same for application selection and for confirmation.
		arg0.cancelEmv();
	}

	@Override
	public void onRequestSelectApplication(EmvTransController emvcontroller,
			EmvTransInfo arg1) throws Exception {
		AppLog.i(TAG, "错误的事件返回，不可能要求应用选择！");
		showShortOnMainThread("错误的事件返回，不可能要求应用选择");
		emvcontroller.cancelEmv();
	}

	@Override
	public void onRequestTransferConfirm(EmvTransController arg0,
			EmvTransInfo arg1) throws Exception {
		AppLog.i(TAG, "错误的事件返回，不可能要求交易确认！");
		showShortOnMainThread("错误的事件返回，不可能要求交易确认！");
		arg0.cancelEmv();
	}

	@Override
	public void onOpenCardreaderCanceled() {
		AppLog.i(TAG, "用户撤销刷卡操作！");
		showShortOnMainThread("你已经取消刷卡");
	}

	@Override
	public void onSwipMagneticCard(SwipResult rslt, BigDecimal bignum, int i) {
		AppLog.i(TAG, "磁条卡开始");
		startSwipTransfer(rslt, bignum, i);
	}

	/**
	 * Magnetic-stripe path. Track bytes become strings with the platform default charset, and a
	 * missing track becomes an empty string. The expiry date is cut to four characters, or set to
	 * "" when absent. The bignum and cardflag arguments are not read.
	 */
	public void startSwipTransfer(SwipResult rslt, BigDecimal bignum,int cardflag) {
		byte[] secondTrack = rslt.getSecondTrackData();
		byte[] thirdTrack = rslt.getThirdTrackData();
		String cardValid = rslt.getValidDate();
		if (cardValid != null && cardValid.length() >= 4) {
			cardValid = cardValid.substring(0, 4);
		}

		if (cardValid == null) {
			cardValid = "";
		}
		String secondTrackStr = "";
		String thirdTrackStr = "";
		if (secondTrack != null) {
			secondTrackStr = new String(secondTrack);
			AppLog.i(TAG, "二磁道加密--startSwipTransfer3，长度：" + secondTrackStr.length());
		}
		if (thirdTrack != null) {
			thirdTrackStr = new String(thirdTrack);
			AppLog.i(TAG, "三磁道加密，长度：" + thirdTrackStr.length());
		}

		brushCalorie.setCardValid(cardValid);
		brushCalorie.setAf064("");
		brushCalorie.setThreeTrack(thirdTrackStr);
		brushCalorie.setTwoTrack(secondTrackStr);
		brushCalorie.setCardNo(rslt.getAccount().getAcctNo());
	}
	/**
	 * Variant that turns each track into hex and then passes it through StringTools.decode. It
	 * leaves the DTO's expiry date unchanged.
	 */
	public void startSwipTransfer(SwipResult rslt) {
		byte[] secondTrack = rslt.getSecondTrackData();
		byte[] thirdTrack = rslt.getThirdTrackData();

		String secondTrackStr = "";
		String thirdTrackStr = "";
		if (secondTrack != null) {
			secondTrackStr = StringTools.decode(StringTools
					.byteToHexString(secondTrack));
			AppLog.i(TAG, "二磁道加密--startSwipTransfer，长度：" + secondTrackStr.length());
		}
		if (thirdTrack != null) {
			thirdTrackStr = StringTools.decode(StringTools
					.byteToHexString(thirdTrack));
			AppLog.i(TAG, "二磁道加密，长度：" + thirdTrackStr.length());
		}
		brushCalorie.setAf064("");
		brushCalorie.setThreeTrack(thirdTrackStr);
		brushCalorie.setTwoTrack(secondTrackStr);
		brushCalorie.setCardNo(rslt.getAccount().getAcctNo());
	}

	/** Shows a short toast on the main thread, so the reader's callback thread is not blocked. */
	private void showShortOnMainThread(final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				AppToast.showShortText(mContext, msg);
			}
		});
	}
}

/*
 * Drives a card terminal over Bluetooth and reports back through the caller's
 * MPOSControllerCallback. Most device operations check their arguments, then do the work on a new
 * worker thread through the shared static TerminalCommand. That thread posts a Message through
 * sendResult (results) or sendError (failures) to the static Handler, whose handleMessage picks
 * the callback method from msg.what. Bluetooth discovery and connection calls are handed to the
 * shared BluetoothController, using the Context kept by getInstance. Firmware update runs a
 * three-step loop that shares the fields step, expectedOffset, lastPro, isExist and isDownload.
 */
package com.dralero.kympos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dralero.command.BluetoothCommander;
import com.dralero.command.MPOSVersion;
import com.dralero.command.TerminalCommand;
import com.dralero.exception.MPOSException;
import com.dralero.mpos.bluetooth.BluetoothController;
import com.dralero.mpos.util.ByteUtil;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.StringUtil;
import com.dralero.mpos.util.TlvUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * MPOS控制类 
 */
public class MPOSController implements MPOSControllerInf {

	/**
	 * Created when the class loads, and no shown code sets it back to null, so getInstance returns
	 * this one instance.
	 */
	private static MPOSController mposController = new MPOSController();	
	private static BluetoothController bController;
	/**
	 * One command object is shared by every worker thread this class starts; the constructor
	 * creates it only when it is still null.
	 */
	private static TerminalCommand command;
	
	private MPOSControllerInf.CMPOSControllerState mCMPOSControllerState;
	
	/**
	 * Built in the static block at the end. A no-argument Handler binds to the Looper of the
	 * thread that loads this class, so callback methods run on that thread, not on the worker
	 * threads.
	 */
	private static Handler mHandler;
	/**
	 * Codes carried in Message.what; handleMessage switches on them, so each value must be
	 * distinct, though they need not be consecutive.
	 */
	private static final int MSG_ERROR = 0;
	private static final int MSG_SWIP_EDETECTED = 1;
	private static final int MSG_SWIPE_COMPLETED = 2;
	private static final int MSG_UPDATERESULT = 3;
	private static final int MSG_PIN_EDETECTED = 4;
	private static final int MSG_PIN_COMPLETED = 5;
	private static final int MSG_SECOND_PBOC_RESULT = 7;
	private static final int MSG_GET_MPOSVERSIONSUC = 8;	
	private static final int MSG_DISPERSETMKSUC = 9;	
	private static final int MSG_DISPERSETMK_DETECTED = 26;	
	private static final int MSG_DISPERSEWKSUC = 10;
	private static final int MSG_CALMACSUC = 11;
	private static final int MSG_GETTIMESUC = 12;
	private static final int MSG_SETTIMESUC = 13;
	private static final int MSG_RESETSUC = 14;
	private static final int MSG_UPCASUC = 15;
	private static final int MSG_UPAIDSUC = 16;
	private static final int MSG_ENDPBOCSUC = 17;
	private static final int MSG_SETDATAONESUC = 18;
	private static final int MSG_GETDATAONESUC = 19;
	private static final int MSG_SETDATATWOSUC = 20;
	private static final int MSG_GETDATATWOSUC = 21;
	private static final int MSG_CHECKKEYSUC = 22;
	private static final int MSG_TERMINALSHOWSUC = 23;
	private static final int MSG_SWIPE_COMPLETED_TEST = 24;
	private static final int MSG_PBOC_RESULT_EXECUTE = 25;
	
	private static Context mContext;
	
	/**
	 * Chunk size used by downloadData. For example, a 2500-byte image is sent at offsets 0, 1000
	 * and 2000, and the last chunk is 500 bytes.
	 */
	private int loadLen = 1000;// 每次下载的字节数
	
	// 升级过程中的标志
	private int step ;
	// 上一次的进度
	private int lastPro = 0;
	// 当前读取文件的偏移量
	private int expectedOffset ;	
	// 是否退出
	private boolean isExist = false;	
	/**
	 * Set inside synchronized(this) in updateApp so that a second update is refused while one
	 * runs; the worker thread clears it when the loop ends or throws.
	 */
	private volatile boolean isDownload = false;
	
	private  MPOSController(){		
		if(command==null){
			command = new TerminalCommand();
		}
	}


	/** 获取MPOSController类实例. <br/>
	 * 
	 * @param context
	 * @return
	 */
	public static MPOSController getInstance(Context context) {
		// Replaced on every call, so discovery and connect always use the Context from the latest
		// getInstance call.
		mContext = context;
		if(mposController==null){
			mposController = new MPOSController();
		}
		if(bController==null){
			bController = BluetoothController.getInstance();
		}		
		return mposController;
	}
		
	/** 返回MPOSController工作状态. <br/>
	 * 
	 * @return CMPOSControllerState
	 */
	@Override
	public CMPOSControllerState getCMPOSState(){
		return mCMPOSControllerState;
	}
	
	/**获取当前的MPOS信息. <br/>
	 * 使用异步线程，访问cMPOSControllerInterface
	 */
	@Override
	public void getMPOSVerion(final MPOSControllerCallback cMPOSControllerCallback) {		
		// The version object goes into the Bundle with putSerializable, which compiles only
		// because MPOSVersion is Serializable; the callback gets it through onGetMPOSVersionSuc.
		new Thread(new Runnable() {			
			public void run() {
				try {
					MPOSVersion version = command.getVersion();
										
					Bundle bundle = new Bundle();					
					bundle.putSerializable("version", version);						
					sendResult(MSG_GET_MPOSVERSIONSUC, bundle, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();
	}
	
	/**设置TMK. <br/>
	 * 
	 * @param index
	 * @param masterKey
	 * @param cMPOSControllerCallback
	 */
	@Override
	public void disperseTMK(int index, byte[] masterKey, final MPOSControllerCallback cMPOSControllerCallback) {
		// Copied into final locals so that the anonymous Runnable can read them.
		final int keyIndex = index;
		final byte[] tmk = masterKey;
		new Thread(new Runnable() {			
			public void run() {
				try {	
					// Key index must be 0 to 2. All argument errors in this class use error code
					// 0x04.
					if(keyIndex<0||keyIndex>2){
						throw new MPOSException((byte)0x04, "参数错误,主密钥索引取值范围是0~2");
					}
					if(tmk==null){
						throw new MPOSException((byte)0x04, "参数主密钥为空");	
					}
					byte sourceMKMode = 0x07;
					byte targetMKMode = 0x02;
					byte[] mk = null;;// 主密钥
					byte[] mkVerify = null;;// 校验值
					
					// 整理主密钥格式，有可能带校验值
					if(tmk.length==20||tmk.length==12){// 有校验值：末尾4字节为校验值
						// A 20-byte input splits into a 16-byte key plus a 4-byte check value, and
						// a 12-byte input into 8 plus 4.
						mk = new byte[tmk.length-4];
						mkVerify = new byte[4];
						System.arraycopy(tmk, 0, mk, 0, tmk.length-4);
						System.arraycopy(tmk, tmk.length-4, mkVerify, 0, 4);						
					}else{// 无校验值
						// Any other length, such as 16, is sent whole, and mkVerify stays null.
						mk = new byte[tmk.length];
						System.arraycopy(tmk, 0, mk, 0, tmk.length);
					}
									
					// The fixed mode bytes 0x07 and 0x02 are passed unchanged, together with the
					// index the caller gave.
					command.setMasterKey(sourceMKMode,keyIndex,targetMKMode,mk,mkVerify);				
					
					Bundle bundle = new Bundle();						
					sendResult(MSG_DISPERSETMKSUC, bundle, cMPOSControllerCallback);
						
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);	
				}
			}
		}).start();
	}
	
	/**刷卡. <br/>
	 * 调用此函数后，使用指令探测刷卡状态
	 */
	@Override
	public void startSwipe(int cardReadMode, int requestCard, int timeoutSecond, int promptMode, String transactionType, String amount, MPOSControllerCallback callback) {
		// Uses key index 0x00 and encryption mode 0xFF, so the track strings come back as hex with
		// every F removed.
		startSwipe(cardReadMode, requestCard, timeoutSecond, promptMode,transactionType,amount,0x00,0xFF, callback);
	}
	
	/**刷卡，可指定主密钥索引和磁道加密方式. <br/>
	 * 调用此函数后，使用指令探测刷卡状态
	 */
	@Override
	public void startSwipe(int cardReadMode, int requestCard, int timeoutSecond, int promptMode, String transactionType, final String amount,
			int keyIndex, int encMode, final MPOSControllerCallback callback) {
		final int readMode = cardReadMode;
		final int manualCardNo = requestCard;
		final int timeoutSec = timeoutSecond;
		final int resultPrompt = promptMode;
		final String transType = transactionType;
		final int mKeyIndex = keyIndex;
		final int encryptMode = encMode;
		
		new Thread(new Runnable() {			
			public void run() {
				try {																
					// Read mode must be 1 to 3, and the manual card-number flag must be 0 or 1;
					// anything else ends the run with error 0x04 through sendError.
					if(readMode<1||readMode>3){
						throw new MPOSException((byte)0x04, "非法参数：读卡模式["+readMode+"]");
					}
						
					if(manualCardNo!=0x00&&manualCardNo!=0x01){
						throw new MPOSException((byte)0x04, "非法参数：手输卡号标识["+manualCardNo+"]");
					}
										
					// A timeout below 0 or above 120 becomes 120, for example -5 gives 120. Zero
					// is kept and later means an almost unbounded number of status queries.
					int tSec = timeoutSec < 0 || timeoutSec > 120 ? 120 : timeoutSec;
																
					if(resultPrompt!=0x01&&resultPrompt!=0x02){
						throw new MPOSException((byte)0x04, "非法参数：结果提示方式["+resultPrompt+"]");
					}
										
					byte[] tType = null;
					if(transType!=null){
						// The transaction type must fit in 10 GBK bytes. A null type is passed on
						// as null, with no padding.
						tType = transType.getBytes("GBK");
						if(tType.length>10){
							throw new MPOSException((byte)0x04, "非法参数：交易类型["+transType+"]");
						}
					}
					
					if(amount == null){
						throw new MPOSException((byte)0x04, "非法参数：金额为null");
					}
					// The amount must be exactly 12 characters and either pass StringUtil.isNumber
					// or be twelve Fs; "000000001000" passes, while "1000" fails the length test.
					boolean flag = StringUtil.isNumber(amount);					
					if((flag||amount.equals("FFFFFFFFFFFF"))&&amount.length()==12){
						
					}else{
						throw new MPOSException((byte)0x04, "非法参数：金额["+amount+"]");
					}
					
					if(mKeyIndex<0||mKeyIndex>2){
						throw new MPOSException((byte)0x04, "非法参数：主密钥索引["+mKeyIndex+"]超出范围");
					}
					
					if(encryptMode<0||encryptMode>0xFF){
						throw new MPOSException((byte)0x04, "非法参数：磁道加密方式["+encryptMode+"]超出范围");
					}
					
					Bundle bundle = new Bundle();
										
					// The time field is sent as an 8-byte array that is filled with zeros.
					byte[] time = new byte[8];
					byte[] m = StringUtil.hexStringToByte(amount);
																														
					// When sendTransactionInfo returns false, the thread just returns, so the
					// caller gets neither a result nor an error callback.
					if(command.sendTransactionInfo((byte)readMode, time, manualCardNo, tSec, tType, m, 0x00, null, (byte)resultPrompt, (byte)encryptMode,mKeyIndex)){							
						// 交易
					}else{
						// 状态
						return;
					}
					
					// With no timeout, 9999999 queries are allowed; otherwise the query count
					// equals the timeout in seconds.
					int maxQueryCount = (tSec == 0) ? 9999999 : tSec;
					// 轮询
					int type = command.queryStatus(maxQueryCount);									
					
					// Status mapping: 0x04 gives resEvent 2, 0x03 gives 3, and 0x05 gives 1. 0x33
					// sends nothing at all. Any other status sends a detected event and then reads
					// the card data. For codes other than 0x06 and 0x00, resEvent is never set, so
					// Bundle.getInt returns its default of 0.
					if(type==0x04){
						bundle.putInt("resEvent", 0x02);						
						sendResult(MSG_SWIP_EDETECTED, bundle, callback);
					}else if(type==0x03){
						bundle.putInt("resEvent", 0x03);						
						sendResult(MSG_SWIP_EDETECTED, bundle, callback);
					}else if(type==0x05){// 手输卡号按键
						bundle.putInt("resEvent", 0x01);						
						sendResult(MSG_SWIP_EDETECTED, bundle, callback);
					}else if(type==0x33){
						
					}else{
						if(type==0x06||type==0x00){
							bundle.putInt("resEvent", 0x00);	
						}	
						sendResult(MSG_SWIP_EDETECTED, bundle, callback);		
							
						// The record starts with 10 bytes of PAN and 2 bytes of expiry. Three
						// track fields follow, each a one-byte length and then that many bytes.
						byte[] resultAll = command.readTerminalId();					
						
						// pan 10 BCD
						byte[] panStr = new byte[10];
						System.arraycopy(resultAll, 0, panStr, 0, 10);
						
						// 过期时间 2BCD
						byte[] eDate = new byte[2];
						System.arraycopy(resultAll, 10, eDate, 0, 2);
						
						int index = 12;
						
						// 1磁道 1个字节长度+数据
						int len1 = resultAll[index]&0xff;
						// A length byte of 0xFF counts as an empty track. For example, if byte 12
						// is 0xFF, the track-2 length is read at index 13; if it is 3, the track-2
						// length is read at index 16.
						if(len1==255){
							len1 = 0;	
						}
						byte[] one = new byte[len1];
						System.arraycopy(resultAll, index+1, one, 0, len1);
						index = index+1+len1;
						
						// 2磁道 1个字节长度+数据
						int len2 = resultAll[index]&0xff;
						index = index+1;
						if(len2==255){
							len2 = 0;	
						}
						byte[] two = new byte[len2];
						System.arraycopy(resultAll, index, two, 0, len2);
						index = index + len2;
						
						// 3磁道 1个字节长度+数据
						int len3 = resultAll[index]&0xff;
						index = index + 1;
						if(len3==255){
							len3 = 0;	
						}
						byte[] three = new byte[len3];
						System.arraycopy(resultAll, index, three, 0, len3);
						index = index + len3;
						
						// If all three tracks are empty, the run stops with error 0x0D.
						if(len1==0&&len2 == 0&&len3 == 0){
							throw new MPOSException((byte)0x0D, "读取磁道数据错误");
						}
																												
						String strPan = "";
						String strTwo = "";
						String strThree = "";					
						
						// Encryption mode 0x01 fills a missing track 2 or track 3 with 16 Fs. Mode
						// 0x03 fills a missing track 2 with 48 Fs and a missing track 3 with 16
						// Fs. Mode 0xFF removes every F digit. Any other mode leaves both strings
						// empty. encryptMode was checked to be 0 to 255, so the byte casts match
						// 0xFF with 255.
						if((byte)encryptMode == (byte)0x01){
							// 二磁和三磁可能为空,用F填充
							strTwo = len2 == 0?"FFFFFFFFFFFFFFFF":HexUtil.toString(two);
							strThree = len3 == 0?"FFFFFFFFFFFFFFFF":HexUtil.toString(three);
						}else if((byte)encryptMode == (byte)0x03){
							strTwo = len2 == 0?"FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF":HexUtil.toString(two);
							strThree = len3 == 0?"FFFFFFFFFFFFFFFF":HexUtil.toString(three);
						}else if((byte)encryptMode == (byte)0xFF){
							// 过滤掉F
							strTwo = HexUtil.toString(two).replace("F", "");
							strThree = HexUtil.toString(three).replace("F", "");
						}
										
						Bundle bundle2 = new Bundle();
						// Every F digit is removed from the PAN hex; for example,
						// 622202123456789012FF becomes 622202123456789012.
						bundle2.putString("pan", HexUtil.toString(panStr).replace("F", ""));
						bundle2.putString("expire", HexUtil.toString(eDate));
						bundle2.putString("one", HexUtil.toString(one));
						bundle2.putString("two", strTwo);
						bundle2.putString("three", strThree);															
						sendResult(MSG_SWIPE_COMPLETED, bundle2, callback);
						
					}
				} catch (Exception e) {					
					// Every exception, including a read past the end of a short card record, is
					// reported through sendError.
					sendError(e, callback);
				}
			}
		}).start();		
	}

	/**
	 * Starts PIN entry on a worker thread. After checking its arguments it calls verifyPin, polls
	 * with queryFlag, and for most outcomes reads the PIN result with readConfig.
	 */
	@Override
	public void startInputPIN(int io_type, int bypass_flag, int tmk_index, int timeoutSecond, 
			String eMSEPAN, String transType, String amount, String cardNo,
			final MPOSControllerCallback cMPOSControllerCallback) {
		final int mode = io_type;
		final int flag = bypass_flag;
		final int tmk = tmk_index;
		final int tSec = timeoutSecond;
		final String pan = eMSEPAN;
		final String tType = transType;
		final String amt = amount;
		final String cn = cardNo;
		
		new Thread(new Runnable() {			
			public void run() {
				try {									
					if(tmk<0||tmk>2){
						throw new MPOSException((byte)0x04, "非法参数：主密钥索引["+tmk+"]超出范围");
					}
															
					// pin超时时间范围验证
					int timeSec = tSec < 0 || tSec > 120 ? 120 : tSec;
					
					// The formatted PAN must be 16 digits that begin with "0000", for example
					// "0000123456789012", which is the form startInputPINByUP builds.
					if(pan==null){
						throw new MPOSException((byte)0x04,"非法参数：格式化PAN数据为null");
					}
					boolean panFlag = StringUtil.isNumber(pan);
					if((!panFlag)||pan.length()!=16||(!pan.substring(0, 4).equals("0000"))){
						throw new MPOSException((byte)0x04,"非法参数：格式化PAN数据["+pan+"]");
					}													
					
					// The transaction type is always sent as 10 bytes, zero-padded. A null type
					// therefore sends ten zero bytes, unlike startSwipe, which passes null.
					byte[] tt = new byte[10];
					if(tType!=null){
						byte[] t = tType.getBytes("GBK");
						if(t.length>10){
							throw new MPOSException((byte)0x04, "非法参数：交易类型["+tType+"]");
						}
						System.arraycopy(t, 0, tt, 0, t.length);
					}
					
					if(amt == null){
						throw new MPOSException((byte)0x04,"非法参数：金额为null");
					}
					boolean amtFlag = StringUtil.isNumber(amt);					
					if((amtFlag||amt.equals("FFFFFFFFFFFF"))&&amt.length()==12){
						
					}else{
						throw new MPOSException((byte)0x04,"非法参数：金额["+amt+"]");
					}
					
					// The card number to display is optional; when present it must fit in 20 GBK
					// bytes.
					byte[] cardNo = null;
					
					// 卡号可空
					if(cn != null){						
						
						cardNo = cn.getBytes("GBK");					
						if(cardNo.length>20){
							throw new MPOSException((byte)0x04,"非法参数：显示的账号信息["+cn+"]");
						}												
					}
					
					byte pinVerifyModeFlag = (byte)0x01;// 主密钥方式

					byte[] time = new byte[8];
										
					byte[] panStr = StringUtil.hexStr2Bytes(pan);
					byte[] m = StringUtil.hexStr2Bytes(amt);							
					
					Bundle bundle = new Bundle();
					// A false result from verifyPin ends the thread without any callback.
					if(command.verifyPin(time, mode, flag, timeSec, tmk, panStr, tt, m, pinVerifyModeFlag, cardNo)){
																										
						
					}else{
						
						return;
					}											
									
					int maxQueryCount = (timeSec == 0) ? 9999999 : timeSec;					
					int event = command.queryFlag(maxQueryCount);				
					
					// Event 0x02 gives resEvent 2 and 0x03 gives 3. 0x33 is ignored. 0x01
					// completes at once with pinLen 0 and an all-0xFF PIN block, without reading
					// the device. Any other event reports detection and then reads the PIN result.
					if(event==0x02){
						bundle.putInt("resEvent", 0x02);						
						sendResult(MSG_PIN_EDETECTED, bundle, cMPOSControllerCallback);
					}else if(event==0x03){
						bundle.putInt("resEvent", 0x03);						
						sendResult(MSG_PIN_EDETECTED, bundle, cMPOSControllerCallback);
					}else if(event==0x33){
					}else if(event==0x01){
						// 自定义一下，方便回调
						Bundle pinResultBundle = new Bundle();
						pinResultBundle.putInt("pinLen", 0);		
						pinResultBundle.putByteArray("pinBlock", new byte[]{(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff});
						sendResult(MSG_PIN_COMPLETED, pinResultBundle, cMPOSControllerCallback);					
					}else{
					//pin回调				
						if(event==0x00){
							bundle.putInt("resEvent", 0x00);	
						}	
						sendResult(MSG_PIN_EDETECTED, bundle, cMPOSControllerCallback);
						
						// The first byte of the result is the PIN length and the next 8 bytes are
						// the PIN block.
						byte[] pinResult = command.readConfig();					
						byte pinLen = pinResult[0];
						
						byte[] pinBlock = new byte[8];
						System.arraycopy(pinResult, 1, pinBlock, 0, 8);
																								
						Bundle pinResultBundle = new Bundle();
						pinResultBundle.putInt("pinLen", pinLen);		
						pinResultBundle.putByteArray("pinBlock", pinBlock);
						sendResult(MSG_PIN_COMPLETED, pinResultBundle, cMPOSControllerCallback);					
					}
												
				} catch (Exception e) {
					
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
	}

	/**
	 * Builds the formatted PAN from a full card number and then calls startInputPIN. Errors raised
	 * here are sent through the Handler as well, even though this part runs on the caller's
	 * thread.
	 */
	@Override
	public void startInputPINByUP(int io_type, int bypass_flag, int tmk_index,int timeoutSecond, 
			String cardPan, String transType, String amount, String cardNo,
			MPOSControllerCallback callback) {
		try {
			if(cardPan==null){
				throw new MPOSException((byte)0x04,"非法参数：卡PAN为null");
			}			
			// The PAN must have 13 to 19 digits. Of the last 13 digits, the final one is dropped
			// and "0000" is put in front. For example, 6222021234567890123 gives substring(6, 18)
			// = 123456789012, and so 0000123456789012.
			int ll = cardPan.length();
			if(ll<13||ll>19){
				throw new MPOSException((byte)0x04,"非法参数：卡PAN长度非法");
			}
			// 取后13位中除最后一位外的12位
			String pan = cardPan.substring(ll-13, ll-1);
			pan = "0000"+pan;
			
			startInputPIN(io_type, bypass_flag, tmk_index, timeoutSecond, pan, transType,	amount, cardNo, callback);			
		} catch (Exception e) {
			sendError(e, callback);
		}
	}

	// 利用消息机制 发送异常信息
	private void sendError(Exception e, MPOSControllerCallback callback){
		
		// Turns an exception into an error code and message for the callback's onError.
		Message mHandlerMsg = Message.obtain();
		mHandlerMsg.what = MSG_ERROR;
		mHandlerMsg.obj = callback;
		Bundle bundle = new Bundle();
		// Types are matched by exact class, so a subclass of any of these types, including
		// MPOSException, falls through to code 0x24. NullPointerException and
		// ArrayIndexOutOfBoundsException both map to 0x21.
		if (e.getClass().equals(NullPointerException.class)) {
			bundle.putInt("errCode", 0x21);			
			bundle.putString("errMsg" , "空指针异常");
			
		} else if (e.getClass().equals(ArrayIndexOutOfBoundsException.class)) {
			bundle.putInt("errCode", 0x21);	
			bundle.putString("errMsg" , "数组越界异常");					 
			
		} else if (e.getClass().equals(UnsupportedEncodingException.class)) {
			// 不支持的编码格式
			bundle.putInt("errCode", 0x23);	
			bundle.putString("errMsg" , "不支持编码格式异常");
			
		} else if (e.getClass().equals(MPOSException.class)) {
			// 业务代码及异常中断信息
			MPOSException mposException = (MPOSException) e;
			// An MPOSException with a null message leaves the Bundle empty, so onError receives
			// code 0 and a null message from the Bundle defaults.
			if(mposException!=null&&mposException.getMessage()!=null){					
				bundle.putInt("errCode", mposException.getErrCode());	
				bundle.putString("errMsg" , mposException.getMessage());
				
			}			
			
		}else{
			bundle.putInt("errCode",0x24);	
			bundle.putString("errMsg" , "其他执行异常："+e.getClass());
		}
		mHandlerMsg.setData(bundle);
		mHandler.sendMessage(mHandlerMsg);
		
	}

	
	/** 获取时间. <br/>
	 * 
	 * @param cMPOSControllerCallback void
	 */
	@Override
	public void getTime(final MPOSControllerCallback cMPOSControllerCallback) {

		new Thread(new Runnable() {
			
			public void run() {
				
				try {

					String respDataRet = null;
					// The device's time bytes are decoded as GBK text and passed to onGetTimeSuc.
					byte[] timeStr = command.readData();
					// 获取时间
					respDataRet = StringUtil.byteTostrGBK(timeStr);
					
					Bundle bundle = new Bundle();					
					bundle.putString("time", respDataRet);						
					sendResult(MSG_GETTIMESUC, bundle, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();
		
	}

	@Override
	public void setTime(final byte[] time,
			final MPOSControllerCallback cMPOSControllerCallback) {
		
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					if(time==null){
						throw new MPOSException((byte)0x04,"非法参数：时间");
					}
					
					// The time bytes, decoded as GBK, must pass StringUtil.isNumber before they
					// are sent.
					boolean flag = StringUtil.isNumber(StringUtil.byteTostrGBK(time));
					if(!flag){
						throw new MPOSException((byte)0x04,"非法参数：时间");
					}
					command.setTime(time);
					sendResult(MSG_SETTIMESUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();		
	}

	@Override
	public void reset(final MPOSControllerCallback cMPOSControllerCallback) {
		
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					command.initialize();
					sendResult(MSG_RESETSUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();
		
	}

	/**更新公钥. <br/>
	 * pboc需要
	 */
	@Override
	public void updateCA(final int operationType, final byte[] capkData,
			final MPOSControllerCallback cMPOSControllerCallback) {
		// Operation type 0x01 always sends null key data, whatever capkData holds; other types
		// send the bytes as given.
		new Thread(new Runnable() {
			
			public void run() {
				try {
					byte[] capk = capkData;
					if(operationType == 0x01){
						capk = null;
					}
					command.setOptionA(operationType,capk);
					sendResult(MSG_UPCASUC, null, cMPOSControllerCallback);
					
				} catch	(Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();
	}

	/**更新AID. <br/>
	 * pboc需要
	 */
	@Override
	public void updateAID(final int operationType, final byte[] aidData,
			final MPOSControllerCallback cMPOSControllerCallback) {
		
		new Thread(new Runnable() {
			
			public void run() {
								
				try {
					byte[] aid = aidData;
					// As in updateCA, operation type 0x01 replaces the AID data with null.
					if(operationType == 0x01){
						aid = null;
					}
					command.setOptionB(operationType,aid);
					sendResult(MSG_UPAIDSUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {					
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();
		
	}

	/**开始PBOC流程.<br/>
	 */
	@Override
	public void startPBOC(final byte[] blueSenseTlvData,
			final MPOSControllerCallback cMPOSControllerCallback) {
		
		// Sends the TLV data, polls up to 60 times for completion, then reads and parses the
		// outcome for onStartPbocSuc. If setTlvData or checkStatusOk returns false, no callback is
		// made.
		new Thread(new Runnable() {
			
			public void run() {
				
				byte[] result = null;
				String pan = null;
				String two = null;
				String expire = null;
				String execute = null;
				
				try {
					if(blueSenseTlvData == null){
						throw new MPOSException((byte)0x04,"非法参数：tlv数据");
					}
					
					if(command.setTlvData(blueSenseTlvData)){
						// 轮询状态
						if(command.checkStatusOk(60)){
							// 读取
							byte[] resultAll = command.readSerial();
							
							// 第1字节为执行结果，第10字节起为数据tlv
							
							execute = StringUtil.byte2HexStr(ByteUtil.cut(resultAll, 0,1));
							
							// Byte 0 is the result code, kept as hex text in execute; everything
							// from byte 9 onward is TLV data.
							result = ByteUtil.cut(resultAll, 9, resultAll.length-9);
													
							// Only result "03" is parsed. Tags 5F34 and 57 are taken out, and the
							// result becomes a TLV made of the listed tags only. For other codes
							// the raw TLV is returned, and pan, two and expire stay null.
							if(execute.equalsIgnoreCase("03")){
								Map<String, String> map = TlvUtil.tlvToMap(result);
								pan = map.get("5F34");
								two = map.get("57");
																								
								expire = null;
								Map<String,String> map2 = new HashMap<String, String>();
								map2.put("9F26", map.get("9F26"));
								map2.put("9F27", map.get("9F27"));
								map2.put("9F10", map.get("9F10"));
								map2.put("9F37", map.get("9F37"));
								map2.put("9F36", map.get("9F36"));
								map2.put("95", map.get("95"));								
								map2.put("9A", map.get("9A"));
								map2.put("9C", map.get("9C"));
								map2.put("9F02", map.get("9F02"));
								map2.put("5F2A", map.get("5F2A"));
								map2.put("82", map.get("82"));
								map2.put("9F1A", map.get("9F1A"));
								map2.put("9F03", map.get("9F03"));
								map2.put("9F33", map.get("9F33"));
								map2.put("9F34", map.get("9F34"));
								map2.put("9F35", map.get("9F35"));
								map2.put("9F1E", map.get("9F1E"));
								map2.put("84", map.get("84"));
								map2.put("9F09", map.get("9F09"));
								map2.put("9F41", map.get("9F41"));
								
								// The expiry is the four characters after the first 'D' in tag 57;
								// for example, ...D2512... gives 2512. Without tag 57 the result
								// becomes null.
								if(two!=null){
									String sepa = "D";
									int n = two.indexOf(sepa);
									if(n!=-1){
										expire = two.substring(n+1, n+5);										
									}
									
									result = TlvUtil.mapToTlv(map2);
								}else{									
									result = null;
								}								
							}
							
							Bundle bundle2 = new Bundle();	
							bundle2.putByteArray("result", result);					
							bundle2.putString("pan", pan);
							bundle2.putString("two", two);
							bundle2.putString("expire", expire);
							bundle2.putString("execute", execute);
							
							sendResult(MSG_PBOC_RESULT_EXECUTE, bundle2, cMPOSControllerCallback);
						}else{						
							return;
						}				
					}			
										
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}
			}
		}).start();		
	}
	
	// 返回结果时消息通知
	private void sendResult(int msgType, Bundle dataBundle, MPOSControllerCallback callback){
		// A null dataBundle works, because Message.getData creates an empty Bundle when none was
		// set; success codes with nothing to return rely on this.
		Message mHandlerMsg = Message.obtain();
		mHandlerMsg.what = msgType;
		mHandlerMsg.obj = callback;
		mHandlerMsg.setData(dataBundle);
		mHandler.sendMessage(mHandlerMsg);
	}

	/**
	 * Sends the online result under tag 8A with any extra TLV, polls up to 60 times, then returns
	 * readStatus output through onSecondPbocSuc.
	 */
	@Override
	public void secondPBOC(final byte[] emvOnlineResult,
			final byte[] blueSenseTlvData,
			final MPOSControllerCallback cMPOSControllerCallback) {

		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					if(emvOnlineResult==null){
						throw new MPOSException((byte)0x04,"非法参数：39域");
					}
					Map<String,String> map = null;
					if(blueSenseTlvData!=null){
						// Tag 9F36 is removed from the caller's TLV, and 8A is set to the hex of
						// emvOnlineResult, replacing any 8A the caller supplied.
						map = TlvUtil.tlvToMap(blueSenseTlvData);
						map.remove("9F36");
						map.put("8A",StringUtil.byte2HexStr(emvOnlineResult));
					}else{
						 map = new HashMap<String,String> ();
						 map.put("8A",StringUtil.byte2HexStr(emvOnlineResult));
					}															
					
					// tlv格式
					byte[] tlv = TlvUtil.mapToTlv(map);
					// 发送
					if(command.writeData(tlv)){
						// When writeData or checkFlag returns false, no callback is made.
						if(command.checkFlag(60)){
							// 读取
							byte[] r = command.readStatus();
							Bundle bundle = new Bundle(); 		
							bundle.putByteArray("result", r);							
							sendResult(MSG_SECOND_PBOC_RESULT, bundle, cMPOSControllerCallback);
						}else{
							return;	
						}									
					}				
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}

	@Override
	public void endPBOC(final int distributionMode,
			final MPOSControllerCallback cMPOSControllerCallback) {

		final int mode = distributionMode;
		
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					// The distribution mode is passed to setMode without any range check.
					command.setMode(mode);
					sendResult(MSG_ENDPBOCSUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();		
	}

	@Override
	public void setUserDefinedDataOne(final String userData,
			final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					if(userData==null){
						throw new MPOSException((byte)0x04,"非法参数：数据一");
					}
					
					// The text must fit in 32 GBK bytes.
					byte[] u = userData.getBytes("GBK");
					int l = u.length;
					if(l>32||l<0){
						throw new MPOSException((byte)0x04,"参数错误");	
					}
					// 长度1字节+数据 最多33，最少1
					byte[] p = new byte[l+1];
					// The packet is a length byte followed by the data; for example, "abc" becomes
					// {3,'a','b','c'} with length field {0x00,0x04}.
					p[0]=(byte)l;
					System.arraycopy(u, 0, p, 1, u.length);
					
					// Config id {0x00,0x33} holds data one; setUserDefinedDataTwo writes
					// {0x00,0x54}.
					command.setConfig(new byte[] { 0x00, (byte)0x33}, new byte[] { 0x00, (byte)(l+1)}, p);

					sendResult(MSG_SETDATAONESUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();		
	}

	@Override
	public void getUserDefinedDataOne(
			final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					// 返回不是固定长度
					byte[] b = command.exchangeKeyData(new byte[] { 0x00, (byte)0x33}, new byte[] { 0x00,0x21});
					// 下标2为长度
					int l = b[2];
					
					// Reads 0x21 (33) bytes. The length comes from index 2 of the returned array
					// as a signed byte, and a value outside 1 to 32 means the data was never set.
					// The data itself is taken from offset 3 of BluetoothCommander.responseData.
					if(l>32||l<=0){
						throw new MPOSException((byte)0x04,"未设置数据");
					}
					// 取数据
					byte[] r = ByteUtil.cut(BluetoothCommander.responseData, 3, l);
					
					Bundle bundle = new Bundle(); 	
					String data = StringUtil.byteTostrGBK(r);
					bundle.putString("data", data);							
					sendResult(MSG_GETDATAONESUC, bundle, cMPOSControllerCallback);										
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}

	@Override
	public void setUserDefinedDataTwo(final String userData,
			final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					if(userData==null){
						throw new MPOSException((byte)0x04,"非法参数：数据二");
					}
					
					byte[] u = userData.getBytes("GBK");
					int l = u.length;
					if(l>32||l<0){
						throw new MPOSException((byte)0x04,"参数错误");	
					}
					// 长度1字节+数据 最多33，最少1
					byte[] p = new byte[l+1];
					p[0] = (byte)l;
					System.arraycopy(u, 0, p, 1, u.length);
					
					command.setConfig(new byte[] { 0x00, (byte)0x54}, new byte[] { 0x00, (byte)(l+1)}, p);

					sendResult(MSG_SETDATATWOSUC, null, cMPOSControllerCallback);
					
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}
	

	@Override
	public void getUserDefinedDataTwo(
			final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {
					
					// 返回不是固定长度
					byte[] b = command.exchangeKeyData(new byte[] { 0x00, (byte)0x54}, new byte[] { 0x00,0x21});
					// 下标2为长度
					int l = b[2];
					
					// Same read as getUserDefinedDataOne, but for config id {0x00,0x54}.
					if(l>32||l<=0){
						throw new MPOSException((byte)0x04,"未设置数据");
					}
					// 取数据
					byte[] r = ByteUtil.cut(BluetoothCommander.responseData, 3, l);
					
					Bundle bundle = new Bundle(); 	
					String data = StringUtil.byteTostrGBK(r);
					bundle.putString("data", data);							
					sendResult(MSG_GETDATATWOSUC, bundle, cMPOSControllerCallback);										
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}

	@Override
	public void disperseWKey(final int keyIndex,  final byte[] authenticationCode, final byte[] MACKey,
			final byte[] PINKey, final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {		
					// At least one of the three keys must be present, and the index must be 0 to
					// 2.
					if(authenticationCode==null&&MACKey==null&&PINKey==null){
						throw new MPOSException((byte)0x04,"参数错误");	
					}
					if(keyIndex>2||keyIndex<0){
						throw new MPOSException((byte)0x04,"参数错误");	
					}
					
					// The same index is passed for all four index arguments of setWorkKey.
					command.setWorkKey(keyIndex, keyIndex, authenticationCode, keyIndex, MACKey, keyIndex, PINKey);
					sendResult(MSG_DISPERSEWKSUC, null, cMPOSControllerCallback);										
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}

	@Override
	public void calMac(final int keyIndex, final byte[] data,
			final MPOSControllerCallback cMPOSControllerCallback) {
		new Thread(new Runnable() {
			
			public void run() {
				
				try {		
					
					if(data==null){
						throw new MPOSException((byte)0x04,"非法参数：计算数据");
					}
					if(keyIndex>2||keyIndex<0){
						throw new MPOSException((byte)0x04,"参数错误");	
					}
					// The fixed value 0x09 is passed unchanged along with the checked key index;
					// the MAC bytes go to onCalMACSuc.
					byte[] r = command.calcMac(0x09, keyIndex, data);					
					
					Bundle bundle = new Bundle(); 		
					bundle.putByteArray("result", r);							
					sendResult(MSG_CALMACSUC, bundle, cMPOSControllerCallback);										
				} catch (Exception e) {
					sendError(e, cMPOSControllerCallback);
				}	
			}
		}).start();
		
	}

	@Override
	public void terminalShow(final int firstLineStyle,
			final String firstLineData, final int secondLineStyle,
			final String secondLineData, final int thirdLineStyle,
			final String thirdLineData, final int timeoutSecond,
			final MPOSControllerCallback callback) {	
		
		// A null callback throws at once on the caller's thread, because the Handler could not
		// report an error without one.
		if(callback==null){
			throw new RuntimeException("无效回调对象");
		}
					
		new Thread(new Runnable() {			
			public void run() {				
				try {								
					if(firstLineData==null){
						throw new MPOSException((byte)0x04,"非法参数：二");	
					}
					if(secondLineData==null){
						throw new MPOSException((byte)0x04,"非法参数：三");	
					}
					if(thirdLineData==null){
						throw new MPOSException((byte)0x04,"非法参数：四");	
					}
										
					// All three lines are encoded in GBK; the styles and the timeout are passed on
					// unchecked.
					byte[] l1 = firstLineData.getBytes("GBK");
					byte[] l2 = secondLineData.getBytes("GBK");
					byte[] l3 = thirdLineData.getBytes("GBK");
					
					command.displayLines(firstLineStyle, l1, secondLineStyle, l2, thirdLineStyle, l3, timeoutSecond);					
					
					sendResult(MSG_TERMINALSHOWSUC, null, callback);										
				} catch (Exception e) {
					sendError(e, callback);
				}	
			}
		}).start();
		
	}
	
	// 升级固件，正在下载时忽略
	@Override
	public void updateApp(final InputStream inStream, final MPOSControllerCallback callback) {
		
		// 强制开发者不允许为空
		if(callback==null){
			// Required here because failures are reported only through the callback.
			throw new RuntimeException("无效回调对象");
		}
		// The check and the set happen under one lock, so of two concurrent calls only one starts
		// a download; the other returns with no callback.
		synchronized (this) {
			if(isDownload){			
				return;//正在下载
			}
			isDownload = true;
		}
		
		new Thread(){
			public void run() {
				try{		
					if(inStream==null){
						throw new MPOSException((byte)0x04,"非法参数");
					}
					// The whole image is read into memory first. An IOException comes back as a
					// RuntimeException and reaches the callback with code 0x24.
					byte[] data = getUpdateData(inStream);
					// Progress state is reset for each run, because the fields keep their values
					// from the previous update.
					isExist = false;
					step = 0;
					lastPro = 0;
					expectedOffset = 0;
					isDownload = true;
					// Each pass sends one packet for the current step. The loop ends after step 2
					// succeeds (step becomes 3), or when a failure sets isExist. A step mismatch
					// sets neither, so that step is sent again.
					while (step <= 2 && !isExist) {
						loadData(data,callback);
					}			
					isDownload = false;					
				}catch (Exception e) {
					e.printStackTrace();
					isDownload = false;
					
					sendError(e, callback);
				}	
				
			}
		}.start();
	}
	
	// 加载
	private void loadData(byte[] data, MPOSControllerCallback callback) throws Exception{	
		byte[] sendData = null; 
		int sendStep = 0;
		// Internal steps 0, 1 and 2 send device stages 0x01 (start, four zero offset bytes), 0x02
		// (next chunk) and 0x03 (activate).
		switch (step) {
		case 0:
			sendStep = 0x01;
			sendData = new byte[] { 0, 0, 0, 0};
			sendData = update_app((byte) sendStep, sendData,null);
			break;
		case 1:// 第二步继续下载Bin
			sendData = downloadData(data, callback);
			break;
		case 2:// 第三步激活Bin
			sendStep = 0x03;
			sendData = new byte[] { 0, 0, 0, 0};	
			sendData = update_app((byte) sendStep, sendData,null);
			break;
		default:
			break;
		}		
		// A null reply is reported as a failure and stops the loop. Here pro is expectedOffset /
		// data.length in integer division, so 5000 of 10000 gives 0.
		if (sendData == null) {
			int pro = expectedOffset / data.length;
			Bundle bundle = new Bundle();
			bundle.putBoolean("suc", false);	
			bundle.putInt("pro", pro);	
			// 回调没有成功的数据
			sendResult(MSG_UPDATERESULT, bundle, callback);	
			isExist = true;
			return;
		} else {
			dealResult(data, sendData,callback);
		}
	}
	
	/**
	 * Sends the chunk that starts at expectedOffset, which was last set from the device's reply.
	 */
	private byte[] downloadData(byte[] data, MPOSControllerCallback callback) throws Exception{
		byte[] sendData = new byte[] {};
		byte[] d = null;
		// 最后一部分
		if (expectedOffset + loadLen > data.length) {
			// The short last chunk is data.length % loadLen bytes; for 2500 bytes at offset 2000,
			// 3000 > 2500, so 500 bytes are sent.
			int lastLen = data.length % loadLen;
			d = new byte[lastLen];
			System.arraycopy(data, expectedOffset, d, 0, lastLen);
		} else {
			d = new byte[loadLen];
			System.arraycopy(data, expectedOffset, d, 0, loadLen);
		}
		
		// The offset is sent as a 4-byte array from StringUtil.intToByteArray.
		sendData = this.update_app((byte) 0x02, StringUtil.intToByteArray(expectedOffset), d);
		return sendData;
	}
	
	/**
	 * Reads the device reply, moves the step forward, updates expectedOffset and reports progress.
	 */
	private void dealResult(final byte[] data, byte[] result, final MPOSControllerCallback cMPOSControllerCallback){
		// 返回格式：步骤(1字节)+状态(2字节)+...+下次接收的文件偏移(末尾4字节)
		byte receiveStep = result[0];
		// The two status bytes are compared as text, so success means the characters "00".
		byte[] r = new byte[] {result[1],result[2]};
		
		// 第一步skip
		// 第二步进行下载，根据下一块数据块的起始索引下载后面的数据块
		// 第三步跳到下载完成状态
		
		String rString = new String(r);
		// Any other status reports failure and sets isExist, which ends the update loop.
		if("00".equals(rString)){//接收成功
			// The device numbers its stages from 1, so a reply matches when its step byte is step
			// + 1. The last 4 bytes then give the next offset, which lets the device decide where
			// the download resumes.
			if (receiveStep == step + 1) {
				byte[] readOff = new byte[4];
				System.arraycopy(result, result.length - 4, readOff, 0, 4);
				expectedOffset = StringUtil.byteArrayToInt(readOff);
				if (step == 1) {// 第二步，文件下载索引值移动，判断一下进度
					if (expectedOffset == data.length) {
						step++;
					} else {
						// Progress is a whole percentage; 2000 of 2500 bytes gives 80. It is
						// reported only when it is higher than lastPro.
						int pro = expectedOffset * 100 / data.length;
						// 进度增加才通知
						if (pro > lastPro) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("suc", true);	
							bundle.putInt("pro", pro);	
							sendResult(MSG_UPDATERESULT, bundle, cMPOSControllerCallback);// 回调							
							
							lastPro = pro;
						}
					}
				} else {
					step++;
				}
				// Step becomes 2 only when step 1 finishes, so 100% is reported once. The move
				// from step 2 to 3 sends no report.
				if (step == 2) {// 第二步完成通知
					Bundle bundle = new Bundle();
					bundle.putBoolean("suc", true);	
					bundle.putInt("pro", 100);	
					sendResult(MSG_UPDATERESULT, bundle, cMPOSControllerCallback);// 回调
					
				}
			} else {// 步骤不匹配
				// A reply for the wrong step is reported as a failure, but the loop goes on and
				// sends the same step again.
				int pro = expectedOffset / data.length;
				Bundle bundle = new Bundle();
				bundle.putBoolean("suc", false);	
				bundle.putInt("pro", pro);
				sendResult(MSG_UPDATERESULT, bundle, cMPOSControllerCallback);// 回调
			}
		}else{// 接收失败
			int pro = expectedOffset / data.length;
			Bundle bundle = new Bundle();
			bundle.putBoolean("suc", false);	
			bundle.putInt("pro", pro);
			sendResult(MSG_UPDATERESULT, bundle, cMPOSControllerCallback);// 回调
			isExist = true;
		}			
	}
	
	// 获取升级数据
	private byte[] getUpdateData(InputStream inStream) {
		// Reads the stream in 1024-byte blocks until read returns -1. The stream is closed in
		// finally whether reading succeeds or fails.
		byte[] data = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int i = 0;
			while(i!=-1){
				byte[] d = new byte[1024];
				i = inStream.read(d, 0, d.length);
				if(i>0){
					out.write(d, 0, i);
				}
			}			
			data = out.toByteArray();
		} catch (IOException e) {
			// 读取文件异常
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Sends one upgrade packet. loadData treats a null reply as failure.
	 */
	public byte[] update_app(byte stage,byte[] fileOffset,byte[] data) throws Exception{
		return command.sendPacket(stage, fileOffset, data);
	}
	
	/**
	 * 工作密钥校验
	 */

	@Override
	public void checkKey(final int keyIndex,
			final MPOSControllerCallback callback) {
		if(callback==null){
			throw new RuntimeException("无效回调对象");
		}
		new Thread(new Runnable() {			
			public void run() {				
				try {										
					// The key index is not range-checked here. Byte 0 of the reply equal to 0x01
					// means the key exists, and the next 4 bytes are returned as "cv".
					byte[] result = command.sendPair(keyIndex, 0x82);
					// 返回状态 01表示存在
					boolean flag = result[0]==0x01?true:false;
					
					Bundle bundle = new Bundle();					
					bundle.putBoolean("exist", flag);	
					bundle.putByteArray("cv", ByteUtil.cut(result, 1, 4));
					sendResult(MSG_CHECKKEYSUC, bundle, callback);
					
				} catch (Exception e) {
					sendError(e, callback);
				}				
			}
		}).start();
		
	}
	
	/**
	 * 蓝牙
	 */
	@Override
	public void discovery(int secondSec, BluetoothController.BluetoothSearchListener listener) {		
		// Runs on the caller's thread with the Context from the latest getInstance call.
		bController.discovery(mContext,secondSec, listener);
	}

	@Override
	public void connect(String mac, BluetoothController.BluetoothStateListener callback) {
		bController.connect(mContext, mac, callback);
	}

	@Override
	public void stop() {
		bController.stop();		
	}

	@Override
	public int getState() {
		return bController.getState();
	}

	@Override
	public void stopDiscovery() {
		bController.stopDiscovery();
		
	}
	
	@Override
	public void closeBluetooth() {
		bController.closeBluetooth();		
	}

	
	static {
		// 回调消息处理
		mHandler = new Handler() {
			
			// Runs on the Handler's Looper thread. msg.obj must be a non-null callback, because
			// every case calls it without a check; any unknown code is ignored.
			@Override
			public void handleMessage(Message msg) {
				MPOSControllerCallback callback =(MPOSControllerCallback) msg.obj;
				Bundle bundle = msg.getData();
				
				switch (msg.what) {
				
				case MSG_GET_MPOSVERSIONSUC:
					callback.onGetMPOSVersionSuc((MPOSVersion)bundle.getSerializable("version"));
					break;
				case MSG_SWIP_EDETECTED:
					callback.onCardSwipeDetected(bundle.getInt("resEvent"));
					break;
				case MSG_SWIPE_COMPLETED:					
					callback.onCardSwipeSuc(bundle.getString("pan"), bundle.getString("expire"),bundle.getString("one"), bundle.getString("two"),bundle.getString("three"));
					break;
				case MSG_SWIPE_COMPLETED_TEST:					
					callback.onCardSwipeTestSuc(bundle.getString("result"));
					break;
				case MSG_PIN_EDETECTED:
					callback.onPinEnterDetected(bundle.getInt("resEvent"));
					break;
				case MSG_PIN_COMPLETED:
					callback.onPinInputSuc(bundle.getInt("pinLen"), bundle.getByteArray("pinBlock"));
					break;
				case MSG_SECOND_PBOC_RESULT:
					callback.onSecondPbocSuc(bundle.getByteArray("result"));
					break;	
				case MSG_PBOC_RESULT_EXECUTE:
					callback.onStartPbocSuc(bundle.getByteArray("result"), bundle.getString("pan"), bundle.getString("two"), bundle.getString("expire"), bundle.getString("execute"));
					break;	
				case MSG_DISPERSETMKSUC:		
					callback.onDisperseTMKSuc();
					break;	
				case MSG_DISPERSETMK_DETECTED:		
					callback.onDisperseTMKDetected(bundle.getInt("event"));
					break;
				case MSG_DISPERSEWKSUC:
					callback.onDisperseWKSuc();
					break;	
				case MSG_CALMACSUC:
					callback.onCalMACSuc(bundle.getByteArray("result"));
					break;	
				case MSG_CHECKKEYSUC:
					// The check result is handed over as a map with keys "exist" (Boolean) and
					// "cv" (byte array).
					Map<String,Object> checkKeyResultMap = new HashMap<String,Object>();						
					checkKeyResultMap.put("exist", bundle.getBoolean("exist"));
					checkKeyResultMap.put("cv", bundle.getByteArray("cv"));	
					callback.onCheckKeySuc(checkKeyResultMap);
					break;					
				case MSG_GETTIMESUC:
					callback.onGetTimeSuc(bundle.getString("time"));
					break;				
				case MSG_SETTIMESUC:
					callback.onSetTimeSuc();
					break;				
				case MSG_RESETSUC:
					callback.onResetSuc();
					break;				
				case MSG_UPCASUC:
					callback.onUpCASuc();
					break;				
				case MSG_UPAIDSUC:
					callback.onUpAIDSuc();
					break;				
				case MSG_ENDPBOCSUC:
					callback.onEndPBOCSuc();
					break;				
				case MSG_SETDATAONESUC:
					callback.onSetDataOneSuc();
					break;	
				case MSG_GETDATAONESUC:
					callback.onGetDataOneSuc(bundle.getString("data"));
					break;
				case MSG_SETDATATWOSUC:
					callback.onSetDataTwoSuc();
					break;	
				case MSG_GETDATATWOSUC:
					callback.onGetDataTwoSuc(bundle.getString("data"));
					break;
				case MSG_UPDATERESULT:					
					callback.onUpdateResult(bundle.getInt("pro"), bundle.getBoolean("suc"));					
					break;	
				case MSG_TERMINALSHOWSUC:			
					callback.onTerminalShowSuc();
					break;	
				case MSG_ERROR:
					// The code and message are the ones sendError put into the Bundle.
					int errorCode = bundle.getInt("errCode");
					String errMsg =  bundle.getString("errMsg");					
					callback.onError(errorCode, errMsg);
					break;
				default:
					break;
					
			}			
		}
		};
	}	
}

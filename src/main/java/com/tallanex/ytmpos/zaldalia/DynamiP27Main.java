/*
 * Drives a Bluetooth card reader through a shared CDCSwiperController and fills a payment request
 * object with the card and PIN data the reader returns. The caller sets a DynamiDeviceListener,
 * calls init, then startScan. Scan results and connection states come back through that listener,
 * and connectDevices, getSn, importWorkingKey and setPin start the later steps. Replies arrive in
 * the inner DCSwiperControllerListener: device info supplies the serial and asks PosMainInterface
 * to bind it, card info fills brushCalorie and leads to PIN entry, and a PIN block hands the
 * filled request to the sign step. The controller is static, so every instance of this class
 * shares it, and init replaces it.
 */
package com.tallanex.ytmpos.zaldalia;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.zaldalia.p27.lib.bluetooth4.DcBleDevice;
import com.zaldalia.p27.lib.inter.CDCSwiperController;
import com.zaldalia.p27.lib.inter.DCSwiperControllerListener;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamiP27Main {
	private static final String TAG="DynamiP27Main";
	  private  Activity mContext;
	  /**
	   * Every method below dereferences this without a null check, so init must run first.
	   * disconnectDevice leaves it null until the next init.
	   */
	  private static CDCSwiperController m_dcswiperController = null;
	  private String posType;
	 private String sn;
	 /**
	  * Set by getSn and cleared by onReturnDeviceInfo or onTimeout; onTimeout uses it to choose
	  * which message to show.
	  */
	 private boolean isGetSn = false;
	 private PosMainInterface me11Interface;
	 /**
	  * Shared request object supplied by the caller; the callbacks write card and PIN fields into
	  * it, and it is then handed to toSignActivity.
	  */
	 BrushCalorieOfConsumptionRequestDTO brushCalorie = null;
	 
	 
	 
	 /**
	  * Error codes matched in onError; any code not listed, including DCSWIPER_ERROR_FAILED, falls
	  * through to the default message.
	  */
	 public static final int DCSWIPER_ERROR_READ_CARDNUMBER =	0x1002;
	 public static final int DCSWIPER_ERROR_READ_TRACK1=0x1003;
	 public static final int DCSWIPER_ERROR_READ_TRACK2	=0x1004;
	 public static final int DCSWIPER_ERROR_READ_TRACK3	=0x1005;
	 public static final int DCSWIPER_ERROR_SWIPER_IC	=0x1006;
	 public static final int	DCSWIPER_ERROR_TRANSMITING=0x1007;
	 public static final int	DCSWIPER_ERROR_OPERATE_CARD	=0x1008;
	 public static final int	DCSWIPER_ERROR_TRANS_REFUSE	=0x2000;
	 public static final int	DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW =0x2001;
	 public static final int 	DCSWIPER_ERROR_TRANS_EXCEPTION=0x2002;
	 public static final int	DCSWIPER_ERROR_FAILED = 0x10001;
	 
	public  DynamiP27Main(
				Activity context,
				PosMainInterface me11Interface,BrushCalorieOfConsumptionRequestDTO brushCalorie){
		mContext=context;
		this.me11Interface = me11Interface;
		this.brushCalorie = brushCalorie;
	}
	
	/**
	 * DeviceState receives the state codes raised by the connect, connect-failure and scan-stop
	 * callbacks below.
	 */
	public   interface DynamiDeviceListener{
		public abstract  void DeviceState(int flag);
		public abstract  void refreshDevices(String device,String address);
	}
	DynamiDeviceListener mListener;
	public  DynamiDeviceListener getListener() {
		return mListener;
	}

	public void setListener(DynamiDeviceListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Controller callbacks; they share state with the outer object through posType, sn, isGetSn
	 * and brushCalorie.
	 */
	private  DCSwiperControllerListener listener = new DCSwiperControllerListener() {
		@Override
		public void onReturnPinBlock(String pinblock) {
			// Reached after getPinBlock in onReturnCardInfo; it sets the same two fields that
			// setPin sets and goes straight to the sign step.
			brushCalorie.setPassword(pinblock);
			brushCalorie.setSafetyControl("2600000000000000");
			me11Interface.toSignActivity(brushCalorie);
		}
		
		@Override
		public void onReturnDeviceInfo(Map<String, String> deviceInfos) {
			// posType is kept for onReturnCardInfo, which checks it for "31" to choose getPinBlock
			// over the on-screen PIN view.
			posType = deviceInfos.get("POSTYPE");
			sn = deviceInfos.get("KSN");
			AppLog.i(TAG, "Sn ===" + sn);
			brushCalorie.setSn(sn);
			// Clearing the flag here means a later timeout is reported with the general message
			// rather than the device-info one.
			isGetSn = false;
			HProgress.dismiss();
			// Binding is requested with the KSN value as the serial; if the map has no KSN entry,
			// null is passed on.
			me11Interface.requestPosBind(1,sn);
			
		}
		
		@Override
		public void onDeviceListRefresh(List<DcBleDevice> devices) {
			DcBleDevice t_device;
			for(Iterator<DcBleDevice> i = devices.iterator();i.hasNext();){
				 t_device = i.next();
				 // mListener is null before setListener and after the device list has closed, and
				 // devices are then dropped.
				 if (mListener != null)
					 mListener.refreshDevices(t_device.getDeviceName(),t_device.getAddress());
			}
		}
		
		@Override
		public void onDeviceConnectedFailed() {
			AppToast.showLongText(mContext, "连接设备失败");
			// Scanning is stopped on both failure and success, so the device list stops changing
			// once a connection attempt ends.
			m_dcswiperController.stopScan();
			if (mListener != null)
				mListener.DeviceState(0x01);
		}
		
		@Override
		public void onDeviceConnected() {
			AppLog.i(TAG, "2016链接成功");
			m_dcswiperController.stopScan();
			if (mListener != null)
				mListener.DeviceState(0x3E9);
		}
		
		@Override
		public void onDeviceDisconnected() {
			// Only a toast is shown; mListener is not told, so callers see no state change on
			// disconnect.
			AppToast.showLongText(mContext, "设备已断开");
		}
		
		@Override
		public void onDeviceScanning() {
			
		}
		
		@Override
		public void onDeviceScanStopped() {
			// Each stop is passed on to mListener as a state code.
			if (mListener != null)
				mListener.DeviceState(0x428);
		}
		
		@Override
		public void onError(int errorCode) {
			AppLog.i(TAG,String.valueOf(errorCode));
				try{
					// For example, 0x1004 (track 2) shows the same read-again toast as a
					// card-number failure, while 0x10001 and any unknown code share the default
					// message.
					switch (errorCode) {
					case DCSWIPER_ERROR_READ_CARDNUMBER:
					case DCSWIPER_ERROR_READ_TRACK1:	
					case DCSWIPER_ERROR_READ_TRACK2:
					case DCSWIPER_ERROR_READ_TRACK3:
						AppToast.showLongText(mContext, "读卡号错误，请重试");
						break;
						
					case DCSWIPER_ERROR_SWIPER_IC:
						AppToast.showLongText(mContext, "请刷IC卡");
						break;
						
					case DCSWIPER_ERROR_TRANSMITING:
						AppToast.showLongText(mContext, "设备正在通信中");
						break;
						
					case DCSWIPER_ERROR_OPERATE_CARD:
						AppToast.showLongText(mContext, "卡操作错误，请重试");
						break;
	                case DCSWIPER_ERROR_TRANS_REFUSE:
	                	AppToast.showLongText(mContext, "交易拒绝");
	                    break;
	                case DCSWIPER_ERROR_TRANS_SERVICE_NOTALLOW:
	                	AppToast.showLongText(mContext, "服务不允许");
	                    break;
	                case DCSWIPER_ERROR_TRANS_EXCEPTION:
	                	AppToast.showLongText(mContext, "交易异常");
	                    break;
	                case DCSWIPER_ERROR_FAILED:
	                default:
	                	AppToast.showLongText(mContext, "操作错误，请重试");
	                }   
				}catch (Exception e) {
					// Reached when the toast throws. The toast is posted to the UI thread so it
					// can show, and this thread returns after finish().
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							AppToast.showShortText(mContext, "操作错误，请重试");
						}
					});
					mContext.finish();
				}
			
		}
		
		@Override
		public void onNeedInsertICCard() {
			// The activity is closed, so the whole payment flow has to start again from the
			// caller.
			AppToast.showLongText(mContext, "需要插卡 ，而不是刷卡 ,请重新操作");
			mContext.finish();
		}
		
		@Override
		public void onReturnCardInfo(Map<String, String> cardInfos) {
			String isIC = cardInfos.get("ICCARDFLAG");
			// "01" or "02" in ICCARDFLAG takes the chip branch, which stores ICDATA but no track
			// 3. Any other value, or no value, takes the magnetic branch, which stores track 3 but
			// no IC record.
			if(isIC != null&&(isIC.equals("01")||isIC.equals("02"))){
				AppLog.i(TAG, "ic 卡");
				String cardNum = cardInfos.get("CARDNUMBER");
				// A number starting with eight zeros, or one that fails both the bank-card and
				// credit-card checks, ends the activity. A null number is not rejected and is
				// stored as null.
				if(cardNum!=null&&(cardNum.startsWith("00000000")||(!FormatTools.checkBankCard(cardNum)&&!FormatTools.validateCreditCard(cardNum)))){
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							AppToast.showLongText(mContext, "读取卡号有误，请重试");
						}
					});
					mContext.finish();
					return;
				}
				brushCalorie.setCardNo(cardNum);
				AppLog.i(TAG, " track2length: " + cardInfos.get("TRACK2LENGTH"));
				brushCalorie.setTwoTrack(cardInfos.get("TRACK2"));
				AppLog.i(TAG, "track3length: " + cardInfos.get("TRACK3LENGTH"));
				AppLog.i(TAG, "needpin: " + cardInfos.get("NEEDPIN"));
				if(cardInfos.get("ICDATA")!=null){
					brushCalorie.setIcRecord(cardInfos.get("ICDATA"));
				}
				String cardSeq = cardInfos.get("CRDSQN");
				// A sequence longer than three characters loses its first character, so "0001"
				// becomes "001". Shorter values are kept as read, and in this branch null is
				// stored as null.
				if(cardSeq!=null&&cardSeq.length()>3){
					cardSeq=cardSeq.substring(1);
				}
				AppLog.i(TAG, "CRDSQN:卡片序列号"+cardSeq);
				brushCalorie.setCardSeq(cardSeq);
				String cardValid = cardInfos.get("EXPIRED");
				// Only the first four characters of the expiry are kept, so "251231" gives "2512".
				// Shorter or null values are stored unchanged.
				if(cardValid!=null&&cardValid.length()>=4){
					AppLog.i(TAG, "expired: 有效期"+cardValid.substring(0, 4));
					brushCalorie.setCardValid(cardValid.substring(0,4));
				}else{
					brushCalorie.setCardValid(cardValid);
				}
				
			}else {
				AppLog.i(TAG, "当前为磁条卡");
				String cardNum = cardInfos.get("CARDNUMBER");
				if(cardNum!=null&&(cardNum.startsWith("00000000")||(!FormatTools.checkBankCard(cardNum)&&!FormatTools.validateCreditCard(cardNum)))){
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							AppToast.showLongText(mContext, "读取卡号有误，请重试");
						}
					});
					mContext.finish();
					return;
				}
				brushCalorie.setCardNo(cardNum);
				AppLog.i(TAG, "track2length: "+cardInfos.get("TRACK2LENGTH"));
				brushCalorie.setTwoTrack(cardInfos.get("TRACK2"));
				AppLog.i(TAG, "track3length: "+cardInfos.get("TRACK3LENGTH"));
				brushCalorie.setThreeTrack(cardInfos.get("TRACK3"));
				AppLog.i(TAG, "needpin: "+cardInfos.get("NEEDPIN"));
			    String cardSeq = cardInfos.get("CRDSQN");
				// Unlike the chip branch, a missing sequence here leaves any earlier card sequence
				// in brushCalorie untouched.
				if(cardSeq!=null){
					if(cardSeq.length()>3){
						cardSeq=cardSeq.substring(1);
					}
					brushCalorie.setCardSeq(cardSeq);
					AppLog.i(TAG, "CRDSQN:卡片序列号"+cardSeq);
				}
				
				
				String cardValid = cardInfos.get("EXPIRED");
				if(cardValid!=null&&cardValid.length()>=4){
					brushCalorie.setCardValid(cardValid.substring(0, 4));
					AppLog.i(TAG, "expired: 有效期"+cardValid.substring(0, 4));
				}else{
					brushCalorie.setCardValid(cardValid);
				}
			}
			// Both branches end here: the progress prompt closes and PIN entry begins.
			brushCalorie.setAf064("");
				HProgress.dismiss();
					// If posType contains "31" anywhere, the device is asked for a PIN block with
					// argument 30, and the block comes back through onReturnPinBlock. Otherwise
					// the app's PIN view is shown and setPin completes the step.
					if(!TextUtils.isEmpty(posType)&&posType.indexOf("31") != -1){ 
						m_dcswiperController.getPinBlock(30);
					}else{
						
						pinInput();
					
					}
		}
		
		@Override
		public void onWaitingForDevice() {		
		}
		
		@Override
		public void onWaitingForCardSwipe() {
			HProgress.prompt(mContext, "请刷卡和插卡后 ，稍等片刻");
		}
		
		@Override
		public void onTimeout() {
            String err = "超时，请重启pos机，或者取消蓝牙配对，尝试一下";
			// isGetSn separates a device-info timeout from a timeout in any other step; it is
			// reset so the next timeout uses the general message.
			if(isGetSn){
				err = "获取设备信息超时，请重启pos机，或者取消蓝牙配对，尝试一下";
				AppLog.i(TAG, "获取设备信息超时");
				isGetSn = false;
			}else{
				AppLog.i(TAG, "操作其他模块超时");
			}
			// The toast is posted to the UI thread, so this callback thread is never blocked. If
			// that throws, the catch shows the toast directly and finishes.
			try{
				final String msg = err;
				mContext.runOnUiThread(new Runnable() {
					public void run() {
						AppToast.showLongText(mContext, msg);
					}
				});
				AppLog.umengOnEvent(mContext, "p27device_time_out");
			
				mContext.finish();
			}catch (Exception e) {
				AppToast.showLongText(mContext, err);
				AppLog.umengOnEvent(mContext, "p27device_time_out");
				mContext.finish();
			}
			
		}
		
		@Override
		public void onPressCancleKey() {
			
		}
		
		@Override
		public void onDetectedCard() {
			HProgress.prompt(mContext, "请稍等。。。");
		}
	} ;
	/**
	 * Any existing controller is disconnected and dropped first, so the static field holds only
	 * the new controller, built on the application context. If construction fails, the activity is
	 * closed.
	 */
	public void init(){
		try{
			if(m_dcswiperController != null){
				disconnectDevice();
			}
			m_dcswiperController = new CDCSwiperController(mContext.getApplicationContext(), listener);	
		}catch (Exception e) {
			AppToast.showShortText(mContext, "初始化失败，请重试");
			mContext.finish();
		}
       
        
	}
	
	/**
	 * Connects on a new thread so the caller returns at once; the result comes back as
	 * onDeviceConnected or onDeviceConnectedFailed.
	 */
	public void  connectDevices(final String address){
		new Thread(new Runnable() {	
			@Override
			public void run() {
				m_dcswiperController.connectDevice(address, 10);
			}
		}).start();
	}
	
	/**
	 * isGetSn is set before the thread starts, so a timeout during the request already shows the
	 * device-info message.
	 */
	public void getSn(){
		HProgress.prompt(mContext, "正在获取设备信息..");
		isGetSn = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				m_dcswiperController.getDeviceInfo();
			}
		}).start();
	}
	
	/*扫描蓝牙设备*/	
	public void  startScan(){
		try{
			m_dcswiperController.startScan(null, 10);
		}catch (Exception e) {
		}
			
	}
	/*装载密钥*/
	public void importWorkingKey(String pinKey,String macKey,String cach) {
			AppLog.i(TAG, "importWorkingKey");
			// Card reading starts only after the keys load successfully. On failure a toast is
			// shown and nothing else happens.
			boolean bret = m_dcswiperController.importWorkingKey(new String(""), pinKey, macKey);
			if(bret){
				AppLog.i(TAG, "装载密钥成功");
				swipOrInsertCard(cach);
			}else{
				AppToast.showLongText(mContext, "装载密钥失败");
			}
			
	}
	/*刷卡或插卡*/
 public void swipOrInsertCard(String cach){
	 // A non-null cach is passed straight to startSwiper with parameter 2. A null cach uses "0.00"
	 // and parameter 4 instead. Both calls pass 30.
	 if(cach != null){
		 m_dcswiperController.setSwiperParameters(1, new Integer(2));
		 m_dcswiperController.startSwiper(cach, 30);
	   }else{
		   m_dcswiperController.setSwiperParameters(1, new Integer(4));
	       m_dcswiperController.startSwiper("0.00", 30);
	   }
  }
 
 /*输入密码*/
 private void pinInput(){
	 // Posted with runOnUiThread so the PIN view is shown from the UI thread, whatever thread the
	 // card callback arrives on.
	 mContext.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				me11Interface.showPinView(true);
			}
		});
	 
 }
/*加密PIN*/
 public void setPin(final String strPin){
	 // encryptPin runs on a new thread. The request is then filled the same way onReturnPinBlock
	 // fills it, and toSignActivity is posted back to the UI thread.
	 new Thread(new Runnable() {			
			@Override
			public void run() {
				String pinblock = m_dcswiperController.encryptPin(strPin);
				brushCalorie.setPassword(pinblock);
				brushCalorie.setSafetyControl("2600000000000000");
				mContext.runOnUiThread(new Runnable() {	
					@Override
					public void run() {
						me11Interface.toSignActivity(brushCalorie);
					}
				});
			}
		}).start();
 }
 /*断开设备*/
 public void  disconnectDevice(){
	 // Nulls the static controller so init builds a fresh one. If disconnectDevice throws, the
	 // exception is swallowed and the old reference is kept; a controller that is already null
	 // also ends here without an error.
	 try{
			m_dcswiperController.disconnectDevice();
			m_dcswiperController = null;
		}catch (Exception e) {
		}
	}
	  
	

}

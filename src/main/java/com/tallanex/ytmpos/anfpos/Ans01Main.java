/*
 * Drives a Bluetooth card reader through a payment: callers scan, connect by address, read device
 * info, import session keys and start a trade, and the controller answers through one listener
 * object. Card data from the reader is checked and written into the shared request DTO, which then
 * goes to the host interface for signing, either at once or after a PIN step done on the device or
 * in the host's PIN view. Device state changes are passed on to an optional AnfDeviceListener. The
 * controller sits in a static field that init fills, so init must run before any other call, and
 * disconnectDevice clears it again. Some callbacks write fields (typeFlag, isGetSn, posType) that
 * a later callback reads, so the reader's callback order matters.
 */
package com.tallanex.ytmpos.anfpos;

import android.app.Activity;
import android.os.Looper;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.inter.AFCardType;
import com.zenrebex.anf01.lib.inter.AFSwiperControllerListener;
import com.zenrebex.anf01.lib.inter.CAFSwiperController;
import com.tallanex.ytmpos.app.InitApplication;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.FormatTools;
import com.tallanex.ytmpos.utils.HProgress;

import java.util.List;
import java.util.Map;

/**
 * 安富蓝牙pos设备初始化
 */
public class Ans01Main {

	private static final String TAG = "Ans01Main";

	/**
	 * Card type codes that onDetectedCard writes into typeFlag. Only RF_CARD changes the path
	 * taken in onReturnCardInfo.
	 */
	public static final int IC_CARD  = 1;//ic卡
	public static final int RF_CARD  = 2;//rf卡
	public static final int MAGNETIC_CARD  = 3;//磁条卡
	private int money;
	/**
	 * Taken from the "MPOS" entry of the device info. "0001" sends PIN entry to the device, and
	 * any other value, null included, uses the host PIN view.
	 */
	private String posType;
	/**
	 * Taken from the "KSN" entry of the device info. It is copied into the DTO and sent with the
	 * bind request.
	 */
	private String sn;
	
	/**
	 * 错误码定义
	 */
	public static final int AF_ERRORCODE_OK = 0;
	/**
	 * onError matches these codes. Each known code shows its own toast, and any other code falls
	 * to the default toast with the number appended.
	 */
	public static final int AF_ERRORCODE_FAILED = 1001;
	public static final int AF_ERRORCODE_READ_CARDNUMBER = 1002;	//读取卡片卡号失败
	public static final int AF_ERRORCODE_BLT_SERVICE_NOTOPEN = 1003;//蓝牙服务未开启
    public static final int AF_ERRORCODE_TRANS_REFUSE = 1004;	//交易被设备端拒绝
    public static final int AF_ERRORCODE_TRANS_SERVICE_NOTALLOW = 1005;//服务不允许
    public static final int AF_ERRORCODE_TRANS_EXCEPTION = 1006;		//交易异常
    public static final int AF_ERRORCODE_SWIPER_IC = 1007;	//刷卡得到IC信息时错误，请插入IC卡
    public static final int AF_ERRORCODE_TRANSMITING = 1008;	//设备正在通信中，不可进行命令操作。
    public static final int AF_ERRORCODE_READ_TRACK1 = 2001;
    public static final int AF_ERRORCODE_READ_TRACK2 = 2002;
    public static final int AF_ERRORCODE_READ_TRACK3 = 2003;
    public static final int AF_ERRORCODE_PARAM = 2004;
    public static final int AF_ERRORCODE_OPERATE_CARD = 2005;//操作错误
    public static final int AF_ERRORCODE_NEED_SWIPER = 2006;//操作错误
	
	//设备状态的回调监听，包括连接设备失败，停止扫描，设备连接成功，设备列表刷新
	AnfDeviceListener mListener;
	public AnfDeviceListener getListener() {
		return mListener;
	}

	public void setListener(AnfDeviceListener mListener) {
		this.mListener = mListener;
	}

	private Activity mContext;
	private PosMainInterface me11Interface;
	BrushCalorieOfConsumptionRequestDTO brushCalorie = null;
	/**
	 * The field is static, so init on any instance replaces the controller that every instance
	 * uses, and disconnectDevice on any instance sets it to null for all of them.
	 */
	private static CAFSwiperController m_swiperController = null;
	/**
	 * Only stores its arguments and does not touch the device. brushCalorie is the object the
	 * callbacks fill in and later pass to toSignActivity.
	 */
	public Ans01Main(Activity context, PosMainInterface me11Interface, BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		super();
		this.mContext = context;
		this.me11Interface = me11Interface;
		this.brushCalorie = brushCalorie;
	}

	//设备连接的监听
	private AFSwiperControllerListener  listener = new AFSwiperControllerListener()
	{


		@Override
		/**
		 * 刷卡时出错时的回调
		 */
		public void onError(int errorCode) {
			// Every branch, the default included, ends in finish, so any reported error closes the
			// activity.
			AppLog.i(TAG, String.valueOf(errorCode));
			try {
				switch(errorCode) {
				case AF_ERRORCODE_FAILED:
					AppToast.showLongText(mContext, "\u8bfb\u5361\u9519 \u8bef1001\uff0c\u8bf7\u91cd\u8bd5");
					break;
				case AF_ERRORCODE_READ_CARDNUMBER:
					AppToast.showLongText(mContext, "\u8bfb\u5361\u9519\u8bef1002\uff0c\u8bf7\u91cd\u8bd5");
					break;
				case AF_ERRORCODE_BLT_SERVICE_NOTOPEN:
					AppToast.showLongText(mContext, "\u84dd\u7259\u672a\u5f00\u542f");
					break;
				case AF_ERRORCODE_TRANS_REFUSE:
					AppToast.showLongText(mContext, "\u4ea4\u6613\u88ab\u62d2\u7edd");
					break;
				case AF_ERRORCODE_TRANS_SERVICE_NOTALLOW:
					AppToast.showLongText(mContext, "\u670d\u52a1\u4e0d\u5141\u8bb8");
					break;
				case AF_ERRORCODE_TRANS_EXCEPTION:
					AppToast.showLongText(mContext, "\u4ea4\u6613\u5f02\u5e38");
					break;
				case AF_ERRORCODE_SWIPER_IC:
					AppToast.showLongText(mContext, "\u8bf7\u5237IC\u5361");
					break;
				case AF_ERRORCODE_TRANSMITING:
					AppToast.showLongText(mContext, "\u8bbe\u5907\u6b63\u5728\u901a\u4fe1\u4e2d\uff0c\u4e0d\u53ef\u64cd\u4f5c");
					break;
				case AF_ERRORCODE_READ_TRACK1:
					AppToast.showLongText(mContext, "\u8bfb\u53d6\u78c1\u90531\u9519\u8bef");
					break;
				case AF_ERRORCODE_READ_TRACK2:
					AppToast.showLongText(mContext, "\u8bfb\u53d6\u78c1\u90532\u9519\u8bef");
					break;
				case AF_ERRORCODE_READ_TRACK3:
					AppToast.showLongText(mContext, "\u8bfb\u53d6\u78c1\u90533\u9519\u8bef");
					break;
				case AF_ERRORCODE_PARAM:
					AppToast.showLongText(mContext, "\u8bfb\u53d6\u5361\u53f7\u9519\u8bef2004");
					break;
				case AF_ERRORCODE_OPERATE_CARD:
					AppToast.showLongText(mContext, "\u64cd\u4f5c\u9519\u8bef2005\uff0c\u8bf7\u91cd\u8bd5");
					break;
				case AF_ERRORCODE_NEED_SWIPER:
					AppToast.showLongText(mContext, "\u64cd\u4f5c\u9519\u8bef2006\uff0c\u8bf7\u91cd\u8bd5");
					break;
				default:
					AppToast.showLongText(mContext, "\u64cd\u4f5c\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5"+errorCode);
					break;
				}
				mContext.finish();
			} catch (Exception e) {
				// Reached if showing the toast above failed on this callback thread. The toast is
				// then shown on the UI thread instead.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppToast.showShortText(mContext, "\u64cd\u4f5c\u9519\u8bef3\uff0c\u8bf7\u91cd\u8bd5");
					}
				});
				mContext.finish();
			}
		}
		
		@Override
		/**
		 * 读卡完成后返回卡片信息
		 */
		public void onReturnCardInfo(Map<String, String> cardInfos) {
			// ICCARDFLAG "01" selects the IC branch. Any other value, or a missing flag, takes the
			// stripe branch.
			String isIC = cardInfos.get("ICCARDFLAG");
			if (isIC != null && isIC.equals("01")) {
				AppLog.i(TAG, "ic \u5361");
				String t_cardNumber = cardInfos.get("CARDNUMBER");
				// An IC card number is rejected if it is missing, starts with eight zeros or fails
				// both card checks. Either way the activity closes before any field is stored.
				if (t_cardNumber == null || t_cardNumber.startsWith("00000000") || (!FormatTools.checkBankCard(t_cardNumber) && !FormatTools.validateCreditCard(t_cardNumber))) {
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							AppToast.showLongText(mContext, "\u8bfb\u53d6\u5361\u53f7\u6709\u8bef\uff0c\u8bf7\u91cd\u8bd5");			
						}
					});
					mContext.finish();
					return;
				}
				brushCalorie.setCardNo(t_cardNumber);
				AppLog.i(TAG, " track2length: "+cardInfos.get("TRACK2LENGTH"));
				brushCalorie.setTwoTrack(cardInfos.get("TRACK2"));
				AppLog.i(TAG, "track3length: "+cardInfos.get("TRACK3LENGTH"));
				AppLog.i(TAG, "needpin: "+cardInfos.get("NEEDPIN"));
				// 55域
				if (cardInfos.get("ICDATA") != null) {
					brushCalorie.setIcRecord(cardInfos.get("ICDATA"));
				}
				//CRDSQN:卡片序列号
				String crdsqn = cardInfos.get("CRDSQN");
				// Serial numbers longer than three characters lose their first character, e.g.
				// "0001" becomes "001". Shorter values are kept, and here a null is still passed
				// to setCardSeq, while the stripe branch leaves the field untouched on null.
				if (crdsqn != null && crdsqn.length() > 3)
					crdsqn = crdsqn.substring(1);
				AppLog.i(TAG, "CRDSQN:\u5361\u7247\u5e8f\u5217\u53f7" + crdsqn);
				brushCalorie.setCardSeq(crdsqn);
				
				String expired = cardInfos.get("EXPIRED");
				// Keeps only the first four characters, e.g. "251231" becomes "2512". Shorter
				// values and null are stored unchanged.
				if (expired != null && expired.length() >= 4) {
					AppLog.i(TAG, "expired: \u6709\u6548\u671f"+expired.substring(0, 4));
					brushCalorie.setCardValid(expired.substring(0, 4));
				} else {
					brushCalorie.setCardValid(expired);
				}
			} else {
				AppLog.i(TAG, "\u5f53\u524d\u4e3a\u78c1\u6761\u5361");
				String t_cardNumber = cardInfos.get("CARDNUMBER");
				// Unlike the IC branch, a null card number passes this check and null is stored,
				// and there is no leading-zeros test.
				if (t_cardNumber != null && (!FormatTools.checkBankCard(t_cardNumber) && !FormatTools.validateCreditCard(t_cardNumber))) {
					mContext.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							AppToast.showLongText(mContext, "\u8bfb\u53d6\u5361\u53f7\u6709\u8bef\uff0c\u8bf7\u91cd\u8bd5");
						}
					});
					mContext.finish();
					return;
				}
				brushCalorie.setCardNo(t_cardNumber);
				brushCalorie.setTwoTrack(cardInfos.get("TRACK2"));
				AppLog.i(TAG, "track3length: "+cardInfos.get("TRACK3LENGTH"));
				// Only the stripe branch stores track 3.
				brushCalorie.setThreeTrack(cardInfos.get("TRACK3"));
				AppLog.i(TAG, "needpin: "+cardInfos.get("NEEDPIN"));
				//CRDSQN:卡片序列号
				String crdsqn = cardInfos.get("CRDSQN");
				if (crdsqn != null) {
					if (crdsqn.length() > 3)
						crdsqn = crdsqn.substring(1);
					brushCalorie.setCardSeq(crdsqn);
					AppLog.i(TAG, "CRDSQN:\u5361\u7247\u5e8f\u5217\u53f7" + crdsqn);
				}
				String expired = cardInfos.get("EXPIRED");
				if (expired != null && expired.length() >= 4) {
					brushCalorie.setCardValid(expired.substring(0, 4));
					AppLog.i(TAG, "expired: \u6709\u6548\u671f"+expired.substring(0, 4));
				} else {
					brushCalorie.setCardValid(expired);
				}
			}
			// Runs for both branches, so the field is reset on every read.
			brushCalorie.setAf064("");
			//是rf并且达到了免密限额，直接走签名页面
			if (typeFlag == RF_CARD && InitApplication.money<= InitApplication.limitMoney) {
				//不需要密码，密码设置为空字符串
				brushCalorie.setPassword("");
				brushCalorie.setSafetyControl("2600000000000000");
				brushCalorie.setNosecureType("9");
				// Both branches write the global flag, so the value from an earlier trade is
				// always overwritten.
				InitApplication.ISNOPASSWORD = true;
				me11Interface.toSignActivity(brushCalorie);
			} else {
				//需要密码的，走密码流程
				InitApplication.ISNOPASSWORD = false;
				if("0001".equals(posType)){//在pos机上输入密码
                    HProgress.prompt(mContext, "\u8bf7\u5728pos\u673a\u8f93\u5165\u5bc6\u7801");
					// The pin block comes back later through onReturnPinBlock, which finishes this
					// path.
					m_swiperController.getPinBlock(30);
				} else {//走上层的密码输入键盘
					// The host path closes the progress prompt and opens the PIN view. The entered
					// PIN returns through setPin.
					HProgress.dismiss();
					pinInput();
				}
			}
		}
		
		@Override
		/**
		 * 获取硬件信息成功后返回
		 */
		public void onReturnDeviceInfo(Map<String, String> deviceInfos) {
			// Answers getSn. Clearing isGetSn means a later timeout reports the general message.
			sn = deviceInfos.get("KSN");
			posType = deviceInfos.get("MPOS");
			brushCalorie.setSn(sn);
			isGetSn = false;
			HProgress.dismiss();
			me11Interface.requestPosBind(1, sn);
		}
		
		@Override
		/**
		 * 操作超时的回调
		 */
		public void onTimeout() {
			String msg = "\u8d85\u65f6\uff0c\u8bf7\u91cd\u542fpos\u673a\uff0c\u6216\u8005\u53d6\u6d88\u84dd\u7259\u914d\u5bf9\uff0c\u5c1d\u8bd5\u4e00\u4e0b";
			// getSn sets isGetSn, and either this branch or onReturnDeviceInfo clears it, so the
			// specific message is shown at most once per request.
			if (isGetSn) {
				msg = "\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u8d85\u65f6\uff0c\u8bf7\u91cd\u542fpos\u673a\uff0c\u6216\u8005\u53d6\u6d88\u84dd\u7259\u914d\u5bf9\uff0c\u5c1d\u8bd5\u4e00\u4e0b";
				AppLog.i(TAG, "\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u8d85\u65f6");
				isGetSn = false;
			} else {
				AppLog.i(TAG, "\u64cd\u4f5c\u5176\u4ed6\u6a21\u5757\u8d85\u65f6");
			}

			try {
				// The toast is posted to the UI thread, since the controller's thread may have
				// no Looper.
				final String t_msg = msg;
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppToast.showLongText(mContext, t_msg);
					}
				});
				AppLog.umengOnEvent(mContext, "anf01device_time_out");
				mContext.finish();
			} catch (Exception e) {
				// Fallback that shows the toast directly on the current thread.
				AppToast.showLongText(mContext, msg);
				AppLog.umengOnEvent(mContext, "anf01device_time_out");
				mContext.finish();
			}
		}
		
		@Override
		/**
		 * 停止扫描后的回调
		 */
		public void onDeviceScanStopped() {
			// The listener is null before setListener and after the device list has closed, and
			// these state callbacks are then dropped.
			if (mListener != null)
				mListener.DeviceState(1064);
		}
		
		@Override
		/**
		 * 该版本无效
		 */
		public void onDeviceScanning() {
			
		}
		
		@Override
		/**
		 * 蓝牙连接成功后的回调
		 */
		public void onDeviceConnected() {
			AppLog.i(TAG, "anf\u94fe\u63a5\u6210\u529f");
			if (mListener != null)
				mListener.DeviceState(1001);
		}
		
		@Override
		/**
		 * 蓝牙断开后的回调
		 */
		public void onDeviceDisconnected() {
			AppLog.i(TAG, "\u8bbe\u5907\u5df2\u65ad\u5f00");
		}
		
		@Override
		/**
		 * 蓝牙连接失败后的回调
		 */
		public void onDeviceConnectedFailed() {
			AppToast.showLongText(mContext, "\u8fde\u63a5\u8bbe\u5907\u5931\u8d25");
			m_swiperController.stopScanDevice();
			if (mListener != null)
				mListener.DeviceState(1);
		}
		
		@Override
		/**
		 * 该版本无效
		 */
		public void onPBOCTwo(int result) {
			
		}
		
		@Override
		/**
		 * 该版本无效
		 */
		public void onCancleSwiper() {
			
		}
		
		@Override
		/**
		 * 需要插卡而不是刷卡时的回调
		 */
		public void onNeedInsertICCard() {
			AppToast.showLongText(mContext, "\u9700\u8981\u63d2\u5361 \uff0c\u800c\u4e0d\u662f\u5237\u5361 ,\u8bf7\u91cd\u65b0\u64cd\u4f5c");
			mContext.finish();
		}
		
		@Override
		/**
		 * 该版本无效
		 */
		public void onPressCancleKey() {
			
		}
		
		@Override
		/**
		 * 返回交易金额
		 */
		public void onReturnMoney(String str) {
			money = Integer.parseInt(str);
		}
		
		@Override
		/**
		 * 在pos机上输入密码后返回pinBlock
		 */
		public void onReturnPinBlock(Map<String, String> map) {
			// Ends the on-device PIN path that getPinBlock(30) started, in the same way setPin
			// ends the host-entry path.
			brushCalorie.setPassword(map.get("PINBLOCK"));
			brushCalorie.setSafetyControl("2600000000000000");
			me11Interface.toSignActivity(brushCalorie);
		}
		
		@Override
		public void onDeviceListRefresh(List<AFBleDevice> arg0) {
			// Makes one refreshDevices call per device in the list. The null check sits inside the
			// loop, so an empty list or a null listener sends nothing.
			for (AFBleDevice t_device : arg0)
			{
				if (mListener != null)
					mListener.refreshDevices(t_device.getDeviceName(), t_device.getAddress());
			}
		}

		//等待刷卡或插卡
		@Override
		public void onWaitingForCardSwipe() {
			HProgress.prompt(mContext, "\u8bf7\u5237\u5361\u548c\u63d2\u5361\u540e \uff0c\u7a0d\u7b49\u7247\u523b");
		}
		
		@Override
		public void onWaitingForDevice() {//该版本无效
			
		}
		
		@Override
		public void onDetectedCard(AFCardType cardType) {
			// Card types other than these three leave typeFlag unchanged, so a value from an
			// earlier detection on this instance stays.
			if(cardType == AFCardType.IC_CARD) {
				typeFlag = IC_CARD;
            }
            else if(cardType == AFCardType.RF_CARD) {
            	typeFlag = RF_CARD;
            }
            else if(cardType == AFCardType.MAGNETIC_CARD) {
            	typeFlag = MAGNETIC_CARD;
            }
		}

		public void onDetectedCard() {
			HProgress.prompt(mContext, "\u8bf7\u7a0d\u7b49\u3002\u3002\u3002");
		}
		
	};
	/**
	 * 0 matches none of the card type constants, so until a card is detected it counts as non-RF.
	 */
	private int typeFlag = 0;
	/**
	 * True only between getSn and the device-info reply or timeout. onTimeout reads it to choose
	 * its message.
	 */
	private boolean isGetSn = false;
	
	//设备状态回调接口
	public static interface AnfDeviceListener {
		void DeviceState(int state);
		
		void refreshDevices(String deviceName,String address);
	}
	
	public void init() {
		// Only the application context goes to the controller. The listener given here receives
		// every callback described above.
		m_swiperController = new CAFSwiperController(mContext.getApplicationContext(), listener);
    }
	
	//获取全局的操作对象，设备连接的操作方法都在里面 ，注意不要将这个对象传到其它上下文，比如回调等，以免增加内存泄漏几率
	public CAFSwiperController getController() {
		return m_swiperController;
	}
	
	/**
	 * 连接pos机 ，在连接完成后 ，返回了onDeviceConnected
	 * 
	 * @param address
	 */
	public void connectDevices(final String address) {
		// The connect call runs on a new thread so the caller is not blocked. The result arrives
		// in onDeviceConnected or onDeviceConnectedFailed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				m_swiperController.connectDevice(address, 20l);

			}
		}).start();
	}
	
	/**
	 * 连接完成，获取sn号
	 */
	public void getSn() {
		HProgress.prompt(mContext, "\u6b63\u5728\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f..");
		// The flag is set before the thread starts, so a timeout reported by the controller always
		// sees it.
		isGetSn = true;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				m_swiperController.getDeviceInfo();
			}
		}).start();
    }

	/**
	 * 开始扫描设备，扫描到的设置会从AFSwiperControllerListener的onDeviceListRefresh(final List<AFBleDevice>)方法回调
	 */
	public void startScan() {
		
		m_swiperController.startScanDevice(null);

	}

	/**
	 *停止扫描
	 */
	public void stopScan() {
		
		m_swiperController.stopScanDevice();

	}
	/**
	 * 装载密钥，成功后刷卡
	 * 
	 * @param pinKey
	 * @param macKey
	 * @param cash
	 */
	public void importWorkingKey(String pinKey, String macKey, String cash) {
		// The trade starts only when the import succeeds. On failure the toast is the only result
		// and the activity stays open.
		boolean t_bret = m_swiperController.importSessionKey(new String(""), pinKey, macKey);
		if (t_bret) {
			AppLog.i(TAG, "\u88c5\u8f7d\u5bc6\u94a5\u6210\u529f");
			swipeOrInsertCard(cash);
		} else {
			
			AppToast.showLongText(mContext, "\u88c5\u8f7d\u5bc6\u94a5\u5931\u8d25");
		}

	}

	/**
	 * 刷卡或插卡，金额为空时使用0.00
	 * 
	 */
	public void swipeOrInsertCard(String cash) {
		// A given amount uses trade parameter 2 with that amount. A null amount uses parameter 4
		// with "0.00".
		if (cash != null) {
			m_swiperController.setTradeParam(1, new Integer(2));
			//设置开始交易需要的金额
			m_swiperController.startPos(cash, 30l);

        }
        else {
            m_swiperController.setTradeParam(1, new Integer(4));
            m_swiperController.startPos("0.00", 30l);

        }
	}
	
	
	/**
	 * 获取pin 密码
	 */
	private void pinInput() {
		// Posted to the UI thread because onReturnCardInfo, which calls this, runs on the
		// controller's callback thread.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				me11Interface.showPinView(true);
			}
		});
	}
	
	//根据输入的密码获取pinBlock
	public void setPin(final String strPin) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The pin block is built on a worker thread, and the handoff to toSignActivity is
				// posted back to the UI thread.
				String str = m_swiperController.getPinBlock(strPin);
				brushCalorie.setPassword(str);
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
	/**
	 * 断开设备
	 */
	public void disconnectDevice() {
		// Once this runs, every method here that uses the controller throws NullPointerException
		// until init is called again.
		m_swiperController.disconnectDevice();
		m_swiperController = null;
	}

}

/*
 * Drives a Bluetooth card reader through a DeviceController for one payment.
 * initController(address) builds the controller, and isConnectDevice or connectDevice opens the
 * link. getSn reads the serial number and passes it to the interface for binding. setMainKey loads
 * the PIN and MAC working keys and then calls swipCard, which waits for a card on a worker thread
 * and asks the UI to show the PIN pad. me15doPinInput encrypts the entered PIN with the card
 * number and hands the filled brushCalorie to the signing screen. Worker threads touch the UI only
 * through mContext.runOnUiThread.
 */
package com.tallanex.ytmpos.newland;

import android.app.Activity;

import com.example.controller.DeviceController;
import com.example.resources.AbstractDevice;
import com.example.resources.BluetoothImpl;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ProcessTimeoutException;
import com.newland.mtype.conn.DeviceConnParams;
import com.newland.mtype.module.common.cardreader.CardRule;
import com.newland.mtype.module.common.cardreader.OpenCardType;
import com.newland.mtype.module.common.pin.WorkingKey;
import com.newland.mtype.module.common.pin.WorkingKeyType;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.bluetooth.BlueToothV100ConnParams;
import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;
import com.tallanex.ytmpos.newland.utils.PosMainInterface;
import com.tallanex.ytmpos.utils.AppLog;
import com.tallanex.ytmpos.utils.AppToast;
import com.tallanex.ytmpos.utils.HProgress;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * M15 蓝牙操作
 * 
 */

public class ME15PosMain extends AbstractDevice{
	private static final String TAG = "ME15PosMain";

	//主密钥
	private static final String MAINKEY = "253C9D9D7C2FBBFA253C9D9D7C2FBBFA";
	
	private final static String WORKINGKEY_DATA_PIN ="D2CEEE5C1D3AFBAF00374E0CC1526C86";
	private final static String WORKINGKEY_DATA_TRACK = "DBFE96D0A5F09D24DBFE96D0A5F09D24";
	private final static String WORKINGKEY_DATA_MAC = "DBFE96D0A5F09D24";
	
	private BluetoothImpl bluetoothTools;
	private PosMainInterface me11Interface;//刷卡接口
	private Activity mContext;//刷卡界面上下文
	private DeviceController controller =null;
	BrushCalorieOfConsumptionRequestDTO brushCalorie=null;
	
	//刷卡方式
	/**
	 * 刷卡1
	 */
	public static final int SWIPCARD_ME11 = 1;
	
	/**
	 * 明文刷卡2
	 */
	public static final int SWIPCARD_PLAIN_ME11 =2;
	
	/**
	 * Only stores references. controller stays null until initController(String) runs, and every
	 * later step depends on that call.
	 */
	public ME15PosMain(Activity ctx, PosMainInterface me11Interface, BrushCalorieOfConsumptionRequestDTO brushCalorie) {
		this.brushCalorie = brushCalorie;
		AppLog.i(TAG, "实例化ME15PosMain");
		this.mContext = ctx;
		this.me11Interface = me11Interface;
	}
	
	private static final String ME3X_DRIVER_NAME ="com.newland.me.ME3xDriver";
	public void initController(String device) {
		Me15DeviceDriver me3xDeviceController = new Me15DeviceDriver(mContext);
		// Each call replaces the controller with a new one for the given Bluetooth address. It
		// does not connect.
		controller = me3xDeviceController.initMe3xDeviceController(ME3X_DRIVER_NAME, new BlueToothV100ConnParams(device));
		AppLog.i(TAG, " new lang 控制器已初始化!");
	}
	
	@Override
	public void initController() {
		
	}

	@Override
	public void disconnect() {
		// The null check makes repeat calls harmless. Nulling controller means initController must
		// run again before any further use.
		if(controller != null) {
			controller.disConnect();
			controller = null;
			AppLog.i(TAG, "Me15 控制器关闭");
		}
	}

	@Override
	public boolean isControllerAlive() {
		return false;
	}

	@Override
	public DeviceController getController() {
		return controller;
	}
	
	/**
	 * 连接新大陆M15蓝牙
	 */
	@Override
	public void connectDevice() {
		try {
			controller.connect();
		} catch (Exception e) {
			AppLog.i(TAG, "设备连接异常");
		}
	}
	
	/**
	 * 连接新大陆M15蓝牙
	 */
	public boolean isConnectDevice() {
		// Reports whether connect() returned without throwing. Failures are logged and turned into
		// false, including the case where controller is still null.
		try {
			controller.connect();
			return true;
		} catch (Exception e) {
			AppLog.i(TAG, "设备连接异常");
			return false;
		}
	}
	
	//子线程UI显示
	private void promptUIThread(final String promptStr) {
		/**刷卡提示*/
		mContext.runOnUiThread(new Runnable() {
			// These helpers let worker threads show or hide HProgress and show toasts, because
			// those calls must run on the UI thread.
			public void run() {
				HProgress.prompt(mContext, promptStr);
			}
		});
	}
	
	//子线程提示
	private void toastUIThread(final String msg) {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				AppToast.showLongText(mContext, msg);
			}
		});
	}
	
	//隐藏
	private void promptUIDismiss() {
		/**刷卡提示*/
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				HProgress.dismiss();
			}
		});
	}
	
	/**
	 * 读取设备信息
	 */
	public void getSn() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// On success the prompt is not dismissed here; it is dismissed only on the
					// failure paths below.
					promptUIThread("正在读取设备");
					final DeviceInfo deviceInfo = controller.getDeviceInfo();
					AppLog.i(TAG, "M15 sn号 "+(deviceInfo == null ? null : deviceInfo.getCSN()));
					// A null or empty serial number counts as a failure, so no bind request is
					// sent.
					if (deviceInfo != null && deviceInfo.getCSN() != null && !"".equals(deviceInfo.getCSN())) {
						mContext.runOnUiThread(new Runnable() {
							public void run() {
								//返回设备信息-----绑定设备
								me11Interface.requestPosBind(1, deviceInfo.getCSN());
							}
						});
					}else {
						promptUIDismiss();
						toastUIThread("获取设备信息失败 ，请重试");
					}
					// The serial number is stored whenever deviceInfo exists, even when it was
					// empty and binding was skipped.
					if (deviceInfo != null) {
						brushCalorie.setSn(deviceInfo.getCSN());
					}
				} catch (Exception e) {
					AppLog.i(TAG, "获取设备信息失败!");
					promptUIDismiss();
					toastUIThread("获取设备信息失败 ，请重试");
				}
			}
		}).start();
	}
	
	/**
	 * 装载pin、mac工作密钥后开始刷卡
	 */
	public void setMainKey(String pinKey,String macKey,String pinkChkStr,String mackChkStr,String money) {
		try {
			AppLog.i(TAG, "收到服务器pin密钥密文");
			//下载pin,mac密钥
			controller.updateWorkingKey(WorkingKeyType.PININPUT,ISOUtils.hex2byte(pinKey),ISOUtils.hex2byte(pinkChkStr));
			controller.updateWorkingKey(WorkingKeyType.MAC, ISOUtils.hex2byte(macKey),ISOUtils.hex2byte(mackChkStr));
			AppLog.i(TAG, "装载密钥成功");
			//开始刷卡
			swipCard(SWIPCARD_PLAIN_ME11,money == null ? "0.00" : money,pinKey);
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.i(TAG, "装载密钥失败");
			AppToast.showShortText(mContext, "装载密钥失败");
			promptUIDismiss();
		}
	}
	
	
	/**
	 * 
	 * @param doModel 1 加密刷卡逻辑  2 明文刷卡逻辑
	 */
	public void swipCard(int doModel,String money,final String pinKey){
		// Unlike the steps inside the worker thread, this prompt is shown on the caller's thread.
		HProgress.prompt(mContext, "请 刷卡或 插卡 后 ，稍等片刻。。。");
		new Thread(new Runnable() {
			public void run() {
				/**
				 * 开始交易，等待刷卡或插卡。
				 * 允许的卡类型：SWIPER（磁条卡）、ICCARD（IC卡）、NCCARD（非接卡）
				 * 超时时间 60 秒，卡号校验规则 CardRule.ALLOW_LOWER
				 */
				try {
					DecimalFormat    df   = new DecimalFormat("#.00");  
					String fen = money;
					// A normal return counts as a card read, and the PIN step follows. money is
					// parsed by BigDecimal, so "12.50" works, while a non-numeric string throws
					// and falls into the generic failure branch.
					controller.startTransfer(mContext, 
							new OpenCardType[] { OpenCardType.SWIPER, OpenCardType.ICCARD, OpenCardType.NCCARD},
							"交易金额为" + money,
							new BigDecimal(fen), 60, TimeUnit.SECONDS,
							CardRule.ALLOW_LOWER, 
							new SimpleTransferListener(ME15PosMain.this,mContext,brushCalorie,pinKey));
					AppLog.i(TAG, "startTransfer 交易成功");
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HProgress.dismiss();
							//开始输入密码
							pinInput();
						}
					});
				} catch (Exception e) {
					// A timeout only changes the prompt and starts no new attempt. A device error
					// retries once through reDoSwipeorInsertCard. Any other error hides the
					// progress and shows a failure toast.
					if(e instanceof ProcessTimeoutException) {//超时的异常
						promptUIThread("请 快点 刷卡 插卡");
					}else if(e instanceof DeviceRTException) {//刷卡设备异常
						AppLog.i(TAG, "startTransfer 刷卡失败");
						promptUIThread("读卡失败，请重新刷卡");
						reDoSwipeorInsertCard(money,pinKey);
					}else {
						AppLog.i(TAG, "startTransfer 异常");
						promptUIDismiss();
						toastUIThread("交易失败，请重试");
					}
				}
			}
		}).start() ;
	}
	
	//读卡失败，再做一次交易的接口
	private void reDoSwipeorInsertCard(final String money, final String pinKey) {
		new Thread(new Runnable() {
			public void run() {
				try {
					DecimalFormat df = new DecimalFormat("#.00");
					String fen = money;
					// Repeats the same transfer once. A timeout or device error here only updates
					// the prompt, and no further retry is started.
					controller.startTransfer(mContext,
							new OpenCardType[] { OpenCardType.SWIPER,OpenCardType.ICCARD, OpenCardType.NCCARD },"交易金额为" + money,
							new BigDecimal(fen), 60, TimeUnit.SECONDS,
							CardRule.ALLOW_LOWER,
							new SimpleTransferListener(ME15PosMain.this,
									mContext, brushCalorie, pinKey));
					AppLog.i(TAG, "startTransfer 交易成功");
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HProgress.dismiss();
							// 开始输入密码
							pinInput();
						}
					});
				} catch (Exception e) {
					if (e instanceof ProcessTimeoutException) {// 超时的异常
						promptUIThread("请 快点 刷卡 插卡");
					} else if (e instanceof DeviceRTException) {// 刷卡设备异常
						AppLog.i(TAG, "startTransfer 刷卡失败");
						promptUIThread("读卡失败，请重新刷卡");
					}
				}
			}
		}).start();
	}
	
	
	/**
	 * 进 输入密码 Activity 
	 */
	private void pinInput() {
		new Thread(new Runnable() {
			public void run() {
				//跳到输入密码页面
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						me11Interface.showPinView(true);
					}
				});
			}
		}).start();
	}
	
	
	/**
	 * ME15 执行输入密码
	 */
	public void me15doPinInput(String pinInput) {
		DeviceConnParams params = controller.getDeviceConnParams();
		// PIN entry stops when the controller has no connection parameters or the card number is
		// missing; both paths hide the progress.
		if(params == null) {
			//先判断是否能够获取到设备连接方式
			AppToast.showShortText(mContext, "无法获得设备连接方式!密码输入停止!");
			HProgress.dismiss();
		}else {
			try {
				WorkingKey wk = new WorkingKey(2);
				byte[] bKey = null;
				if(brushCalorie.getCardNo()!=null) {
					bKey=	controller.encrypt(wk, pinInput, brushCalorie.getCardNo());
				}else {
					AppToast.showShortText(mContext, "无法获得卡号!密码输入停止!");
					HProgress.dismiss();
					return;
				}
				String strKey="";
				// Turns the encrypted bytes into uppercase hex, two digits per byte. For example,
				// bytes 0x0A, 0xF3 become "0AF3".
				for(int i=0;i<bKey.length;i++){
					strKey+=String.format("%02X", bKey[i]);
				}
				AppLog.i(TAG, ">>>>密码 m15 已加密");
				brushCalorie.setPassword(strKey);
				brushCalorie.setSafetyControl("2600000000000000");
				// brushCalorie now carries the encrypted PIN and is handed to the signing step.
				me11Interface.toSignActivity(brushCalorie);
			} catch (Exception e) {
				HProgress.dismiss();
				e.printStackTrace();
			}
		}
	}
	
}

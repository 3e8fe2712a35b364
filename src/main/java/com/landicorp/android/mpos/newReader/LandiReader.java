/*
 * Wraps one card-reader device behind a single shared instance: it connects over the audio jack or
 * Bluetooth, runs key, parameter and terminal-info commands as blocking calls, and runs card reads
 * as callback chains. Every device command goes through basicReader. A connect caches the device's
 * info in glbDevInfo, and getDeviceInfo and the on-device PIN check in each card flow read that
 * cache, so a successful connect must come first. readCard waits for a card and then branches into
 * a magnetic-stripe, contact-IC (EMV) or contactless (qPBOC) flow. Each flow may collect a PIN on
 * the device and then ends in getTusnStep, which reports through readCardDelegate.
 * emvSecondIssuance finishes an IC transaction started by readCard and reuses that same delegate,
 * and a broadcast receiver forwards disconnect notices to the last connect listener.
 */
package com.landicorp.android.mpos.newReader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.landicorp.android.mpos.customer.LandiCustomer;
import com.landicorp.android.mpos.newReader.PublicInterface.KeyType;
import com.landicorp.mpos.commonClass.EncryptPinData;
import com.landicorp.mpos.commonClass.LoadKeyParameter;
import com.landicorp.mpos.commonClass.M1CardAuthModel;
import com.landicorp.mpos.commonClass.MPosDeviceInfo;
import com.landicorp.mpos.commonClass.MPosEMVCompleteResult;
import com.landicorp.mpos.commonClass.MPosEMVContinueTradeResult;
import com.landicorp.mpos.commonClass.MPosEMVProcessResult;
import com.landicorp.mpos.commonClass.MPosEMVStartParameter;
import com.landicorp.mpos.commonClass.MPosInputPinDataIn;
import com.landicorp.mpos.commonClass.MPosSelectApplicationResult;
import com.landicorp.mpos.commonClass.MPosTrackParameter;
import com.landicorp.mpos.commonClass.MPosTusnInfo;
import com.landicorp.mpos.readerBase.BasicReaderListeners;
import com.landicorp.mpos.readerBase.BasicReaderListeners.AddAidListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.AddPubKeyListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.CalcMacListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.CardType;
import com.landicorp.mpos.readerBase.BasicReaderListeners.ClearAidsListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.ClearPubKeysListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.EMVCompleteListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.EMVProcessListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.EMVStopListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.EncryptPinDataListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.GetDeviceInfoListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.GetPANListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.GetTrackDataCipherListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.GetTrackDataPlainListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.GetTusnInfoListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.InputPinListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.LoadMacKeyListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.LoadMasterKeyListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.LoadPinKeyListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.LoadTrackKeyListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.OpenDeviceListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.QpbocStartListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.QpbocStartTrade;
import com.landicorp.mpos.readerBase.BasicReaderListeners.StartEmvTradeListener;
import com.landicorp.mpos.readerBase.BasicReaderListeners.WaitCardType;
import com.landicorp.mpos.readerBase.BasicReaderListeners.WaitingCardListener;
import com.landicorp.mpos.readerBase.basicCommand.BERTLV;
import com.landicorp.mpos.readerBase.basicCommand.CardHolderValidationStep;
import com.landicorp.mpos.readerBase.basicCommand.MPocCalculateMacDataIn;
import com.landicorp.mpos.readerBase.basicCommand.MPosCardHolderValidResult;
import com.landicorp.mpos.readerBase.basicCommand.MPosPBOCOnlineData;
import com.landicorp.mpos.readerBase.basicCommand.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.readerBase.basicCommand.MPosTerminalInfo;
import com.landicorp.mpos.readerBase.basicCommand.TlvUtils;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.CommunicationManagerBase.DeviceCommunicationChannel;
import com.landicorp.robert.comm.api.DeviceInfo;
import com.landicorp.robert.comm.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * The state is shared by every caller of getInstance. The fields flag, macOut, pinBlockString and
 * param each hold the result of whichever blocking call most recently ran.
 */
public class LandiReader
{
	
	/**
	 * Slot zero is used everywhere a key index is needed: as both key ID and master-key index when
	 * loading keys, for the MAC, PIN and track keys when using them, and in clearPubKey. Every key
	 * this class loads therefore lands in the same slot that every later operation reads.
	 */
	private static final byte LOAD_KEY_INDEX = 0x00;

	/**
	 * getLibVersion puts this string first and appends the underlying library's version directly
	 * after it, with no separator.
	 */
	private static final String sdkVersion = "V3.0.3_20170629";

	// singleton instance
	private static LandiReader mBasicSimpleReader = null;

	/**
	 * Result slot for calMac. The MAC callback fills it, and it stays null when the device reports
	 * an error.
	 */
	private byte[] macOut;

	/**
	 * Created once in the constructor. Every device command and every M1 card operation is
	 * forwarded through this object.
	 */
	private LandiCustomer basicReader = null;

	/**
	 * Each connect call overwrites this, so only the most recent connect's listener gets
	 * deviceDisconnect from ReceiveBroadCast.
	 */
	private PublicInterface.ConnectDeviceListener connectDeviceListener = null;

	/**
	 * Set only when the post-open getDeviceInfo query succeeds. It stays null until then, and the
	 * card flows read its productModel to decide whether the PIN is entered on the device.
	 */
	private MPosDeviceInfo glbDevInfo = null;

	/**
	 * Result slot for the boolean blocking calls. Each call sets it to false first, and only a
	 * success callback sets it to true before the latch is released.
	 */
	private boolean flag = false;

	/**
	 * Result slot for encClearPin. It is reset to null at the start of each call, so a failed
	 * encryption returns null.
	 */
	private String pinBlockString = null;

	/**
	 * Set by readCard and read by the magnetic, IC and contactless flows, getTusnStep and
	 * emvSecondIssuance. emvSecondIssuance therefore reports to whichever listener the last
	 * readCard supplied.
	 */
	private PublicInterface.ReadCardListener readCardDelegate = null;

	/**
	 * Kept apart from readCardDelegate, so a getCardNo call does not replace the listener an
	 * ongoing readCard or a later emvSecondIssuance relies on.
	 */
	private PublicInterface.ReadCardListener readPanDelegate = null;

	/**
	 * Result slot for getTerminalBaseParam. It holds null when the terminal-info query fails.
	 */
	private TerminalBaseParam param = null;

	/**
	 * Registered in the constructor, unregistered in closeDevice and registered again on the next
	 * connect.
	 */
	private ReceiveBroadCast broadCastRecevier;

	/**
	 * Tracks whether broadCastRecevier is currently registered. Registering twice or unregistering
	 * an unregistered receiver is avoided by checking this first; Android throws on the latter.
	 */
	private boolean hasRegisterBC;

	/**
	 * This is the context given to the first successful getInstance call. Later calls pass a
	 * context that is never stored.
	 */
	private Context mContext;

	/**
	 * Builds the reader and registers the disconnect receiver at once, so disconnect notices are
	 * received even before any connect call.
	 */
	private LandiReader(Context context)
	{
		broadCastRecevier = new ReceiveBroadCast();
		basicReader = new LandiCustomer(context);
		// The receiver listens for one custom action string. Any intent with that action counts as
		// a disconnect, whatever it carries.
		context.registerReceiver(broadCastRecevier,
				new IntentFilter("com.landicorp.bleBroadcast"));
		hasRegisterBC = true;
		mContext = context;
	}

	/**
	 * Synchronized so two threads cannot each create an instance. When the constructor throws, the
	 * exception is swallowed and null is returned, and because mBasicSimpleReader stays null the
	 * next call tries again.
	 */
	public static synchronized LandiReader getInstance(Context context)
	{
		if (mBasicSimpleReader != null)
		{
			return mBasicSimpleReader;
		}
		else
		{
			try
			{
				mBasicSimpleReader = new LandiReader(context);
			}
			catch (Exception e)
			{
				mBasicSimpleReader = null;
			}
			return mBasicSimpleReader;
		}
	}

	/**
	 * 获取库版本号
	 * 
	 * @return 返回版本号
	 */
	public String getLibVersion()
	{
		// For example, if the library reports "X", the result is this class's version string
		// immediately followed by "X".
		return sdkVersion + LandiCustomer.getLibVersion();
	}

	/**
	 * 设置日志开关
	 * 
	 * @param isOpen
	 *            true打开,false 关闭
	 */
	public void setLogCtrl(boolean isOpen)
	{
		// Forwards the switch to basicReader; this class does no logging of its own apart from the
		// disconnect receiver's log line.
		basicReader.setLogCtrl(isOpen);
	}

	/**
	 * 开始搜索设备
	 * 
	 * @param timeOut
	 *            超时时间（秒）
	 * @param listener
	 *            搜索结果的返回接口
	 */
	public void startSearchDev(int timeOut,
			CommunicationManagerBase.DeviceSearchListener listener)
	{
		// The caller gives seconds and basicReader receives milliseconds; for example, 30 becomes
		// 30000.
		basicReader.startSearchDev(listener, true, true, timeOut * 1000);
	}

	/**
	 * 开始搜索蓝牙设备
	 * 
	 * @param timeOut
	 *            超时时间
	 * @param listener
	 *            搜索结果的返回接口
	 */
	public void searchBluetoothDev(int timeOut,
			CommunicationManagerBase.DeviceSearchListener listener)
	{
		// Passes false as the first search flag, where startSearchDev passes true, and forwards
		// timeOut as given with no scaling.
		basicReader.startSearchDev(listener, false, true, timeOut);
	}

	/**
	 * 停止搜索设备
	 */
	public void stopSearchDev()
	{
		// Forwards to basicReader to stop a search begun by either search method.
		basicReader.stopSearchDev();
	}

	/**
	 * 判断当前连接方式是否处于连接状态。
	 * 
	 * @return true已经处于连接状态，false表示断开连接。
	 */
	public boolean isConnect()
	{
		// Reports basicReader's view of the link; it does not check whether glbDevInfo has been
		// filled.
		return basicReader.isConnected();
	}

	/**
	 * 通过音频口连接设备
	 * 
	 * @param listener
	 */
	public void connectDeviceWithAudio(
			final PublicInterface.ConnectDeviceListener listener)
	{
		// Stored before opening, so a disconnect broadcast during or after the open reaches this
		// listener.
		connectDeviceListener = listener;
		// Registers the receiver again if closeDevice removed it; when it is already registered
		// nothing happens.
		registerDisconnectReceiver();
		DeviceInfo devInfo = new DeviceInfo();
		devInfo.setDevChannel(DeviceCommunicationChannel.AUDIOJACK);
		// Connecting takes two steps: open the channel, then query device info. connectSuccess is
		// reported only after the info has been cached in glbDevInfo.
		basicReader.openDevice(devInfo, new OpenDeviceListener()
		{
			@Override
			public void openSucc()
			{
				basicReader.getDeviceInfo(new GetDeviceInfoListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
						// Both outcomes of the info query are posted to the main looper, so the
						// listener runs on the UI thread there.
						Handler uiHandler = new Handler(Looper.getMainLooper());
						uiHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								listener.connectFailed(null);
							}
						});
					}

					@Override
					public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo)
					{
						// The cache is filled before posting connectSuccess, so the listener can
						// call getDeviceInfo or readCard as soon as it hears of success.
						glbDevInfo = deviceInfo;
						Handler uiHandler = new Handler(Looper.getMainLooper());
						uiHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								listener.connectSuccess();
							}
						});
					}
				});
			}

			@Override
			public void openFail()
			{
				// Unlike the info-query outcomes, an open failure calls the listener directly on
				// whatever thread delivers openFail.
				listener.connectFailed(null);
			}
		});

	}

	/**
	 * 通过蓝牙mac地址连接设备
	 * 
	 * @param deviceMAC
	 * @param listener
	 */
	public void connectDeviceWithBluetooth(final String deviceMAC,
			final PublicInterface.ConnectDeviceListener listener)
	{
		// Same two-step flow as connectDeviceWithAudio, except that the channel is Bluetooth and
		// the MAC string is passed as the device identifier.
		connectDeviceListener = listener;
		registerDisconnectReceiver();
		DeviceInfo devInfo = new DeviceInfo();
		devInfo.setDevChannel(DeviceCommunicationChannel.BLUETOOTH);
		devInfo.setIdentifier(deviceMAC);
		basicReader.openDevice(devInfo, new OpenDeviceListener()
		{
			@Override
			public void openSucc()
			{
				basicReader.getDeviceInfo(new GetDeviceInfoListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
						// As in the audio path, the info-query failure is posted to the main
						// thread, while openFail below is not.
						Handler uiHandler = new Handler(Looper.getMainLooper());
						uiHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								listener.connectFailed(null);
							}
						});
					}

					@Override
					public void onGetDeviceInfoSucc(MPosDeviceInfo deviceInfo)
					{
						// Cached before success is posted, for the same reason as in the audio
						// path.
						glbDevInfo = deviceInfo;
						Handler uiHandler = new Handler(Looper.getMainLooper());
						uiHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								listener.connectSuccess();
							}
						});
					}
				});
			}

			@Override
			public void openFail()
			{
				listener.connectFailed(null);
			}
		});
	}

	/**
	 * 获取当前连接设备的基本信息
	 * 
	 * @return 设备基本信息
	 */
	public MposDeviceInfo getDeviceInfo()
	{
		// Copies fields out of the cached glbDevInfo without asking the device again. glbDevInfo
		// is null until a connect has succeeded, so calling this earlier throws
		// NullPointerException.
		MposDeviceInfo devInfo = new MposDeviceInfo();
		devInfo.setCSN(glbDevInfo.clientSN);
		devInfo.setLandiSn(glbDevInfo.deviceSN);
		// The battery value is a string in the device info. Integer.parseInt throws
		// NumberFormatException if it is not a decimal integer.
		devInfo.setBatteryPercent(Integer.parseInt(glbDevInfo.electPercent));
		devInfo.setBootVer(glbDevInfo.bootSoftVer);
		devInfo.setCtrlVer(glbDevInfo.ctrlSoftVer);
		devInfo.setUserVer(glbDevInfo.userSoftVer);
		devInfo.setBtMac(glbDevInfo.macAddress);
		devInfo.setDevTyoe(glbDevInfo.productModel);

		return devInfo;
	}

	/**
	 * 密钥下载
	 * 
	 * @param keyType
	 *            密钥类型
	 * @param DataKey
	 *            密钥 8字节、16字节、24字节
	 * @param checkValue
	 *            密钥校验值 4字节
	 * @return 密钥下载结果 true 成功,false 失败
	 */
	public boolean loadKey(KeyType keyType, byte[] DataKey, byte[] checkValue)
	{
		// Cleared first, so every early return below reports failure.
		flag = false;
		// Only 8-, 16- and 24-byte keys are accepted. The check value must be at least 4 bytes,
		// and only its first 4 are used.
		if (DataKey.length != 8 && DataKey.length != 16 && DataKey.length != 24)
			return flag;
		if (checkValue.length < 4)
			return flag;
		// The buffer layout depends on key length. An 8-byte key gives 20 bytes (key, 8 zero
		// bytes, 4-byte check value), a 16-byte key gives 20 (key, check value), and a 24-byte key
		// gives 28 (key, check value).
		byte[] Data = null;
		if (DataKey.length == 8)
			Data = new byte[20];
		else
			Data = new byte[DataKey.length + 4];

		byte[] baseKeyValue = StringUtil.hexStr2Bytes("0000000000000000");

		System.arraycopy(DataKey, 0, Data, 0, DataKey.length);

		// 8字节密钥补8字节0后再接校验值
		if(DataKey.length == 8)
		{
			 // For an 8-byte key, bytes 8 to 15 become zero and the check value goes at offset 16,
			 // the same offset a 16-byte key would place it at.
			 System.arraycopy(baseKeyValue, 0, Data, 8, 8);
			 System.arraycopy(checkValue, 0, Data, DataKey.length + 8, 4);
		}
		else
			System.arraycopy(checkValue, 0, Data, DataKey.length, 4);
		
		// The PIN, MAC and track-key branches send this parameter with key ID and master-key index
		// both set to slot zero.
		LoadKeyParameter loadKey = new LoadKeyParameter();
		loadKey.setKey(Data);
		loadKey.setKeyID(LOAD_KEY_INDEX);
		loadKey.setMasterKeyIndex(LOAD_KEY_INDEX);
		// One count, released by whichever callback fires first. Every branch, including the
		// unmatched one, must release it, or await below never returns.
		final CountDownLatch startSignal = new CountDownLatch(1);
		if (keyType == KeyType.PIN_KEY)
		{
			basicReader.loadPinKey(loadKey, new LoadPinKeyListener()
			{

				@Override
				public void onError(int errCode, String errDesc)
				{
					startSignal.countDown();
				}

				@Override
				public void onLoadPinKeySucc()
				{
					flag = true;
					// 不释放则不下载完密钥不会执行后续操作
					startSignal.countDown();
				}
			});
		}
		else if (keyType == KeyType.MAC_KEY)
		{
			basicReader.loadMacKey(loadKey, new LoadMacKeyListener()
			{

				@Override
				public void onError(int errCode, String errDesc)
				{
					startSignal.countDown();
				}

				@Override
				public void onLoadMacKeySucc()
				{
					flag = true;
					// 不释放则不下载完密钥不会执行后续操作
					startSignal.countDown();
				}

			});
		}
		else if (keyType == KeyType.TDK_KEY)
		{

			basicReader.loadTrackKey(loadKey, new LoadTrackKeyListener()
			{

				@Override
				public void onError(int errCode, String errDesc)
				{
					startSignal.countDown();
				}

				@Override
				public void onLoadTrackKeySucc()
				{
					flag = true;
					// 不释放则不下载完密钥不会执行后续操作
					startSignal.countDown();
				}

			});
		}
		else if (keyType == KeyType.MASTER_KEY)
		{
			// The master key goes through a separate call that takes index 0 and the raw buffer
			// directly, not the LoadKeyParameter built above.
			basicReader.loadMasterKey((byte) 0, Data,
					new LoadMasterKeyListener()
					{

						@Override
						public void onError(int errCode, String errDesc)
						{
							startSignal.countDown();
						}

						@Override
						public void onLoadMasterKeySucc()
						{
							flag = true;
							// 不释放则不下载完密钥不会执行后续操作
							startSignal.countDown();
						}

					});
		}
		else
		{
			// An unrecognised key type releases the latch immediately, so the method returns false
			// without talking to the device.
			startSignal.countDown();
		}
		// Blocks the calling thread until a device callback fires. If the thread is interrupted,
		// the method returns whatever flag holds at that moment.
		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 下载公钥
	 * 
	 * @param puk
	 *            公钥数据
	 * @return 下载结果 true 成功,false 失败
	 */
	public boolean addPuk(byte[] puk)
	{
		// Same blocking pattern as loadKey: reset flag, issue the command, wait on the latch,
		// return flag. The public-key bytes are forwarded unchanged.
		flag = false;
		final CountDownLatch startSignal = new CountDownLatch(1);
		basicReader.addPubKey(puk, new AddPubKeyListener()
		{

			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onAddPubKeySucc()
			{
				flag = true;
				// 不释放则不下载完密钥不会执行后续操作
				startSignal.countDown();
			}

		});
		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 下载AID参数
	 * 
	 * @param aid
	 *            AID参数
	 * @return 下载结果 true 成功,false 失败
	 */
	public boolean addAid(byte[] aid)
	{
		// Blocks until the device answers. The AID bytes are forwarded unchanged, and the result
		// is true only if onAddAidSucc ran.
		flag = false;
		final CountDownLatch startSignal = new CountDownLatch(1);
		basicReader.AddAid(aid, new AddAidListener()
		{

			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onAddAidSucc()
			{
				flag = true;
				startSignal.countDown();
			}

		});
		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 清除AID参数
	 * 
	 * @return 是否成功
	 */
	public boolean clearAids()
	{
		// Blocks until the device confirms or rejects removing all AIDs, using the same latch
		// pattern.
		flag = false;
		final CountDownLatch startSignal = new CountDownLatch(1);

		basicReader.clearAids(new ClearAidsListener()
		{

			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onClearAidsSucc()
			{
				flag = true;
				startSignal.countDown();
			}
		});

		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 清除所有公钥
	 * 
	 * @return 是否成功
	 */
	public boolean clearPuks()
	{
		flag = false;
		final CountDownLatch startSignal = new CountDownLatch(1);

		// Clears public keys through slot zero, the same index constant used for keys elsewhere,
		// and blocks until the device answers.
		basicReader.clearPubKey(LOAD_KEY_INDEX, new ClearPubKeysListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onClearPubKeysSucc()
			{
				flag = true;
				startSignal.countDown();
			}
		});

		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 计算mac
	 * 
	 * @param macSourceData
	 *            原始数据
	 * @return mac
	 */
	public byte[] calMac(byte[] macSourceData)
	{
		// Cleared before the request, so an error callback leaves null as the return value.
		macOut = null;
		MPocCalculateMacDataIn macParameter = new MPocCalculateMacDataIn();
		// The MAC is computed with the key in slot zero, the slot loadKey writes a MAC key into.
		macParameter.setMacKeyIndex(LOAD_KEY_INDEX);
		macParameter.setMacDataIn(macSourceData);
		final CountDownLatch startSignal = new CountDownLatch(1);

		basicReader.calculateMac(macParameter, new CalcMacListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onCalcMacSucc(byte[] mac)
			{
				macOut = mac;
				startSignal.countDown();
			}

		});
		try
		{
			// 会同步阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return macOut;
	}

	/**
	 * 加密pin
	 * 
	 * @param clearPin
	 *            明文pin
	 * @param cardNo
	 *            卡号
	 * @return pinblock
	 */
	public String encClearPin(String clearPin, String cardNo)
	{
		// Cleared first, so a failure returns null rather than a pinblock left over from an
		// earlier call.
		pinBlockString = null;
		EncryptPinData encryptPinData = new EncryptPinData();
		// The PIN is encrypted with the key in slot zero, together with the card number, and the
		// method blocks until the device replies.
		encryptPinData.setPinKeyIndex(LOAD_KEY_INDEX);
		encryptPinData.setPinData(clearPin);
		encryptPinData.setCardNO(cardNo);
		final CountDownLatch startSignal = new CountDownLatch(1);
		basicReader.encryptPin(encryptPinData, new EncryptPinDataListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				startSignal.countDown();
			}

			@Override
			public void onEncryptPinSucc(String pinblock)
			{
				pinBlockString = pinblock;
				startSignal.countDown();
			}
		});
		try
		{
			// 会同步阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return pinBlockString;
	}

	/**
	 * 读取卡片 监听交易过程中的提示消息和读卡结果
	 * 
	 * @param transAmout
	 *            交易金额
	 * @param timeOut
	 *            超时时间
	 * @param displayTitle
	 *            交易过程中的描述
	 * @param needEncTrack
	 *            是否需要加密磁道 true使用TDK加密，false明文
	 * @param needPin
	 *            是否需要密码 true M3机型获输入pin，false不处理密码
	 * @param listener
	 *            监听
	 */
	@SuppressLint("DefaultLocale")
	public void readCard(long transAmout, int timeOut, String displayTitle,
			final boolean needEncTrack, final boolean needPin,
			PublicInterface.ReadCardListener listener)
	{
		// The amount is zero-padded to 12 digits; for example, 1234 becomes "000000001234".
		String transAmout_2 = String.format("%012d", transAmout);
		// Stored in a field, not captured, because the per-card-type flows, getTusnStep and
		// emvSecondIssuance all report through it later.
		readCardDelegate = listener;
		// Waits for a magnetic, contact-IC or contactless card. The outcome arrives only through
		// the callbacks below, so this method returns immediately.
		basicReader.waitingCard(WaitCardType.MAGNETIC_IC_CARD_RFCARD,
				transAmout_2, displayTitle, timeOut, new WaitingCardListener()
				{

					@Override
					public void onError(int errCode, String errDesc)
					{
						// The device error codes are sorted into outcomes: 36369 and 36370 both
						// report cancelReadCard, 36368 reports operaTimeOut, and any other code
						// reports failReadCard.
						if (errCode == 36369)
						{
							readCardDelegate.cancelReadCard();
						}
						else if (errCode == 36370)
						{
							readCardDelegate.cancelReadCard();
						}
						else if (errCode == 36368)
						{
							readCardDelegate.operaTimeOut();
						}
						else
						{
							readCardDelegate.failReadCard();
						}
					}

					@Override
					public void onWaitingCardSucc(CardType cardType)
					{
						// Each card type starts its own flow with the same amount, flags and
						// timeout. An unexpected type fails at once.
						if (cardType == CardType.MAGNETIC_CARD)
						{
							proMagCard(transAmout, needEncTrack, needPin,
									timeOut);
						}
						else if (cardType == CardType.IC_CARD)
						{
							proIcCard(transAmout, needEncTrack, needPin,
									timeOut);
						}
						else if (cardType == CardType.RF_CARD)
						{
							proRfCard(transAmout, needEncTrack, needPin,
									timeOut);
						}
						else
						{
							readCardDelegate.failReadCard();
						}
					}

					@Override
					public void onProgressMsg(String msg)
					{
						// Progress text is matched exactly, ignoring case, against four fixed
						// prompts. Any other message is dropped without a callback.
						if (msg.equalsIgnoreCase("请刷卡或插入IC卡"))
						{
							readCardDelegate.notifyReadCard();
						}
						else if (msg.equalsIgnoreCase("请插入IC卡"))
						{
							readCardDelegate.insertICcard();
						}
						else if (msg.equalsIgnoreCase("请重刷"))
						{
							readCardDelegate.reswipeCard();
						}
						else if (msg.equalsIgnoreCase("请刷卡或插入IC卡,设备电量低,请及时充电!"))
						{
							readCardDelegate.notifyReadCardAndLowPower();
						}
					}
				});
	}

	/**
	 * 输入pin
	 * 
	 * @param amount
	 *            金额
	 * @param timeOut
	 *            超时时间
	 * @param PAN
	 *            卡号
	 * @param listener
	 *            监听
	 */
	public void inputPin(long amount, final int timeOut, final String PAN,
			final PublicInterface.ReadCardListener listener)
	{
		// The amount is padded to 12 digits and then packed two digits per byte; for example, 1234
		// gives "000000001234" and six bytes 00 00 00 00 12 34. The timeout is narrowed to one
		// byte, so 300 becomes 44.
		MPosInputPinDataIn inputPinParameter = MposLibUtils
				.createMPosInputPinDataIn((byte) 1, (byte) 0x00, (byte) timeOut,
						StringUtil.hexStr2Bytes(String.format("%012d", amount)),
						PAN);

		// A standalone PIN entry with its own listener; readCardDelegate is not used here.
		basicReader.inputPin(inputPinParameter, new InputPinListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				// 36368 reports a timeout, 36369 and 36370 both report cancelInputPin, and every
				// other code reports failReadPin.
				if (errCode == 36368)
					listener.operaTimeOut();
				else if (errCode == 36369)
					listener.cancelInputPin();
				else if (errCode == 36370)
					listener.cancelInputPin();
				else
					listener.failReadPin();
			}

			@Override
			public void onInputPinSucc(final byte[] pinblock)
			{
				// readCardSuccess is called once, when the TUSN lookup finishes.
				final MposCardInfo mposCardInfo = new MposCardInfo();
				// The pinblock is the only card data this method reports. Account and track fields
				// stay unset.
				mposCardInfo.setEncrypPin(pinblock);

				// The TUSN query takes the last six characters of the PAN; for example,
				// "6222021234567890" gives "567890". A PAN shorter than six characters makes
				// substring throw.
				basicReader.getTusnInfo(
						PAN.substring(PAN.length()-6),
						new GetTusnInfoListener()
						{
							@Override
							public void onError(int errCode, String errDesc)
							{
								// 如果获取Tusn信息失败,调用旧接口获取tusn
								basicReader
										.getDeviceInfo(new GetDeviceInfoListener()
										{
											@Override
											public void onError(int errCode,
													String errDesc)
											{
												// When both lookups fail, the TUSN itself stays
												// unset and the encrypted TUSN becomes eight spaces.
												// readCardSuccess is still called.
												mposCardInfo.setTusnEnc("        ");
												listener.readCardSuccess(mposCardInfo);
											}

											@Override
											public void onGetDeviceInfoSucc(
													MPosDeviceInfo deviceInfo)
											{
												// This fallback takes terminalSn from the device
												// info, whereas getTusnStep's fallback takes
												// deviceSN.
												mposCardInfo
														.setTusn(deviceInfo.terminalSn);
												mposCardInfo
														.setTusnEnc("        ");
												listener.readCardSuccess(mposCardInfo);
											}
										});
							}

							@Override
							public void onGetTusnInfoSucc(
									MPosTusnInfo tusnInfo)
							{
								mposCardInfo.setTusn(tusnInfo.getTusn());
								mposCardInfo.setTusnEnc(tusnInfo.getTusnEnc());
								listener.readCardSuccess(mposCardInfo);
							}
						});
			}
		});
	}

	/**
	 * Magnetic-stripe flow: read the plain PAN, then read tracks (encrypted or plain), build the
	 * card info, optionally take a PIN on the device, and finish in getTusnStep.
	 */
	private void proMagCard(final long transAmout, final boolean needEncTrack,
			final boolean needPin, final int timeOut)
	{
		basicReader.getPANPlain(new GetPANListener()
		{

			@Override
			public void onError(int errCode, String errDesc)
			{
				readCardDelegate.failReadCard();
			}

			@Override
			public void onGetPANSucc(final String PAN)
			{
				// needEncTrack selects the track read: ciphered tracks plus the device-supplied
				// expiry date, or plain tracks with the expiry taken from track 2.
				if (needEncTrack)
				{
					MPosTrackParameter trackParameter = new MPosTrackParameter();
					// Tracks are encrypted with the key in slot zero. The plain-track request
					// below sets no index.
					trackParameter.setTrackKeyIndex(LOAD_KEY_INDEX);
					basicReader
							.getTrackDataCipher(
									trackParameter,
									new GetTrackDataCipherListener()
									{

										@Override
										public void onError(int errCode,
												String errDesc)
										{
											readCardDelegate.failReadCard();
										}

										@Override
										public void onGetTrackDataCipherSucc(
												String track1, String track2,
												String track3,
												String cardExpireData)
										{
											final MposCardInfo mposCardInfo = new MposCardInfo();
											mposCardInfo.setAccount(PAN);
											mposCardInfo.setTrack1Data(track1);
											mposCardInfo.setTrack2Data(track2);
											mposCardInfo.setTrack3Data(track3);
											mposCardInfo
													.setCardExpDate(cardExpireData);
											mposCardInfo
													.setCardType(CardType.MAGNETIC_CARD);
											// Without a PIN, the card info goes straight to the
											// TUSN step and then to readCardSuccess.
											if (!needPin)
											{
												getTusnStep(mposCardInfo);
												return;
											}
											// The PIN is entered on the device only when the model
											// name starts with "M3", in any case. For other models
											// the card info is reported with no pinblock.
											if (glbDevInfo.productModel
													.substring(0, 2)
													.equalsIgnoreCase("M3"))
											{
												readCardDelegate
														.notifyInputPin();
												MPosInputPinDataIn inputPinParameter = MposLibUtils
														.createMPosInputPinDataIn(
																(byte) 1,
																(byte) 0x00,
																(byte) timeOut,
																StringUtil
																		.hexStr2Bytes(String
																				.format("%012d",
																						transAmout)),
																PAN);
												basicReader
														.inputPin(
																inputPinParameter,
																new InputPinListener()
																{

																	@Override
																	public void onError(
																			int errCode,
																			String errDesc)
																	{
																		// Code 36355 reports readCardSuccess at once with
																		// the card info as built, without a pinblock and
																		// without running the TUSN step.
																		if (errCode == 36355)
																		{
																			readCardDelegate
																					.readCardSuccess(mposCardInfo);
																		}
																		else if (errCode == 36368)
																			readCardDelegate
																					.operaTimeOut();
																		else if (errCode == 36369)
																			readCardDelegate
																					.cancelInputPin();
																		else if (errCode == 36370)
																			readCardDelegate
																					.cancelInputPin();
																		else
																			readCardDelegate
																					.failReadPin();
																	}

																	@Override
																	public void onInputPinSucc(
																			byte[] pinblock)
																	{
																		mposCardInfo
																				.setEncrypPin(pinblock);
																		// Only after a pinblock is attached does the flow
																		// continue to the TUSN step.
																		getTusnStep(mposCardInfo);
																	}
																});
											}
											else
											{
												getTusnStep(mposCardInfo);
											}
										}
									});
				}
				else
				{
					// The plain-track path passes a fresh parameter with no key index, since no
					// encryption is requested.
					MPosTrackParameter trackParameter = new MPosTrackParameter();
					basicReader
							.getTrackDataPlain(
									trackParameter,
									new GetTrackDataPlainListener()
									{
										@Override
										public void onError(int errCode,
												String errDesc)
										{
											readCardDelegate.failReadCard();
										}

										@Override
										public void onGetTrackDataPlainSucc(
												String track1, String track2,
												String track3)
										{
											final MposCardInfo mposCardInfo = new MposCardInfo();
											mposCardInfo.setAccount(PAN);
											mposCardInfo.setTrack1Data(track1);
											mposCardInfo.setTrack2Data(track2);
											mposCardInfo.setTrack3Data(track3);
											mposCardInfo
													.setCardType(CardType.MAGNETIC_CARD);

											// 有效期取二磁道分隔符后的4位
											for (int index = 0; index < track2
													.length(); index++)
											{
												// The expiry is the four characters after the first
												// 'D', 'd' or '='; for example,
												// "6222021234567890=2512101" gives "2512". With no
												// separator the expiry stays unset, and fewer than
												// four characters after it makes substring throw.
												if (track2.charAt(index) == 'D'
														|| track2.charAt(index) == 'd'
														|| track2.charAt(index) == '=')
												{
													mposCardInfo.setCardExpDate(track2
															.substring(
																	index + 1,
																	index + 1
																			+ 4));
													break;
												}
											}
											// 是否需求密码
											if (!needPin)
											{
												// Same ending as the ciphered path: with no PIN
												// needed, go straight to the TUSN step.
												getTusnStep(mposCardInfo);
												return;
											}
											if (glbDevInfo.productModel
													.substring(0, 2)
													.equalsIgnoreCase("M3"))
											{
												readCardDelegate
														.notifyInputPin();
												MPosInputPinDataIn inputPinParameter = MposLibUtils
														.createMPosInputPinDataIn(
																(byte) 1,
																(byte) 0x00,
																(byte) timeOut,
																StringUtil
																		.hexStr2Bytes(String
																				.format("%012d",
																						transAmout)),
																PAN);
												basicReader
														.inputPin(
																inputPinParameter,
																new InputPinListener()
																{
																	@Override
																	public void onError(
																			int errCode,
																			String errDesc)
																	{
																		// As in the ciphered path, 36355 reports success at
																		// once without pinblock or TUSN step. The other
																		// codes map to timeout, cancel or PIN failure.
																		if (errCode == 36355)
																		{
																			readCardDelegate
																					.readCardSuccess(mposCardInfo);
																		}
																		else if (errCode == 36368)
																			readCardDelegate
																					.operaTimeOut();
																		else if (errCode == 36369)
																			readCardDelegate
																					.cancelInputPin();
																		else if (errCode == 36370)
																			readCardDelegate
																					.cancelInputPin();
																		else
																			readCardDelegate
																					.failReadPin();
																	}

																	@Override
																	public void onInputPinSucc(
																			byte[] pinblock)
																	{
																		mposCardInfo
																				.setEncrypPin(pinblock);
																		getTusnStep(mposCardInfo);
																	}
																});
											}
											else
											{
												getTusnStep(mposCardInfo);
											}

										}
									});
				}
			}
		});
	}

	/**
	 * Contact-IC flow: start EMV, run EMV processing, continue the trade with cardholder
	 * validation marked complete, and build the card info only when the card asks to go online.
	 */
	@SuppressLint("SimpleDateFormat")
	private void proIcCard(final long transAmout,
			final boolean needEncTrack, final boolean needPin, final int timeOut)
	{
		MPosEMVStartParameter startEMVParameter = new MPosEMVStartParameter();
		// Authorized amount is padded to 12 digits, and the other amount is fixed at zero.
		startEMVParameter.setAuthorizedAmount(String.format("%012d", transAmout));
		startEMVParameter.setOtherAmount("000000000000");
		startEMVParameter.setTransactionType((byte) 0x00);
		// Forcing online means the flow below expects an ONLINE_REQUEST result. Any other option
		// is reported as a read failure.
		startEMVParameter.setForceOnline(true);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String now = df.format(new Date());
		// The timestamp is formatted as yyyyMMddHHmmss. Characters 2 to 7 give the two-digit year,
		// month and day (YYMMDD), and characters 8 to 13 give HHmmss.
		startEMVParameter.setDate(now.substring(2,8));
		startEMVParameter.setTime(now.substring(8,14));
		basicReader.startEMVTrade(startEMVParameter, new StartEmvTradeListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				// The error codes map as in readCard: 36368 reports a timeout, 36369 and 36370
				// report a cancel, and anything else reports a failure.
				if (errCode == 36368)
				{
					readCardDelegate.operaTimeOut();
				}
				else if (errCode == 36369)
				{
					readCardDelegate.cancelReadCard();
				}
				else if (errCode == 36370)
				{
					readCardDelegate.cancelReadCard();
				}
				else
				{
					readCardDelegate.failReadCard();
				}
			}

			@Override
			public void onStartEmvTradeSucc(
					final MPosSelectApplicationResult startResult)
			{
				// 非M3机型由上层输入密码
				if (needPin && !glbDevInfo.productModel.substring(0, 2)
						.equalsIgnoreCase("M3"))
				{
					// The request carries only the PAN from application selection. The EMV flow
					// continues at once without waiting for the upper layer to answer.
					final MposCardInfo requestPinInfo = new MposCardInfo();
					requestPinInfo.setAccount(startResult.getPan());
					readCardDelegate.requestInputPin(requestPinInfo);
				}
				// No input is passed to EMV processing. Its result supplies the PAN, sequence
				// number and expiry used below.
				basicReader.EMVProcess(null, new EMVProcessListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
						readCardDelegate.failReadCard();
					}

					@Override
					public void onEMVProcessSucc(
							final MPosEMVProcessResult emvProcessResult)
					{
						MPosCardHolderValidResult cardHolderRlt = new MPosCardHolderValidResult();
						// Cardholder validation is reported as complete without any verification
						// step being done in this method.
						cardHolderRlt.setStep(CardHolderValidationStep.COMPLETE);
						basicReader.EMVContinueTrade(
								cardHolderRlt,
								new BasicReaderListeners.EMVContinueTradeListener()
								{
									@Override
									public void onError(int errCode,
											String errDesc)
									{
										readCardDelegate.failReadCard();
									}

									@Override
									public void onEMVContinueTradeSucc(
											MPosEMVContinueTradeResult result)
									{
										// Only ONLINE_REQUEST yields card data. Every other option
										// ends with failReadCard.
										if (result
												.getOption() == MPosEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST)
										{

											final MposCardInfo mposCardInfo = new MposCardInfo();
											mposCardInfo.setAccount(emvProcessResult
													.getPan());
											// Track 2 comes from the application-selection result,
											// ciphered or plain according to needEncTrack.
											if (needEncTrack)
												mposCardInfo
														.setTrack2Data(startResult
																.getTracke2Cipher());
											else
												mposCardInfo
														.setTrack2Data(startResult
																.getTrack2());
											mposCardInfo
													.setIcCardSeqNumber(emvProcessResult
															.getPanSerial());
											// The DOL returned by continue-trade becomes the tag
											// 55 data that the caller sends online.
											// emvSecondIssuance later completes the trade with the
											// server's answer.
											mposCardInfo.setIcTag55Data(result
													.getDol());
											mposCardInfo
													.setCardType(CardType.IC_CARD);
											mposCardInfo
													.setCardExpDate(emvProcessResult
															.getExpireData());

											if (!needPin)
											{
												getTusnStep(mposCardInfo);
												return;
											}

											// On "M3" models the PIN is entered on the device
											// against the EMV PAN. Other models go straight to the
											// TUSN step, having been asked for a PIN via
											// requestInputPin earlier.
											if (glbDevInfo.productModel
													.substring(0, 2)
													.equalsIgnoreCase("M3"))
											{
												readCardDelegate
														.notifyInputPin();
												MPosInputPinDataIn inputPinParameter = MposLibUtils
														.createMPosInputPinDataIn(
																(byte) 1,
																(byte) 0x00,
																(byte) timeOut,
																StringUtil
																		.hexStr2Bytes(String
																				.format("%012d",
																						transAmout)),
																emvProcessResult
																		.getPan());
												basicReader
														.inputPin(
																inputPinParameter,
																new InputPinListener()
																{
																	@Override
																	public void onError(
																			int errCode,
																			String errDesc)
																	{
																		// Same code mapping as the magnetic flow: 36355
																		// reports the card info at once, with no pinblock
																		// and no TUSN step.
																		if (errCode == 36355)
																		{
																			readCardDelegate
																					.readCardSuccess(mposCardInfo);
																		}
																		else if (errCode == 36368)
																			readCardDelegate
																					.operaTimeOut();
																		else if (errCode == 36369)
																			readCardDelegate
																					.cancelInputPin();
																		else if (errCode == 36370)
																			readCardDelegate
																					.cancelInputPin();
																		else
																			readCardDelegate
																					.failReadPin();
																	}

																	@Override
																	public void onInputPinSucc(
																			byte[] pinblock)
																	{
																		mposCardInfo
																				.setEncrypPin(pinblock);
																		getTusnStep(mposCardInfo);
																	}
																});
											}
											else
											{
												getTusnStep(mposCardInfo);
											}
										}
										else
										{
											readCardDelegate.failReadCard();
										}
									}
								});
					}
				});
			}
		});
	}

	/**
	 * Contactless flow: a single qPBOC start call returns every card field, and only a TURN_ONLINE
	 * outcome goes on to build the card info.
	 */
	@SuppressLint("SimpleDateFormat")
	private void proRfCard(final long transAmout,
			final boolean needEncTrack, final boolean needPin,
			final int timeOut)
	{
		MPosQPBOCStartTradeParameter qpbocTradeData = new MPosQPBOCStartTradeParameter();
		// Amounts and date/time are prepared exactly as in proIcCard: a 12-digit amount, zero
		// other amount, and YYMMDD plus HHmmss taken from one timestamp.
		qpbocTradeData.setTradeAmount(String.format("%012d", transAmout));
		qpbocTradeData.setOtherAmount("000000000000");
		qpbocTradeData.setTradeType((byte) 0x00);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String now = df.format(new Date());
		qpbocTradeData.setDate(now.substring(2,8));
		qpbocTradeData.setTime(now.substring(8,14));
		qpbocTradeData.setOnlineFlag((byte) 0x01);
		basicReader.qpbocStartTrade(qpbocTradeData, new QpbocStartListener()
		{

			@Override
			public void onError(int errCode, String errDesc)
			{
				// Unlike the other flows, every start error, including timeouts and cancels,
				// reports failReadCard.
				readCardDelegate.failReadCard();
			}

			@Override
			public void onQpbocStartSucc(QpbocStartTrade started,
					String onlineDataIn, String PAN, String track2PlainData,
					String cardSerial, String cardExpireData,
					String track2CipherData)
			{
				// Any outcome other than TURN_ONLINE is a failure, because only the online path
				// carries data to report.
				if (started != QpbocStartTrade.TURN_ONLINE)
				{
					readCardDelegate.failReadCard();
				}
				else
				{
					final MposCardInfo mposCardInfo = new MposCardInfo();
					mposCardInfo.setAccount(PAN);
					if (needEncTrack)
						mposCardInfo.setTrack2Data(track2CipherData);
					else
						mposCardInfo.setTrack2Data(track2PlainData);
					mposCardInfo.setIcCardSeqNumber(cardSerial);
					// The online data arrives as a hex string and is converted to bytes to fill
					// the same tag 55 field the IC flow fills.
					mposCardInfo.setIcTag55Data(StringUtil
							.hexStr2Bytes(onlineDataIn));
					mposCardInfo.setCardType(CardType.RF_CARD);
					mposCardInfo.setCardExpDate(cardExpireData);
					if (!needPin)
					{
						getTusnStep(mposCardInfo);
						return;
					}
					// Same device-PIN rule as the other flows: only models whose name starts with
					// "M3" take the PIN here.
					if (glbDevInfo.productModel.substring(0, 2)
							.equalsIgnoreCase("M3"))
					{
						readCardDelegate.notifyInputPin();
						MPosInputPinDataIn inputPinParameter = MposLibUtils
								.createMPosInputPinDataIn(
										(byte) 1,
										(byte) 0x00,
										(byte) timeOut,
										StringUtil.hexStr2Bytes(String.format(
												"%012d", transAmout)), PAN);
						basicReader.inputPin(inputPinParameter,
								new InputPinListener()
								{
									@Override
									public void onError(int errCode,
											String errDesc)
									{
										// 36355 reports the card info at once without a pinblock
										// or TUSN step. The remaining codes map as in the other
										// PIN prompts.
										if (errCode == 36355)
										{
											readCardDelegate
													.readCardSuccess(mposCardInfo);
										}
										else if (errCode == 36368)
											readCardDelegate.operaTimeOut();
										else if (errCode == 36369)
											readCardDelegate.cancelInputPin();
										else if (errCode == 36370)
											readCardDelegate.cancelInputPin();
										else
											readCardDelegate.failReadPin();
									}

									@Override
									public void onInputPinSucc(byte[] pinblock)
									{
										mposCardInfo.setEncrypPin(pinblock);
										getTusnStep(mposCardInfo);
									}
								});
					}
					else
					{
						getTusnStep(mposCardInfo);
					}
				}
			}
		});
	}

	/**
	 * 获取基本卡号信息
	 * 
	 * @param timeOut
	 *            超时时间
	 * @param displayTitle
	 *            交易过程中的描述
	 * @param listener
	 *            监听，成功时返回卡类型和主账号
	 */
	public void getCardNo(int timeOut, String displayTitle,
			PublicInterface.ReadCardListener listener)
	{
		// Uses readPanDelegate, so readCardDelegate, and with it emvSecondIssuance's target, is
		// left untouched.
		readPanDelegate = listener;
		// A zero amount is passed because only the card number is wanted.
		basicReader.waitingCard(WaitCardType.MAGNETIC_IC_CARD_RFCARD,
				"000000000000", displayTitle, timeOut,
				new WaitingCardListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
						// Same error mapping as readCard, reported to readPanDelegate.
						if (errCode == 36369)
						{
							readPanDelegate.cancelReadCard();
						}
						else if (errCode == 36370)
						{
							readPanDelegate.cancelReadCard();
						}
						else if (errCode == 36368)
						{
							readPanDelegate.operaTimeOut();
						}
						else
						{
							readPanDelegate.failReadCard();
						}
					}

					@Override
					public void onWaitingCardSucc(CardType cardType)
					{
						// The plain PAN is read for any card type, with no EMV or qPBOC trade, no
						// track data and no TUSN step.
						basicReader.getPANPlain(new GetPANListener()
						{

							@Override
							public void onError(int errCode, String errDesc)
							{
								readPanDelegate.failReadCard();
							}

							@Override
							public void onGetPANSucc(String PAN)
							{
								MposCardInfo readCardNo = new MposCardInfo();
								// The card type comes from the enclosing onWaitingCardSucc, so the
								// result reports how the card was presented.
								readCardNo.setCardType(cardType);
								readCardNo.setAccount(PAN);
								readPanDelegate.readCardSuccess(readCardNo);
							}
						});
					}

					@Override
					public void onProgressMsg(String msg)
					{
						if (msg.equalsIgnoreCase("请刷卡或插入IC卡"))
						{
							readPanDelegate.notifyReadCard();
						}
						else if (msg.equalsIgnoreCase("请插入IC卡"))
						{
							readPanDelegate.insertICcard();
						}
						else if (msg.equalsIgnoreCase("请重刷"))
						{
							readPanDelegate.reswipeCard();
						}
						else if (msg.equalsIgnoreCase("请刷卡或插入IC卡,设备电量低,请及时充电!"))
						{
							readPanDelegate.notifyReadCardAndLowPower();
						}
					}
				});
	}

	/**
	 * IC卡二次授权
	 * 
	 * @param responseCode
	 *            授权应答码，2个字符
	 * @param icOnlineData
	 *            服务器返回的IC卡数据（十六进制TLV，取91、71、72标签）
	 */
	public void emvSecondIssuance(String responseCode, String icOnlineData)
	{
		// Completes an IC transaction that readCard left awaiting online authorization. Outcomes
		// go to readCardDelegate, so readCard must have run first.
		MPosPBOCOnlineData onlineData = new MPosPBOCOnlineData();
		// The response code must be exactly two characters; null or any other length fails at once
		// with null card info.
		if (responseCode == null || responseCode.length() != 2)
		{
			readCardDelegate.emvSecondIssuanceFail(null);
			return;
		}
		// Sent as the string's bytes, so "00" becomes 0x30 0x30.
		onlineData.setAuthorizationRespCode(responseCode.getBytes());

		// The hex is parsed as TLV and only tags 91, 71 and 72 are taken. A missing tag leaves
		// that field unset, and null or empty data skips parsing entirely.
		if (icOnlineData != null && icOnlineData.length() > 0)
		{
			byte[] bytes = StringUtil.hexStr2Bytes(icOnlineData);
			Hashtable<String, BERTLV> tlvs = TlvUtils.parseTLV(bytes);
			BERTLV tag91 = tlvs.get("91");
			if (null != tag91)
			{
				byte[] issuerAuth = tag91.getValueBytes();
				onlineData.setIssuerAuthentication(issuerAuth);
			}
			BERTLV tag71 = tlvs.get("71");
			if (null != tag71)
				onlineData.setScript71(tag71.getValueBytes());
			BERTLV tag72 = tlvs.get("72");
			if (null != tag72)
				onlineData.setScript72(tag72.getValueBytes());
		}
		basicReader.EMVComplete(onlineData, new EMVCompleteListener()
		{
			@Override
			public void onError(int errCode, String errDesc)
			{
				// After a failure is reported, EMVStop still runs to end the session. Its outcome
				// is ignored.
				readCardDelegate.emvSecondIssuanceFail(null);
				basicReader.EMVStop(new EMVStopListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
					}

					@Override
					public void onEMVStopSucc()
					{
					}
				});
			}

			@Override
			public void onEMVCompleteSucc(MPosEMVCompleteResult result)
			{
				MposCardInfo cardInfo = new MposCardInfo();
				// The card's response DOL is returned as tag 55 data whether or not the card
				// approved.
				cardInfo.setIcTag55Data(result.getResponDOL());
				// Only AC_APPROVE counts as success. Every other outcome reports
				// emvSecondIssuanceFail with the response data attached.
				if (result.getAc() == MPosEMVCompleteResult.AC.AC_APPROVE)
				{
					readCardDelegate.emvSecondIssuanceSuccess(cardInfo);
				}
				else
				{
					readCardDelegate.emvSecondIssuanceFail(cardInfo);
				}
				// EMVStop follows every completion result, so the device always leaves the EMV
				// session. Neither of its callbacks does anything.
				basicReader.EMVStop(new EMVStopListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
					}

					@Override
					public void onEMVStopSucc()
					{
					}
				});
			}
		});
	}

	/**
	 * 取消交易
	 */
	public void cancelTrade()
	{
		// Forwards the cancel to basicReader. This class does not report the cancel itself; the
		// flows' own error callbacks do.
		basicReader.cancelExchange();
	}

	/**
	 * 关闭设备
	 */
	public void closeDevice()
	{
		// Drops the link, then unregisters the disconnect receiver, so no deviceDisconnect arrives
		// for this close.
		basicReader.disconnectLink();
		
        // The guard keeps a second closeDevice from unregistering twice. Disconnect broadcasts are
        // not received after this until the next connect registers the receiver again.
        if(hasRegisterBC){
            hasRegisterBC = false;
            mContext.unregisterReceiver(broadCastRecevier);
        }
	}

	/**
	 * 断开连接
	 */
	public void disconnectLink()
	{
		// Drops the link but keeps the disconnect receiver registered, unlike closeDevice, so the
		// connect listener can still hear of the disconnect.
		basicReader.disconnectLink();
	}

	/**
	 * 获取终端参数
	 * 
	 * @return 终端基础参数
	 */
	public TerminalBaseParam getTerminalBaseParam()
	{
		// Cleared first, so an error callback makes the method return null.
		param = null;
		final CountDownLatch startSignal = new CountDownLatch(1);
		basicReader
				.getTerminalInfo(new BasicReaderListeners.GetTerminalInfoListener()
				{
					@Override
					public void onError(int errCode, String errDesc)
					{
						startSignal.countDown();
					}

					@Override
					public void onGetTerminalInfoSucc(
							final MPosTerminalInfo terminalInfo)
					{
						param = new TerminalBaseParam();
						param.setBathcNO(terminalInfo.getBatchNo());
						param.setSerialNO(terminalInfo.getTraceNo());
						param.setMerchantName(terminalInfo.getMerchantName());
						param.setMerchantNO(terminalInfo.getMerchantNo());
						param.setTerminalNO(terminalInfo.getTerminalNo());
						try
						{
							// The custom parameter is decoded from GBK. If that charset were
							// unavailable, the parameter would be left unset while the rest of
							// param is still returned.
							param.setCustomParam(new String(terminalInfo
									.getTaximeterData(), "gbk"));
						}
						catch (UnsupportedEncodingException e)
						{
							e.printStackTrace();
						}
						startSignal.countDown();
					}
				});
		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return param;
	}

	/**
	 * 设置终端参数
	 * 
	 * @param param
	 *            批次号、流水号、商户名称、商户号、终端号及自定义参数
	 * @return 是否成功
	 */
	public boolean setTerminalBaseParam(TerminalBaseParam param)
	{
		// Blocks until the device accepts or rejects the new terminal info, and returns true only
		// on success.
		flag = false;
		final CountDownLatch startSignal = new CountDownLatch(1);
		MPosTerminalInfo terminalInfo = new MPosTerminalInfo();
		terminalInfo.setBatchNo(param.getBathcNO());
		terminalInfo.setTraceNo(param.getSerialNO());
		terminalInfo.setMerchantName(param.getMerchantName());
		terminalInfo.setMerchantNo(param.getMerchantNO());
		terminalInfo.setTerminalNo(param.getTerminalNO());
		// The custom parameter is encoded as GBK, the same charset getTerminalBaseParam decodes
		// with. A null custom parameter throws before any command is sent.
		terminalInfo.setTaximeterData(param.getCustomParam().getBytes(Charset.forName("gbk")));
		basicReader.setTerminalInfo(terminalInfo,
				new BasicReaderListeners.SetTerminalInfoListener()
				{

					@Override
					public void onError(int errCode, String errDesc)
					{
						startSignal.countDown();
					}

					@Override
					public void onSetTerminalInfoSucc()
					{
						flag = true;
						startSignal.countDown();
					}
				});
		try
		{
			// 阻塞等待上述调用流程完成
			startSignal.await();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 激活M1卡
	 */
	public void activeM1Card(BasicReaderListeners.ActiveM1CardListener listener)
	{
		// The M1 card methods pass the caller's listener straight through, so results arrive
		// however basicReader delivers them, with no thread switching here.
		basicReader.activeM1Card(listener);
	}

	/**
	 * 验证M1卡校验密码
	 */
	public void authM1Card(M1CardAuthModel authModel,
			BasicReaderListeners.AuthM1CardListener listener)
	{
		// Authenticates with the given model; the listener receives basicReader's result
		// unchanged.
		basicReader.authM1Card(authModel, listener);
	}

	/**
	 * 读M1卡数据
	 */
	public void readDataFormM1Card(int blockNo,
			BasicReaderListeners.ReadM1CardDataListener listener)
	{
		// Reads one block by number through basicReader, with no range check here.
		basicReader.readDataFormM1Card(blockNo, listener);
	}

	/**
	 * 写M1卡数据
	 */
	public void writeDataToM1Card(int blockNo, byte[] blockData,
			BasicReaderListeners.WriteM1CardDataListener listener)
	{
		// Writes the given bytes to one block; length and block range are left to basicReader.
		basicReader.writeDataToM1Card(blockNo, blockData, listener);
	}

	/**
	 * 给M1卡加值
	 */
	public void addDataToM1Card(int blockNo, int data,
			BasicReaderListeners.AddDataToM1CardListener listener)
	{
		// Value increment on one block, forwarded as given.
		basicReader.addDataToM1Card(blockNo, data, listener);
	}

	/**
	 * 给M1卡减值
	 */
	public void subDataFromM1Card(int blockNo, int data,
			BasicReaderListeners.SubDataFromM1CardListener listener)
	{
		// Value decrement on one block, forwarded as given.
		basicReader.subDataFromM1Card(blockNo, data, listener);
	}

	/**
	 * 给M1卡备份
	 */
	public void copyDataFromM1Card(int fromBlockNo, int toBlockNO,
			BasicReaderListeners.CopyDataFromM1CardListener listener)
	{
		// Copies one block to another; both numbers are forwarded unchecked.
		basicReader.copyDataFromM1Card(fromBlockNo, toBlockNO, listener);
	}

	/**
	 * 关闭M1卡
	 */
	public void powerDownM1Card(
			BasicReaderListeners.PowerOffW1CardListener listener)
	{
		// Powers down the M1 card through basicReader.
		basicReader.powerDownM1Card(listener);
	}

	/**
	 * Called at the start of each connect so a receiver removed by closeDevice comes back. The
	 * hasRegisterBC check keeps repeated connects from registering it twice.
	 */
	private void registerDisconnectReceiver()
	{
		if (!hasRegisterBC)
		{
			mContext.registerReceiver(broadCastRecevier,
					new IntentFilter("com.landicorp.bleBroadcast"));
			hasRegisterBC = true;
		}
	}

	/**
	 * 获取Tusn
	 * 
	 * @param mposCardInfo
	 */
	private void getTusnStep(final MposCardInfo mposCardInfo)
	{
		// Last step of every card flow except the 36355 PIN shortcut, and the one place
		// readCardSuccess is called for readCard. It queries by the last six characters of the
		// account, so an account shorter than six characters makes substring throw.
		basicReader
				.getTusnInfo(
						mposCardInfo.getAccount().substring(
								mposCardInfo.getAccount().length()-6),
						new GetTusnInfoListener()
						{
							@Override
							public void onError(int errCode, String errDesc)
							{
								// 如果获取Tusn信息失败,调用旧接口获取tusn
								basicReader
										.getDeviceInfo(new GetDeviceInfoListener()
										{
											@Override
											public void onError(int errCode,
													String errDesc)
											{
												// If both the TUSN query and the device-info
												// fallback fail, the TUSN stays unset and eight
												// spaces stand as the encrypted TUSN. The read is
												// still reported as a success.
												mposCardInfo.setTusnEnc("        ");
												readCardDelegate
														.readCardSuccess(mposCardInfo);
											}

											@Override
											public void onGetDeviceInfoSucc(
													MPosDeviceInfo deviceInfo)
											{
												// 不加密的Tusn
												mposCardInfo
														.setTusn(deviceInfo.deviceSN);
												mposCardInfo
														.setTusnEnc("        ");
												readCardDelegate
														.readCardSuccess(mposCardInfo);
											}
										});
							}

							@Override
							public void onGetTusnInfoSucc(
									MPosTusnInfo tusnInfo)
							{
								// On success both the TUSN and its encrypted form come from the
								// device's reply.
								mposCardInfo.setTusn(tusnInfo.getTusn());
								mposCardInfo.setTusnEnc(tusnInfo.getTusnEnc());
								readCardDelegate.readCardSuccess(mposCardInfo);
							}
						});

	}

	/**
	 * 设备断开连接的广播接收器
	 */
	public class ReceiveBroadCast extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Logs every received broadcast before any check on the listener.
			Log.d("deviceDisconnect", "设备断开了连接xxx");
			// Any broadcast on this action is treated as a disconnect. connectDeviceListener is
			// null until one of the connect methods has run, so a broadcast before that is ignored.
			if (connectDeviceListener != null)
				connectDeviceListener.deviceDisconnect();
		}
	}
}

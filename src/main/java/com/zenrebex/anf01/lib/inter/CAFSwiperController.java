package com.zenrebex.anf01.lib.inter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenrebex.anf01.lib.bluetooth4.AFBleDevice;
import com.zenrebex.anf01.lib.model.BlueManager;
import com.zenrebex.anf01.lib.util.AFCharUtils;
import com.zenrebex.anf01.lib.util.AFConstant;
import com.zenrebex.anf01.lib.util.AFPackageOrder;
import com.zenrebex.anf01.lib.util.DES3Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 刷卡设备控制器
 */
public class CAFSwiperController {
	
	private final static String TAG = "CAFSwiperController";
	
	public static final int AF_ERRORCODE_OK = 0;						// 成功
	public static final int AF_ERRORCODE_FAILED = 1001;					// 失败
	public static final int AF_ERRORCODE_READ_CARDNUMBER = 1002;		// 读卡号失败
	public static final int AF_ERRORCODE_BLT_SERVICE_NOTOPEN = 1003; 	// 蓝牙服务未开启
	public static final int AF_ERRORCODE_TRANS_REFUSE = 1004; 			// 交易拒绝
	public static final int AF_ERRORCODE_TRANS_SERVICE_NOTALLOW = 1005; // 交易不允
	public static final int AF_ERRORCODE_TRANS_EXCEPTION = 1006; 		// 交易异常
	public static final int AF_ERRORCODE_SWIPER_IC = 1007; 				// 请插刷卡器IC卡
	public static final int AF_ERRORCODE_TRANSMITING = 1008;			// 正在传送数据
	
	public static final int AF_ERRORCODE_READ_TRACK1 = 2001;			// 读取一磁道失败
	public static final int AF_ERRORCODE_READ_TRACK2 = 2002;			// 读取二磁道失败
	public static final int AF_ERRORCODE_READ_TRACK3 = 2003;			// 读取三磁道失败
	public static final int AF_ERRORCODE_PARAM = 2004;					// 无效参数
	public static final int AF_ERRORCODE_OPERATE_MSCARD = 2005;			// 请刷有磁卡
	public static final int AF_ERRORCODE_OPERATE_ICCARD = 2006;			// 请插有IC卡
	public static final int AF_ERRORCODE_NEED_SWIPER = 2006;		    //请刷具有磁条银行卡
	
	
	public static final String AF_RETURN_MAP_KEY_TERMINALSN = "TERMINALSN"; 	// 终端SN号
	public static final String AF_RETURN_MAP_KEY_INIT = "INIT";					// 初始化信息
	public static final String AF_RETURN_MAP_KEY_KSN = "KSN";					// 密钥KSN
	public static final String AF_RETURN_MAP_KEY_MPOS = "MPOS";					// 密钥mpos
	public static final String AF_RETURN_MAP_KEY_CARDNUMBER = "CARDNUMBER";		// 卡号：5A
	public static final String AF_RETURN_MAP_KEY_CRDSQN = "CRDSQN";				// 卡序列号：5F34
	public static final String AF_RETURN_MAP_KEY_EXPIRED = "EXPIRED";			// 有效期：5F24
	public static final String AF_RETURN_MAP_KEY_TRACK1 = "TRACK1";				// 一磁道信息
	public static final String AF_RETURN_MAP_KEY_TRACK2 = "TRACK2";				// 二磁道信息：57，可能有
	public static final String AF_RETURN_MAP_KEY_TRACK3 = "TRACK3";				// 三磁道信息
	public static final String AF_RETURN_MAP_KEY_TRACK1LENGTH = "TRACK1LENGTH";	// 一磁道信息长度
	public static final String AF_RETURN_MAP_KEY_TRACK2LENGTH = "TRACK2LENGTH";	// 二磁道信息长度
	public static final String AF_RETURN_MAP_KEY_TRACK3LENGTH = "TRACK3LENGTH";	// 三磁道信息长度
	public static final String AF_RETURN_MAP_KEY_ICDATA = "ICDATA";				// IC卡数据（55域），可能有
	public static final String AF_RETURN_MAP_KEY_NEEDPIN = "NEEDPIN";			// 是否需要输入密码，可能有
	public static final String AF_RETURN_MAP_KEY_ENCTRACK = "ENCTRACK";			// track1或者track2或者track3；
	public static final String AF_RETURN_MAP_KEY_RANDOM = "RANDOM";			// 随机数
	public static final String AF_RETURN_MAP_KEY_PINBLOCK = "PINBLOCK";			// PINBLOCK
	public static final String AF_RETURN_MAP_KEY_ICCARDFLAG = "ICCARDFLAG";			// IC卡标志
	
	private Context m_ctx = null;
	private AFSwiperControllerListener m_swiperControllerListener = null;
	private boolean  isCancleTrade = false; // 是否取消交易
	private boolean  isStartCSwipe = false; // 是否开始执行刷卡
	
	private BlueManager m_blueManager = null; // 蓝牙管理
	private BluetoothAdapter m_bluetoothAdapter = null;
	private List<AFBleDevice> list = new ArrayList<AFBleDevice>();
	private Map<String,String> resMap = null;
	private Map<String, String> cardInfos = null;
	
	private boolean isTransfering = false;
	private int m_transType = 0;
	private String m_amount = "";
	private String m_cardNumber = "";
	private AFCardType m_cardType;
	private boolean isNewDevice = false;//是否新设备
	private String ksn = "";//密钥ksn
	/**
	 * 构造器
	 * @param ctx
	 * @param cswiperControllerListener
	 */
	public CAFSwiperController(Context ctx, AFSwiperControllerListener cswiperControllerListener) {
		m_ctx = ctx;
		m_swiperControllerListener = cswiperControllerListener;
		m_blueManager = BlueManager.creatBlueManager(m_ctx, listener);
		m_bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	 /***
	  * 销毁刷卡头控制器
	  */
	public void clearController()	{
		isTransfering = false;
		list.clear();
		resMap = null;
		cardInfos = null;
		m_transType = 0;
		m_amount = "";
		m_cardNumber = "";
		m_blueManager.onDestroy();
		m_blueManager = null;
		m_bluetoothAdapter = null;
		m_ctx = null;
	}
	
	/**
	 * 启动搜索刷卡设备
	 * @param filterName 设备过滤数组,将要过滤的刷卡器名字放置到数组中，如果不需过滤传Null即可
	 */
	public void startScanDevice(String[] filterName) {
		AFCharUtils.showLogD(TAG, "enter startScanDevice ......");
		List<String> btNameFilter = null;
		if(m_bluetoothAdapter != null)	{
			if (!m_bluetoothAdapter.isEnabled()) {
				AFCharUtils.showLogD(TAG, "please Open blueTooth...");
				m_swiperControllerListener.onError(AF_ERRORCODE_BLT_SERVICE_NOTOPEN);
			}
			else	{
				if(filterName != null && filterName.length != 0) {
					btNameFilter = new ArrayList<String>();
					for(int i=0;i<filterName.length;i++)	{
						btNameFilter.add(filterName[i]);
					}
				}
				m_swiperControllerListener.onDeviceScanning();
				m_blueManager.setNameFilter(btNameFilter);
				m_blueManager.startDiscovery();
			}
		}
	}
	
    /**
     * 停止搜索刷卡设备
     */
	public void stopScanDevice() {
		AFCharUtils.showLogD(TAG, "enter stopScanDevice ......");
		if (m_blueManager != null)	{
			m_blueManager.stopDiscovery();
		}
	}
	
	/**
	 * 连接刷卡设备
	 * @param devAddress 设备地址
	 * @param timeout 超时时间（秒）
	 */
	public void connectDevice(String devAddress, long timeout) {
		AFCharUtils.showLogD(TAG, "enter connectDevice ......");
		if (!m_bluetoothAdapter.isEnabled()) {
			m_swiperControllerListener.onError(AF_ERRORCODE_BLT_SERVICE_NOTOPEN);
		}
		else	{
			m_blueManager.startConnect(devAddress, timeout*1000);
		}
	}
	
	/**
     * 断开刷卡设备
     */
	public void disconnectDevice() {
		AFCharUtils.showLogD(TAG, "enter disconnectDevice ......");
		ksn = "";//这种情况需要从设备中重新获取
		if (m_blueManager != null)	{
			m_blueManager.cancleTrans();
			m_blueManager.disconnectDevice();
		}
	}
	  /**
	 * 返回刷卡设备连接状态
	 */
	public boolean isConnected()	{
		boolean bResult = false;
		if (m_blueManager != null)	{
			bResult = m_blueManager.isConnected();
		}
		return bResult;
	}
	
	/**
	 * 获取终端信息
	 * 成功时通过监听器返回一个键值对，其中Key为AF_RETURN_MAP_KEY_TERMINALSN，Value为终端SN号；AF_RETURN_MAP_KEY_INIT，Value为终端初始化信息
	 */
	public void getDeviceInfo()	{
		AFCharUtils.showLogD(TAG, "enter getDeviceInfo ......");
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else {
			isTransfering = true;
			Map<String, String> devinfos = m_blueManager.getDeviceInfo();
			isTransfering = false;
			if (devinfos == null) {
				AFCharUtils.showLogD(TAG, "dealOpenDevice...resMap is null");
				m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			} else {
				String state = devinfos.get("0000");
				if ("0001".equals(state)) {
					m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
				} else if ("0002".equals(state)) {
					m_swiperControllerListener.onTimeout();
				} else {
					Map<String, String> returnDevinfos = new HashMap<String, String>();
					returnDevinfos.put(AF_RETURN_MAP_KEY_TERMINALSN, devinfos.get("01"));
					returnDevinfos.put(AF_RETURN_MAP_KEY_INIT, devinfos.get("02"));
					returnDevinfos.put(AF_RETURN_MAP_KEY_KSN, devinfos.get("06"));
					returnDevinfos.put(AF_RETURN_MAP_KEY_MPOS, devinfos.get("08"));
					ksn = devinfos.get("06");
					String firewareInfo = devinfos.get("0C");
					if (firewareInfo == null || firewareInfo.length() == 0) {
						isNewDevice = false;
					}
					else {
						if (firewareInfo.substring(0, 4).equals("4146")) {
							isNewDevice = true;
						}
						else {
							isNewDevice = false;
						}
					}
					m_swiperControllerListener.onReturnDeviceInfo(returnDevinfos);
				}
			}	
		}
	}
	
	/**
	 * 设置交易参数
	 * @param type 参数类型
	 * @param data 参数内容
	 */
	public void setTradeParam(int type, Object data)	{
		AFCharUtils.showLogD(TAG, "enter setSwiperParameters ......");
		switch (type)	{
		case 1: // 交易类型
			m_transType = Integer.parseInt(String.valueOf(data));
			break;
		default:
			break;
		}
	}
	
	/**
	 * 启动POS机的刷卡功能
	 * @param amount 交易金额，以元为单位，如100元
	 * @param timeout 超时时间设置，以秒为单位
	 */
	
	public void startPos(String amount, long timeout)	{
		AFCharUtils.showLogD(TAG, "enter startPos ......");
		if (!m_blueManager.isConnected())	{
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else {
			if(amount != null && !"".equals(amount))	{
				m_amount = amount;
			} else {
				m_amount = "0.00";
			}
			isTransfering = true;
			m_swiperControllerListener.onWaitingForCardSwipe();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (m_blueManager != null) {
						isStartCSwipe = true;
						resMap = m_blueManager.startCSwiper(3, m_amount, (int) timeout, m_transType);
						isStartCSwipe = false;
						AFCharUtils.showLogD(TAG, "startCSwiper end......");
						mHandler.sendEmptyMessage(1014);	
					} else {
						AFCharUtils.showLogE(TAG, "startCSwiper... m_blueManager is null");
					}
				}
			}).start();
		}
	}
	
	public void cancleSwipe()	{
		if(isStartCSwipe)	{
			cancleTrade_onlySend();
		} else {
			isCancleTrade = true;
		}
	}
	
	
	/**
	 * 导入主密钥
	 * @param strMainKey：主密钥数据
	 * @return :true成功；false失败
	 */
	public boolean importMainKey(String strMainKey)	{
		AFCharUtils.showLogD(TAG, "enter importMainKey ......");
		boolean bRet = false;
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else if(strMainKey == null || strMainKey.length() == 0)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_PARAM);
		} else {
			if (!isNewDevice) {
				if (strMainKey.length() > 32) { 
					strMainKey = strMainKey.substring(0, 32);
				}
				String key = "01010101010101010101010101010101";
				strMainKey = DES3Utils.decryptMode(key,strMainKey);
			}
			byte[] data = null;
			int len = strMainKey.length()/2;
			data = new byte[len];
			byte[] mainKey = AFCharUtils.hexString2ByteArray(strMainKey);
			System.arraycopy(mainKey, 0, data, 0, len);
			isTransfering = true;
			bRet = m_blueManager.loadMainKey(0, data, null);
			isTransfering = false;
		}
		return bRet;
	}
	
	/**
	 * 导入工作密钥
	 * @param strPin 加密的PIN密钥
	 * @param strMac 加密的MAC密钥
	 * @param strDes 加密的DES密钥，以上三个都必须大写并转成hex
	 * @return :true成功；false失败
	 */
	public boolean importSessionKey(String strPin, String strMac, String strDes)	{
		AFCharUtils.showLogD(TAG, "enter importSessionKey ......");
		boolean bRet = false;
      	if (!m_blueManager.isConnected()){
      		m_swiperControllerListener.onWaitingForDevice();
      	} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else {
			int pinLen = 0;
			int macLen = 0;
			int desLen = 0;
			
			byte[] pinKey = null;
			byte[] macKey = null;
			byte[] desKey = null;
			
			if(strPin != null)	{
				pinLen = strPin.length()/2;
				pinKey = AFCharUtils.hexString2ByteArray(strPin);
			}

			if(strMac != null)	{
				macLen = strMac.length()/2;
				macKey = AFCharUtils.hexString2ByteArray(strMac);
			}

			if(strDes != null)	{
				desLen = strDes.length()/2;
				desKey = AFCharUtils.hexString2ByteArray(strDes);
			}
			
			if(desLen == 0 && pinLen == 0 && macLen == 0)	{
				m_swiperControllerListener.onError(AF_ERRORCODE_PARAM);
			} else {
				byte[] data = new byte[pinLen + macLen + desLen];
				if(pinLen != 0)	{
					System.arraycopy(pinKey, 0, data, 0, pinLen);
				}
				if(macLen != 0)	{
					System.arraycopy(macKey, 0, data, pinLen, macLen);
				}
				if(desLen != 0){
					System.arraycopy(desKey, 0, data, pinLen + macLen, desLen);
				}
				isTransfering = true;
				bRet = m_blueManager.loadWorkKey(1, data, null);
				isTransfering = false;
			}
		}
		return bRet;
	}
	
	
	/**
	 * 计算MAC值
	 * @param macData : 待计算MAC数据
	 * @return :返回计算结果
	 */
	public String getMac(String macData)	{
		AFCharUtils.showLogD(TAG, "enter getMac ......");
		String s = null;
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else if(macData == null || macData.length() == 0 || macData.length()%2 != 0)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else {
			isTransfering = true;
			Map<String, String> macResMap = m_blueManager.calcMac(1, AFCharUtils.hexString2ByteArray(macData), true);
			isTransfering = false;
			s = dealMacTLV(macResMap);
		}
		return s;
	}
	
	/**
	 * 获取组织好的PINBLOCK
	 * @param strPin 输入的密码当不输入密码时传输，传输null
	 * @return :pinblock数据，如果错误则返回null
	 */
	public String getPinBlock(String strPin)	{
		AFCharUtils.showLogD(TAG, "enter getPinBlock ......");
		String s = null;
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else if(m_cardType == null) {
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_ICCARD);
		} else {
			String pinBlockStr = AFPackageOrder.getPinBlockNoPan(strPin);
			isTransfering = true;
			Map<String, String> resMap = m_blueManager.getPinBlock(AFCharUtils.hexString2ByteArray(pinBlockStr), m_cardType.ordinal());
			isTransfering = false;
			s = dealPinBlock(resMap);
		}
		return s;
	}
	
	/**
	 * 发送后台返回数据
	 * @param tlv
	 */
	public void sendOnlineTransResult(String tlv)	{
		if(tlv == null || tlv.compareTo("") == 0)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_PARAM);
		} else {
			if(isTransfering)	{
				m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
			} else {
				isTransfering = true;
				new Thread(new Runnable() {
					@Override
					public void run() {
						resMap = m_blueManager.dealPBOCStandTrans_Two(null, tlv);
						mHandler.sendEmptyMessage(1028);	
					}
				}).start();
			}
		}
		
	}
	
	/**
	 * 在设备上输入密码并获取PINBLOCK，结果通过监听器返回
	 * @param timeout 输入密码超时时间
	 */
	public void getPinBlock(final int timeout)	{
		AFCharUtils.showLogD(TAG, "enter getPinBlock ......");
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else if((m_transType != 2 && m_transType != 4) || m_cardType == null) {
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_ICCARD);
		} else if(m_amount == null || m_amount.length() == 0)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_ICCARD);
		} else {
			isTransfering = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (m_blueManager != null) {
						resMap = m_blueManager.getPinBlock(timeout, m_cardType.ordinal(), m_transType, m_amount);
						mHandler.sendEmptyMessage(1032);	
					} else {
						AFCharUtils.showLogE(TAG, "startCSwiper... m_blueManager is null");
					}
				}
			}).start();	
		}
	}
	
	/**
	 * 从设备获取金额，结果通过监听器返回
	 */
	public void getMoney(final int timeout)	{
		AFCharUtils.showLogD(TAG, "enter getMoney ......");
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else {
			isTransfering = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (m_blueManager != null) {
						resMap = m_blueManager.getMoney(timeout);
						mHandler.sendEmptyMessage(1068);
					} else {
						AFCharUtils.showLogE(TAG, "startCSwiper... m_blueManager is null");
					}
				}
			}).start();	
		}
	}
	
	/**
	 * 获取设备密钥号Ksn号
	 * @return
	 */
	public String getDeviceKsn()	{
		AFCharUtils.showLogD(TAG, "enter getDeviceKsn ......");
		if (!m_blueManager.isConnected()){
			return "";
		} else if(isTransfering)	{
			return "";
		} else {
			isTransfering = true;
			Map<String, String> devinfos = m_blueManager.getDeviceInfo();
			isTransfering = false;
			if (devinfos == null) {
				AFCharUtils.showLogD(TAG, "dealOpenDevice...resMap is null");
				return "";
			} else {
				String state = devinfos.get("0000");
				if ("0001".equals(state)) {
					return "";
				} else if ("0002".equals(state)) {
					return "";
				} else {
					ksn = devinfos.get("06"); 
					return ksn;
				}
			}
		}
	}
	
	/**
	 * 获取59域数据
	 */
	public String getField59()	{
		AFCharUtils.showLogD(TAG, "enter get59Field ......");
		String s = null;
		if (!m_blueManager.isConnected()){
			m_swiperControllerListener.onWaitingForDevice();
		} else if(isTransfering)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_TRANSMITING);
		} else {
			if("".equals(ksn) || ksn == null)	{//如果为空，需要从设备上重新获取一次
				ksn = getDeviceKsn();
				System.out.println("ksn==null");
			}
			isTransfering = true;
			Map<String, String> macResMap = m_blueManager.getField59(ksn);
			isTransfering = false;
			s = dealField59TLV(macResMap);
		}
		return s;
	}
	
	/**
	 * 解析59域数据
	 * @param tMap
	 * @return
	 */
	private String dealField59TLV(Map<String, String> tMap)	{
		String s = null;
		AFCharUtils.showLogD(TAG, "deal59FieldTLV...");
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else {
			s = tMap.get("59");
		}
		return s;
	}	
	

	
	/**
	 * 组织TLV信息
	 * @param t
	 * @param v
	 * @return
	 */
	private String packSendTLV(String t, String v)	{
		int l = v.length();
		String tlvStr  = null;
		if(l <= 0xFE)	{
			tlvStr = t + AFCharUtils.showResult16Str(AFCharUtils.StringToByteArray(""+(char)(l/2))) + v;
		} else if(0x100 <= l && l <= 0x1FE)	{
			tlvStr = t + "81" + AFCharUtils.showResult16Str(AFCharUtils.StringToByteArray(""+(char)(l/2))) + v;
		} else {
			int l1 = l >> 8;
			int l2 = l - (l1 << 8);
			tlvStr = t + "82" + AFCharUtils.showResult16Str(AFCharUtils.StringToByteArray(""+(char)(l1/2))) 
					+ AFCharUtils.showResult16Str(AFCharUtils.StringToByteArray(""+(char)(l2/2))) + v;
		}
		return tlvStr;
	}
	
	/** 
	 * 获取蓝牙设备列表
	 */
	private void changeList(){
		list.clear();
		List<AFBleDevice> t_list = m_blueManager.getDeviceList();
		for (AFBleDevice t_device : t_list) {
			AFCharUtils.showLogE(TAG,"address::" + t_device.getAddress());
			list.add(t_device);
		}
	}
	
	/**
	 * 设备打开
	 * @param tMap
	 */
	private void dealOpenDevice(Map<String, String> tMap)	{
		AFCharUtils.showLogD(TAG, "dealOpenDevice...");
		if (resMap == null)	{
			AFCharUtils.showLogD(TAG, "dealOpenDevice...resMap is null");
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else {
			//状态位
			String state = tMap.get("0000");
			if ("0001".equals(state)){
				m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			} else if("0002".equals(state)){
				m_swiperControllerListener.onTimeout();
			} else if("0006".equals(state)){
				m_swiperControllerListener.onPressCancleKey();
			} else if(isCancleTrade)	{
				cancleTrade();
				isCancleTrade = false;
			} else {
				String v1 = tMap.get("01");
				if (v1 != null) {
					if (v1.charAt(0) == '\u0002') {
						m_cardType = AFCardType.IC_CARD;
						if (!isTransfering)	{
							mHandler.sendEmptyMessage(1025);
						}
					} else if (v1.charAt(0) == '\u0001') {
						m_cardType = AFCardType.MAGNETIC_CARD;
						if (!isTransfering)	{
							mHandler.sendEmptyMessage(1021);
						}
					} else if (v1.charAt(0) == '\u0003')	{
						m_cardType = AFCardType.RF_CARD;
						if (!isTransfering)	{
							mHandler.sendEmptyMessage(1069);
						}
					} else {
						m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
					}
					m_swiperControllerListener.onDetectedCard(m_cardType);
				}
				//更新MAC密钥
				String v2 = tMap.get("02");
				if (v2 != null) {
					AFConstant.MACKey = v2;
				}
			}
		}
	}
	
	/**
	 * 返回磁道信息
	 * @param tMap
	 * @return
	 */
	private Map<String, String> getTrackInfoTLV(Map<String, String> tMap)	{
		Map<String, String> upcardinfo = new HashMap<String, String>();
		AFCharUtils.showLogD(TAG, "getTrackInfoTLV...");
		//状态位
		String state = tMap.get("0000");
		if ("0001".equals(state)) {
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			return null;
		} else if ("0002".equals(state)) {
			m_swiperControllerListener.onTimeout();
			return null;
		} else if("0003".equals(state)) {
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_MSCARD);
			return null;
		} else if ("0005".equals(state)) {
			m_swiperControllerListener.onNeedInsertICCard();
			return null;
		} else {
			String v1 = tMap.get("01");
			if ((v1 == null || "00".equals(v1))) {
				//卡号
				String v5 = tMap.get("05");
				if (v5 != null) {
					m_cardNumber = v5.replaceAll("F", ""); // 去除右补F
					if (m_cardNumber == null)	{
						m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
						return null;
					} else {
						upcardinfo.put(AF_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
					}
				}
				//有效期
				String v6 = tMap.get("06");
				if (v6 != null) {
					upcardinfo.put(AF_RETURN_MAP_KEY_EXPIRED, v6);
				} else	{
					m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
					return null;
				}
				//二磁道长度
				String v8 = tMap.get("08");
				if (v8 != null && (v8 == null || "00".equals(v8) || "FF".equals(v8))) {
					m_swiperControllerListener.onError(AF_ERRORCODE_READ_TRACK2);
					return null;
				} else {
					//三磁道长度
					String v9 = tMap.get("09");
					if (v9 != null) {
						if (v9 != null && "00".equals(v9)) {

						} else if ("FF".equals(v9)) {

						}
					}
					//二磁道信息
					String v10 = tMap.get("0A");
					if (v10 != null && v10.length() > 0) {
						upcardinfo.put(AF_RETURN_MAP_KEY_TRACK2, v10);
						upcardinfo.put(AF_RETURN_MAP_KEY_TRACK2LENGTH, String.valueOf(v10.length()));
					}
					//三磁道信息
					String v11 = tMap.get("0B");
					if (v11 != null) {
						upcardinfo.put(AF_RETURN_MAP_KEY_TRACK3, v11);
						upcardinfo.put(AF_RETURN_MAP_KEY_TRACK3LENGTH, String.valueOf(v11.length()));
					}
					upcardinfo.put(AF_RETURN_MAP_KEY_NEEDPIN, "01");
				}
			} else {
				m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
				return null;
			}
		}
		return upcardinfo;
	}
	
	
	/**
	 * 解析Mac,返回计算的MAC值
	 * @param tMap
	 * @return
	 */
	private String dealMacTLV(Map<String, String> tMap)	{
		String s = null;
		AFCharUtils.showLogD(TAG, "dealMacTLV...");
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else {
			s = tMap.get("01");//mac
		}
		return s;
	}
	
	/**
	 * 解析PINBLOCK
	 * @param tMap
	 * @return
	 */
	private String dealPinBlock(Map<String, String> tMap)	{
		String s = null;
		AFCharUtils.showLogD(TAG, "dealPinBlock...");
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else {
			s = tMap.get("01");//PINBLOCK
		}
		return s;
	}
	
	/**
	 * 处理Pinblock给监听器
	 * @param tMap
	 */
	private void dealPinBlockForListener(Map<String, String> tMap)	{
		AFCharUtils.showLogD(TAG, "dealPinBlock...");
		if(tMap == null)	{
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else {
			HashMap<String, String> pinInfo = new HashMap<String, String>();
			String state = tMap.get("0000");
			if ("0001".equals(state)){
				m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			} else if ("0002".equals(state)){
				m_swiperControllerListener.onTimeout();
			} else if("0006".equals(state)){ 
				m_swiperControllerListener.onPressCancleKey();
			} else {
				String pinBlock = tMap.get("01");
				if(pinBlock == null)	{
					m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
				} else {
					pinInfo.put(AF_RETURN_MAP_KEY_PINBLOCK, pinBlock);
					m_swiperControllerListener.onReturnPinBlock(pinInfo);
				}
			}
		}
	}
	
	/**
	 * 获取金额回调
	 * @param tMap
	 */
	private void dealMoneyForListener(Map<String, String> tMap)	{
		AFCharUtils.showLogD(TAG, "dealMoneyBlock...");
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else if("0006".equals(state)){ 
			m_swiperControllerListener.onPressCancleKey();
		} else {
			String money = tMap.get("01");
			if(money == null)	{
				m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			} else {
				m_swiperControllerListener.onReturnMoney(money);
			}
		}
	}
	
	/**
	 * 获取系统时间
	 * @param tMap
	 * @return
	 */
	private String dealGetTime(Map<String, String> tMap)	{
		String s = null;
		AFCharUtils.showLogD(TAG, "dealGetTime...");
		//状态位
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else {
			s = tMap.get("01");//TIME
		}
		return s;
	}
	
	/**
	 * 设置系统时间
	 * @param tMap
	 * @return
	 */
	private boolean dealSetTime(Map<String, String> tMap)	{
		boolean z = false;
		AFCharUtils.showLogD(TAG, "dealMoneyBlock...");
		//状态位
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
		} else {
			z = true;
		}
		return z;
	}
	
	/**
	 * 第二阶段消息回送
	 * @param tMap
	 */
	private void dealPBOCTransTwoTLV(Map<String, String> tMap)	{
		AFCharUtils.showLogD(TAG, "dealPBOCTransTwoTLV...");
		//状态位
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			return;
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
			return;
		} else if ("0003".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_ICCARD);
			return;
		}
		String v_DF75 = tMap.get("DF75");
		if(v_DF75 != null)	{
			int nRet = v_DF75.charAt(0);
			if (nRet == 1) {
				m_swiperControllerListener.onPBOCTwo(nRet);
					} 
			else if(nRet == 2)	{
				m_swiperControllerListener.onPBOCTwo(nRet);
			} else if(nRet == 4)	{
				m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_REFUSE);
			} else if(nRet == 5)	{
				m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_SERVICE_NOTALLOW);
			} else	{
				m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_EXCEPTION);
			}
		}
	}
	
	private String cardSQN;
	/**
	 * PBOC执行标准联机交易
	 * @param tMap
	 */
	private Map<String, String> dealPBOCTransTLV(Map<String, String> tMap)	{
		AFCharUtils.showLogD(TAG, "dealPBOCTransTLV...");
		Map<String, String> iccardinfo = new HashMap<String,String>();
		//状态位
		String state = tMap.get("0000");
		if ("0001".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_FAILED);
			return null;
		} else if ("0002".equals(state)){
			m_swiperControllerListener.onTimeout();
			return null;
		} else if ("0003".equals(state)){
			m_swiperControllerListener.onError(AF_ERRORCODE_OPERATE_ICCARD);
			return null;
		}
		//第二磁道信息
		String v_57 = tMap.get("57");
		if(v_57 != null)	{
			String track2Info = v_57;
			iccardinfo.put(AF_RETURN_MAP_KEY_TRACK2LENGTH, String.valueOf(track2Info.length()));//长度
			iccardinfo.put(AF_RETURN_MAP_KEY_TRACK2, track2Info);//数据
			//卡号
			String reg_55_5A = tMap.get("5A");
			if(reg_55_5A != null)	 {
				m_cardNumber = reg_55_5A.replaceAll("F", ""); // 去除右补F,标准三磁道对应IC卡中的5A域数据
				if(m_cardNumber == null || "".equals(m_cardNumber)) {
					m_swiperControllerListener.onError(AF_ERRORCODE_READ_CARDNUMBER);
					return null;
				} else	{
					iccardinfo.put(AF_RETURN_MAP_KEY_CARDNUMBER, m_cardNumber);
				}
			}
			//卡序列号不判断可能有 
			cardSQN = "";
			String v_5F34 = tMap.get("5F34");
			if(v_5F34 != null && !"".equals(v_5F34))	 {
				iccardinfo.put(AF_RETURN_MAP_KEY_CRDSQN, v_5F34);
				cardSQN = v_5F34;
			} else	{
				iccardinfo.put(AF_RETURN_MAP_KEY_CRDSQN, "00");
				cardSQN = "00";
			}
			//有效期，不判断可能有 
			String v_5F24 = tMap.get("5F24");
			if(v_5F24 != null && !"".equals(v_5F24))	 {
				iccardinfo.put(AF_RETURN_MAP_KEY_EXPIRED, v_5F24);
			}else	{
				iccardinfo.put(AF_RETURN_MAP_KEY_EXPIRED, "00");
			}
			
			String v_DF75 = tMap.get("DF75");
			if(v_DF75 != null)	 {
				if("09".equals(v_DF75))	 {
					String region_55_Str = tMap.get("55");
					AFCharUtils.showLogD(TAG, "region_55_Str::"+region_55_Str);
					if("".equals(cardSQN) || cardSQN.length() < 0)	{
						iccardinfo.put(AF_RETURN_MAP_KEY_ICDATA,region_55_Str);
					} 
					else	{
						String tlvCardSQNStr = packSendTLV("5F34", cardSQN);
						iccardinfo.put(AF_RETURN_MAP_KEY_ICDATA,region_55_Str+tlvCardSQNStr);
					}
					iccardinfo.put(AF_RETURN_MAP_KEY_NEEDPIN,"01");
				} else if("03".equals(v_DF75))	 {
					String region_55_Str = tMap.get("55");
					AFCharUtils.showLogD(TAG, "region_55_Str::"+region_55_Str);
					String region_55_Str1 = new String(AFCharUtils.ByteToCharArray(AFCharUtils.hexString2ByteArray(region_55_Str)));
					iccardinfo.put(AF_RETURN_MAP_KEY_ICDATA,region_55_Str1);
					iccardinfo.put(AF_RETURN_MAP_KEY_NEEDPIN,"00");
				} else if("02".equals(v_DF75))	 {
					m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_REFUSE);
					iccardinfo = null;
				} else if("05".equals(v_DF75))	 {
					m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_SERVICE_NOTALLOW);
					iccardinfo = null;
				} else	{
					m_swiperControllerListener.onError(AF_ERRORCODE_TRANS_EXCEPTION);
					iccardinfo = null;
				}
			}
			
		} else	{
			m_swiperControllerListener.onError(AF_ERRORCODE_READ_TRACK2);
			iccardinfo = null;
		}
		return iccardinfo;
	}
	
	/**
	 * 取消交易同步
	 */
	private void cancleTrade()	{
		mHandler.sendEmptyMessage(1065);
	}
	
	/**
	 * 取消交易发送命令
	 */
	private void cancleTrade_onlySend()	{
		mHandler.sendEmptyMessage(1066);
	}
	
	private BlueStateListener listener = new BlueStateListener() {
		@Override
		public void scanDeviceState(final int state, AFBleDevice devices) {
			AFCharUtils.showLogD(TAG, "state::" + state);
			if (state == 1) { // 扫描到了一个设备
				changeList();
				if (mHandler != null)	{
					mHandler.sendEmptyMessage(1063);
				}
			} else if (state == 0) { // 扫描结束
				if (mHandler != null)	{
					mHandler.sendEmptyMessage(1064);
				}
			}
		}

		@Override
		public void conDeviceState(final int state, AFBleDevice device) {
			AFCharUtils.showLogD(TAG, "state::" + state);
			if (state == 0) { // 连接失败
				if (mHandler != null)	{
					mHandler.sendEmptyMessage(1002);
				}
			} else if (state == 1) { // 连接成功
				if (mHandler != null)	{
					mHandler.sendEmptyMessage(1001);
				}
			} else { // 与设备断开
				if (mHandler != null)	{
					mHandler.sendEmptyMessage(1004);
				}
			}
		}

		@Override
		public void deviceNoConnect() {
			if (mHandler != null)	{
				mHandler.sendEmptyMessage(1003);
			}
		}
	};
	
	/**
	 * 处理蓝牙状态及交易结果消息
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001: // 连接成功
				m_swiperControllerListener.onDeviceConnected();
				break;
			case 1004: // 断开连接
				isTransfering = false;
				AFCharUtils.showLogD(TAG, "AFConstant.STATE_DISCONNECTED");
				m_swiperControllerListener.onDeviceDisconnected();
				break;
			case 1063: // 扫描结果
				AFCharUtils.showLogD(TAG, "AFConstant.STATE_SCAN_SUCCESS");
				m_swiperControllerListener.onDeviceListRefresh(list);
				break;
			case 1064: // 结束扫描
				AFCharUtils.showLogD(TAG, "AFConstant.STATE_SCAN_OVER");
				m_swiperControllerListener.onDeviceScanStopped();
				break;
			case 1003: // 未连接设备的处理
				isTransfering = false;
				m_swiperControllerListener.onWaitingForDevice();
				break;
			case 1002: // 连接失败
				isTransfering = false;
				m_swiperControllerListener.onDeviceConnectedFailed();
				break;
			case 1065:	  //取消交易
					new Thread(new Runnable() {
						@Override
						public void run() {
							m_blueManager.cancleTrans();
						}
					}).start();
				break;	
			case 1066:	  //取消交易
				new Thread(new Runnable() {
					@Override
					public void run() {
						if(m_blueManager.cancleTrans_onlySend())	{
							mHandler.sendEmptyMessage(1067);
						}
					}
				}).start();
			break;
			case 1067:	   //取消交易
				isTransfering = false;
				m_swiperControllerListener.onCancleSwiper();
			break;
			case 1014:	   //交易返回消息处理
				isTransfering = false;
				dealOpenDevice(resMap); 
				break;
			case 1021:	   //交易返回消息处理
				isTransfering = true;
				new Thread(new Runnable() {
			      	 public void run() {
			      		resMap = m_blueManager.getCardNumber();
						mHandler.sendEmptyMessage(1022);
		       	    }
		    	}).start();
				break;
			case 1022:	   //交易返回消息处理
				isTransfering = false;
				cardInfos = getTrackInfoTLV(resMap);
				if(cardInfos != null) { m_swiperControllerListener.onReturnCardInfo(cardInfos); }
				break;
			case 1069:	 //PBOC第一阶段处理  非接触式卡
				isTransfering = true;
				new Thread(new Runnable() {
					public void run() {
						AFCharUtils.showLogD(TAG, "dealPBOCStandTrans before..." + String.valueOf(m_transType));
						resMap = m_blueManager.dealPBOCStandTrans_RFCard(m_transType, m_amount);
						mHandler.sendEmptyMessage(1026);
					}
				}).start();
				break;
			case 1025:	   //PBOC第一阶段处理
					isTransfering = true;
					new Thread(new Runnable() {
			      	 public void run() {
			      		AFCharUtils.showLogD(TAG, "dealPBOCStandTrans before..." + String.valueOf(m_transType));
			      		resMap = m_blueManager.dealPBOCStandTrans(m_transType, m_amount);
						mHandler.sendEmptyMessage(1026);
			       	  }
			    	}).start();
					break;
			case 1026:	   //PBOC第一阶段处理
				isTransfering = false;
				cardInfos = dealPBOCTransTLV(resMap);
				if(cardInfos != null) {
					cardInfos.put(AF_RETURN_MAP_KEY_ICCARDFLAG,"01");
					m_swiperControllerListener.onReturnCardInfo(cardInfos); }
					break;
			case 1028:	   //PBOC第二阶段处理
				isTransfering = false;
				dealPBOCTransTwoTLV(resMap);
				break;
			case 1032:	   //组织PINBLOCK
				isTransfering = false;
				dealPinBlockForListener(resMap);
				break;
			case 1068:	   //获取金额
				isTransfering = false;
				dealMoneyForListener(resMap);
				break;
			}
		};
	};
	
}

package com.landicorp.android.mpos.newReader;

/**
 * 业务层接口回调
 *
 *
 */
public interface PublicInterface {

	/**
	 * 密钥类型
	 */
	public enum KeyType {
		PIN_KEY, TDK_KEY, MAC_KEY, MASTER_KEY
	}

	/**
	 * Connection outcome callbacks. A failure carries only a message string, not an error code.
	 */
	public interface ConnectDeviceListener {
		/**
		 * 连接成功
		 */
		public void connectSuccess();

		/**
		 * 连接失败
		 *
		 * @param errorMessage
		 */
		public void connectFailed(String errorMessage);

		/**
		 * 设备终端断开连接
		 *
		 */
		public void deviceDisconnect();

	}


	/**
	 * 升级固件监听
	 *
	 */
	public interface UpdateFirmwareListener {

		/**
		 * Progress is reported as an int percent. Success and failure come through their own
		 * callbacks, so progress alone never marks the upgrade as finished.
		 */
		public void onUpdateFirmwarePercent(int percent);

		/**
		 * 升级固件成功
		 *
		 */
		public void onUpdateFirmwareSuccess();

		/**
		 * 升级固件失败
		 *
		 */
		public void onUpdateFirmwareFailed(String errorMessage);
	}

	/**
	 * 刷卡监听 <br />
	 * 1.客户在初始化 LandiReader 实现具体的 <b>ReadCardListener</b> (如:MainReadCardListener
	 * )<br />
	 * 2.显示提示信息及如何处理这些 UI显示与动画<br />
	 * 3.如何调用刷卡方法,可以参照 MainUI
	 *
	 */
	public interface ReadCardListener {

		/**
		 * 通知刷芯片卡
		 */
		public void notifyInsertCard();

		/**
		 * 通知读卡
		 *
		 */
		public void notifyReadCard();

		/**
		 * 通知读卡和进入低功耗标识<br />
		 * *高灵敏通知刷卡标识信号参考<br />
		 * 读磁卡-消息1 低电平<br />
		 * 读IC卡-消息1 高电平<br />
		 */
		public void notifyReadCardAndLowPower();

		/**
		 * 请插入 IC 卡
		 *
		 */
		public void insertICcard();

		/**
		 * 请剪切磁条刷卡
		 *
		 */
		public void reswipeCard();

		/**
		 * 取消读卡
		 *
		 */
		public void cancelReadCard();

		/**
		 * 通知输入密码
		 *
		 */
		public void notifyInputPin();

		/**
		 * 请求输入密码
		 *
		 */
		public void requestInputPin(MposCardInfo cardInfo);

		/**
		 * 用户点击取消输入密码
		 *
		 */
		public void cancelInputPin();

		/**
		 * 操作超时
		 *
		 */
		public void operaTimeOut();

		/**
		 * 读卡成功
		 *
		 * @param cardInfo
		 *            刷卡成功消息实体
		 */
		public void readCardSuccess(MposCardInfo cardInfo);

		/**
		 * 读卡失败
		 *
		 */
		public void failReadCard();

		/**
		 * 输入密码失败
		 *
		 */
		public void failReadPin();


		/**
		 *二次发卡成功
		 *@param cardInfo 刷卡成功消息实体
		 */
		public void emvSecondIssuanceSuccess(MposCardInfo cardInfo);

		/**
		 *二次发卡失败
		 */
		public void emvSecondIssuanceFail(MposCardInfo cardInfo);

	}


}

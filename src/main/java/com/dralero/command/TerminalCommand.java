package com.dralero.command;

import com.dralero.command.BluetoothCommander.TimeoutLevel;
import com.dralero.exception.MPOSException;
import com.dralero.mpos.util.HexUtil;
import com.dralero.mpos.util.Log;
import com.dralero.mpos.util.StringUtil;

import java.util.Arrays;

/**
 * Each method builds a command payload, sends it through BluetoothCommander, and turns a non-zero
 * result into an MPOSException built from the device response. Results are read from the static
 * BluetoothCommander.responseData, not from this instance.
 */
public class TerminalCommand {
	private BluetoothCommander transport;
	
	/**
	 * Each instance owns its own commander. Responses, however, are read through the static
	 * responseData field.
	 */
	public TerminalCommand() {
		transport = new BluetoothCommander();
	}
	
	/**
	 * 获取mpos设备版本信息
	 * @return MPOSVersion mpos设备版本信息对象
	 * @throws Exception 当失败的情况下任何异常抛出
	 */
	public MPOSVersion getVersion() throws Exception {
		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code1, null, 0,
				TimeoutLevel.MIDDLE);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		// The version object is built from the raw response bytes.
		return new MPOSVersion(BluetoothCommander.responseData);
	}

	/**
	 * 设置主密钥
	 * @param keyType 密钥类型
	 * @param keyIndex 密钥索引
	 * @param keyUsage 密钥使用方式
	 * @param masterKey 密钥内容
	 * @param checkValue 数据校验值
	 * @return 操作结果
	 * @throws Exception 当失败的情况下任何异常抛出
	 */
	public boolean setMasterKey(byte keyType, int keyIndex, 
			int keyUsage, byte[] masterKey, byte[] checkValue) throws Exception {
		
		if (masterKey == null)
			throw new MPOSException((byte)4, "非法数据：主密钥不能为空");
		
		if (masterKey.length != 8 && masterKey.length != 16)
			throw new MPOSException((byte)4, "非法数据：主密钥长度["
					+ masterKey.length + "]非法");
		
		// Frame: type, index, usage, key length, key, 4 check bytes. A 16-byte key gives 24 bytes.
		final int length = 1 + 1 + 1 + 1 + masterKey.length + 4;
		byte[] data = new byte[length];
		
		/**
		 * 主密钥类型
		 */
		if (keyType <= 0x07 && keyType != 0)
			data[0] = keyType;
		else
			throw new MPOSException((byte)4, "非法数据：主密钥类型错误");
		
		/**
		 * 密钥索引
		 */
		if (keyIndex >= 0 && keyIndex <= 100)
			data[1] = (byte)keyIndex;
		else
			throw new MPOSException((byte)4, "非法数据：主密钥索引只能在0到100");

		/**
		 * 密钥使用方式
		 */
		data[2] = (byte)keyUsage;
		
		/**
		 * 密钥长度，长度为8或者16
		 */
		data[3] = (byte)masterKey.length;
		
		/**
		 * 密钥
		 */
		System.arraycopy(masterKey, 0, data, 3 + 1, masterKey.length);
		
		/**
		 * 数据校验
		 */
		int valueIndex = 3 + 1 + masterKey.length;
		
		if (checkValue != null) {
			if (checkValue.length != 4)
				throw new MPOSException((byte)4, "非法数据：主密钥数据校验值长度只能为4");
		} else
			checkValue = new byte[4];
		System.arraycopy(checkValue, 0, data, valueIndex, checkValue.length);

		int ret = transport.sendCommand(CommandCodes.cmdGroup2Code9, data, length,
				TimeoutLevel.LONG);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}

	/**
	 * 设置工作密钥
	 * @param masterIndex 主密钥索引
	 * @param workKeyIndex 工作密钥索引
	 * @param tdk 加密后的tdk
	 * @param tdkCheckIndex tdk之后的工作密钥索引
	 * @param mak 加密后的mac密钥
	 * @param macCheckIndex mak之后的工作密钥索引
	 * @param pik 加密后的pik
	 * @return 操作结果
	 * @throws Exception 当失败的情况下任何异常抛出
	 */
	public boolean setWorkKey(int masterIndex, int workKeyIndex, byte[] tdk,
			int tdkCheckIndex, byte[] mak, int macCheckIndex, byte[] pik)
			throws Exception {
		
		// At least one of the three keys must be present.
		if (tdk == null && mak == null && pik == null)
			throw new MPOSException((byte)4, "非法数据：工作密钥不允许同时为空");
		
		int tdkLength = tdk == null ? 0 : tdk.length;//tdk长度
		int tdkCheckLength = 1;//tdk之后的索引长度
		int macLength = mak == null ? 0 : mak.length;//mac密钥长度
		int macCheckLength = 1;//mak之后的索引长度
		int pikLength = pik == null ? 0 : pik.length;//pik长度
		
		// Frame: master index, work index, tdk length, tdk, tdk check index, mak length, mak, mak
		// check index, pik length, pik. For example, a 16-byte tdk, an 8-byte mak and no pik give
		// 8 + 16 + 8 = 32 bytes.
		final int length = 1//主密钥索引长度
				+ 1//工作密钥索引长度
				+ 1//tdk长度
				+ tdkLength + tdkCheckLength
				+ 1//mak长度
				+ macLength + macCheckLength
				+ 1//pik长度
				+ pikLength;
		byte[] data = new byte[length];
		
		/**
		 * 主密钥索引
		 */
		if (masterIndex >= 0 && masterIndex <= 100)
			data[0] = (byte)masterIndex;
		else
			throw new MPOSException((byte)4, "非法数据：主密钥索引只能在0到100");

		/**
		 * 工作密钥索引
		 */
		if (workKeyIndex >= 0 && workKeyIndex <= 100)
			data[1] = (byte)workKeyIndex;
		else
			throw new MPOSException((byte)4, "非法数据：工作密钥索引只能在0到100");
		
		/**
		 * tdk长度
		 */
		int dataIndex = 0;
		// Each key may be 8, 12, 16 or 20 bytes, or absent. An absent key is sent as a zero length
		// byte with no key bytes, but it still occupies its length slot.
		if (tdkLength == 8 || tdkLength == 12 || tdkLength == 16 || tdkLength == 20) {
			data[2] = (byte)tdkLength;
			System.arraycopy(tdk, 0, data, 3, tdkLength);// 复制密钥
			dataIndex = 3 + tdkLength;
		} else if (tdkLength == 0) {
			data[2] = (byte)tdkLength;
			dataIndex = 3;
		} else
			throw new MPOSException((byte)4, "非法数据：tdk长度[" + tdkLength
					+ "]非法");
		
		/**
		 * tdk之后的索引
		 */
		if (tdkCheckIndex >= 0 && tdkCheckIndex <= 100)
			data[dataIndex] = (byte)tdkCheckIndex;
		else
			throw new MPOSException((byte)4, "非法数据：工作密钥索引只能在0到100");
		
		dataIndex++;
		
		/**
		 * mac密钥长度
		 */
		if (macLength == 8 || macLength == 12 || macLength == 16 || macLength == 20) {
			data[dataIndex] = (byte)macLength;
			dataIndex++;
			System.arraycopy(mak, 0, data, dataIndex, macLength);// 复制密钥
			dataIndex += macLength;
		} else if (macLength == 0) {
			data[dataIndex] = (byte)macLength;
			dataIndex++;
		} else
			throw new MPOSException((byte)4, "非法数据：mak长度[" + macLength
					+ "]非法");
		
		/**
		 * mak之后的索引
		 */
		if (macCheckIndex >= 0 && macCheckIndex <= 100)
			data[dataIndex] = (byte)macCheckIndex;
		else
			throw new MPOSException((byte)4, "非法数据：工作密钥索引只能在0到100");
		
		dataIndex++;
		
		/**
		 * pik长度
		 */
		if (pikLength == 8 || pikLength == 12 || pikLength == 16 || pikLength == 20) {
			data[dataIndex] = (byte)pikLength;
			dataIndex++;
			System.arraycopy(pik, 0, data, dataIndex, pikLength);// 复制密钥
			dataIndex += pikLength;
		} else if (pikLength == 0) {
			data[dataIndex] = (byte)pikLength;
			dataIndex++;
		} else
			throw new MPOSException((byte)4, "非法数据：pik长度[" + pikLength
					+ "]非法");

		int ret = transport.sendCommand(CommandCodes.cmdGroup2Code10, data,
				length, TimeoutLevel.LONG);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;

	}

	/**
	 * 计算mac
	 * @param keyIndex 主密钥索引
	 * @param dataFlag 标志位
	 * @param macInputData mac数据
	 * @return 返回mac值
	 * @throws Exception 当失败的情况下任何异常抛出
	 */
	public byte[] calcMac(int keyIndex, int dataFlag, byte[] macInputData)
			throws Exception {

		if (macInputData == null)
			throw new MPOSException((byte)4, "非法数据：用于计算mac的数据不能为空");
		
		final int length = 1 + 1 + 2 + macInputData.length;
		byte[] data = new byte[length];

		data[0] = (byte)keyIndex;//密钥索引

		data[1] = (byte)dataFlag;//数据标志

		// Data length is written as two bytes, high byte first, at offsets 2-3. For example, 300
		// bytes become 0x01 0x2C. Lengths above 65535 lose their upper bits.
		data[3] = (byte)(macInputData.length & 0xff);//数据长度
		data[2] = (byte)(macInputData.length >> 8 & 0xff);
		
		System.arraycopy(macInputData, 0, data, 4, macInputData.length);

		final int ret = transport.sendCommand(CommandCodes.cmdGroup2Code3, data,
				0, TimeoutLevel.SHORT);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		// Returns the static BluetoothCommander.responseData itself; no copy is made here.
		return BluetoothCommander.responseData;
	}

	/**
	 * 配对
	 * @param index 从设备序号
	 * @param option 配对方式
	 * @return 配对结果
	 * @throws Exception 当失败的情况下任何异常抛出
	 */
	public byte[] sendPair(int index, int option) throws Exception {
		
		final int length = 2;
		byte[] data = new byte[length];
		
		// Two-byte frame: device index, then pairing option.
		data[0] = (byte)index;// 配对的从设备序号
		data[1] = (byte)option;// 配对选项

		final int ret = transport.sendCommand(CommandCodes.cmdGroup2Code5, data,
				0, TimeoutLevel.SHORT);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return BluetoothCommander.responseData;
	}

	/**
	 * 查询状态
	 * @param option 状态查询选项
	 * @return 状态值
	 */
	public int queryStatus(int option) {

		int status = -1;
		ReportController reportController = new ReportController(transport);

		// Returns -1 when the query fails. Otherwise it returns byte 2 of the response as an
		// unsigned value, 0-255.
		if (reportController.query(CommandCodes.cmdGroup3Code2, option))
			status = BluetoothCommander.responseData[2] & 0xff;

		return status;
	}

	/**
	 * 查询标志位
	 * @param option 标志位
	 * @return 查询结果
	 */
	public int queryFlag(int option) {
		int status = -1;
		ReportController reportController = new ReportController(transport);

		// Same convention as queryStatus: -1 on a failed query, otherwise byte 2 of the response,
		// unsigned.
		if (reportController.query(CommandCodes.cmdGroup4Code2, option))
			status = BluetoothCommander.responseData[2] & 0xff;

		return status;
	}

	/**
	 * 读取数据
	 * @return 读取的数据
	 * @throws MPOSException 当失败的情况下抛出
	 */
	public byte[] readData() throws Exception {
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code8, null, 0,
				TimeoutLevel.MIDDLE);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return BluetoothCommander.responseData;
	}

	/**
	 * 设置时间
	 * @param time 时间日期
	 * @return 设置结果
	 * @throws Exception 失败的情况下抛出
	 */
	public boolean setTime(byte[] time) throws Exception {
		
		// A null array throws NullPointerException here. Only arrays of exactly 14 bytes are sent.
		if (time.length != 14)
			throw new MPOSException((byte)4, "非法数据：时间长度必须为14");
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code9, time, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}

	/**
	 * 配置参数
	 * @param param1 参数1
	 * @param param2 参数2
	 * @param param3 参数3
	 * @return 配置参数后的结果
	 * @throws Exception 当失败的时候抛出
	 */
	public boolean setConfig(byte[] param1, byte[] param2, byte[] param3)
			throws Exception {

		final int length = 2 + 2 + param3.length;
		byte[] data = new byte[length];

		// Only the first two bytes of param1 and param2 are used. Shorter arrays make arraycopy
		// throw IndexOutOfBoundsException.
		System.arraycopy(param1, 0, data, 0, 2);
		System.arraycopy(param2, 0, data, 2, 2);
		System.arraycopy(param3, 0, data, 2 + 2, param3.length);

		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code4, data, 30,
				TimeoutLevel.MIDDLE);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}

	
	/**
	 * 为mac交换密钥
	 * @param param1 mac1
	 * @param param2 mac2
	 * @return mac信息
	 * @throws Exception 当失败的时候抛出
	 */
	public byte[] exchangeKeyData(byte[] param1, byte[] param2) throws Exception {

		final int length = 2 + 2;
		byte[] data = new byte[length];
		
		// Only the first two bytes of each parameter go into the 4-byte frame.
		System.arraycopy(param1, 0, data, 0, 2);
		System.arraycopy(param2, 0, data, 2, 2);

		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code5, data, 30,
				TimeoutLevel.MIDDLE);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		Log.d(HexUtil.toString(BluetoothCommander.responseData));

		return BluetoothCommander.responseData;
	}

	/**
	 * 一键配置
	 * @return 配置结果
	 * @throws Exception 当失败的时候抛出
	 */
	public boolean initialize() throws Exception {
		// Runs before the one-key configuration command is sent.
		BluetoothCommander.completePending();
		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code7, null, 0,
				TimeoutLevel.ONE);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		else
			return true;
	}

	/**
	 * 设置参数A
	 * @param option 参数项
	 * @param data 参数值
	 * @return 配置结果
	 * @throws Exception 当失败的时候抛出
	 */
	public boolean setOptionA(int option, byte[] data) throws Exception {
		
		byte[] inputData = null;
		if (data != null) {
			// Byte 0 carries the option and the data follows from byte 1. Null data sends the
			// option byte alone.
			inputData = new byte[1 + data.length];
			System.arraycopy(data, 0, inputData, 1, data.length);
		} else
			inputData = new byte[1];

		inputData[0] = (byte)option;

		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code1, inputData, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}

	/**
	 * 设置参数b
	 * @param option 参数项
	 * @param data 参数值
	 * @return 配置结果
	 * @throws Exception 当失败的时候抛出
	 */
	public boolean setOptionB(int option, byte[] data) throws Exception {
		byte[] inputData = null;
		if (data != null) {
			// Same layout as setOptionA: option byte, then the data if any.
			inputData = new byte[1 + data.length];
			System.arraycopy(data, 0, inputData, 1, data.length);
		} else
			inputData = new byte[1];
		
		inputData[0] = (byte)option;

		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code2, inputData, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}
	
	/**
	 * 设置tlv数据
	 * @param tlv tlv数据
	 * @return 设置结果
	 * @throws Exception 当失败的时候
	 */
	public boolean setTlvData(byte[] tlv) throws Exception {
		if (tlv == null)
			throw new MPOSException((byte)4, "非法数据：tlv数据不能为空");

		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code3, tlv, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return true;
	}
	
	/**
	 * 查询状态位
	 * @param mode 状态位
	 * @return 状态位对应的值 true或false
	 * @throws Exception 当失败的时抛出
	 */
	public boolean checkStatusOk(int mode) throws Exception {

		ReportController reportController = new ReportController(transport);
		if (reportController.query(CommandCodes.cmdGroup5Code4, mode)) {
			//状态位置
			byte status = BluetoothCommander.responseData[2];
			Log.d("", status + "");
			// Byte 2 of the response decides the result: 0 gives true, 51 gives false, and any
			// other value is raised as an exception. If the query itself fails, the method returns
			// false.
			switch (status) {
			// 匹配成功
			case 0:
				return true;

			// 匹配失败
			case 51:
				Log.d("", "AE");
				return false;

			default:
				throw createException(BluetoothCommander.responseData);
			}
		}

		return false;
	}
	
	/**
	 * 读取序列号
	 * @return 序列号
	 * @throws Exception 读取序列号失败时抛出
	 */
	public byte[] readSerial() throws Exception {
		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code5, null, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return BluetoothCommander.responseData;
	}
	
	/**
	 * 写入蓝牙模块中的数据
	 * @param data 写入的数据
	 * @return 是否成功
	 * @throws Exception 当设置失败的时候抛出
	 */
	public boolean writeData(byte[] data) throws Exception {
		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code6, data, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return true;
	}
	
	/**
	 * 检测标志位是否有效
	 * @param index 标志位
	 * @return true代表正确，false表示标志位错误
	 */
	public boolean checkFlag(int index) throws Exception {
		ReportController reportController = new ReportController(transport);

		if (reportController.query(CommandCodes.cmdGroup5Code7, index)) {
			// The flag counts as valid only when byte 2 of the response is 0. Any other value
			// becomes an exception, and a failed query returns false.
			if (BluetoothCommander.responseData[2] == 0)
				return true;
			
			throw createException(BluetoothCommander.responseData);
		}

		return false;
	}

	/**
	 * 读取蓝牙模块的状态
	 * @return 蓝牙状态
	 * @throws Exception 当获取失败的时候抛出
	 */
	public byte[] readStatus() throws Exception {
		final int ret = transport.sendCommand(CommandCodes.cmdGroup5Code8, null, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return BluetoothCommander.responseData;
	}

	/**
	 * 设置终端的模式
	 * @param option 终端模式
	 * @return 返回结果
	 * @throws Exception 当设置失败的时候抛出
	 */
	public boolean setMode(int option) throws Exception {

		byte[] data = new byte[1];
		// Single-byte frame holding the mode.
		data[0] = (byte)option;
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup5Code9, data, 0,
				TimeoutLevel.SHORT);

		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}
	

	/**
	 * 发送透传信息
	 * @param transferType 透传对象
	 * @param sourceHead 源头地址
	 * @param transferData 数据
	 * @return 操作结果
	 * @throws Exception 异常状态下抛出
	 */
	public byte[] sendPacket(byte transferType, byte[] sourceHead, byte[] transferData) throws Exception {
		//检查地址头是否合法
		if (sourceHead.length != 4)
			throw new MPOSException((byte)4, "非法参数");
		
		byte[] lenBytes = null;
		byte[] data = null;
		
		if (transferData != null) {
			// The count is written as decimal digits but handed to a hex-string converter, so the
			// length field carries the decimal digits of the count. For example, 12 bytes gives
			// the text "000012". The "0000" prefix keeps at least two bytes available for the last
			// two to be taken.
			String lenStr = "0000" + transferData.length;
			byte[] tmp = StringUtil.hexStr2Bytes(lenStr);
			lenBytes = new byte[2];
			lenBytes[0] = tmp[tmp.length - 2];
			lenBytes[1] = tmp[tmp.length - 1];
			data = new byte[1 + sourceHead.length + lenBytes.length + transferData.length];
		} else
			data = new byte[1 + sourceHead.length + (lenBytes = new byte[2]).length];
		
		//命令
		int destIndex = 0;
		// Frame layout: transferType, the 4 source bytes, 2 length bytes, then the payload, so 10
		// payload bytes make a 17-byte frame. A null payload still sends the two length bytes,
		// left at zero.
		data[destIndex++] = transferType;
		//拷贝源位置
		System.arraycopy(sourceHead, 0, data, destIndex, sourceHead.length);
		destIndex += sourceHead.length;
		
		//拷贝数据长度
		System.arraycopy(lenBytes, 0, data, destIndex, lenBytes.length);
		destIndex += lenBytes.length;
		
		if (transferData != null)
			System.arraycopy(transferData, 0, data, destIndex, transferData.length);
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup1Code12, data, 20, TimeoutLevel.SHORT);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return BluetoothCommander.responseData;
	}


	/**
	 * 发送交易
	 * @param cardMethod 卡片处理逻辑
	 * @param serviceCode 业务激活码
	 * @param terminalType 终端类型
	 * @param terminalCode 终端号
	 * @param salesCode 销售人员号
	 * @param amount 金额
	 * @param useRmb 1-支持人民币 0-不支持人民币
	 * @param rmb 人民币转换信息 用于货币转换
	 * @param modeTag 模式选择
	 * @param appType 应用类型
	 * @param keyIndex 密钥索引
	 * @return 发送结果
	 * @throws Exception 发送异常时抛出
	 */
	public boolean sendTransactionInfo(byte cardMethod, byte[] serviceCode, 
			int terminalType, int terminalCode, byte[] salesCode, byte[] amount, int useRmb, byte[] rmb
			, int modeTag, int appType, int keyIndex) throws Exception {
		
		if (amount.length != 6)
			throw new MPOSException((byte)4, "非法数据：金额长度必须为6");
		
		byte[] data = null;
		int index = 0;
		if (useRmb == 0) {//不支持人民币转换
			// Fixed part is 32 bytes: cardMethod at 0, service code 1-8, terminal type 9, terminal
			// code 10, sales code 11-20, amount 21-26, useRmb flag 27, rmb length 28. Without rmb
			// data, modeTag, appType and keyIndex fill 29-31.
			data = new byte[1 + 8 + 1 + 1 + 10 + 6 + 1 + 1 + 1 + 1 + 1];
			//人民币信息长度
			data[28] = 0;
		}
		
		if (useRmb == 1) {//支持
			// With n rmb bytes the frame is 32 + n, the rmb data sits at 29 to 28 + n, and the
			// last three fields move to the end.
			data = new byte[1 + 8 + 1 + 1 + 10 + 6 + 1 + 1 + 1 + 1 + 1 + rmb.length];
			//人民币信息长度
			data[28] = (byte)rmb.length;
			System.arraycopy(rmb, 0, data, 29, rmb.length);
		}
		
		//卡片处理逻辑
		index = 0;
		data[index++] = cardMethod;
		
		//业务激活码，默认没有
		if (serviceCode == null) {
			serviceCode = new byte[8];
			// An absent service code is sent as eight 0xFF bytes.
			Arrays.fill(serviceCode, (byte)-1);
		} else if (serviceCode.length != 8)
			throw new MPOSException((byte)4, "非法数据：业务激活码长度必须为8");
		
		System.arraycopy(serviceCode, 0, data, index, serviceCode.length);
		index += serviceCode.length;
		
		//POS类型
		data[index++] = (byte)terminalType;
		//终端标号
		data[index++] = (byte)terminalCode;
		
		//销售人员号
		
		if (salesCode != null) {
			System.arraycopy(salesCode, 0, data, index, salesCode.length);
			index += salesCode.length;
			
			//不足10位用空格补齐
			int padIndex = 10 - salesCode.length;
			if (padIndex > 0) {
				byte[] temp = new byte[padIndex];
				Arrays.fill(temp, (byte)(' '));
				System.arraycopy(temp, 0, data, index, temp.length);
			}
		} else {
			byte[] temp = new byte[10];
			Arrays.fill(temp, (byte)(' '));//用空格补齐
			System.arraycopy(temp, 0, data, index, temp.length);
		}
		
		//金额
		System.arraycopy(amount, 0, data, 21, amount.length);
		
		data[27] = (byte)useRmb;//人民币支持标志
		data[data.length - 3] = (byte)modeTag;//模式选择
		data[data.length - 2] = (byte)appType;//应用类型
		data[data.length - 1] = (byte)keyIndex;//密钥索引
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup3Code1, data, 0,
				TimeoutLevel.SHORT);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return true;
	}
	
	/**
	 * 读取配置信息
	 * @return 读取结果
	 * @throws Exception 读取异常
	 */
	public byte[] readConfig() throws Exception {
		int ret = transport.sendCommand(CommandCodes.cmdGroup3Code3, null, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return BluetoothCommander.responseData;
	}
	
	/**
	 * 获取终端配置
	 * @return 获取的终端配置数据
	 * @throws Exception 读取失败时抛出
	 */
	public byte[] readTerminalId() throws Exception {
		int ret = transport.sendCommand(CommandCodes.cmdGroup4Code3, null, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return BluetoothCommander.responseData;
	}
	
	/**
	 * pin密码键盘录入
	 * @param cardId 卡号
	 * @param pinLengthLimit 最大pin长度
	 * @param pinLengthLeast pin长度最小值
	 * @param cryptoFlag 加密标识
	 * @param inputFontSize 输入字符大小
	 * @param cardInfo 卡号信息，8字节
	 * @param transType 交易类型，10字节
	 * @param amountData 交易金额数据，6字节
	 * @param waitTimeout pin录制超时
	 * @param hintTagData 密码输入提示数据，可为空
	 * @return 操作结果
	 * @throws Exception 录制密码键盘时抛出
	 */
	public boolean verifyPin(byte[] cardId, int pinLengthLimit, int pinLengthLeast
			, int cryptoFlag, int inputFontSize, byte[] cardInfo, byte[] transType
			, byte[] amountData, byte waitTimeout, byte[] hintTagData) throws Exception {
		
		// Allowed pin lengths: minimum at least 4, maximum at most 12, and the minimum not above
		// the maximum.
		if (pinLengthLimit > 12 || pinLengthLeast < 4 || pinLengthLimit < pinLengthLeast)
			throw new MPOSException((byte)4, "非法数据：pin允许输入个数的参数有误");
		
		if (transType.length != 10)
			throw new MPOSException((byte)4, "非法数据：交易类型长度必须为10");
		
		if (amountData.length != 6)
			throw new MPOSException((byte)4, "非法数据：金额长度必须为6");
			
		
		byte[] data = null;
		if (hintTagData == null)//没有提示数据
			data = new byte[8 + 1 + 1 + 1 + 1 + 8 + 10 + 6 + 1 + 1];
		else {
			data = new byte[8 + 1 + 1 + 1 + 1 + 8 + 10 + 6 + 1 + 1 + hintTagData.length];
			//提示数据长度
			data[37] = (byte)hintTagData.length;
		}
		
		System.arraycopy(cardId, 0, data, 0, 8);//卡号
		
		data[8] = (byte)cryptoFlag;
		data[9] = (byte)pinLengthLeast;//允许最小pin长度
		data[10] = (byte)pinLengthLimit;//允许最大pin长度
		data[11] = (byte)inputFontSize;//字符大小
		
		//卡号信息
		System.arraycopy(cardInfo, 0, data, 12, 8);//8位
		
		//交易类型
		System.arraycopy(transType, 0, data, 20, 10);//10位
		
		//6位消费金额
		System.arraycopy(amountData, 0, data, 30, 6);
		
		//waittimeout
		data[36] = waitTimeout;
		
		if (hintTagData != null) {
			//提示数据
			System.arraycopy(hintTagData, 0, data, 38, hintTagData.length);
		}
		
		int ret = transport.sendCommand(CommandCodes.cmdGroup4Code6, data, 0,
				TimeoutLevel.SHORT);
		
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);
		
		return true;
	}

	/**
	 * 终端显示功能
	 * @param flag 第一段标识
	 * @param line1 第一段数组
	 * @param line1Length 第一段长度
	 * @param line2 第二段数组
	 * @param line2Length 第二段长度
	 * @param line3 第三段数组
	 * @param line3Length 第三段长度
	 * @return 发送结果
	 * @throws Exception 发送失败抛出异常
	 */
	public boolean displayLines(int flag, byte[] line1, int line1Length, byte[] line2, int line2Length, 
			byte[] line3, int line3Length)
			throws Exception {
		
		if (flag > 20 || flag < 0)
			throw new MPOSException((byte)4, "非法数据：第二行显示数据长度非法");
		
		if (line1Length > 20 || line1Length < 0)
			throw new MPOSException((byte)4, "非法数据：第三行显示数据长度非法");
		
		if (line2Length > 20 || line2Length < 0)
			throw new MPOSException((byte)4, "非法数据：第四行显示数据长度非法");
		
		
		// Seven fixed bytes: flag, then for each line its array length, its bytes, and the
		// separate lineNLength value written after those bytes. For example, a 3-byte line1 with
		// the other lines null gives 10 bytes.
		final int length = 7 + (line1 != null ? line1.length : 0) 
				+ (line2 != null ? line2.length : 0)
				+ (line3 != null ? line3.length : 0);
		
		byte[] data = new byte[length];
		int index = 0;
		data[index++] = (byte)flag;
		
		data[index++] = (byte)(line1 != null ? line1.length : 0);
		if (line1 != null && line1.length > 0) {
			System.arraycopy(line1, 0, data, index, line1.length);
			index += line1.length;
		}
		
		data[index++] = (byte)line1Length;
		data[index++] = (byte)(line2 != null ? line2.length : 0);
		if (line2 != null && line2.length > 0) {
			System.arraycopy(line2, 0, data, index, line2.length);
			index += line2.length;
		}
		
		data[index++] = (byte)line2Length;
		data[index++] = (byte)(line3 != null ? line3.length : 0);
		if (line3 != null && line3.length > 0) {
			System.arraycopy(line3, 0, data, index, line3.length);
			index += line3.length;
		}
		data[index++] = (byte)line3Length;

		final int ret = transport.sendCommand(CommandCodes.cmdGroup7Code1, data,
				0, TimeoutLevel.SHORT);
		if (ret != 0)
			throw createException(BluetoothCommander.responseData);

		return true;
	}
	
	
	/**
	 * 创建mpos异常
	 * @param data 设备返回的数据
	 * @return 对应的异常
	 */
	private MPOSException createException(byte[] data) {
		//根据错误码 创建异常
		if (BluetoothCommander.responseData == null
				|| BluetoothCommander.responseData.length <= 2)
			return new MPOSException((byte)21, "通讯异常");
		
		Log.d("MPOSException", HexUtil.toString(BluetoothCommander.responseData));
		// The error code comes from byte 2 of the response.
		return new MPOSException(2, data[2]);
	}
}

/*
 * Shared string constants: lower-case values such as card_num or merc_id serve as keys for data
 * handed between screens, while short A-prefixed values such as A011 or A016 tag a payment or
 * business type. Nothing is computed; every field is a public static final String, so the compiler
 * copies each value into its callers, and a changed value only reaches classes that are
 * recompiled.
 */
package com.tallanex.ytmpos.utils;

/**
 * 全局变量
 * 
 * @ClassName: FinalString
 * 
 */
public class FinalString {
	
	public static final String ORDER_ID="orderId";
	public static final String PHOTO_NUM="phoneNum";
	public static final String ORDER_NUM="orderNum";
	public static final String ORDER_NAME="ordername";
	
	// 类型
	public static final String CARD_NUM = "card_num";// 充电卡
	public static final String TAIL_NUM = "tail_number";// 尾号
	public static final String AGENT_NUNBER = "agent_number";// 组织号
	public static final String MERC_ID = "merc_id";// 商户号
	public static final String DEAL_TYPE = "deal_type";// 交易类型
	public static final String SETTLE_TYPE = "settlement";// 结算类型
	public static final String DEAL_GRADE = "deal_grade";// 交易等级
	public static final String MONEY = "money";// 交易金额
	/**
	 * RESPONSE_NUNBER holds an A-prefixed code like the business codes below rather than a key
	 * name.
	 */
	public static final String RESPONSE_NUNBER = "A0003";// 相应码

	// 1、水电费 快速付款
	public static final String QUICK_CODE = "A011";// 快速付款编号
	public static final String GAS_CODE = "A010";// 水电费编号
	public static final String MY_PAY_CODE = "A013"; // 直接付款编号
	/**
	 * MY_PAY_CODE2 differs from MY_PAY_CODE only in its second digit, A513 against A013.
	 */
	public static final String MY_PAY_CODE2 = "A513";

	// 2、信用卡刷卡
	public static final String BANK_NAME = "bank_name";// 银行名称
	public static final String BANK_CODE = "bank_code";// 银行编号
	public static final String CREDIT_CODE = "A016";
	public static final String OPEN_CARD_NUM = "open_card_num"; // 开户行
	public static final String OPEN_CARD_NAME = "open_card_name"; // 开户行名称

	// 3、转账
	public static final String DRAW_MONEY = "draw_money";// 提现编号

	// 4、还款
	public static final String REPAY_CODE = "A000";

	// 5、微信支付支付
	public static final String WECHAT_CODE = "A022";

	// 6、支付宝支付
	public static final String ALIPAY_CODE = "A024";

	// 7、保险缴费
	public static final String INSURANCE_CODE = "A024"; // 通用名称
	/**
	 * INSURANCE_CODE just above shares A024 with ALIPAY_CODE, and WECHAT_CODE shares A022 with
	 * BORROW_MONEY_CODE, so a comparison on the value alone cannot tell these pairs apart.
	 */
	public static final String COMPANY_NAME = "company_name"; // 公司名称
	public static final String COMPANY_ADDRESS = "company_address"; // 公司地址
	public static final String COMPANY_CITY = "company_city"; // 公司坐标
	public static final String COMPANY_NUM = "company_num"; // 公司电话号

	// 8、手机充值
	public static final String PHONE_CODE = "A006";
	/**
	 * From CYCLE down to EMIL the values are plain keys; only PHONE_CODE and AUTHENTIFICATION_CODE
	 * in this group are A-prefixed codes.
	 */
	public static final String AUTHENTIFICATION_CODE = "A014";
	public static final String CYCLE = "cycle";
	public static final String PHONE_TYPE = "phone_type";
	public static final String CITY_ID = "city_id";
	public static final String COST_PRICE = "cost_price";
	public static final String DENOMINA = "denomina";
	public static final String PRO = "pro";
	public static final String ADDRESS = "address";
	public static final String ROW = "row";
	public static final String REAL_NAME = "real_name";
	public static final String EMIL = "emil";

	// 9、二维码刷卡
	public static final String SHOP_NAME = "shopName"; // 通用名称

	// 10、信用卡查询 code
	public static final String CARE_CODE = "A021";
	/**
	 * MANAGE_CODE and CARE_CODE both hold A021, so code checking for A021 matches either one.
	 */
	public static final String MANAGE_CODE = "A021";
	public static final String BILL_CODE = "A017";
	/**
	 * This CARD_BALANCE is the string A018, a different constant from the int CARD_BALANCE in
	 * ME11PosMain; static imports of both would clash.
	 */
	public static final String CARD_BALANCE = "A018";

	// 11、借贷宝
	public static final String BORROW_MONEY_CODE = "A022";
	public static final String REAL_PAY = "real_pay";

	//更多功能下的编号
	public static final String MORE_CODE = "A015";
	public static final String MANAGE_MONEY = "A033"; // 理财
	public static final String TICKET_CODE = "A036"; // 购彩票
	public static final String GATHER_CODE = "A019"; // 车辆代扣
	public static final String FLOWPHONE_MONEY = "A051";// 手机流量充值
	/**
	 * MANAGEDEV_CODE, PAY_CODE and MORE_CODE all hold A015.
	 */
	public static final String MANAGEDEV_CODE = "A015"; // 社保
	public static final String PAY_CODE = "A015"; // 社保查询的类型  不要乱改及其重要


	// 更多功能流程中的字段变量
	public static final String BUSINESS_NAME = "business_name";// 商户名称
	public static final String BUSINESS_CODE = "business_code";// 商户跟前流程的商户编号
	public static final String POS_TYPE = "pos_type"; // 刷卡类型
	public static final String POS_DATA = "pos_data"; // 用户的consumptionOrder
	public static final String DEBIT_CARD_NUM = "debit_card_num"; // 储蓄卡账号
	public static final String DEBIT_CARD_NAME = "debit_card_name"; // 储蓄卡\账号对应的人名
	public static final String NO_CARD_DRAW = "no_card_draw"; // 提现金额数目
	public static final String PAY_RESON="pay_reson";//缴费原因
	public static final String LEVEL_TYPE="level_type";//会员卡的等级类型
	public static final String MERC_LEVEL="merc_level";//商户等级的字段
	public static final String HAPPY_CODE = "A039";///加盟商存款的支付类型
	
	public static final String TIME="time";//时间便利
	
	public static final String TIME_NUM="time_num";//停放时间
	
	
	//收款流程中的变量
	public static final String RELATE_NUM="relative_num";//特约商户编号
	/**
	 * The key values are spelled relative_num and relative_name, not relate_num and relate_name,
	 * so stored data must use these exact strings.
	 */
	public static final String RELATE_NAME="relative_name";//特约商户名字
	public static final String INCOME="income";//年收入
	public static final String EDUCATION="education";//学历
	public static final String POSITION="position";//职称
	
}

/*
 * Operations of a card-reader device: init, reading a swiped or inserted card, and exit.
 */
package com.tallanex.ytmpos.yinglianpos;

public interface YingLianUtil {

	void init();

	void swipOrInsertCard(String amount, String title, String payCardTypeType);

	void exitV50();
}

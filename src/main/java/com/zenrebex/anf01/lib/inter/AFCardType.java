/*
 * Names the three card kinds a reader can report, as passed to onDetectedCard.
 */
package com.zenrebex.anf01.lib.inter;

/**
 * 卡片类型，ordinal() 作为卡类型参数发给设备，顺序不可改变
 */
public enum AFCardType {
	IC_CARD, RF_CARD, MAGNETIC_CARD
}

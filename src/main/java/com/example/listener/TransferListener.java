/*
 * Extends the EMV controller callbacks with three events: a magnetic swipe result with amount and
 * channel, finished transaction info, and cancelled card-reader opening.
 */
package com.example.listener;

import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.swiper.SwipResult;

import java.math.BigDecimal;

public interface TransferListener extends EmvControllerListener {
	void onSwipMagneticCard(SwipResult swipResult, BigDecimal money, int emvChannel);
	
	void onQpbocFinished(EmvTransInfo emvTransInfo);
	
	void onOpenCardreaderCanceled();
}

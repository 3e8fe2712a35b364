/*
 * Callbacks a POS screen implements, carrying a result code and POS type for bind and work-key
 * steps, or a consumption request DTO.
 */
package com.tallanex.ytmpos.newland.utils;

import com.tallanex.ytmpos.jsondto.BrushCalorieOfConsumptionRequestDTO;

public interface PosMainInterface {

	public void workKeySuccess(int code, String posType);
	
	public void requestPosBind(int code, String posType);
	
	public void showPinView(boolean flag);
	
	public void toSignActivity(BrushCalorieOfConsumptionRequestDTO dto);
	
	public void toPaySuccess(BrushCalorieOfConsumptionRequestDTO dto);
	
}

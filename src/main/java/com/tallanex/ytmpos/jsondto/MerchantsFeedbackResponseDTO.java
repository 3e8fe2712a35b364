/*
 * Declares no members; only the fields inherited from BaseResponseDTO are present.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantsFeedbackResponseDTO extends BaseResponseDTO {
}

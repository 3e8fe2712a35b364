/*
 * Subclass of BaseResponseDTO with an empty body, so it adds no data.
 */
package com.tallanex.ytmpos.jsondto;

public class MerchantRegisterResponseDTO extends BaseResponseDTO {
}

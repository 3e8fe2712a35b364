/*
 * The reply to adding a bank card; it adds nothing to the inherited retCode and retMessage.
 */
package com.tallanex.ytmpos.jsondto;

public class AddBankCardResponseDTO extends BaseResponseDTO {
}

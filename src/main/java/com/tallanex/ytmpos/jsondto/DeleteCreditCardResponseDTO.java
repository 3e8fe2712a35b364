/*
 * Empty subclass of BaseResponseDTO that exists as its own distinct type and adds no state.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteCreditCardResponseDTO extends BaseResponseDTO {
}

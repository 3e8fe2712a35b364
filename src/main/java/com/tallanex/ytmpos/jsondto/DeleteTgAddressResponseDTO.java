/*
 * A BaseResponseDTO subclass with an empty body and no extra state.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteTgAddressResponseDTO extends BaseResponseDTO {
}

/*
 * Declares nothing itself; its content is only what BaseResponseDTO provides.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteBindingCardResponseDTO extends BaseResponseDTO {
}

/*
 * A reply that adds nothing to the inherited result code and message.
 */
package com.tallanex.ytmpos.jsondto;

public class AddProductResponseDTO extends BaseResponseDTO {
}

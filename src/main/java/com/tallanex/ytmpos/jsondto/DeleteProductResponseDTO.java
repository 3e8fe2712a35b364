/*
 * Adds no members, so it holds only what BaseResponseDTO declares.
 */
package com.tallanex.ytmpos.jsondto;

public class DeleteProductResponseDTO extends BaseResponseDTO {
}

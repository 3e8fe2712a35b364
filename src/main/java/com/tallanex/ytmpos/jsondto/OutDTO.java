/*
 * Adds no fields of its own, so it carries only what BaseResponseDTO holds.
 */
package com.tallanex.ytmpos.jsondto;

public class OutDTO extends BaseResponseDTO {
}

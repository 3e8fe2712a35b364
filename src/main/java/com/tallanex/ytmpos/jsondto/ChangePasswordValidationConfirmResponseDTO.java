/*
 * Adds no fields to BaseResponseDTO, so it carries only what that parent declares.
 */
package com.tallanex.ytmpos.jsondto;

public class ChangePasswordValidationConfirmResponseDTO extends BaseResponseDTO {
}

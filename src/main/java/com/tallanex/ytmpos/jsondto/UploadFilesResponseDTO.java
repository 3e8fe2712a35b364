package com.tallanex.ytmpos.jsondto;

/**
 * Declares no members; every field and method comes from BaseResponseDTO.
 */
public class UploadFilesResponseDTO extends BaseResponseDTO {
}

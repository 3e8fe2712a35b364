package com.tallanex.ytmpos.jsondto;

/**
 * Reply of PmsPosInfoAction/mercModel.action: the merchant model and the two images shown after a
 * reader is bound.
 */
public class SNReturnCodeDTO extends BaseResponseDTO {
    private String mercModel;
    private String img1;
    private String newVipRedImage;

    public String getMercModel() {
        return mercModel;
    }

    public String getImg1() {
        return img1;
    }

    public String getNewVipRedImage() {
        return newVipRedImage;
    }
}

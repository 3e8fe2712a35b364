/*
 * Holds a single cardholder-validation step, which is null until setStep is called.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 持卡人验证结果，EMV继续交易时发给终端
 */
public class MPosCardHolderValidResult {

    private CardHolderValidationStep step;

    public CardHolderValidationStep getStep() {
        return step;
    }

    public void setStep(CardHolderValidationStep step) {
        this.step = step;
    }
}

/*
 * Plain holder for the terminal parameters that SetTerminalParam sends. Each field is null until
 * set, and SetTerminalParam leaves null fields out of the command.
 */
package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 终端参数：批次号、流水号、商户名称、商户号、终端号和自定义数据
 */
public class MPosTerminalInfo {

    /**
     * Kept as strings; SetTerminalParam encodes each one in the command's charset and sends the
     * bytes as hex.
     */
    private String batchNo;
    private String traceNo;
    private String merchantName;
    private String merchantNo;
    private String terminalNo;
    /**
     * Raw bytes, sent as hex under the user-data tag rather than encoded as text.
     */
    private byte[] taximeterData;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public void setTraceNo(String traceNo) {
        this.traceNo = traceNo;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantNo() {
        return merchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        this.merchantNo = merchantNo;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public byte[] getTaximeterData() {
        return taximeterData;
    }

    public void setTaximeterData(byte[] taximeterData) {
        this.taximeterData = taximeterData;
    }
}

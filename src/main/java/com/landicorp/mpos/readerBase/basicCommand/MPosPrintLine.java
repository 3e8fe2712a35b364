package com.landicorp.mpos.readerBase.basicCommand;

/**
 * 打印单的一行
 */
public class MPosPrintLine {
}

package com.tallanex.ytmpos.net;

/**
 * Receives the province and city chosen in the area dialog, as codes and as names.
 */
public interface SelectAreaInterface {

    void provinceValueListener(int value);

    void cityValueListener(int value);

    void provinceTextValueListener(String value);

    void cityTextValueListener(String value);
}

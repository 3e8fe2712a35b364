// Stand-in for the Umeng share SDK: one entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    /** The entry's display word, the platform's name here. */
    public String mShowWord;

    public SnsPlatform(String showWord) {
        mShowWord = showWord;
    }
}

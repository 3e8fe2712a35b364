package com.tallanex.ytmpos.net;

/**
 * What a picker dialog (CommentDialog) reports back: the chosen text, then its position.
 */
public interface SelectInter {

	void textValueListener(String value);

	void positionValueListener(int value);
}

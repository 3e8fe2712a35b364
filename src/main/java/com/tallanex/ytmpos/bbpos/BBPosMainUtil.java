package com.tallanex.ytmpos.bbpos;

/**
 * Driver of the BBPOS reader. PosPayActivity.bbPosUtils is never assigned and the app carries no
 * BBPOS library, so no implementation exists: the BBPOS path is not reached.
 */
public abstract class BBPosMainUtil {

    public abstract void getDeviceInfo();
}

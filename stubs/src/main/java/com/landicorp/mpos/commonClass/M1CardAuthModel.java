// Stand-in for the Landi mPOS SDK's M1CardAuthModel (M1 card sector authentication data).
package com.landicorp.mpos.commonClass;

public class M1CardAuthModel {
}

// Stand-in for the Newland mPOS SDK (com.newland.mtypex.audioport): a reader on the headset jack.
package com.newland.mtypex.audioport;

import com.newland.mtype.conn.DeviceConnParams;

public class AudioPortV100ConnParams extends DeviceConnParams {
}

// Stand-in for the Newland mPOS SDK (com.newland.mtype.conn): how the driver reaches the reader.
package com.newland.mtype.conn;

public abstract class DeviceConnParams {
}

// Stand-in for the Newland mPOS SDK (com.newland.mtype.module.common.storage): record files kept in the reader.
package com.newland.mtype.module.common.storage;

public interface Storage {
	/** Creates the record file, or empties it, for records of recordLen bytes. */
	void initializeRecord(String name, int recordLen);

	int fetchRecordCount(String name);

	/** Appends a record: its index. */
	int addRecord(String name, byte[] data);

	void updateRecord(String name, int index, byte[] data);

	byte[] fetchRecord(String name, int index);
}

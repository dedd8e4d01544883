package com.lanvator.cartoon.model;

/**
 * One entry of the server's element change log (ActualSourceUpdate): the operation (0 delete,
 * 1 insert, other update), the table code 0-12, the element id, the element as JSON text
 * ("null" when there is none) and the entry's LogId.
 */
public class SyncLogEntry {
    public int operate;
    public int table;
    public int id;
    public String model;
    public int logId;

    public SyncLogEntry(int operate, int table, int id, String model, int logId) {
        this.operate = operate;
        this.table = table;
        this.id = id;
        this.model = model;
        this.logId = logId;
    }
}

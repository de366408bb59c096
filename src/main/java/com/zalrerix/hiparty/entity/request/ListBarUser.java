/*
 * Holds a bar-user page query in which snapShotId and hiLastQueryTime are Strings, while barId,
 * localFlag, sex and page size are primitives.
 */
package com.zalrerix.hiparty.entity.request;

public class ListBarUser {
    public long barId;
    public String snapShotId;
    public int localFlag;
    public String hiLastQueryTime;
    public int sex;
    public int pageTotalCount;
}

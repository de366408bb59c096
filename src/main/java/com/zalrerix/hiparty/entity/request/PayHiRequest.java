/*
 * Holds a task id, a poll flag and an int collision value.
 */
package com.zalrerix.hiparty.entity.request;

public class PayHiRequest {
    public long taskId;
    public boolean isPoll;
    public int collisionValue;
}

/*
 * Holds one group's notification setting as a group id plus a mode string, with value-based
 * equality so that two instances with the same group and mode compare equal, for example as keys
 * in sets or maps.
 */
package com.zalrerix.hiparty.entity.result;

public class AvoidDisturbResult {
    /**
     * 群Id
     */
    public String groupId;
    /**
     * 0:接受通知并提示音, 1:仅接受通知, 2, 消息免打扰
     */
    public String avoidDisturb;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAvoidDisturb() {
        return avoidDisturb;
    }

    public void setAvoidDisturb(String avoidDisturb) {
        this.avoidDisturb = avoidDisturb;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires the exact same runtime class, so a subclass instance never equals this one.
        // Each field matches when both sides are null or both are equal strings; for example, two
        // objects with groupId "7" and a null avoidDisturb are equal.
        if (obj != null && obj.getClass() == this.getClass()){
            AvoidDisturbResult result = (AvoidDisturbResult)obj;
            return (result.groupId == this.groupId || (result.groupId != null && result.groupId.equals(this.groupId))) &&
                    (result.avoidDisturb == this.avoidDisturb || (result.avoidDisturb != null && result.avoidDisturb.equals(this.avoidDisturb)));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // XORs the two string hashes, counting null as 0, so objects that are equal under equals
        // always get the same hash.
        return (groupId == null ? 0 : groupId.hashCode()) ^
                (avoidDisturb == null ? 0 : avoidDisturb.hashCode());
    }
}

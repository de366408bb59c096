/*
 * Holds a complaint against a user, group, trend or comment, with its content, reason and evidence
 * images.
 */
package com.zalrerix.hiparty.entity.request;

import java.util.ArrayList;
import java.util.List;

public class Complaint {
    public Long complaintUserId;
    public Long complaintGroupId;
    public String complaintContent;
    /**
     * Starts as an empty list, so callers can add images without a null check unless the field is
     * reassigned.
     */
    public List<String> evidenceImages = new ArrayList<>();
    public String complaintReason;
    public Long trendId;
    public Long commentId;

}

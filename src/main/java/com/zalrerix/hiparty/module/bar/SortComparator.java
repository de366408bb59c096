/*
 * Orders bar entries by ascending distance: for distances 300 and 120, compare returns 180, so the
 * closer bar sorts first.
 */
package com.zalrerix.hiparty.module.bar;

import com.zalrerix.hiparty.entity.result.DistanceBarInfo;

import java.util.Comparator;

public class SortComparator implements Comparator<DistanceBarInfo> {
    @Override
    public int compare(DistanceBarInfo lhs, DistanceBarInfo rhs) {
        return (int) (lhs.distance-rhs.distance);
    }

    @Override
    public boolean equals(Object object) {
        return false;
    }
}

/*
 * Extends BarInfoResult.BarInfo with a long distance value, exposed as a public field and through
 * a getter and setter.
 */
package com.zalrerix.hiparty.entity.result;

import java.io.Serializable;

public class DistanceBarInfo extends BarInfoResult.BarInfo implements Serializable {
    public long distance;

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }
}

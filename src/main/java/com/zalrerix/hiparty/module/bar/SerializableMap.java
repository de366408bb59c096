/*
 * Wraps a Long-keyed map of dynamic bar info in a Serializable holder; serializing it succeeds
 * only if the held map and its values are serializable.
 */
package com.zalrerix.hiparty.module.bar;

import com.zalrerix.hiparty.entity.result.BarDynamicResult;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable{

    private Map<Long, BarDynamicResult.DynamicBarInfoList> map;

    public Map<Long, BarDynamicResult.DynamicBarInfoList> getMap() {
        return map;
    }

    public void setMap(Map<Long, BarDynamicResult.DynamicBarInfoList> map) {
        this.map = map;
    }

}

/*
 * Response whose result is a single Commodity rather than a nested Result wrapper.
 */
package com.zalrerix.hiparty.entity.result;

import com.zalrerix.hiparty.entity.BaseResult;

/**
 * 礼品详情
 */
public class CommodityInfoResult extends BaseResult {
    public Commodity result;
}

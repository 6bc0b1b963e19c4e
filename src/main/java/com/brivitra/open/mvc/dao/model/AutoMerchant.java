/*
 * One row of the merchant table, read and written by AutoMerchantMapper.
 */
package com.brivitra.open.mvc.dao.model;

import lombok.Data;

/**
 * 商户表 merchant
 */
@Data
public class AutoMerchant {
    private Long merchantId;
    private String flagId;
    private String merchantName;
}

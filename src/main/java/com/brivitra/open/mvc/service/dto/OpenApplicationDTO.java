/*
 * Application returned by getByAppId, with secret filled from the row's key.
 */
package com.brivitra.open.mvc.service.dto;

import lombok.Data;

/**
 * 开放平台应用
 */
@Data
public class OpenApplicationDTO {
    private Long id;
    private String appId;
    private String secret;
}

/*
 * One row of open_application. Its key column becomes the service's secret.
 */
package com.brivitra.open.mvc.dao.model;

import lombok.Data;

/**
 * 开放平台应用表 open_application
 */
@Data
public class AutoOpenApplication {
    private Long id;
    private String appId;
    private String key;
}

package com.brivitra.open.mvc.service;

import com.brivitra.open.mvc.service.dto.OpenApplicationDTO;

/**
 * 开放平台应用服务
 * 
 */
public interface OpenApplicationService {

    /**
     * 根据AppId获取
     * 
     * @param appId
     * @return 开放平台应用对象
     */
    OpenApplicationDTO getByAppId(String appId);
}

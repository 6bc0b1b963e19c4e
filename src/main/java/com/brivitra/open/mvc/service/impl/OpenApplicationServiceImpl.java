/*
 * Resolves an app ID to its open-platform application: queries AutoOpenApplicationMapper with an
 * app-ID criterion, rejects an empty result with BaseException, logs a warning when several rows
 * match, and converts the first row to a DTO. The DTO's secret is taken from the entity's key,
 * which is what SignServiceImpl uses to check signatures.
 */
package com.brivitra.open.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.open.mvc.dao.mapper.AutoOpenApplicationMapper;
import com.brivitra.open.mvc.dao.model.AutoOpenApplication;
import com.brivitra.open.mvc.dao.model.AutoOpenApplicationExample;
import com.brivitra.open.mvc.service.OpenApplicationService;
import com.brivitra.open.mvc.service.dto.OpenApplicationDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 开放平台应用服务实现类
 * 
 */
@Service
public class OpenApplicationServiceImpl implements OpenApplicationService {

    private static final Logger log = LoggerFactory.getLogger(OpenApplicationServiceImpl.class);

    @Autowired
    private AutoOpenApplicationMapper openApplicationMapper;

    @Override
    public OpenApplicationDTO getByAppId(String appId) {

        AutoOpenApplicationExample example = new AutoOpenApplicationExample();
        example.createCriteria().andAppIdEqualTo(appId);
        List<AutoOpenApplication> openApplications = openApplicationMapper.selectByExample(example);

        // A null or an empty list both mean the app ID is unknown; the exception stops signature
        // checking in the caller.
        if (openApplications == null || openApplications.size() == 0) {
            throw new BaseException("请检查appid是否真确");
        }

        if (openApplications.size() > 1) {
            log.warn("appid验证异常，查询到多个appid记录，请检查。appid={}", appId);
        }

        //FIXME 只拉取第一条
        return convert(openApplications.get(0));
    }

    /**
     * Copies same-named properties, then sets secret by hand from key, because BeanUtils only
     * copies between properties whose names match.
     */
    private OpenApplicationDTO convert(AutoOpenApplication openApplication){
        OpenApplicationDTO dto = new OpenApplicationDTO();
        BeanUtils.copyProperties(openApplication, dto);
        //secret 取自 key
        dto.setSecret(openApplication.getKey());
        return dto;
    }
}

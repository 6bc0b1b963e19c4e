/*
 * Checks MerchantService and OpenApplicationService against rows inserted through the mappers
 * inside a rolled-back test transaction. It covers get by id, get by merchant number with none or
 * several matches, and get by appId with known and unknown ids.
 */
package com.brivitra.open.mvc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.open.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.open.mvc.dao.mapper.AutoOpenApplicationMapper;
import com.brivitra.open.mvc.dao.model.AutoMerchant;
import com.brivitra.open.mvc.dao.model.AutoOpenApplication;
import com.brivitra.open.mvc.service.dto.MerchantDTO;
import com.brivitra.open.mvc.service.dto.OpenApplicationDTO;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class LookupServiceTests {

    @Autowired
    private MerchantService merchantService;
    @Autowired
    private OpenApplicationService openApplicationService;
    @Autowired
    private AutoMerchantMapper merchantMapper;
    @Autowired
    private AutoOpenApplicationMapper openApplicationMapper;

    /**
     * Inserts a row with the given flagId and name and returns it. The tests expect it to carry
     * its generated id.
     */
    private AutoMerchant merchant(String flagId, String name) {
        AutoMerchant merchant = new AutoMerchant();
        merchant.setFlagId(flagId);
        merchant.setMerchantName(name);
        merchantMapper.insert(merchant);
        return merchant;
    }

    @Test
    void getGivesTheMerchantOrAnEmptyDto() {
        AutoMerchant merchant = merchant("M" + UUID.randomUUID(), "shop");

        MerchantDTO dto = merchantService.get(merchant.getMerchantId());
        assertEquals(merchant.getFlagId(), dto.getFlagId());
        assertEquals("shop", dto.getMerchantName());

        // After the delete, get returns a DTO with null fields rather than null or an exception.
        merchantMapper.deleteByPrimaryKey(merchant.getMerchantId());
        MerchantDTO missing = merchantService.get(merchant.getMerchantId());
        assertNull(missing.getMerchantId());
        assertNull(missing.getFlagId());
    }

    @Test
    void getByMerchantNoMatchesFlagIdThrowsWhenNoneAndTakesTheFirstOfSeveral() {
        String no = "M" + UUID.randomUUID();
        // No merchant has this number yet, so the lookup throws BaseException.
        assertThrows(BaseException.class, () -> merchantService.getByMerchantNo(no));

        AutoMerchant first = merchant(no, "first");
        merchant(no, "second");
        MerchantDTO dto = merchantService.getByMerchantNo(no);
        // Two rows share the number, and the service answers with the one inserted first.
        assertEquals(first.getMerchantId(), dto.getMerchantId());
        assertEquals("first", dto.getMerchantName());
    }

    @Test
    void getByAppIdTakesTheSecretFromKeyAndRejectsAnUnknownAppId() {
        AutoOpenApplication application = new AutoOpenApplication();
        application.setAppId("A" + UUID.randomUUID());
        application.setKey("s3cret");
        openApplicationMapper.insert(application);

        OpenApplicationDTO dto = openApplicationService.getByAppId(application.getAppId());
        assertEquals(application.getId(), dto.getId());
        // The service's secret comes from the row's key column.
        assertEquals("s3cret", dto.getSecret());

        BaseException unknown = assertThrows(BaseException.class,
                () -> openApplicationService.getByAppId("A" + UUID.randomUUID()));
        // Unknown appIds are rejected with a fixed message, the same one SignedApiTests checks.
        assertEquals("请检查appid是否真确", unknown.getErrMessage());
    }
}

/*
 * Drives the merchant and open application mappers through a row's life: selective insert, full
 * and selective updates by key and by example, reads, count and delete. Each test filters by a
 * fresh random id, and the class transaction rolls every change back.
 */
package com.brivitra.open.mvc.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brivitra.open.mvc.dao.mapper.AutoMerchantMapper;
import com.brivitra.open.mvc.dao.mapper.AutoOpenApplicationMapper;
import com.brivitra.open.mvc.dao.model.AutoMerchant;
import com.brivitra.open.mvc.dao.model.AutoMerchantExample;
import com.brivitra.open.mvc.dao.model.AutoOpenApplication;
import com.brivitra.open.mvc.dao.model.AutoOpenApplicationExample;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
@Transactional
class MapperTests {

    @Autowired
    private AutoMerchantMapper merchantMapper;
    @Autowired
    private AutoOpenApplicationMapper openApplicationMapper;

    @Test
    void merchantMapperRoundTrip() {
        String flagId = "M" + UUID.randomUUID();
        AutoMerchantExample byFlag = new AutoMerchantExample();
        // The example is built before the insert, since it only holds the flagId filter. It is
        // reused by each query below.
        byFlag.createCriteria().andFlagIdEqualTo(flagId);

        AutoMerchant merchant = new AutoMerchant();
        merchant.setFlagId(flagId);
        assertEquals(1, merchantMapper.insertSelective(merchant));
        // The test expects insertSelective to have set the generated merchantId on the object.
        Long id = merchant.getMerchantId();
        // Only flagId was set, so merchantName stays null in the stored row.
        assertNull(merchantMapper.selectByPrimaryKey(id).getMerchantName());

        merchant.setMerchantName("one");
        assertEquals(1, merchantMapper.updateByPrimaryKey(merchant));
        AutoMerchant patch = new AutoMerchant();
        patch.setMerchantId(id);
        patch.setMerchantName("two");
        assertEquals(1, merchantMapper.updateByPrimaryKeySelective(patch));
        // The patch set only merchantName, so the selective update must leave flagId as it was.
        assertEquals(flagId, merchantMapper.selectByPrimaryKey(id).getFlagId());

        // With the key cleared, the selective update by example writes only the name to rows whose
        // flagId matches.
        patch.setMerchantId(null);
        patch.setMerchantName("three");
        assertEquals(1, merchantMapper.updateByExampleSelective(patch, byFlag));
        // selectByExample returns a list, and the filter matches exactly one row at this point.
        assertEquals("three", merchantMapper.selectByExample(byFlag).get(0).getMerchantName());

        merchant.setMerchantName("four");
        // merchant still holds its id and flagId, so the full update rewrites the one matching row
        // under the same key.
        assertEquals(1, merchantMapper.updateByExample(merchant, byFlag));
        assertEquals("four", merchantMapper.selectByPrimaryKey(id).getMerchantName());

        AutoMerchant second = new AutoMerchant();
        second.setFlagId(flagId);
        merchantMapper.insert(second);
        // flagId is not unique: a second row with it makes the count 2, and deleting by key
        // removes only the first.
        assertEquals(2, merchantMapper.countByExample(byFlag));
        assertEquals(1, merchantMapper.deleteByPrimaryKey(id));
        assertEquals(1, merchantMapper.countByExample(byFlag));
    }

    @Test
    void openApplicationMapperRoundTrip() {
        String appId = "A" + UUID.randomUUID();
        AutoOpenApplicationExample byAppId = new AutoOpenApplicationExample();
        byAppId.createCriteria().andAppIdEqualTo(appId);

        AutoOpenApplication application = new AutoOpenApplication();
        application.setAppId(appId);
        assertEquals(1, openApplicationMapper.insertSelective(application));
        Long id = application.getId();
        // The same sequence runs for open_application, with appId as the example filter and key as
        // the updated column.
        assertNull(openApplicationMapper.selectByPrimaryKey(id).getKey());

        application.setKey("k1");
        assertEquals(1, openApplicationMapper.updateByPrimaryKey(application));
        AutoOpenApplication patch = new AutoOpenApplication();
        patch.setId(id);
        patch.setKey("k2");
        assertEquals(1, openApplicationMapper.updateByPrimaryKeySelective(patch));
        assertEquals(appId, openApplicationMapper.selectByPrimaryKey(id).getAppId());

        patch.setId(null);
        patch.setKey("k3");
        assertEquals(1, openApplicationMapper.updateByExampleSelective(patch, byAppId));
        assertEquals("k3", openApplicationMapper.selectByExample(byAppId).get(0).getKey());

        application.setKey("k4");
        assertEquals(1, openApplicationMapper.updateByExample(application, byAppId));
        assertEquals("k4", openApplicationMapper.selectByPrimaryKey(id).getKey());

        AutoOpenApplication second = new AutoOpenApplication();
        second.setAppId(appId);
        openApplicationMapper.insert(second);
        assertEquals(2, openApplicationMapper.countByExample(byAppId));
        assertEquals(1, openApplicationMapper.deleteByPrimaryKey(id));
        assertEquals(1, openApplicationMapper.countByExample(byAppId));
    }
}

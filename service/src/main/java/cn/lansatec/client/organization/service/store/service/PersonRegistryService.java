/*
 * Saves the registration config and reads it back, either whole or as resolved property
 * definitions. Every read takes QueryPersonRegistryParam, which has no fields, so the caller
 * context is the only input that varies between calls.
 */
package cn.lansatec.client.organization.service.store.service;

import cn.lansatec.client.organization.service.store.param.AddPersonRegistryParam;
import cn.lansatec.client.organization.service.store.param.QueryPersonRegistryParam;
import cn.lansatec.client.organization.service.store.result.PersonPropertiesResult;
import cn.lansatec.client.organization.service.store.result.PersonRegistryResult;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;

import java.util.List;

/** 人员注册配置 */
public interface PersonRegistryService {
    /**
     * PersonRegistryResult extends this param type, so a detail result can be passed back to save
     * unchanged.
     */
    LansatecResult<Boolean> save(AddPersonRegistryParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<PersonRegistryResult> detail(QueryPersonRegistryParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Returns full property definitions rather than the bare codes held in the saved config.
     */
    LansatecResult<List<PersonPropertiesResult>> getRegistryPropertyList(QueryPersonRegistryParam param, LansatecCallContext context) throws ServiceException;

    LansatecResult<List<PersonPropertiesResult>> getAuditPropertyList(QueryPersonRegistryParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Returns a single definition, matching the config's single uniqueProperty code.
     */
    LansatecResult<PersonPropertiesResult> getUniqueRegistryProperty(QueryPersonRegistryParam param, LansatecCallContext context) throws ServiceException;

    /**
     * Returns a single definition, matching the config's single bindProperty code.
     */
    LansatecResult<PersonPropertiesResult> getBindProperty(QueryPersonRegistryParam param, LansatecCallContext context) throws ServiceException;
}

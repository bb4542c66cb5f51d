package cn.lansatec.client.organization.service.store.param;

/** 查询人员注册配置：按调用者的业务 */
public class QueryPersonRegistryParam {
}

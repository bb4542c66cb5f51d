package cn.lansatec.client.organization.service.store.result;

import cn.lansatec.client.organization.service.store.param.AddPersonRegistryParam;

/** 人员注册配置详情 */
public class PersonRegistryResult extends AddPersonRegistryParam {
}

package cn.lansatec.client.organization.service.store.param;

import cn.lansatec.client.aggregate.group.param.AgFeatureQueryParam;

/** 与聚合层的检索参数相同 */
public class CpFeatureQueryParam extends AgFeatureQueryParam {
}

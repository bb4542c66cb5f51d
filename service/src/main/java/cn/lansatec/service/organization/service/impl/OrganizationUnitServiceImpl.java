package cn.lansatec.service.organization.service.impl;

import org.springframework.stereotype.Service;

/**
 * 单位服务，与机构同一份数据
 */
@Service
public class OrganizationUnitServiceImpl extends CoreOrganizationServiceImpl {
}

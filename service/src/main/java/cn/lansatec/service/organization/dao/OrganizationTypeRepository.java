/*
 * Repository for organization types that uses only what NamedRepository provides.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.OrganizationType;

public interface OrganizationTypeRepository extends NamedRepository<OrganizationType> {
}

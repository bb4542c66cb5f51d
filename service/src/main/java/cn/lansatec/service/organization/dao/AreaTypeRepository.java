/*
 * Repository for AreaType that uses only the lookup and CRUD inherited from NamedRepository.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.AreaType;

public interface AreaTypeRepository extends NamedRepository<AreaType> {
}

/*
 * Repository for organizations, with queries that check whether organizations, types or area types
 * are still referenced.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.Organization;

import java.util.Collection;
import java.util.List;

public interface OrganizationRepository extends NamedRepository<Organization> {
    List<Organization> findByBusinessIdAndIdIn(String businessId, Collection<String> ids);

    /**
     * Returns true when an organization outside ids has its parent in parentIds. For example, when
     * deleting A and B while C's parent is A, the result is true.
     */
    boolean existsByBusinessIdAndParentIdInAndIdNotIn(String businessId, Collection<String> parentIds, Collection<String> ids);

    boolean existsByBusinessIdAndOrgTypeId(String businessId, String orgTypeId);

    boolean existsByBusinessIdAndAreaTypeId(String businessId, String areaTypeId);
}

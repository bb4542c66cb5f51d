/*
 * Repository for links between persons and organizations, with a lookup by organization and two
 * deletes scoped by business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonOrg;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PersonOrgRepository extends JpaRepository<PersonOrg, String>, JpaSpecificationExecutor<PersonOrg> {
    List<PersonOrg> findByBusinessIdAndOrgId(String businessId, String orgId);

    void deleteByBusinessIdAndOrgIdIn(String businessId, Collection<String> orgIds);

    void deleteByBusinessIdAndOrgIdAndPersonIdIn(String businessId, String orgId, Collection<String> personIds);
}

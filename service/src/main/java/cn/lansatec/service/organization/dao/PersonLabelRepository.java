/*
 * Repository for links between persons and labels, with specification queries plus a lookup and a
 * delete by label, both scoped by business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonLabel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.transaction.annotation.Transactional;

import java.util.Collection;
import java.util.List;

public interface PersonLabelRepository extends JpaRepository<PersonLabel, String>, JpaSpecificationExecutor<PersonLabel> {
    List<PersonLabel> findByBusinessIdAndLabelId(String businessId, String labelId);

    /**
     * Removes the given persons from one label in one business and returns how many rows were
     * deleted.
     */
    @Transactional
    long deleteByBusinessIdAndLabelIdAndPersonIdIn(String businessId, String labelId, Collection<String> personIds);
}

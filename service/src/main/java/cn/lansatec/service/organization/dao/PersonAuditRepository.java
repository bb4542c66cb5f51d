/*
 * Repository for person registration audits, with lookups by id and by unique value and one
 * filtered page query.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonAudit;

import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface PersonAuditRepository extends JpaRepository<PersonAudit, String> {

    Optional<PersonAudit> findByIdAndBusinessId(String id, String businessId);

    Optional<PersonAudit> findFirstByBusinessIdAndUniqueValue(String businessId, String uniqueValue);

    /**
     * The parameters are positional. A null ?2 skips the status filter, but ?3 goes straight to
     * like, so the caller must add any % wildcards; a null name matches no rows. Results come
     * newest first.
     */
    @Query("select a from PersonAudit a where a.businessId = ?1 and (?2 is null or a.status = ?2) and a.name like ?3 order by a.createTime desc")
    Page<PersonAudit> page(String businessId, Integer status, String name, Pageable pageable);
}

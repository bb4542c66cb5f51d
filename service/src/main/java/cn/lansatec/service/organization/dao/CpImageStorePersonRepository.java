/*
 * Spring Data repository for image-store membership rows. It offers derived finders scoped by
 * businessId and a paged JPQL query that joins person names.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.CpImageStorePerson;

import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface CpImageStorePersonRepository extends JpaRepository<CpImageStorePerson, String>, JpaSpecificationExecutor<CpImageStorePerson> {

    /**
     * At most one row is expected per business, store and person; if several rows match, Spring
     * Data throws instead of picking one.
     */
    Optional<CpImageStorePerson> findByBusinessIdAndImageStoreIdAndPersonId(String businessId, String imageStoreId, String personId);

    List<CpImageStorePerson> findByBusinessIdAndPersonId(String businessId, String personId);

    List<CpImageStorePerson> findByBusinessIdAndImageStoreId(String businessId, String imageStoreId);

    List<CpImageStorePerson> findByBusinessIdAndIdIn(String businessId, List<String> ids);

    List<CpImageStorePerson> findByBusinessIdAndStatus(String businessId, Integer status);

    /**
     * Counts the members of one store without loading the rows.
     */
    long countByBusinessIdAndImageStoreId(String businessId, String imageStoreId);

    /**
     * Each optional filter is skipped when its parameter is null, and the name matches anywhere in
     * ImgPerson.name. The inner join drops membership rows whose personId has no matching person.
     * With no order by clause, the order comes only from the Pageable.
     */
    @Query("select p from CpImageStorePerson p, ImgPerson i where i.id = p.personId and p.businessId = :businessId"
            + " and (:storeId is null or p.imageStoreId = :storeId) and (:status is null or p.status = :status)"
            + " and (:name is null or i.name like concat('%', :name, '%'))")
    Page<CpImageStorePerson> page(String businessId, String storeId, String name, Integer status, Pageable pageable);
}

/*
 * Repository for persons, with a lookup scoped by business, specification queries and a lookup by
 * stored image path.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.ImgPerson;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ImgPersonRepository extends JpaRepository<ImgPerson, String>, JpaSpecificationExecutor<ImgPerson> {
    Optional<ImgPerson> findByIdAndBusinessId(String id, String businessId);

    /**
     * Matches persons whose imagePath is in the collection, limited to one business.
     */
    List<ImgPerson> findByBusinessIdAndImagePathIn(String businessId, Collection<String> imagePaths);
}

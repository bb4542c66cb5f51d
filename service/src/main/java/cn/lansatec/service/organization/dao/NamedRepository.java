/*
 * Base repository shared by the NamedEntity types. @NoRepositoryBean stops Spring Data from
 * creating a bean for this generic interface, so only its typed subinterfaces get implementations.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.NamedEntity;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

@NoRepositoryBean
public interface NamedRepository<E extends NamedEntity> extends JpaRepository<E, String> {
    Optional<E> findByIdAndBusinessId(String id, String businessId);
}

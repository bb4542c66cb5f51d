/*
 * CRUD repository for registration settings, keyed by businessId, so each business has at most one
 * row.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonRegistry;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PersonRegistryRepository extends JpaRepository<PersonRegistry, String> {
}

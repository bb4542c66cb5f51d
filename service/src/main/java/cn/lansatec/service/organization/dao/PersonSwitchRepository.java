/*
 * CRUD repository for the image optimisation switches, keyed by businessId, with one row per
 * business.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonSwitch;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PersonSwitchRepository extends JpaRepository<PersonSwitch, String> {
}

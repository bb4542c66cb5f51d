package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonOrg;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PersonOrgRepository extends JpaRepository<PersonOrg, String>, JpaSpecificationExecutor<PersonOrg> {
}

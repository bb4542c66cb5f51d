package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.CpImageStorePerson;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface CpImageStorePersonRepository extends JpaRepository<CpImageStorePerson, String>, JpaSpecificationExecutor<CpImageStorePerson> {
}

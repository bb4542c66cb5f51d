package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.PersonLabel;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface PersonLabelRepository extends JpaRepository<PersonLabel, String>, JpaSpecificationExecutor<PersonLabel> {
}

package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.ImgPerson;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface ImgPersonRepository extends JpaRepository<ImgPerson, String>, JpaSpecificationExecutor<ImgPerson> {
}

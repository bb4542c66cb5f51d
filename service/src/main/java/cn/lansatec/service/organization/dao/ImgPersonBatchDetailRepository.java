/*
 * Plain CRUD repository for the per-row results of batch person imports, keyed by string id.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.ImgPersonBatchDetail;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ImgPersonBatchDetailRepository extends JpaRepository<ImgPersonBatchDetail, String> {
}

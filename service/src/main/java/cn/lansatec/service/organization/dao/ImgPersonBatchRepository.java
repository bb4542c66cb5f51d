/*
 * Plain CRUD repository for batch person import records, keyed by string id.
 */
package cn.lansatec.service.organization.dao;

import cn.lansatec.service.organization.entity.ImgPersonBatch;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ImgPersonBatchRepository extends JpaRepository<ImgPersonBatch, String> {
}

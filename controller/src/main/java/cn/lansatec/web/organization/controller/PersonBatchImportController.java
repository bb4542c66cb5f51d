/*
 * Serves person batch import records over POST under /component/batch/person: paging import
 * batches, adding a batch record, and paging the detail rows of a batch. Batch-level calls go to
 * ImgPersonBatchService, and detail queries go to ImgPersonBatchDetailService, each with the
 * context from getLansatecContext(). Every handler catches Exception as a whole. A
 * ServiceException's own code is therefore replaced by that handler's fixed failure code, after
 * the error is logged with its stack trace.
 */
package cn.lansatec.web.organization.controller;

import cn.lansatec.client.organization.batch.param.BatchDetailQueryParam;
import cn.lansatec.client.organization.batch.param.BatchImportQueryParam;
import cn.lansatec.client.organization.batch.result.BatchDetailResult;
import cn.lansatec.client.organization.batch.result.BatchImportQueryResult;
import cn.lansatec.client.organization.batch.service.ImgPersonBatchDetailService;
import cn.lansatec.client.organization.batch.service.ImgPersonBatchService;
import cn.lansatec.client.organization.personimg.param.BatchImportParam;
import cn.lansatec.cloud.page.LansatecPageAble;
import cn.lansatec.cloud.page.LansatecPageInfo;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.web.organization.controller.common.AbstractLansatecController;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * api接口
 * 
 */
@RestController
@RequestMapping("/component/batch/person")
public class PersonBatchImportController extends AbstractLansatecController {


	@Autowired
	private ImgPersonBatchDetailService imgPersonBatchDetailService;
	@Autowired
	private ImgPersonBatchService imgPersonBatchService;

	/**
	 * 
	 * 分页查询
	 *
	 * @param batchImportQueryParam 批量导入记录查询参数
	 */
	@RequestMapping(value = "/page", method = RequestMethod.POST)
	public LansatecResult<LansatecPageAble<BatchImportQueryResult>> page(@RequestBody BatchImportQueryParam batchImportQueryParam) {
		// Built outside the try, so a failure while reading the paging fields propagates instead
		// of becoming code 53014033.
		LansatecPageInfo page = new LansatecPageInfo(batchImportQueryParam.getCurrentPage(), batchImportQueryParam.getRowsOfPage());
		try {
			return imgPersonBatchService.page(batchImportQueryParam, page,  this.getLansatecContext());
		} catch (Exception e) {
			logger.error("导入记录查询失败：", e);
			return LansatecResult.fail("53014033", getMessage("53014033"));
		}
	}
	/** 
	 * 
	 * 添加
	 *
	 * @param batchImportParam 批量导入添加入参
	 */
	@RequestMapping(value = "/add", method = RequestMethod.POST)
	public LansatecResult<Boolean> add(@RequestBody BatchImportParam batchImportParam) {
		try {
			// On any exception the caller gets code 53014032; the details appear only in the log.
			return imgPersonBatchService.insert(batchImportParam,  this.getLansatecContext());
		} catch (Exception e) {
			logger.error("导入记录新增失败，原因：", e);
			return LansatecResult.fail("53014032", getMessage("53014032"));
		}
	}


	/**
	 * 
	 * 分页查询
	 *
	 * @param batchDetailQueryParam 批量导入明细查询
	 */
	@RequestMapping(value = "/detail", method = RequestMethod.POST)
	public LansatecResult<LansatecPageAble<BatchDetailResult>> detail(@RequestBody BatchDetailQueryParam batchDetailQueryParam) {
		// Detail paging mirrors page but uses the detail service and failure code 53014034.
		LansatecPageInfo page = new LansatecPageInfo(batchDetailQueryParam.getCurrentPage(), batchDetailQueryParam.getRowsOfPage());
		try {
			return imgPersonBatchDetailService.page(batchDetailQueryParam, page,  this.getLansatecContext());
		} catch (Exception e) {
			logger.error("批量导入明细查询失败：", e);
			return LansatecResult.fail("53014034", getMessage("53014034"));
		}
	}

}

package cn.lansatec.client.organization.service.store.result;

/** 图库详情 */
public class ImageStoreDetailResult extends PageImageStoreResult {
}

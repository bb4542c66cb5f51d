package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

/** 图库基础参数 */
@Data
public class BaseImageStoreParam {
}

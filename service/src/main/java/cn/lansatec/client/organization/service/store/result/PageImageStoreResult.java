/*
 * Adds a person count. With callSuper, equality also includes the inherited id, name and creation
 * time.
 */
package cn.lansatec.client.organization.service.store.result;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 图库（含人数） */
@Data
@EqualsAndHashCode(callSuper = true)
public class PageImageStoreResult extends ImageStoreResult {
    private long personCount;
}

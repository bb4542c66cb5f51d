/*
 * Carries the one id used by CpImageStorePersonService.delete.
 */
package cn.lansatec.client.organization.service.store.param;

import lombok.Data;

@Data
public class DeleteImageStorePersonParam {
    private String id;
}

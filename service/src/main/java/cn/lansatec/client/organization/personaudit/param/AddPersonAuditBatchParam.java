/*
 * Request body listing registration ids for a batch review call.
 */
package cn.lansatec.client.organization.personaudit.param;

import java.util.List;

import lombok.Data;

@Data
public class AddPersonAuditBatchParam {
    private List<String> ids;
}

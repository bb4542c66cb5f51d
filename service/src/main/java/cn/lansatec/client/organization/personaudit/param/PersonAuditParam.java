/*
 * Identifies one registration by its id, as checkById expects.
 */
package cn.lansatec.client.organization.personaudit.param;

import lombok.Data;

@Data
public class PersonAuditParam {
    private String id;
}

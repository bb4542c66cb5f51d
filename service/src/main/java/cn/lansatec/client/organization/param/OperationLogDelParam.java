/*
 * Request body listing operation log ids and carrying nothing else.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class OperationLogDelParam {
    private List<String> ids;
}

/*
 * A single flag. As a primitive boolean it defaults to false, meaning offline.
 */
package cn.lansatec.client.organization.result;

import lombok.Data;

/** 引擎状态 */
@Data
public class EngineResult {
    private boolean online;
}

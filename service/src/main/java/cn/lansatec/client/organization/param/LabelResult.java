/*
 * Result holding a label's id, its name and the ids of its persons.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class LabelResult {
    private String id;
    private String name;
    private List<String> personIds;
}

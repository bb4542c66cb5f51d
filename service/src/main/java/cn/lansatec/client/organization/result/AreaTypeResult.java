/*
 * Area type detail, which adds nothing to the list row's id and name.
 */
package cn.lansatec.client.organization.result;

public class AreaTypeResult extends AreaTypeListResult {
}

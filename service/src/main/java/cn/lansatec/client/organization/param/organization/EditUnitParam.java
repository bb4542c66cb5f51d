/*
 * Reuses the organization edit fields unchanged under its own type name.
 */
package cn.lansatec.client.organization.param.organization;

public class EditUnitParam extends EditOrganizationParam {
}

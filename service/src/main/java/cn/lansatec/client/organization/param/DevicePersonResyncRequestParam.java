/*
 * Wraps a list of device, image store and person triples.
 */
package cn.lansatec.client.organization.param;

import java.util.List;

import lombok.Data;

@Data
public class DevicePersonResyncRequestParam {
    private List<DevicePersonResyncParam> data;
}

// Stand-in: the device SDK's v2 protocol type (the devices' side of /device/V2).
package cn.lansatec.device.sdk.protocol.entity.v2proto.http.result;

import lombok.Data;

@Data
public class UpdateFeatureResult {
    private String personId;
    private String feature;
}

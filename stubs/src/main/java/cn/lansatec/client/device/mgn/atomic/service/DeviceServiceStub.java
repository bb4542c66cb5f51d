// Stand-in for the device management service and the aggregate service's device/image store configuration:
// devices (with their image stores) and districts come from the data file organization.device.data-file,
// read on every call (the bundled example devices.json when that file is absent).
package cn.lansatec.client.device.mgn.atomic.service;

import cn.lansatec.client.aggregate.device.param.DeviceImageStoreReSyncParam;
import cn.lansatec.client.aggregate.device.result.*;
import cn.lansatec.client.aggregate.device.service.AggDeviceImageStoreService;
import cn.lansatec.client.device.mgn.atomic.param.*;
import cn.lansatec.client.device.mgn.atomic.result.*;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.*;
import java.util.List;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.ResourceUtils;

@Service
public class DeviceServiceStub implements AtomicDeviceService, AggDeviceImageStoreService {

    @Value("${organization.device.data-file}")
    private String dataFile;

    @Data
    static class DataFile {
        private List<AtomicDeviceGetResult> devices;
        private List<CoreDistrictTreeResult> districts;
    }

    private DataFile read() {
        String location = dataFile.startsWith("classpath:") || new File(dataFile).exists() ? dataFile : "classpath:devices.json";
        try (InputStream in = ResourceUtils.getURL(location).openStream()) {
            return new ObjectMapper().readValue(in, DataFile.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public LansatecResult<List<AtomicDeviceGetResult>> list(CoreDeviceQueryParam param, LansatecCallContext context) {
        return LansatecResult.success(read().getDevices().stream()
                .filter(d -> d.getBusinessId().equals(param.getBusinessId()))
                .filter(d -> param.getName() == null || d.getName().contains(param.getName()))
                .filter(d -> param.getDistrictId() == null || param.getDistrictId().equals(d.getDistrictId()))
                .toList());
    }

    @Override
    public LansatecResult<List<CoreDistrictTreeResult>> districtTree(CoreDistrictQueryParam param) {
        List<CoreDistrictTreeResult> all = read().getDistricts();
        all.forEach(d -> d.setChildren(all.stream().filter(c -> d.getId().equals(c.getParentId())).toList()));
        return LansatecResult.success(all.stream()
                .filter(d -> param.getId() == null ? d.getParentId() == null : param.getId().equals(d.getId())).toList());
    }

    @Override
    public LansatecResult<List<DeviceImageStoreReSyncResult>> reSync(DeviceImageStoreReSyncParam param, LansatecCallContext context) {
        String b = context.getCompany().getCompanyId();
        return devices(b, param.getDeviceId()).isEmpty() ? LansatecResult.fail("52003009", "设备不存在") : LansatecResult.success(
                query(b, param.getDeviceId()).stream().map(s -> BeanCopyUtils.copyProperties(s, DeviceImageStoreReSyncResult.class)).toList());
    }

    /** 租户设备携带的图库，deviceId 为空时查全部设备 */
    @Override
    public List<DeviceImageStoreQueryResult> query(String businessId, String deviceId) {
        return devices(businessId, deviceId).stream()
                .flatMap(d -> d.getImageStoreIds().stream().map(s -> new DeviceImageStoreQueryResult(d.getId(), s))).toList();
    }

    private List<AtomicDeviceGetResult> devices(String businessId, String deviceId) {
        CoreDeviceQueryParam param = new CoreDeviceQueryParam();
        param.setBusinessId(businessId);
        return list(param, null).getData().stream().filter(d -> deviceId == null || d.getId().equals(deviceId)).toList();
    }
}

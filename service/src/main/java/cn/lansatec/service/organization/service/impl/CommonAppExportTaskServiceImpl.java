/*
 * Exports persons, organizations or labels: each public method queries another service with the
 * caller's conditions, and write turns the rows into a one-sheet xlsx workbook, uploads its bytes
 * through the person file service and returns the stored file id. A failed query, an IOException
 * while writing or a failed upload each yield null instead of an exception. The sheet holds one
 * title row followed by at most the configured maximum number of data rows.
 */
package cn.lansatec.service.organization.service.impl;

import cn.lansatec.client.organization.param.ExportLabelTaskParam;
import cn.lansatec.client.organization.param.ExportOrgTaskParam;
import cn.lansatec.client.organization.param.ExportRecordTaskParam;
import cn.lansatec.client.organization.param.PageLabelParam;
import cn.lansatec.client.organization.param.organization.QueryOrganizationParam;
import cn.lansatec.client.organization.personimg.param.QueryImgPersonParam;
import cn.lansatec.client.organization.personimg.service.ImgStorePersonService;
import cn.lansatec.client.organization.service.ICommonAppExportTaskService;
import cn.lansatec.client.organization.service.LabelService;
import cn.lansatec.client.organization.service.OrganizationService;
import cn.lansatec.client.organization.service.PersonFileService;
import cn.lansatec.cloud.context.LansatecCallContext;
import cn.lansatec.cloud.exception.ServiceException;
import cn.lansatec.cloud.result.LansatecResult;
import cn.lansatec.cloud.utils.BeanCopyUtils;
import cn.lansatec.service.organization.common.CommonDownloadDataConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/** 导出：按条件查询，写成 xlsx 存入文件服务，返回文件id（失败为 null） */
@Service
public class CommonAppExportTaskServiceImpl implements ICommonAppExportTaskService {
    @Autowired
    private CommonDownloadDataConfig config;
    @Autowired
    private ImgStorePersonService imgStorePersonService;
    @Autowired
    private OrganizationService organizationService;
    @Autowired
    private LabelService labelService;
    @Autowired
    private PersonFileService personFileService;

    @Override
    public String add(LansatecCallContext context, ExportRecordTaskParam param) throws ServiceException {
        // Properties are copied into a TreeMap so its entry set is written sorted by key; writeRow
        // joins that collection with commas, each entry printing as key=value, e.g. {b=2, a=1}
        // becomes "a=1,b=2".
        return write("record", imgStorePersonService.gets(BeanCopyUtils.copyProperties(param, QueryImgPersonParam.class), context), new String[]{"姓名", "账号", "机构", "标签", "属性", "创建时间"},
                p -> new Object[]{p.getName(), p.getAccount(), p.getOrgs(), p.getLabels(), p.getProperties() == null ? null : new TreeMap<>(p.getProperties()).entrySet(), p.getCreateTime()});
    }

    @Override
    public String addOrgExport(LansatecCallContext context, ExportOrgTaskParam param) throws ServiceException {
        return write("org", organizationService.getList(BeanCopyUtils.copyProperties(param, QueryOrganizationParam.class), context), new String[]{"机构id", "机构名称", "上级机构id", "状态", "创建时间"},
                o -> new Object[]{o.getId(), o.getName(), o.getParentId(), o.getStatus(), o.getCreateTime()});
    }

    @Override
    public String addLabelExport(LansatecCallContext context, ExportLabelTaskParam param) throws ServiceException {
        PageLabelParam query = new PageLabelParam();
        query.setName(param.getName());
        // The page size is set to the sheet's row cap, so the single requested page can fill the
        // sheet; labels beyond that page are not exported.
        query.setRowsOfPage(config.getMaxRows());
        // The page's rows are wrapped in a success result so they go through the same write path
        // as the list-based exports.
        return write("label", LansatecResult.success(labelService.page(query, context).getData().getDatas()), new String[]{"标签名称", "人员数", "创建时间"}, l -> new Object[]{l.getName(), l.getPersonCount(), l.getCreateTime()});
    }

    private <T> String write(String kind, LansatecResult<List<T>> result, String[] titles, Function<T, Object[]> toRow) {
        if (!result.isSuccess()) {
            return null;
        }
        try (XSSFWorkbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet(kind);
            writeRow(sheet.createRow(0), titles);
            // Each data row is created at the last row number plus one, so the first lands at row
            // 1 under the titles; the limit counts data rows only.
            result.getData().stream().limit(config.getMaxRows()).map(toRow).forEach(r -> writeRow(sheet.createRow(sheet.getLastRowNum() + 1), r));
            wb.write(out);
            // The file name combines the configured prefix, the sheet kind and the current epoch
            // milliseconds, e.g. prefix_org_<millis>.xlsx.
            LansatecResult<String> saved = personFileService.upload(config.getFilePrefix() + "_" + kind + "_" + System.currentTimeMillis() + ".xlsx", out.toByteArray());
            return saved.isSuccess() ? saved.getData() : null;
        } catch (IOException e) {
            return null;
        }
    }

    private void writeRow(Row row, Object[] values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            // Numbers become numeric cells converted to double; every other value is written as
            // text.
            if (v instanceof Number) {
                row.createCell(i).setCellValue(((Number) v).doubleValue());
            } else {
                // Maps contribute only their values and collections their elements, each joined
                // with commas, so ["a","b"] becomes "a,b"; dates use yyyy-MM-dd HH:mm:ss and
                // anything else its toString.
                Object text = v instanceof Map ? StringUtils.join(((Map<?, ?>) v).values(), ",") : v instanceof Collection
                        ? StringUtils.join((Collection<?>) v, ",") : v instanceof Date ? DateFormatUtils.format((Date) v, "yyyy-MM-dd HH:mm:ss") : v;
                // A null value gives an empty cell text, and text is only dereferenced once v is
                // known to be non-null.
                row.createCell(i).setCellValue(v == null ? "" : text.toString());
            }
        }
    }
}

/*
 * Confirmation dialog for running a data update now. When source is "FORM", it shows the cloudName
 * parameter. Otherwise it loads execution records by recordIds and shows their cloud names. On ok
 * it returns a map with action retry_confirm to the parent, adding those records' cloud numbers
 * when source is "LIST", then closes.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.control.Label;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.IDataExecRecordDomainService;
import kd.hr.hbp.formplugin.web.HRDataBaseEdit;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 确认要立即更新数据
 */
public final class RetryConfirmFormPlugin extends HRDataBaseEdit {

    private static IDataExecRecordDomainService dataExecRecordDomainService = ServiceFactory.getService(IDataExecRecordDomainService.class);

    @Override
    public void afterCreateNewData(EventObject event) {
        super.afterCreateNewData(event);
        String cloudText = null;
        final String source = (String) getView().getFormShowParameter().getCustomParam("source");
        if ("FORM".equals(source)) {
            cloudText = (String) getView().getFormShowParameter().getCustomParam("cloudName");
        } else {
            // 来源于列表
            final DynamicObject[] records = getDataExecRecords();
            // With no ids or no records found, the cloud label is left unchanged.
            if(null == records || records.length == 0){
                return;
            }
            // Each record's cloud name is collected in record order; two records with names A and
            // B give "A、B".
            final List<String> cloudNames = Arrays.stream(records).map(dy -> dy.getString("bizmodelcloud.name")).collect(Collectors.toList());
            cloudText = cloudNames.stream().collect(Collectors.joining("、"));
        }
        final Label cloud = getView().getControl("cloud");
        cloud.setText(cloudText);
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs args) {
        super.afterDoOperation(args);
        final String key = args.getOperateKey();
        if ("ok".equals(key)) {
            final Map<String, Object> returnData = new HashMap<>();
            returnData.put("action", "retry_confirm");
            final String source = (String) getView().getFormShowParameter().getCustomParam("source");
            // cloudNumbers is added only for exactly "LIST", while afterCreateNewData treats any
            // source other than "FORM" as a list.
            if ("LIST".equals(source)) {
                List<String> cloudNumbers = null;
                //如果是来源列表，根据云的编码更新数据
                final DynamicObject[] dataExecRecordArray = getDataExecRecords();
                if(null != dataExecRecordArray && dataExecRecordArray.length > 0){
                    cloudNumbers = Arrays.stream(dataExecRecordArray).map(dy -> dy.getString("bizmodelcloud.number")).collect(Collectors.toList());
                }
                // The key is always put for list sources, with a null value when no records were
                // found.
                returnData.put("cloudNumbers", cloudNumbers);
            }
            getView().returnDataToParent(returnData);
            getView().close();
        }
    }

    /**
     * Returns null when recordIds is absent or empty, otherwise whatever the service returns for
     * those ids.
     */
    private DynamicObject[] getDataExecRecords() {
        final Map<String, Object> customParams = getView().getFormShowParameter().getCustomParams();
        final List<Object> recordIds = (List<Object>) customParams.get("recordIds");
        if (CollectionUtils.isEmpty(recordIds)) {
            return null;
        }
        return dataExecRecordDomainService.getDataExecRecordArrayById(recordIds);
    }
}

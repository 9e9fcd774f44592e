/*
 * Checks execution record statuses in a fixed priority order and opens the tips form for the first
 * status that has at least one record. That status is passed to the form as the executeStatus
 * param.
 */
package kd.hdtc.hrbm.business.domain.dataupgrade.helper;

import java.util.Arrays;
import java.util.Collections;

import kd.bos.form.IFormView;
import kd.bos.orm.query.QFilter;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.IDataExecRecordDomainService;
import kd.hdtc.hrbm.common.constant.dataupgrade.DataUpgradeConstants;

/**
 * 数据更新提示帮助类：按执行记录的状态提示数据更新情况
 */
public final class DataUpgradeTipsHelper implements DataUpgradeConstants {

    /**
     * The helper has no fields besides constants, so one shared instance serves every caller.
     */
    private static final DataUpgradeTipsHelper INSTANCE = new DataUpgradeTipsHelper();

    /**
     * 需要提示的状态，按优先级排列：更新中、更新失败、待更新
     */
    private static final String[] TIPS_STATUSES = {STATUS_UPDATING, STATUS_FAILED, STATUS_WAITING};

    private DataUpgradeTipsHelper() {
    }

    /**
     * 获取共享实例
     *
     * @return 实例
     */
    public static DataUpgradeTipsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 存在更新中、失败或待更新的执行记录时，打开数据更新提示界面
     *
     * @param view 当前界面
     */
    public void checkDataUpgradeSchedule(IFormView view) {
        // The record service is fetched from the factory on each call, which returns the same
        // cached instance every time.
        final IDataExecRecordDomainService recordService = ServiceFactory.getService(IDataExecRecordDomainService.class);
        // The stream is lazy, so counts run in order and stop at the first non-zero one. For
        // example, with 0 updating and 2 failed records the form opens with the failed status and
        // waiting is never counted. If all counts are 0, no form opens.
        Arrays.stream(TIPS_STATUSES)
                .filter(status -> recordService.count(new QFilter[]{new QFilter("executestatus", "=", status)}) > 0)
                .findFirst()
                .ifPresent(status -> DataUpgradeHelper.showModalForm(view, FORM_DATA_UPGRADE_TIPS, Collections.singletonMap("executeStatus", status)));
    }
}

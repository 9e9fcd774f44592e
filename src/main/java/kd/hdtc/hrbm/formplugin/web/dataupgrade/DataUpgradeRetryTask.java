/*
 * Background task that reruns the data-package import by calling unzipFileAndProcessData with
 * null. Any exception is logged with its stack and rethrown as HDTCBizException carrying only the
 * message, so the task ends as failed.
 */
package kd.hdtc.hrbm.formplugin.web.dataupgrade;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hdtc.hrbm.business.common.ServiceFactory;
import kd.hdtc.hrbm.business.domain.dataupgrade.dataimport.IDataUpgradeImportDomainService;
import kd.hdtc.hrdbs.common.exception.HDTCBizException;
import kd.hr.hbp.business.bgtask.CommonBizTask;

public class DataUpgradeRetryTask extends CommonBizTask {

    private static final Log LOGGER = LogFactory.getLog(DataUpgradeRetryTask.class);

    private static IDataUpgradeImportDomainService dataUpgradeImportDomainService = ServiceFactory.getService(IDataUpgradeImportDomainService.class);

    @Override
    public void execute(RequestContext requestContext, Map<String, Object> map) throws KDException {
        try {
            dataUpgradeImportDomainService.unzipFileAndProcessData(null);
        }catch (Exception exp){
            LOGGER.error(exp);
            throw new HDTCBizException(exp.getMessage());
        }
    }
}

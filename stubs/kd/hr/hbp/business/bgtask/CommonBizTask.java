// Stand-in for the platform: a background task run by the scheduler.
package kd.hr.hbp.business.bgtask;

import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.exception.KDException;

public abstract class CommonBizTask {

    public abstract void execute(RequestContext requestContext, Map<String, Object> params) throws KDException;
}

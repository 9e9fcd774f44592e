// Stand-in for the platform: the event after an operation ran, with its result.
package kd.bos.form.events;

import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.operate.OperationResult;

public class AfterDoOperationEventArgs {

    private final AbstractOperate source;
    private final OperationResult operationResult;

    public AfterDoOperationEventArgs(AbstractOperate source, OperationResult operationResult) {
        this.source = source;
        this.operationResult = operationResult;
    }

    public String getOperateKey() {
        return source.getOperateKey();
    }

    public OperationResult getOperationResult() {
        return operationResult;
    }

    public Object getSource() {
        return source;
    }
}

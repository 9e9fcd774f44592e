// Stand-in for the platform: an operation's result (an operation that runs here succeeds).
package kd.bos.form.operate;

import java.util.List;

public class OperationResult {

    private final List<Object> successPkIds;

    public OperationResult(List<Object> successPkIds) {
        this.successPkIds = successPkIds;
    }

    public boolean isSuccess() {
        return true;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}

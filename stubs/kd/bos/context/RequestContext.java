// Stand-in for the platform: the current request's user, tenant and account (set by the runner).
package kd.bos.context;

public class RequestContext {

    private static RequestContext current;

    private final String userId;
    private final String tenantId;
    private final String accountId;

    public RequestContext(String userId, String tenantId, String accountId) {
        this.userId = userId;
        this.tenantId = tenantId;
        this.accountId = accountId;
    }

    /** The context set last (null when none was set). */
    public static RequestContext get() {
        return current;
    }

    /** Stand-in: sets the current context. */
    public static void set(RequestContext context) {
        current = context;
    }

    public String getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAccountId() {
        return accountId;
    }
}
